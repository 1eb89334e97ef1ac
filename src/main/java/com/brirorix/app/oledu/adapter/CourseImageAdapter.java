/*
 * Shows the description images of a series course as a list of image rows. The adapter keeps its
 * own list, filled by copying in setDescription_images, and the count, item and row calls all
 * index that copy. Each row holds one ImageView, cached in a ViewHolder kept as the tag, and is
 * filled from the item's image URL.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.model.protocol.bean.ItemB;
import com.app.presenter.ImagePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.CourseSeriesPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列课详情Adapter
 */

public class CourseImageAdapter extends BaseAdapter {
    private CourseSeriesPresenter presenter;
    private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
    private LayoutInflater inflater;
    private Context context;

    public CourseImageAdapter(CourseSeriesPresenter presenter, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int getCount() {
        return description_images.size();
    }

    @Override
    public Object getItem(int position) {
        return description_images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Starts empty, so the list shows no rows until data arrives.
     */
    private List<ItemB> description_images = new ArrayList<>();

    /**
     * A null argument is ignored and the old images stay. Otherwise the contents are copied, so
     * later changes to the caller's list do not reach the adapter until this method is called
     * again.
     */
    public void setDescription_images(List<ItemB> description_images) {
        if (description_images != null) {
            this.description_images.clear();
            this.description_images.addAll(description_images);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemB itemB = description_images.get(position);
        ViewHolder holder;
        // A recycled view without a holder tag is treated like no view and inflated fresh, so the
        // cast below always finds a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_activity_course_images, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With an empty URL nothing is loaded, and the row keeps whatever image it showed before.
        if (!TextUtils.isEmpty(itemB.getImage_url())) {
            imagePresenter.displayImageWithCacheable(itemB.getImage_url(), holder.imageView);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView imageView;

        public ViewHolder(View v) {
            imageView = (ImageView) v.findViewById(R.id.imageView);
        }
    }
}
