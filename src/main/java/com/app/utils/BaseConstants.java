package com.app.utils;

/**
 * Values shared across screens: the screen size filled in by BaseUtils.getScreenSize, the last
 * looked-up address, and the Integer events posted on the default EventBus.
 */
public class BaseConstants {
    /** Screen size in pixels, set by BaseUtils.getScreenSize. */
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    /** Screen size in pixels, used to tell a long image from a normal one. */
    public static int SCREEN_POINT_WIDTH = 0;
    public static int SCREEN_POINT_HEIGHT = 0;

    /** The address of the last successful location lookup. */
    public static String AddrStr = null;

    /** Events posted as Integer on the default EventBus. */
    public static final int REFRESH = 1001;
    public static final int FOCUS_PAGE = 1002;
    public static final int COLLECTION_PAGE = 1003;
    public static final int RECEIVER_PLAY = 1101;
    public static final int RECEIVER_PAUSED = 1102;
    public static final int RECEIVER_NEXT = 1103;
    public static final int RECEIVER_PREV = 1104;
    public static final int RECEIVER_COLLECTION = 1105;
}
