/*
 * A text span that forwards taps to a click listener, optionally carrying a MessageForm. It also
 * draws the link text without an underline, in a colour that depends on whether a message is
 * present.
 */
package com.app.jokes.widgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.jokes.protocol.MessageForm;
import com.app.model.RuntimeData;
import com.example.funnyjokeprojects.R;

public class Clickable extends ClickableSpan {
	View.OnClickListener listener;

	MessageForm message = null;
	
	public Clickable(View.OnClickListener listener, MessageForm message) {
		super();
		this.listener = listener;
		this.message = message;
	}

	public Clickable(View.OnClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		// Attaching the message as the view tag lets the shared listener read it back with getTag.
		if(message!=null){
			widget.setTag(message);
		}
		listener.onClick(widget);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Spans without a message use the rank red colour; spans with one use the topic-name
		// colour.
		if(message==null){
			ds.setColor(RuntimeData.getInstance().getContext()
					.getResources().getColor(R.color.color_rank_red));
		}else{
			ds.setColor(RuntimeData.getInstance().getContext()
					.getResources().getColor(R.color.color_topic_name));
		}
		ds.setUnderlineText(false);
	}
}
