/*
 * Shared constants: a room-name key, the uid passed to the engine, and a table of video profile
 * values with a default index.
 */
package com.io.agoralib;

public class ProfilesConstants {
    public static final String ACTION_KEY_ROOM_NAME = "ecHANEL";
    public static final int UID = 0;  //注意用0才是由系统产生，否则必须使用设置参数

    public static final int DEFAULT_PROFILE_IDX = 3;   //默认视频配置档位下标


    public static int[] VIDEO_PROFILES = new int[]{0, 10, 20, 30, 40, 50};

}
