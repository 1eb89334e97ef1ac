/*
 * Adapts a list of ChatEmoji to a grid with one ImageView per entry, reusing recycled views; a
 * null list counts as empty, and each item id is its position.
 */
package com.app.chatinputmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One page of the face grid: each cell shows a face's picture (an empty cell for a filler).
 */
public class ChatFaceAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChatEmoji> emojis;

    public ChatFaceAdapter(Context context, List<ChatEmoji> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only a recycled ImageView is reused. Anything else gets a fresh view 40 dp tall with a
        // fifth of that as padding, e.g. 120 px and 24 px at density 3.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            int padding = size / 5;
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        ChatEmoji emoji = emojis.get(position);
        // Id 0 marks a filler; clearing the image keeps a recycled cell from showing the face it
        // held before.
        if (emoji.getId() != 0) {
            imageView.setImageResource(emoji.getId());
        } else {
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
