/*
 * Adds a room bottle colour key to the inherited MMKV keys.
 */
package com.app.model;

public class MKConst extends MMkvConstant {
	// 小房间：瓶子颜色
	public static final String ROOM_AIR_BUTTLE_COLOR = "room_air_buttle_color";

}
