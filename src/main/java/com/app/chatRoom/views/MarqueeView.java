/*
 * Builds one spannable line from the list and relies on TextView's built-in marquee, which scrolls
 * only a selected, focused single-line view. resume and destory toggle selection and the running
 * flag, and isFocused reports that flag, so scrolling follows those two calls and not real input
 * focus.
 */
package com.app.chatRoom.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.model.protocol.bean.MarqueeB;

import java.util.List;

/**
 * The winners line of the egg and tree dialogs: every entry ("恭喜 user 砸中了 gift", the gift
 * highlighted) in one line that scrolls from right to left while running.
 */
public class MarqueeView extends AppCompatTextView {

    /**
     * Spacing put between entries so neighbouring winners stay apart while scrolling.
     */
    private static final String GAP = "        ";
    private boolean running;

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /** Replaces the entries shown. */
    public void setTextList(List<MarqueeB> list) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (list != null) {
            for (MarqueeB item : list) {
                // The gap goes only between entries, never before the first.
                if (builder.length() > 0) {
                    builder.append(GAP);
                }
                // User and action text are appended as given, without highlight.
                builder.append(item.getUser_text()).append(item.getAction_text());
                // Start of the gift text, so only the gift gets the yellow span.
                int start = builder.length();
                builder.append(item.getGift_text());
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE400")), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // A null or empty list leaves the view with empty text.
        setText(builder);
    }

    /** Starts (or restarts) scrolling. */
    public void resume() {
        running = true;
        setSelected(true);
    }

    /** Stops scrolling for good, when the dialog closes. */
    public void destory() {
        running = false;
        setSelected(false);
    }

    /** Counts as focused while running, so that the marquee scrolls without the focus. */
    @Override
    public boolean isFocused() {
        return running;
    }
}
