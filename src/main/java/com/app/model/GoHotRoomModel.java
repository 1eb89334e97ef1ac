package com.app.model;

/**
 * EventBus message that asks the room list to show the hot rooms.
 */
public class GoHotRoomModel {
}
