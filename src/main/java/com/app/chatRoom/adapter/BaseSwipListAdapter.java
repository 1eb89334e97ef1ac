/*
 * Base list adapter whose rows allow swiping unless a subclass overrides getSwipEnableByPosition.
 */
package com.app.chatRoom.adapter;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position) {
		return true;
	}

}
