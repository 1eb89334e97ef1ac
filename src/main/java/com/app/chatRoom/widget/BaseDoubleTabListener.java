/*
 * Touch listener that feeds events to a GestureDetector and calls the overridable, empty
 * onDoubleTap with the touched view on every single tap-up.
 */
package com.app.chatRoom.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class BaseDoubleTabListener implements View.OnTouchListener {

	private GestureDetector gestureDetector;
	private View mView;

	public BaseDoubleTabListener(Context context) {
		gestureDetector = new GestureDetector(context, new GestureListener());

	}

	public boolean onTouch(View v, MotionEvent event) {
		mView = v;
		return gestureDetector.onTouchEvent(event);
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Claiming the down event keeps the rest of the gesture coming, so tap-ups can be
		 * detected.
		 */
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override public boolean onSingleTapUp(MotionEvent e) {
			BaseDoubleTabListener.this.onDoubleTap(mView, e);
			return super.onSingleTapUp(e);
		}
	}

	public void onDoubleTap(View view, MotionEvent e) {

	}


}
