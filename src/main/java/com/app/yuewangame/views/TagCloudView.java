/*
 * Turns a list of strings into clickable rounded TextView labels inside the FlowLayout. The text
 * size and the colour mode are kept in fields that setTags reads while it builds the labels, so
 * they must be set before setTags. The click listener is read only when a label is tapped, so it
 * may be set at any point.
 */
package com.app.yuewangame.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.views.FlowLayout;

import java.util.List;

/**
 * Tags as rounded labels in wrapping rows, in the order given; child i is the TextView of tag i.
 * A tap reports the tag's position to the OnTagClickListener.
 */
public class TagCloudView extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    /**
     * Palette used in multicolour mode, picked by tag index and cycled when there are more tags
     * than colours.
     */
    private static final int[] COLORS = {
            Color.parseColor("#FF7BAC"), Color.parseColor("#7BB3FF"), Color.parseColor("#FFB54D"),
            Color.parseColor("#66CC99"), Color.parseColor("#B48CFF"), Color.parseColor("#FF8A65")};

    private OnTagClickListener onTagClickListener;
    /**
     * Text size in sp when setmTagSize is never called.
     */
    private int tagSize = 13;
    private boolean multicolor;

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /** Text size of the tags, in sp. */
    public void setmTagSize(int size) {
        this.tagSize = size;
    }

    /** Each tag in its own colour (white text on a coloured label) instead of grey on white. */
    public void setMulticolor(boolean multicolor) {
        this.multicolor = multicolor;
    }

    /**
     * Every call discards all existing labels and builds new ones, so a second call replaces the
     * tags rather than appending to them; a null list leaves the view empty.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        // Paddings, corner radius, stroke and margins are given in dp and multiplied by this; at
        // density 2 the padding becomes 24 by 10 pixels and the corner radius 28.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tags.size(); i++) {
            // Copied into a final local so each click handler reports its own index.
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagSize);
            tag.setGravity(Gravity.CENTER);
            tag.setSingleLine(true);
            tag.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(14 * density);
            if (multicolor) {
                // With seven tags, tag 6 wraps round to COLORS[0].
                background.setColor(COLORS[i % COLORS.length]);
                tag.setTextColor(Color.WHITE);
            } else {
                background.setColor(Color.WHITE);
                // The border is one dp truncated to whole pixels, so at density 1.5 it is 1 pixel
                // wide.
                background.setStroke((int) density, Color.parseColor("#DDDDDD"));
                tag.setTextColor(Color.parseColor("#666666"));
            }
            tag.setBackground(background);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position);
                    }
                }
            });
            MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Four dp on every side, so two neighbouring labels sit eight dp apart.
            int margin = (int) (4 * density);
            params.setMargins(margin, margin, margin, margin);
            addView(tag, params);
        }
    }
}
