/*
 * Feeds a ViewPager with one ImageView per picture, built on demand in instantiateItem and loaded
 * at screen size through ImagePicker's shared ImageLoader. pages mirrors the views the pager
 * currently holds: instantiateItem fills it, and destroyItem and destoryMap empty it.
 * getItemPosition always answers POSITION_NONE, so after setData and notifyDataSetChanged every
 * page is destroyed and built again from the new list.
 */
package com.app.imagePicker.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One full-screen picture per page; a tap on a picture goes to the PhotoViewClickListener.
 */
public class ImagePageAdapter extends PagerAdapter {

    public interface PhotoViewClickListener {
        void OnPhotoTapListener();
    }

    private final Activity activity;
    /**
     * Never null: it starts empty, and both the constructor and setData keep an empty list in
     * place of null.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    private final Map<Integer, ImageView> pages = new HashMap<>();
    private PhotoViewClickListener listener;
    private final int screenWidth;
    private final int screenHeight;

    public ImagePageAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.activity = activity;
        if (images != null) {
            this.images = images;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Read once here; every page asks the loader for a picture of this size.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public void setData(ArrayList<ImageItem> images) {
        this.images = images == null ? new ArrayList<ImageItem>() : images;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    /** Forgets the page views, when the preview closes. */
    public void destoryMap() {
        pages.clear();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageItem item = images.get(position);
        // Without a loader the page stays empty but still takes taps.
        if (ImagePicker.getInstance().getImageLoader() != null) {
            ImagePicker.getInstance().getImageLoader().displayImage(activity, item.path, imageView, screenWidth, screenHeight);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnPhotoTapListener();
                }
            }
        });
        // Added before returning it because isViewFromObject treats the returned view itself as
        // the page key.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pages.put(position, imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Keyed by position, so the entry for a page the pager drops goes with it.
        pages.remove(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes notifyDataSetChanged rebuild all pages rather than keep old ones at shifted
        // positions.
        return POSITION_NONE;
    }
}
