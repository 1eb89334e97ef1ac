/*
 * Pages a carousel of CourseWaresB images in a ViewPager. instantiateItem builds a fresh ImageView
 * for a position, adds it to the container and returns the view itself as the page key.
 * destroyItem removes that same view again. Every page shares the single click listener given by
 * the caller.
 */
package com.brirorix.app.oledu.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.presenter.ImagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图adapter
 */

public class PlayPagerAdapter extends PagerAdapter {

    private List<CourseWaresB> courseList;
    private BaseActivity activity;
    private ImagePresenter imagePresenter;
    private View.OnClickListener onClickListener;
    public PlayPagerAdapter (BaseActivity activity,List<CourseWaresB> courseList,View.OnClickListener onClickListener){
        imagePresenter = new ImagePresenter(-1);
        // The caller's list is kept by reference, so its size at each getCount call sets the
        // number of pages.
        this.courseList = new ArrayList<>();
        this.courseList = courseList;
        this.activity = activity;
        this.onClickListener = onClickListener;
    }
    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key returned by instantiateItem is the page view itself, so matching is by identity.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the ImageView that was added, so it can be cast back and removed
        // directly.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are not recycled; each call builds a new ImageView that scales to fit and keeps
        // its aspect ratio through the adjusted bounds.
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        final CourseWaresB courseWaresB = courseList.get(position);
        // The image is loaded only for a non-empty URL, so a page with an empty URL stays blank.
        if(!TextUtils.isEmpty(courseWaresB.getImage_url())){
            imagePresenter.displayImageWithCacheable(courseWaresB.getImage_url(),image);
        }
        container.addView(image);
        // The one listener is shared by all pages, so the clicked ImageView is all it receives to
        // tell pages apart.
        image.setOnClickListener(onClickListener);
        return image;
    }

}
