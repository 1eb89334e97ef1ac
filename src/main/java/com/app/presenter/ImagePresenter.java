/*
 * Shows network and local pictures in ImageViews through Glide, with public variants that differ
 * only in the RequestOptions they build: cached, circle-cropped, round-cornered, uncached, or
 * uncached with a fixed target size. They all funnel into display, which adds the placeholder and
 * error picture, handles an empty address, completes the address through fullUrl and attaches the
 * optional result listener before loading into the view. Glide is always started with an
 * application context from appContext, which falls back to RuntimeData's context when no view is
 * at hand. loadBitmap gives a Bitmap instead of filling a view, either blocking or through a
 * callback.
 */
package com.app.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.picasso.RoundCornerTransformation;
import com.app.util.MLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * 图片加载(Glide). defaultResId是加载中和加载失败时显示的图片, 小于等于0表示没有.
 * 相对路径的地址由RuntimeData.getURL补全, 完整的地址原样使用.
 * 回调的Boolean表示图片是否加载成功.
 */
public class ImagePresenter extends Presenter {

    /**
     * Picture used when no resId is passed; zero or below means no placeholder, no error picture,
     * and an empty address leaves the view unchanged.
     */
    private int defaultResId = -1;

    public ImagePresenter(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    @Override
    public IView getIView() {
        return null;
    }

    /**
     * 使用缓存显示图片
     */
    public void displayImageWithCacheable(String url, ImageView imageView) {
        displayImageWithCacheable(url, imageView, null);
    }

    /**
     * Plain RequestOptions leave Glide's default memory and disk caching on.
     */
    public void displayImageWithCacheable(String url, ImageView imageView, RequestDataCallback<Boolean> callback) {
        display(url, imageView, defaultResId, new RequestOptions(), callback);
    }

    /**
     * 使用缓存显示图片, 默认图片用resId
     */
    public void displayImageUseCacheDefaultImage(String url, ImageView imageView, int resId) {
        displayImageUseCacheDefaultImage(url, imageView, resId, null);
    }

    public void displayImageUseCacheDefaultImage(String url, ImageView imageView, int resId,
                                                 RequestDataCallback<Boolean> callback) {
        display(url, imageView, resId, new RequestOptions(), callback);
    }

    /**
     * 显示圆形图片
     */
    public void displayImageCircle(String url, ImageView imageView) {
        displayImageCircle(url, imageView, null);
    }

    public void displayImageCircle(String url, ImageView imageView, RequestDataCallback<Boolean> callback) {
        // CircleCrop crops the picture to a circle that fits the view.
        display(url, imageView, defaultResId, new RequestOptions().transform(new CircleCrop()), callback);
    }

    /**
     * 显示圆角图片, radius为圆角半径(px)
     */
    public void displayImageRound(String url, ImageView imageView, int radius,
                                  RoundCornerTransformation.CornerType cornerType) {
        displayImageRound(url, imageView, radius, cornerType, null);
    }

    public void displayImageRound(String url, ImageView imageView, int radius,
                                  RoundCornerTransformation.CornerType cornerType,
                                  RequestDataCallback<Boolean> callback) {
        displayImageRoundDefaultImage(url, imageView, radius, cornerType, defaultResId, callback);
    }

    public void displayImageRoundDefaultImage(String url, ImageView imageView, int radius,
                                              RoundCornerTransformation.CornerType cornerType, int resId,
                                              RequestDataCallback<Boolean> callback) {
        // radius and cornerType are passed to RoundCornerTransformation unchanged; which corners
        // get rounded is decided there.
        display(url, imageView, resId,
                new RequestOptions().transform(new RoundCornerTransformation(radius, cornerType)), callback);
    }

    /**
     * 不使用缓存显示图片
     */
    public void displayImageWithNoCache(String url, ImageView imageView) {
        displayImageNoCacheDefaultImage(url, imageView, defaultResId);
    }

    public void displayImageNoCacheDefaultImage(String url, ImageView imageView, int resId) {
        // The uncached variants offer no result callback and pass null.
        display(url, imageView, resId, noCache(), null);
    }

    /**
     * 不使用缓存, 图片缩小到不超过size×size(px)后显示
     */
    public void displayImageNoCacheDefaultImageAndCompress(String url, ImageView imageView, int resId, int size) {
        // override(size, size) makes Glide load for a size by size pixel target instead of the
        // view's own size; with noCache that result is not kept for later loads either.
        display(url, imageView, resId, noCache().override(size, size), null);
    }

    /**
     * 显示本地文件中的图片
     */
    public void displayLocalImage(String path, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // Unlike display, the path is used as given and never goes through fullUrl, and no result
        // is reported.
        if (defaultResId > 0) {
            options = options.placeholder(defaultResId).error(defaultResId);
        }
        // An empty path shows the default picture directly, since Glide would have nothing to
        // load.
        if (TextUtils.isEmpty(path)) {
            if (defaultResId > 0) {
                imageView.setImageResource(defaultResId);
            }
            return;
        }
        // Wrapping the path in a File makes Glide read the file rather than treat the string as an
        // address.
        Glide.with(appContext(imageView.getContext())).load(new File(path)).apply(options).into(imageView);
    }

    /**
     * 同步加载图片, 不能在主线程调用. 失败时返回null
     */
    public Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // submit().get() blocks the calling thread until Glide finishes; any failure,
            // including an interruption, comes out as an exception and becomes null.
            return Glide.with(appContext(null)).asBitmap().load(fullUrl(url)).submit().get();
        } catch (Exception e) {
            MLog.e("ImagePresenter", "loadBitmap " + url + " : " + e);
            return null;
        }
    }

    /**
     * 异步加载图片, 在主线程回调, 失败时回调null
     */
    public void loadBitmap(String url, final RequestDataCallback<Bitmap> callback) {
        // An empty address answers at once with null on the calling thread, without starting a
        // load.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.dataCallback(null);
            }
            return;
        }
        // CustomTarget's no-argument constructor asks Glide for the picture at its original size,
        // as there is no view to size it to.
        Glide.with(appContext(null)).asBitmap().load(fullUrl(url)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.dataCallback(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.dataCallback(null);
                }
            }

            // Left empty because this target holds neither a view nor a reference to the Bitmap.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private RequestOptions noCache() {
        // Skips both Glide's memory cache and its disk cache, so every load goes back to the
        // source.
        return new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    private void display(String url, ImageView imageView, int resId, RequestOptions options,
                         final RequestDataCallback<Boolean> callback) {
        if (imageView == null) {
            return;
        }
        // Placeholder and error share one picture, so a failed load looks the same as one still in
        // progress.
        if (resId > 0) {
            options = options.placeholder(resId).error(resId);
        }
        // An empty address answers the callback synchronously, before this method returns.
        if (TextUtils.isEmpty(url)) {
            // Nothing to load: the default picture is shown and the load counts as failed.
            if (resId > 0) {
                imageView.setImageResource(resId);
            }
            if (callback != null) {
                callback.dataCallback(false);
            }
            return;
        }
        // fullUrl lets RuntimeData complete a relative address; the options passed in decide
        // caching and any transform.
        RequestBuilder<Drawable> builder = Glide.with(appContext(imageView.getContext()))
                .load(fullUrl(url)).apply(options);
        if (callback != null) {
            // The listener is attached only when a callback is wanted; both methods return false
            // so Glide still puts the picture or the error picture into the view.
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                            boolean isFirstResource) {
                    callback.dataCallback(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    callback.dataCallback(true);
                    return false;
                }
            });
        }
        builder.into(imageView);
    }

    private String fullUrl(String url) {
        return RuntimeData.getInstance().getURL(url);
    }

    /**
     * Glide is bound to the application, so a load never fails because its screen was closed.
     */
    private Context appContext(Context context) {
        // A null context, as loadBitmap passes, is replaced by the context kept in RuntimeData.
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
        }
        return context.getApplicationContext();
    }
}
