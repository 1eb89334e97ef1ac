/*
 * Base RelativeLayout that inflates its subclass's layout into itself and then lets the subclass
 * bind child views; a layout id of -1 skips inflation.
 */
package com.app.chatRoom.views.comboAnimation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class CustomBaseViewRelative extends RelativeLayout {

	public Context context;
	public LayoutInflater inflate;

	public CustomBaseViewRelative(Context context) {
		super(context);
		this.context = context;
		this.inflate = LayoutInflater.from(context);
		try {
			// initViews runs inside this constructor, before subclass field initializers. Any
			// field it sets must have no initializer, or it will be reset afterwards.
			if (getLayoutId() != -1) {
				inflate.inflate(getLayoutId(), this, true);
			}
			initViews();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	protected abstract void initViews();

	protected abstract int getLayoutId();

	public CustomBaseViewRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflate = LayoutInflater.from(context);
		try {
			// With attributes, initViews runs only when a layout was inflated.
			if (getLayoutId() != -1) {
				inflate.inflate(getLayoutId(), this, true);
				initViews();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
