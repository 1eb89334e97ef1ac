/*
 * Shows a GIF from a URL in a GifImageView, caching the downloaded file on disk under a name
 * hashed from the URL. displayImage(String...) first tries the cached file; otherwise it queues
 * the view in memoryCache under its URL and, only for the first request of that URL, calls
 * startDownLoad, which runs downloadToStream inside a GifMultiTask. The download writes to a .tmp
 * file that is renamed on completion, then every queued view still alive is shown through
 * displayImage(File...). URLs not ending in .gif go to ImagePresenter instead.
 */
package com.app.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.app.baseproduct.R;
import com.app.model.net.HTTPCaller;
import com.app.model.net.HttpResponseHandler;
import com.app.presenter.ImagePresenter;
import com.app.util.FileUtil;
import com.app.util.MLog;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 加载网络gif图片
 */

public class GifHelper {
    /**
     * Maps a URL to the views waiting on its download; an entry exists from the first request
     * until the download succeeds or fails, which is how later requests for the same URL join it
     * instead of starting another download.
     */
    public static ConcurrentHashMap<String, ArrayList<ProgressViews>> memoryCache;

    public static void displayImage(final String url, final GifImageView imageView, final GifLoadListener listener) {
        // Null or empty URLs fall through to the GIF branch, where getMd5 maps them to its
        // fallback name.
        if (!TextUtils.isEmpty(url) && !url.endsWith(".gif")) {  //非gif图片按普通图片加载
            new ImagePresenter(-1).displayImageWithCacheable(url, imageView);
        } else {
            String fileName = getMd5(url);
            String filePath = FileUtil.getGifPath();
            filePath = filePath + "/" + fileName;
            Log.i("GifHelper", "gif图片的缓存路径是" + filePath);

            final File file = new File(filePath);
            if (file.exists()) {
                Log.i("GifHelper", "本图片有缓存");
                // A cached file that cannot be decoded is not used; the code goes on to download
                // it again.
                if (displayImage(file, imageView, listener)) {
                    return;
                }
            }
            // 缓存不存在、或者显示失败都要进行下载
            if (null == url) {
                if (null != listener) {
                    listener.loadFaild();
                }
                return;
            }
            // Held weakly so a pending download does not keep the view alive; views collected
            // before completion are skipped.
            WeakReference<GifImageView> imageViewWeakReference = new WeakReference<>(imageView);
            final ProgressViews progressView = new ProgressViews(imageViewWeakReference);
            progressView.listener = listener;
            if (null != memoryCache && null != memoryCache.get(url)) {
                //以前有别的ImageView申请加载该gif
                Log.i("GifHelper", "以前有别的ImageView申请加载过该gif" + url);
                memoryCache.get(url).add(progressView);
                return;
            }
            if (null == memoryCache) {
                memoryCache = new ConcurrentHashMap<>();
            }
            if (null == memoryCache.get(url)) {
                memoryCache.put(url, new ArrayList<ProgressViews>());
            }
            memoryCache.get(url).add(progressView);

            // Writing into a .tmp sibling means the cache check above does not find a partly
            // written file under the real name.
            File tempFile = new File(file.getAbsolutePath() + ".tmp");
            startDownLoad(url, tempFile, new DownLoadTask() {
                @Override
                void onStart() {
                    Log.i("GifHelper", "下载GIF开始");
                }

                @Override
                void onSuccess(File file) {
                    if (null == file) {
                        return;
                    }
                    String filePath = file.getAbsolutePath();
                    // At least five characters are required so that cutting the four-character
                    // .tmp suffix leaves a name, e.g. /gif/ab12.tmp becomes /gif/ab12.
                    if (null == filePath || filePath.length() < 5) {
                        return;
                    }
                    File tFile = new File(filePath);
                    File realFile = new File(filePath.substring(0, filePath.length() - 4));
                    if (filePath.endsWith(".tmp")) {
                        tFile.renameTo(realFile);//重新命名
                    }
                    Log.i("GifHelper", "下载GIf成功,文件路径是" + filePath + " 重命名之后是" + realFile.getAbsolutePath());
                    if (null == memoryCache) {
                        return;
                    }
                    ArrayList<ProgressViews> progressViewses = memoryCache.get(url);
                    if (null == progressViewses || progressViewses.size() == 0) {
                        return;
                    }
                    // Every view queued for this URL, including those added by later calls during
                    // the download, is shown from the same renamed file with its own listener.
                    for (ProgressViews progressViews : progressViewses) {
                        GifImageView gifImageView = progressViews.gifImageViewWeakReference.get();
                        if (null != gifImageView) {
                            displayImage(realFile, gifImageView, progressViews.listener);
                        }
                    }
                    Log.i("GifHelper", url + "的imageView已经全部加载完毕，共有" + progressViewses.size() + "个");
                    // Removing the entry lets the next request for this URL start afresh; by then
                    // the file exists, so it is served from cache.
                    memoryCache.remove(url);
                }

                @Override
                void onFailure(Throwable exception) {
                    // Only the listener of the request that started the download hears of the
                    // failure; the views queued behind it are dropped with the map entry.
                    if (null != listener) {
                        listener.loadFaild();
                    }
                    Log.i("GifHelperError", "下载gif图片出现异常", exception);
                    if (memoryCache != null) {
                        memoryCache.remove(url);
                    }
                }

                @Override
                void onLoading(final long count, final long current) {
                    //下载进度回调
                    String plan = "0";
                    // Guards against an unknown or zero total; e.g. 500 of 2000 bytes gives
                    // 500*100/2000 = 25.
                    if (count > 0) {
                        plan = ((int) (current * 100 / count)) + "";
                    }
                    Log.i("GifHelper", "下载gif的进度是" + plan + "%    " + "现在大小" + current + "   总大小" + count);
                }
            });
        }

    }

    /**
     * Shows the first frame of the GIF as a still image, at most once per view: an Integer tag
     * under the R.style.AppTheme key marks a view already handled. GIFs that cannot seek forward
     * are left alone, and read errors are only logged.
     */
    public static void getFirstPicOfGIF(File file, GifImageView imageView) {
        if (null == imageView) {
            return;
        }
        Object o = imageView.getTag(R.style.AppTheme);
        if (o instanceof Integer) {
            return;//显示过GIF了
        }
        try {
            GifDrawable gifDrawable = new GifDrawable(file);
            boolean supportFrame = gifDrawable.canSeekForward();
            if (!supportFrame) {
                return;
            }
            Log.i("GifHelper", "是否能显示第一帧图片" + supportFrame);
            gifDrawable.seekToFrame(0);//设置为第一帧
            gifDrawable.pause();
            imageView.setImageDrawable(gifDrawable);
            imageView.setTag(R.style.AppTheme, 1);
        } catch (IOException e) {
            Log.i("GifHelper", "获取gif信息出现异常", e);
        }
    }

    /**
     * Hands the download to HTTPCaller, writing straight to the given file; the finish callback
     * reports that same file to task.onSuccess, and an HTTP failure becomes an IOException
     * carrying the status code.
     */
    public static void downloadToStream(final String url, final File file, final DownLoadTask task, Handler handler) {
        HTTPCaller.Instance().downloadFile(url, file.getAbsolutePath(), new ProgressUIListener() {
            @Override
            public void onUIProgressFinish() {
                super.onUIProgressFinish();
                task.onSuccess(file);
            }

            @Override
            public void onUIProgressChanged(final long numBytes, final long totalBytes, final float percent, final float speed) {
            }

            @Override
            public void onUIProgressStart(long totalBytes) {
                super.onUIProgressStart(totalBytes);
            }
        }, new HttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, byte[] errorResponse) {
                task.onFailure(new IOException("下载gif失败,状态码:" + statusCode));
            }
        });
    }

    public static void startDownLoad(final String gifUrl, final File cacheFile, final DownLoadTask downLoadTask) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();
        new GifMultiTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                downLoadTask.onStart();
                downloadToStream(gifUrl, cacheFile, downLoadTask, handler);
                return null;
            }
        }.executeDependSDK();
    }

    /**
     * Decodes the file into a GifDrawable and puts it on the view, returning true only on success.
     * A missing file or view returns false without touching the listener; a decode IOException
     * calls loadFaild before returning false.
     */
    public static boolean displayImage(File file, GifImageView imageView, final GifLoadListener listener) {
        if (null == file || !file.exists() || null == imageView) {
            return false;
        }
        try {
            GifDrawable gifDrawable = new GifDrawable(file);
            Log.i("GifHelper", "图片原始height是" + gifDrawable.getIntrinsicHeight() + "  图片原始宽是:" + gifDrawable.getIntrinsicWidth());
            MLog.d("GifDisplay", "gifdrawable count==" + gifDrawable.getLoopCount());
            // A GIF that plays once is made to play ten times; other loop counts are kept.
            if (gifDrawable.getLoopCount() == 1) {//只播放一次的改为循环10次
                gifDrawable.setLoopCount(10);
            }
            imageView.setImageDrawable(gifDrawable);
            if (null != listener) {
                listener.loadSuccess(gifDrawable);
            }
            return true;
        } catch (IOException e) {
            Log.i("GifDisplay", "显示gif出现异常", e);
        }
        if (null != listener) {
            listener.loadFaild();
        }
        return false;
    }

    /**
     * Callbacks for one download as driven by startDownLoad and downloadToStream: onStart before
     * the request, then onSuccess with the written file or onFailure.
     */
    public static abstract class DownLoadTask {
        boolean loaded;

        abstract void onStart();

        abstract void onSuccess(File file);

        abstract void onFailure(Throwable exception);

        abstract void onLoading(long count, long current);
    }

    /**
     * Builds the cache file name: the MD5 of the string's bytes in lowercase hex, cut to
     * characters 8 to 23, so 16 of the 32. Null or empty input and a missing MD5 algorithm both
     * yield no_image.gif, so all such URLs share one cache file.
     */
    public static String getMd5(String str) {
        if (null == str || str.length() < 1) {
            return "no_image.gif";
        }
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            //计算md5函数
            md.update(str.getBytes());
            //一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方）
            byte[] bytes = md.digest();
            StringBuilder md5hash = new StringBuilder(40);
            for (byte aByte : bytes) {
                int b = aByte & 0xFF;
                // Pads bytes below 0x10 to two digits: 0x0a gives 0a rather than a, while the
                // signed byte -13, masked to 243, gives f3.
                if (b >> 4 == 0) {
                    md5hash.append("0").append(Integer.toHexString(b));
                } else {
                    md5hash.append(Integer.toHexString(b));
                }
            }
            if (md5hash.length() < 24) {
                return md5hash.toString();
            }
            return md5hash.toString().substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            Log.i("GifHelperError", "MD5加密失败");
        }
        return "no_image.gif";
    }

    public interface GifLoadListener {
        void loadSuccess(GifDrawable gifDrawable);

        void loadFaild();
    }

    /**
     * One waiting request: the view to fill and the listener to notify once the shared download
     * finishes.
     */
    public static class ProgressViews {
        public WeakReference<GifImageView> gifImageViewWeakReference;
        public WeakReference<TextView> textViewWeakReference;
        public int displayWidth;//显示的宽度
        public GifLoadListener listener;

        /**
         * Only the image view is set; the text view reference and listener stay null and the width stays 0.
         */
        public ProgressViews(WeakReference<GifImageView> gifImageViewWeakReference) {
            this.gifImageViewWeakReference = gifImageViewWeakReference;
        }
    }
}
