/*
 * Builds a spannable text in which TagSpan draws the tag as a filled rounded box with smaller
 * white text, followed by a space and the content. TagSpan's getSize and draw repeat the same
 * scaling and padding, so the width reserved in the line equals the width of the box drawn. A null
 * or empty tag gives only the content, and a null content only the tag.
 */
package com.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that can put a small coloured label (e.g. 系列) in front of its text.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the label tag, then the content. */
    public void setTagAndContent(String tag, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (tag != null && tag.length() > 0) {
            builder.append(tag);
            builder.setSpan(new TagSpan(getResources().getDisplayMetrics().density), 0, tag.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The space keeps the content from touching the box; it lies outside the span, so it
            // is laid out as normal text.
            builder.append(" ");
        }
        if (content != null) {
            builder.append(content);
        }
        setText(builder);
    }

    /** Draws its text small and white on a rounded coloured box. */
    private static class TagSpan extends ReplacementSpan {
        private final float density;
        private final int color = Color.parseColor("#FF7E00");

        TagSpan(float density) {
            this.density = density;
        }

        private float padding() {
            return 4 * density;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint small = new Paint(paint);
            small.setTextSize(paint.getTextSize() * 0.75f);
            // The width is the tag text at three quarters of the line's text size, plus 4 dp of
            // padding on each side.
            return (int) (small.measureText(text, start, end) + 2 * padding());
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            Paint small = new Paint(paint);
            small.setTextSize(paint.getTextSize() * 0.75f);
            float width = small.measureText(text, start, end) + 2 * padding();
            Paint.FontMetrics fm = small.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            // y is the baseline and ascent is negative, so adding half of ascent plus descent
            // gives the vertical centre of the line's normal text. The box is centred on that
            // point and reaches one dp beyond the small text above and below.
            float centerY = y + (paint.getFontMetrics().ascent + paint.getFontMetrics().descent) / 2f;
            RectF box = new RectF(x, centerY - textHeight / 2f - density, x + width, centerY + textHeight / 2f + density);
            Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            boxPaint.setColor(color);
            canvas.drawRoundRect(box, 3 * density, 3 * density, boxPaint);
            small.setColor(Color.WHITE);
            // The small text's baseline is placed by the same offset in reverse, so its glyphs sit
            // centred in the box.
            canvas.drawText(text, start, end, x + padding(), centerY - (fm.ascent + fm.descent) / 2f, small);
        }
    }
}
