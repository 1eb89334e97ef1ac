/*
 * Static helpers that fill a LinearLayout with square medal icons, one for each non-empty string
 * in the list. Each method first removes all children, so a call replaces the earlier icons
 * instead of adding to them. Empty entries are skipped, so a list of three strings with one empty
 * gives two icons. The methods differ only in icon size (20 dp, a caller-given dp size, or 18 dp)
 * and in the loader: an ImagePresenter cached display or the ImageHelper singleton.
 */
package com.app.chatRoom.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.utils.ImageHelper;

import java.util.List;

public class MedalControl {

    public static void addImage(Context context, LinearLayout parent, List<String> medals,
                                ImagePresenter imagePresenter) {
        parent.removeAllViews();
        // A null list throws here on size(); an empty list just leaves the parent cleared.
        for (int i = 0; i < medals.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 20 dp is turned into pixels for both width and height through Util.dip2px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context,
                    20f), Util.dip2px(context, 20f));
            imageView.setLayoutParams(params);

            // This check comes after the view is built, so the view for an empty entry is simply
            // dropped.
            if (TextUtils.isEmpty(medals.get(i).toString())) {
                continue;
            }
            imagePresenter.displayImageWithCacheable(medals.get(i).toString(), imageView);
            ViewGroup parentView = (ViewGroup) imageView.getParent();
            if (parentView != null) {
                parentView.removeAllViews();
            }
            parent.addView(imageView);
        }
    }

    public static void addImageWithSize(Context context, LinearLayout parent, List<String> medals,
                                        int size) {
        parent.removeAllViews();
        for (int i = 0; i < medals.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // size is in dp; for example, 24 gives a 24 dp square, converted to pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context,
                    size), Util.dip2px(context, size));
            imageView.setLayoutParams(params);

            if (TextUtils.isEmpty(medals.get(i).toString())) {
                continue;
            }
            // Loads with the ImageHelper singleton for this context instead of a passed presenter.
            ImageHelper.getInstance(context).displayImage(medals.get(i), imageView);
            ViewGroup parentView = (ViewGroup) imageView.getParent();
            if (parentView != null) {
                parentView.removeAllViews();
            }
            parent.addView(imageView);
        }
    }

    public static void addRoomImage(Context context, LinearLayout parent, List<String> medals, ImagePresenter imagePresenter) {
        parent.removeAllViews();
        for (int i = 0; i < medals.size(); i++) {
            // Here empty entries are skipped before any view is built.
            if (TextUtils.isEmpty(medals.get(i).toString())) {
                continue;
            }

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Room icons are a fixed 18 dp square.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 18f), Util.dip2px(context, 18f));
            imageView.setLayoutParams(params);

            imagePresenter.displayImageWithCacheable(medals.get(i).toString(), imageView);
            ViewGroup parentView = (ViewGroup) imageView.getParent();
            if (parentView != null) {
                parentView.removeAllViews();
            }
            parent.addView(imageView);

        }
    }
}
