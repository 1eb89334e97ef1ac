/*
 * Wraps a caller's view in a bubble layout and shows it as a transparent, focusable popup beside
 * an anchor view. setBubbleView must run before any show call, because show configures the arrow
 * on that bubble layout. Each show overload leads to the three-argument form. It picks an arrow
 * side opposite the requested gravity, then places the window using the anchor's screen position
 * and the content's measured size. Calling show while the popup is visible dismisses it instead.
 */
package com.app.chatinputmenu.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.app.chatinputmenu.popwindow.CustomRelativeLayout.BubbleLegOrientation;

public class CustomPopupWindow extends PopupWindow {
	private Context context;
	private CustomRelativeLayout bubbleView;

	public CustomPopupWindow(Context context) {
		super();
		this.context = context;
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(false);// 设置不允许在外点击消失
		setClippingEnabled(false);// 设置是否允许弹出超出屏幕
		setBackgroundDrawable(new ColorDrawable(0x00000000)); // 设置背景透明
	}

	/**
	 * Measuring with spec 0 (unspecified mode, size 0) gives the content's natural height. The
	 * content view must already be set, or getContentView returns nothing to measure.
	 */
	public int getMeasureHeight() {
		getContentView().measure(0, 0);
		return getContentView().getMeasuredHeight();
	}

	public int getMeasuredWidth() {
		getContentView().measure(0, 0);
		return getContentView().getMeasuredWidth();
	}

	public void setBubbleView(View view) {
		bubbleView = new CustomRelativeLayout(context);
		bubbleView.setBackgroundColor(0x00000000);
		bubbleView.addView(view);
		this.setContentView(bubbleView);
	}

	public void setParam(int width, int height) {
		this.setWidth(width);
		this.setHeight(height);
	}

	public void show(View parent) {
		this.show(parent, android.view.Gravity.TOP);
	}

	public void show(View parent, int gravity) {
		// The default offset is half the content's measured width, so a 200px-wide bubble passes
		// 100 as xOffset to the bubble layout.
		this.show(parent, gravity, getMeasuredWidth() / 2);
	}

	public void show(View parent, int gravity, float xOffset) {
		if (!this.isShowing()) {
			BubbleLegOrientation orientation = BubbleLegOrientation.LEFT;
			// 气泡的箭头朝向与弹出方向相反
			switch (gravity) {
			case android.view.Gravity.BOTTOM:
				orientation = BubbleLegOrientation.TOP;
				break;
			case android.view.Gravity.TOP:
				orientation = BubbleLegOrientation.BOTTOM;
				break;

			case android.view.Gravity.RIGHT:
				orientation = BubbleLegOrientation.LEFT;
				break;

			case android.view.Gravity.LEFT:
				orientation = BubbleLegOrientation.RIGHT;
				break;

			// Any other gravity, such as CENTER, gets a LEFT arrow, but the placement switch below
			// has no case for it, so nothing is shown.
			default:
				orientation = BubbleLegOrientation.LEFT;
				break;
			}

			bubbleView.setBubbleParams(orientation, xOffset);
			int parentLocation[] = new int[2];
			parent.getLocationOnScreen(parentLocation);
			switch (gravity) {
			case android.view.Gravity.BOTTOM:
				this.showAsDropDown(parent);
				break;
			case android.view.Gravity.TOP:
				// The popup's left edge lines up with the anchor's, and its top sits exactly one
				// measured height above the anchor's top, so the bubble rests on the anchor.
				this.showAtLocation(parent, Gravity.NO_GRAVITY,
						(parentLocation[0]),
						(parentLocation[1] - this.getMeasureHeight()));
				break;
			case android.view.Gravity.LEFT:
				// For left and right, y is the anchor's top minus half its height. An anchor at
				// y=500 that is 80px tall gives y=460.
				this.showAtLocation(parent, Gravity.NO_GRAVITY,
						(parentLocation[0] - this.getMeasuredWidth()),
						(parentLocation[1] - parent.getHeight() / 2));
				break;
			case android.view.Gravity.RIGHT:
				this.showAtLocation(parent, Gravity.NO_GRAVITY,
						(parentLocation[0] + parent.getWidth()),
						(parentLocation[1] - parent.getHeight() / 2));
				break;
			default:
				break;
			}
		} else {
			this.dismiss();
		}

	}

}
