/*
 * Puts one single-line TextView per message into a ViewFlipper, which shows one child at a time
 * and advances every INTERVAL ms. Each change slides the new view up from below while the old one
 * slides out at the top. startWithList replaces all the children and decides whether to flip;
 * setMessages alone only stores the list and changes nothing on screen. Each view's click reports
 * the position it was built with.
 */
package com.app.views.marqueeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its messages one at a time, each sliding up to replace the last, every few seconds while
 * flipping. A tap on a message reports its index and its TextView.
 */
public class MarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private List<? extends CharSequence> messages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The incoming view starts one of its own heights below its place (Y from 1 to 0) and
        // rises into it.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        // The outgoing view moves from its place to one of its own heights above.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public List<? extends CharSequence> getMessages() {
        return messages;
    }

    public void setMessages(List<? extends CharSequence> messages) {
        // A null list becomes an empty one, so the loop in startWithList and callers of
        // getMessages never see null.
        this.messages = messages == null ? new ArrayList<CharSequence>() : messages;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Shows the messages and starts flipping through them (only when there are two or more). */
    public void startWithList(List<? extends CharSequence> list) {
        setMessages(list);
        // Old message views are dropped first, so repeated calls don't stack views.
        removeAllViews();
        clearAnimation();
        for (int i = 0; i < messages.size(); i++) {
            // Copied to a final local so that each click reports its own message index.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setText(messages.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after startWithList
                    // still receives taps.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView);
        }
        // A single message needs no flipping, and stopping also ends an earlier run when the new
        // list is shorter.
        if (messages.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }
}
