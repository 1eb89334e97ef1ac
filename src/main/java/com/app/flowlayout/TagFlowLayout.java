/*
 * Fills a FlowLayout with one view per TagAdapter item and wires taps to an OnTagClickListener.
 * Views and click handlers are made only in rebuild, which setAdapter, setOnTagClickListener and
 * the adapter's notifyDataChanged all call.
 */
package com.app.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout whose children are the tag views of a TagAdapter; a tap on a tag goes to the
 * OnTagClickListener with the tag's position.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
        // Handlers are wired only while rebuilding, so the existing tags are rebuilt to pick up
        // the new listener.
        if (adapter != null) {
            rebuild();
        }
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // The adapter must not be null. attach lets its notifyDataChanged reach rebuild.
        adapter.attach(this);
        rebuild();
    }

    void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = tagView(adapter, i);
            addView(tag);
            // A view that already has its own click listener keeps it and gets no tag handler.
            if (onTagClickListener != null && !tag.hasOnClickListeners()) {
                tag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            // The boolean result is ignored.
                            onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                        }
                    }
                });
            }
        }
    }

    private <T> View tagView(TagAdapter<T> adapter, int position) {
        // The generic helper captures the adapter's item type, so the result of getItem fits
        // getView.
        return adapter.getView(this, position, adapter.getItem(position));
    }
}
