/*
 * One position-table entry: an index plus the x/y coordinates that gift animations target.
 */
package com.app.animation;

public class GiftPositionB {

	public int index;
	public float px;
	public float py;

}
