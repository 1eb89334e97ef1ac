package com.app.model.protocol.bean;

/**
 * A chat line shown in a room: the sender as a seat (user id, nickname, medals, segment) and the text.
 */
public class SimpleLiveMsg extends LiveSeatB {
}
