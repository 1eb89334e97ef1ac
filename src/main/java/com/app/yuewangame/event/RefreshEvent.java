/*
 * An empty event type with no fields.
 */
package com.app.yuewangame.event;

public class RefreshEvent {

}
