/*
 * Keeps one line of text scrolling as a marquee for as long as the view is enabled. TextView runs
 * its marquee only for a focused or selected view, so isFocused reports the enabled state instead
 * of the real focus.
 */
package com.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line TextView that scrolls its text as a marquee while it is enabled, without needing
 * the focus.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    /** Counts as focused while enabled, so that the marquee runs. */
    @Override
    public boolean isFocused() {
        return isEnabled();
    }
}
