/*
 * Shared constants for the combo animation package; the two screen sizes are not final and can be
 * reassigned at run time.
 */
package com.app.chatRoom.views.comboAnimation;

public class Constants {

	public static int SCREEN_WIDTH = 720;
	public static int SCREEN_HEIGHT = 1280;
	public static final String VIA_RESULT_SUCCESS = "0";

	public static final float DEFAULT_LOCATION_UPDATE_DISTANCE_IN_METERS = 1;
	public static final long DEFAULT_LOCATION_UPDATE_INTERVAL_IN_MS = 3000;
	public static final int ANIMATION_TIME = 200;


}
