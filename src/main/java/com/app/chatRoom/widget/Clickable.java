/*
 * Span that hands clicks to the given listener and draws its text in color_rank_red with no
 * underline.
 */
package com.app.chatRoom.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.chatroomwidget.R;
import com.app.model.RuntimeData;

public class Clickable extends ClickableSpan {

	View.OnClickListener listener;

	public Clickable(
			View.OnClickListener listener) {
		this.listener = listener;
	}

	public void onClick(View view) {
		listener.onClick(view);
	}

	@Override public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// The color is read from the app-wide RuntimeData context on every draw.
		ds.setColor(RuntimeData.getInstance().getContext().getResources().getColor(R.color.color_rank_red)); // 设置文字颜色
		ds.setUnderlineText(false);   // 去掉下划线
	}
}
