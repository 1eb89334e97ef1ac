/*
 * Draws text with an outline by pairing this view with a second TextView whose paint strokes the
 * glyphs. Text, layout, measure, layout params and visibility are mirrored onto it, and onDraw
 * paints it first so the normal fill text sits on top.
 */
package com.app.chatRoom.views.comboAnimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.chatroomwidget.R;

public class StrokeTextView extends AppCompatTextView {

	private TextView borderTextView = null; //用于描边

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderTextView = new TextView(context, attrs, defStyle);
		initBorderText();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderTextView = new TextView(context, attrs);
		initBorderText();
	}

	public StrokeTextView(Context context) {
		super(context);
		borderTextView = new TextView(context);
		initBorderText();
	}

	public void initBorderText() {

		TextPaint tp = borderTextView.getPaint();
		// The stroke is 4 pixels wide in the border colour. Gravity is copied once here, so later
		// gravity changes do not reach the outline.
		tp.setStrokeWidth(4);
		tp.setStyle(Paint.Style.STROKE);
		borderTextView.setTextColor(getResources().getColor(R.color.continue_gift_x_border));
		borderTextView.setGravity(this.getGravity());

	}

	@Override
	protected void onDraw(Canvas canvas) {
		borderTextView.draw(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		borderTextView.layout(left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		CharSequence currentStr = borderTextView.getText();
		CharSequence newStr = getText();
		// Picks up text that changed without going through setText before measuring, so both views
		// measure the same string.
		if (currentStr == null || (!(currentStr.equals(newStr)))) {
			borderTextView.setText(getText());		  //描边，是新建了一个textview，两个textview叠加而成，这就是描边。
		    postInvalidate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		borderTextView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setBorderTextColor(int color) {
		borderTextView.setTextColor(color);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		borderTextView.setLayoutParams(params);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The superclass constructor can call setText before borderTextView is assigned, hence the
		// null check. The text is always stored as a normal buffer.
		super.setText(text, BufferType.NORMAL);
		if (null != borderTextView) {
			borderTextView.setText(text);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		borderTextView.setVisibility(visibility);
	}
}
