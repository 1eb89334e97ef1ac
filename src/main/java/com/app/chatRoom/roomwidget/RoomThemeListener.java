/*
 * Callback reporting a theme's checked state at a position.
 */
package com.app.chatRoom.roomwidget;

public interface RoomThemeListener {
     void setRoomThemes(int position, boolean isChecked);
}
