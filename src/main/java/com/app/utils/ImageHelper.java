/*
 * Wraps Glide image loading for ImageViews. Static bind methods first check the Context with
 * isValidContext, resolve remote image names into full URLs through RuntimeData.getURL, build
 * RequestOptions (placeholder and error drawables, blur, center crop, rounded corners, circle
 * crop, cache settings) and hand the request to Glide. Local files, Uris and resource ids are
 * loaded without URL resolution. Instance methods load through a Context held by the object,
 * falling back to the current activity from RuntimeData when it is null.
 */
package com.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.glidetransform.GlideRoundedCornersTransform;
import com.app.model.RuntimeData;
import com.app.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageHelper {

    /**
     * Used only by the instance display methods; when null, the first display call fills it with
     * RuntimeData's current activity and keeps that activity for later calls.
     */
    private Context context;
    /**
     * Holds the most recent instance from getInstance, replaced on each call.
     */
    private static ImageHelper imageHelper;

    /**
     * 初始化ImageHelper
     */
    public ImageHelper(Context context) {
        this.context = context;
    }

    /**
     * 加载本地资源图片并做模糊处理
     */
    public static void bindBlurImageRes(Context context, int dwLocalRes, final ImageView view, int blurRadius) {
        // Glide.with rejects a destroyed activity, so a dead or closing context returns here
        // before any request starts.
        if (!isValidContext(context))
            return;
        RequestOptions requestOptions = new RequestOptions().transform(new BlurTransformation(context, blurRadius, 1));
        Glide.with(context).load(dwLocalRes).apply(requestOptions).into(view);
    }

    /**
     * 显示网络请求的图片并做模糊处理
     */
    public static void bindBlurRoundImageUrl(Context context, String image, final ImageView view, int blurRadius) {
        if (!isValidContext(context))
            return;
        String url = RuntimeData.getInstance().getURL(image);
        // bitmapTransform builds new options whose only transformation is the blur.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new BlurTransformation(context, blurRadius));
        Glide.with(context).load(url).apply(requestOptions).into(view);
    }

    public static void bindCircleImageUrl(Context context, String image, final ImageView view) {
        // Delegates with 0, which the String overload sets as both error and placeholder id.
        bindCircleImageUrl(context, image, view, 0);
    }

    /**
     * 加载原图
     */
    public static void bindImageByUrlSkipCache(Context context, String image, ImageView view) {
        if (!isValidContext(context))
            return;

        // Turns the stored image name into the full URL Glide loads.
        image = RuntimeData.getInstance().getURL(image);
        Glide.with(context).load(image).into(view);
    }

    /**
     * 加载原图
     */
    public static void bindImageByUrlStrategyAll(Context context, String image, ImageView view) {
        if (!isValidContext(context))
            return;
        image = RuntimeData.getInstance().getURL(image);
        Glide.with(context).load(image).into(view);
    }

    public static void bindImageUrl(Context context, String limgUrl, ImageView view) {
        // Passing 0 sends bindImageUrl down its path with cache options and no error drawable.
        bindImageUrl(context, limgUrl, view, 0);
    }

    /**
     * 展示本地图片,本地需要图片的地址，该函数默认使用缓存
     */
    public static void bindLocalImage(Context context, String limgUrl, ImageView view) {
        // A null or empty path does nothing, leaving the view's current image in place.
        if (isValidContext(context) && !TextUtils.isEmpty(limgUrl)) {
            Glide.with(context).load(new File(limgUrl)).into(view);
        }
    }


    /**
     * 展示本地图片,本地需要图片的地址
     */
    public static void bindLocalImageSkipCache(Context context, String limgUrl, ImageView view) {
        if (isValidContext(context) && !TextUtils.isEmpty(limgUrl)) {
            RequestOptions options = new RequestOptions();
            Glide.with(context)
                    .load(new File(limgUrl))
                    .apply(options)
                    .into(view);
        }
    }

    /**
     * 加载图片显示为圆角
     */
    public static void bindRoundCircleImageUri(Context context,
                                               Uri uri,
                                               ImageView view,
                                               int defaultResId,
                                               int roundRadius) {
        if (!isValidContext(context))
            return;

        // defaultResId is shown while loading and again if the load fails.
        RequestOptions requestOptions = new RequestOptions().error(defaultResId).placeholder(defaultResId);

        // CenterCrop runs first so the corners are cut on the bitmap already cropped to the view's
        // shape; roundRadius is in pixels.
        requestOptions = requestOptions.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(roundRadius)));
        Glide.with(context).load(uri).apply(requestOptions).into(view);
    }

    /**
     * 加载图片显示为圆角,不带centercrop
     */
    public static void bindRoundCircleImageUriNoCenterCrop(Context context,
                   Uri uri, ImageView view, int defaultResId, int roundRadius) {
        if (!isValidContext(context))
            return;

        RequestOptions requestOptions = new RequestOptions().error(defaultResId).placeholder(defaultResId);
        // Without CenterCrop the corners are cut on the decoded bitmap, so the view's scaleType
        // decides how the rounded image is framed.
        requestOptions = requestOptions.transform(new RoundedCorners(roundRadius));
        Glide
                .with(context)
                .load(uri)
                .apply(requestOptions)
                .into(view);
    }

    /**
     * 加载网络图片显示为圆角
     */
    public static void bindRoundCircleImageUrl(Context context,
               String limgUrl, ImageView view, int defaultResId, int roundRadius) {


        if (!isValidContext(context))
            return;
        // Resolved before loading; the Uri overloads skip this step.
        limgUrl = RuntimeData.getInstance().getURL(limgUrl);

        RequestOptions requestOptions = new RequestOptions().error(defaultResId).placeholder(defaultResId);

        requestOptions = requestOptions.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(roundRadius)));
        Glide
                .with(context)
                .load(limgUrl)
                .apply(requestOptions)
                .into(view);
    }

    /**
     * 加载图片显示为圆角,不带centercrop
     */
    public static void bindRoundCircleImageUrlNoCenterCrop(Context context,
              String limgUrl, ImageView view, int defaultResId, int roundRadius) {

        if (!isValidContext(context))
            return;

        limgUrl = RuntimeData.getInstance().getURL(limgUrl);

        RequestOptions requestOptions = new RequestOptions().error(defaultResId).placeholder(defaultResId);
        requestOptions = requestOptions.transform(new RoundedCorners(roundRadius));

        Glide
                .with(context)
                .load(limgUrl)
                .apply(requestOptions)
                .into(view);
    }

    /**
     * image url没有默认图的时候
     */
    public static void bingImageUrlNoDefaultPlaceholder(Context context,
                                                        String limgUrl, ImageView view) {

        if (!isValidContext(context))
            return;
        // No RequestOptions are applied, so the view keeps its previous content until the new
        // image arrives and nothing replaces it on failure.
        limgUrl = RuntimeData.getInstance().getURL(limgUrl);

        Glide
                .with(context)
                .load(limgUrl)
                .into(view);
    }

    private static void bingImageUrlWithDefaultPlaceHolder(Context context,
                                                           String limgUrl, ImageView view) {
        if (!isValidContext(context))
            return;
        limgUrl = RuntimeData.getInstance().getURL(limgUrl);

        RequestOptions options = new RequestOptions();
        // Memory cache stays on and disk cache keeps both the source and the transformed image.
        options.skipMemoryCache(false);  //表示使用内存缓存
        options.diskCacheStrategy(DiskCacheStrategy.ALL);  //表示把图片缓存到硬盘中，包括原始图片和处理后的图片

        Glide.with(context)
                .load(limgUrl)
                .apply(options)
                .into(view);
    }

    /**
     * With dwLocalRes 0 the request goes to the private helper; any other value becomes the error
     * drawable, with the same cache settings.
     */
    @SuppressLint("CheckResult")
    public static void bindImageUrl(Context context,
                                    String limgUrl, ImageView view, int dwLocalRes) {


        if (!isValidContext(context))
            return;

        limgUrl = RuntimeData.getInstance().getURL(limgUrl);

        if (dwLocalRes == 0) {
            bingImageUrlWithDefaultPlaceHolder(context, limgUrl, view);
            return;
        }

        RequestOptions options = new RequestOptions();
        options.error(dwLocalRes);

        options.skipMemoryCache(false);  //表示使用内存缓存
        options.diskCacheStrategy(DiskCacheStrategy.ALL);  //表示把图片缓存到硬盘中，包括原始图片和处理后的图片

        // applyDefaultRequestOptions sets these options as defaults on the RequestManager for this
        // context, so they also apply to later requests made through that manager.
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(limgUrl)
                .into(view);
    }

    public static void bindGifImageUrl(Context context, String image, final ImageView view, int dwLocalRes) {

    }

    /**
     * 展示本地图片(加载原图)
     *
     * @param limgUrl 本地需要图片的地址
     * @param view    显示的位置
     */
    public static void bindLocalImage(Context context,
                                      Uri limgUrl, ImageView view) {

        // The Uri is loaded as given, with no URL resolution or options.
        if (!isValidContext(context))
            return;

        Glide
                .with(context)
                .load(limgUrl)
                .into(view);
    }

    public static void bindCircleImageUrl(Context context,
                                          Uri limgUrl, ImageView view, int dwLocalRes) {


        if (!isValidContext(context))
            return;

        // dwLocalRes is shown while loading and on failure, and CircleCrop trims the image to a
        // circle.
        RequestOptions requestOptions = new RequestOptions().error(dwLocalRes).placeholder(dwLocalRes);

        requestOptions = requestOptions.transform(new CircleCrop());
        Glide
                .with(context)
                .load(limgUrl)
                .apply(requestOptions)
                .into(view);
    }

    /**
     * 展示本地图片(加载原图)
     *
     * @param limgUrl 本地需要图片的资源id
     * @param view    显示的位置
     */
    public static void bindLocalImage(Context context,
                                      int limgUrl, ImageView view) {

        if (!isValidContext(context))
            return;

        // Here the int is a drawable resource id, not a path.
        Glide
                .with(context)
                .load(limgUrl)
                .into(view);
    }


    public void dispalyImageRound(String limgUrl, ImageView view, int r_dpi) {
        // -1 means no placeholder, since only positive ids are set.
        dispalyImageRound(limgUrl, view, r_dpi, -1);
    }

    public void displayImage(String url, ImageView imageView) {
        this.displayImage(url, imageView, -1);
    }

    /**
     * 圆形加载方法
     */
    public static void bindCircleImageUrl(Context context, String limgUrl, ImageView view, int dwLocalRes) {
        if (!isValidContext(context))
            return;

        limgUrl = RuntimeData.getInstance().getURL(limgUrl);
        RequestOptions requestOptions = new RequestOptions().error(dwLocalRes).placeholder(dwLocalRes);

        requestOptions = requestOptions.transform(new CircleCrop());
        Glide.with(context).load(limgUrl).apply(requestOptions).into(view);
    }

    /**
     * 加载网络图片，固定4dp圆角
     *
     * @param placeId   默认图
     */
    public void dispalyImageRound(String url, ImageView imageView, int r_dpi, int placeId) {
        // A held null context is replaced by the current activity; if there is none either,
        // nothing loads.
        if (context == null) {
            context = RuntimeData.getInstance().getCurrentActivity();
        }

        if (context == null) {
            return;
        }

        RequestOptions options = new RequestOptions();
        if (placeId > 0) {
            options.placeholder(placeId);
        }
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // The radius is fixed at 4 dp, converted to pixels with Util.dip2px for the current
        // density; optionalTransform skips resource types that have no matching transformation
        // instead of failing.
        options.optionalTransform(new GlideRoundedCornersTransform(Util.dip2px(context, 4), GlideRoundedCornersTransform.CornerType.ALL));

        url = RuntimeData.getInstance().getURL(url);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 显示网络图片
     *
     * @param placeId 默认图
     */
    public void displayImage(String url, ImageView imageView, int placeId) {
        if (context == null) {
            context = RuntimeData.getInstance().getCurrentActivity();
        }

        // The current activity must also be alive even when a context is already held, so display
        // stops while no activity is in front.
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (context == null || activity == null || activity.isFinishing()) {
            return;
        }

        RequestOptions options = new RequestOptions();
        if (placeId > 0) {
            options.placeholder(placeId);
        }
        // Caches both source and transformed images and center-crops to the view.
        options.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
        url = RuntimeData.getInstance().getURL(url);

        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Creates a new instance on every call and stores it in the static field.
     */
    public static ImageHelper getInstance(Context context) {
        imageHelper = new ImageHelper(context);
        return imageHelper;
    }

    public static void pauseRequests(Context context) {
        if (!isValidContext(context))
            return;
    }

    /**
     * 恢复Glide的请求
     */
    public static void resumeRequests(Context context) {
        if (!isValidContext(context))
            return;
        // Resumes this context's RequestManager so any paused requests start again.
        Glide.with(context).resumeRequests();
    }

    /**
     * 检查context是否可用于加载图片
     */
    public static boolean isValidContext(Context context) {

        // A null context cannot start a load.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !(activity.isDestroyed() || activity.isFinishing());
        }
        // Contexts that are not activities, such as the application context, always pass; an
        // activity passes only while it is neither destroyed nor finishing.
        return true;
    }
}
