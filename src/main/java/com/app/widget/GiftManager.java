/*
 * Plays SVGA gift animations in SVGAImageViews from files unpacked on local storage, from the app
 * assets or from a network URL, and keeps the local pack current by downloading one zip and
 * unzipping it into the gift folder. Each play path parses the file and hands the result to
 * showGift or showGiftWithWhiteText. Those build an SVGADrawable on a new thread, with images and
 * texts optionally swapped, store it as the view's tag and post message 450 so the main-thread
 * handler sets and starts it. A failed local read or parse falls back to the URL, and failures
 * also retry unzipping the stored zip. The singleton holds the zip and gift paths, the download
 * flag and a cached bitmap for the ALLSEAT placeholder, which release() frees.
 */
package com.app.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.HttpResponseCache;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.baseproduct.R;
import com.app.controller.BaseControllerFactory;
import com.app.model.RuntimeData;
import com.app.model.protocol.GiftResourcesP;
import com.app.presenter.ImagePresenter;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.utils.BaseUtils;
import com.app.utils.ImageUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class GiftManager {


    /**
     * Created lazily by getIntance; the constructor is also public, so a separately built instance
     * would have its own download flag and cached bitmap.
     */
    private static GiftManager intance;

    /**
     * One fixed zip file named "anime" under the private path; every download writes to it and
     * every unzip reads from it.
     */
    private String zipPath;

    private ProgressUIListener progressUIListener;

    /**
     * Folder that gift files are unpacked into; it ends with a separator so callers' file names
     * are appended with none added.
     */
    private String giftPath;

    private ImagePresenter imagePresenter = new ImagePresenter(-1);

    /**
     * Set when downLoadGift starts a download and cleared in onUIProgressFinish; while true it
     * blocks a second download and stops showLocalGift from deleting the zip.
     */
    private boolean isDownLoading = false;

    /**
     * A dynamic image value equal to this selects the bundled allseat drawable instead of a URL to
     * load.
     */
    public static String ALLSEAT = "ALLSEAT";

    public static GiftManager getIntance() {
        if (intance == null) {
            intance = new GiftManager();
        }
        return intance;
    }

    public GiftManager() {
        zipPath = FileUtil.getPrivatePath() + File.separator + "anime";
        giftPath = FileUtil.getFilePath() + File.separator;
        // Progress events only log; on finish the listener creates the gift folder, clears the
        // download flag, then unzips the zip into that folder.
        progressUIListener = new ProgressUIListener() {

            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                MLog.i("XX", "SVGA下载ZIP:" + percent * 100 + "%");
            }

            @Override
            public void onUIProgressFinish() {
                FileUtil.makeDir(giftPath);
                isDownLoading = false;
                MLog.i("XX", "SVGA下载ZIP完成:" + zipPath);
                BaseUtils.unzip(zipPath, giftPath);
            }
        };

        try {
            File httpCacheDir = new File(FileUtil.getCachePath() + File.separator);
            // Installs an HTTP response cache of 1024 * 1024 * 128 = 134,217,728 bytes (128 MiB)
            // in the cache folder; an IOException only logs, and construction continues without
            // it.
            HttpResponseCache.install(httpCacheDir, 1024 * 1024 * 128);
        } catch (IOException e) {
            MLog.e("XX", "SVGA缓存:" + e.toString());
        }
    }

    /**
     * Decoded from R.drawable.allseat on first ALLSEAT use and reused; it is decoded again when
     * null or recycled, for example after release().
     */
    private Bitmap allSeatBitmap = null;
    /**
     * Main-looper handler for steps that must run on the UI thread: 450 sets and starts the
     * drawable kept in the view's tag, and 451 applies one image entry carried by a TransferBean.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 450:
                    SVGAImageView svgaImageView = (SVGAImageView) msg.obj;
                    // The drawable reaches this handler through the view tag, set by the worker
                    // thread just before posting; a null tag leaves the view untouched.
                    SVGADrawable drawable = (SVGADrawable) svgaImageView.getTag();
                    if (drawable != null) {
                        svgaImageView.setVisibility(View.VISIBLE);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                    }
                    break;
                case 451:
                    TransferBean bean = (TransferBean) msg.obj;
                    bean.dynamicItem.setDynamicImage(bean.entry.getValue(), bean.entry.getKey());
                    break;
            }
        }
    };

    /**
     * Returns an open stream, or null when the file can't be opened; showLocalGift treats null as
     * "not on disk" and passes a non-null stream to the parser.
     */
    private InputStream readSaveFile(String fileName) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(fileName);
        } catch (FileNotFoundException e) {
            MLog.e("XX", "readSaveFile:" + e.toString());
        }
        return in;
    }

    /**
     * 展示网络礼物
     *
     * @param svgaView    播放view
     * @param url         网络地址
     * @param dynamicImgs 替换图片map
     * @param dynamicTxts 替换文本map
     */
    public void showNetGift(final SVGAImageView svgaView, String url, final HashMap<String, String> dynamicImgs, final HashMap<String, String> dynamicTxts,
                            final boolean isNetImg, final String soundName) {

        // A null view or URL returns without playing anything.
        if (svgaView == null || url == null) {

            return;
        }

        SVGAParser svgaParser = new SVGAParser(RuntimeData.getInstance().getContext());

        MLog.d("XX", "播放网络SVGA礼物:" + url);

        URL u = null;
        // A malformed URL stops here; nothing is played and no unzip is tried.
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            MLog.e("XX", "网络礼物播放失败!" + zipPath);
            return;
        }

        svgaParser.parse(u, new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                MLog.i("XX", "播放网络SVGA礼物parse");

                showGift(svgaView, dynamicImgs, dynamicTxts, isNetImg, videoItem, soundName);
            }

            @Override
            public void onError() {
                MLog.i("XX", "播放网络SVGA礼物error");
                MLog.e("XX", "礼物播放失败!" + zipPath);
                // A network parse failure unzips the stored zip only if the gift folder is
                // missing, so later local plays can find their files.
                verifyFile();
            }
        });
    }

    /**
     * On a new thread this builds the drawable, swaps images and texts, tags the view, posts 450
     * and then plays the sound if one is named. With both maps null the drawable has no dynamic
     * entity; if only one map is null, that kind of content is simply not replaced.
     */
    private void showGift(final SVGAImageView svgaView, final HashMap<String, String> dynamicImgs, final HashMap<String, String> dynamicTxts,
                          final boolean isNetImg, final SVGAVideoEntity videoItem, final String soundName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                SVGADrawable drawable = null;
                if (dynamicImgs == null && dynamicTxts == null) {
                    drawable = new SVGADrawable(videoItem);
                } else {
                    drawable = new SVGADrawable(videoItem, dynamicItem);
                    if (dynamicImgs != null) {
                        // With isNetImg each value is loaded as a bitmap through imagePresenter,
                        // rounded and set under its key; a failed load only logs and leaves that
                        // layer's own image.
                        if (isNetImg) {
                            for (Map.Entry<String, String> entry : dynamicImgs.entrySet()) {
                                if (entry.getValue() == null || entry.getKey() == null) {
                                    continue;
                                }

                                MLog.d("XX", "SVGA替换bitmap图片:" + entry.getKey() + "-" + entry.getValue());

                                // ALLSEAT values skip loading and reuse the cached drawable
                                // bitmap, rounded for this layer.
                                if (entry.getValue() != null && entry.getValue().equals(ALLSEAT)) {
                                    if (allSeatBitmap == null || allSeatBitmap.isRecycled()) {
                                        allSeatBitmap = BitmapFactory.decodeResource(RuntimeData.getInstance().getContext().getResources(), R.drawable.allseat);
                                    }
                                    dynamicItem.setDynamicImage(ImageUtils.toRoundBitmap(allSeatBitmap), entry.getKey());
                                    continue;
                                }

                                Bitmap b = imagePresenter.loadBitmap(entry.getValue());
                                if (b != null) {
                                    b = ImageUtils.toRoundBitmap(b);
                                    dynamicItem.setDynamicImage(b, entry.getKey());
                                } else {
                                    MLog.w("XX", "SVGA替换bitmap图片:" + entry.getValue() + "下载失败!");
                                }

                            }
                        } else {
                            // Without isNetImg the value string is passed to the entity unchanged
                            // under the same key.
                            for (Map.Entry<String, String> entry : dynamicImgs.entrySet()) {
                                if (entry.getValue() == null || entry.getKey() == null) {
                                    continue;
                                }
                                dynamicItem.setDynamicImage(entry.getValue(), entry.getKey());
                                MLog.d("XX", "SVGA替换图片:" + entry.getKey() + "-" + entry.getValue());
                            }
                        }
                    }
                    if (dynamicTxts != null && dynamicTxts.size() > 0) {
                        TextPaint textPaint = new TextPaint();
                        textPaint.setTextSize(32);
                        textPaint.setFakeBoldText(true);
                        Random random = new Random();
                        // One of six colors is chosen per call and shared by every text except
                        // sender_receiver: nextInt(6) returns 0 to 5, cases 0 to 4 are listed, and
                        // 5 falls to the default color.
                        int i = random.nextInt(6);
                        MLog.d("XX", "SVGA随机数:" + i);
                        switch (i) {
                            case 4:
                                textPaint.setARGB(0xff, 94, 150, 245);
                                break;
                            case 3:
                                textPaint.setARGB(0xff, 234, 51, 36);
                                break;
                            case 2:
                                textPaint.setARGB(0xff, 81, 138, 247);
                                break;
                            case 1:
                                textPaint.setARGB(0xff, 239, 95, 81);
                                break;
                            case 0:
                                textPaint.setARGB(0xff, 196, 145, 248);
                                break;
                            default:
                                textPaint.setARGB(0xff, 142, 209, 109);
                                break;
                        }

                        textPaint.setShadowLayer(1, 0, 1, 0xFF000000);
                        for (Map.Entry<String, String> entry : dynamicTxts.entrySet()) {
                            if (entry.getValue() == null || entry.getKey() == null) {
                                continue;
                            }
                            // The sender_receiver key gets its own 40px white paint with a magenta
                            // shadow instead of the random color.
                            if (entry.getKey().equals("sender_receiver")) {
                                TextPaint newTxtPaint = new TextPaint();
                                newTxtPaint.setTextSize(40);
                                newTxtPaint.setFakeBoldText(true);
                                newTxtPaint.setARGB(0xff, 255, 255, 255);
                                newTxtPaint.setShadowLayer(1, 0, 1, 0xFFFF00FF);
                                dynamicItem.setDynamicText(entry.getValue(), newTxtPaint, entry.getKey());
                            } else {
                                dynamicItem.setDynamicText(entry.getValue(), textPaint, entry.getKey());
                            }
                            MLog.d("XX", "SVGA替换文字:" + entry.getKey() + "-" + entry.getValue());
                        }
                    }
                }
                svgaView.setTag(drawable);
                // Posting 450 moves the view changes to the main thread; the sound starts right
                // after posting, so it may begin just before the animation does.
                handler.obtainMessage(450, svgaView).sendToTarget();
                if (!TextUtils.isEmpty(soundName)) {
                    BaseControllerFactory.getCurrentFunctionRouterImpl().playSoundEffect(soundName);
                }
            }
        }).start();
    }

    /**
     * Same flow as showGift but with no sound: texts use one 26px white paint and are cut to three
     * characters, and non-URL images are applied on the main thread through 451 messages.
     */
    private void showGiftWithWhiteText(final SVGAImageView svgaView, final HashMap<String, String> dynamicImgs, final HashMap<String, String> dynamicTxts,
                          final boolean isNetImg, final SVGAVideoEntity videoItem) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                SVGADrawable drawable = null;
                if (dynamicImgs == null && dynamicTxts == null) {
                    drawable = new SVGADrawable(videoItem);
                } else {
                    drawable = new SVGADrawable(videoItem, dynamicItem);
                    if (dynamicImgs != null) {
                        if (isNetImg) {
                            for (Map.Entry<String, String> entry : dynamicImgs.entrySet()) {
                                if (entry.getValue() == null || entry.getKey() == null) {
                                    continue;
                                }

                                MLog.d("XX", "SVGA替换bitmap图片:" + entry.getKey() + "-" + entry.getValue());

                                if (entry.getValue() != null && entry.getValue().equals(ALLSEAT)) {
                                    if (allSeatBitmap == null || allSeatBitmap.isRecycled()) {
                                        allSeatBitmap = BitmapFactory.decodeResource(RuntimeData.getInstance().getContext().getResources(), R.drawable.allseat);
                                    }
                                    dynamicItem.setDynamicImage(ImageUtils.toRoundBitmap(allSeatBitmap), entry.getKey());
                                    continue;
                                }

                                Bitmap b = imagePresenter.loadBitmap(entry.getValue());
                                if (b != null) {
                                    b = ImageUtils.toRoundBitmap(b);
                                    dynamicItem.setDynamicImage(b, entry.getKey());
                                } else {
                                    MLog.w("XX", "SVGA替换bitmap图片:" + entry.getValue() + "下载失败!");
                                }

                            }
                        } else {
                            for (Map.Entry<String, String> entry : dynamicImgs.entrySet()) {
                                if (entry.getValue() == null || entry.getKey() == null) {
                                    continue;
                                }
                                // Each 451 message is posted to the same handler before the 450
                                // message below, so the main looper applies every one of these
                                // images before the drawable starts.
                                handler.obtainMessage(451, new TransferBean(dynamicItem, entry)).sendToTarget();
                                MLog.d("XX", "SVGA替换图片:" + entry.getKey() + "-" + entry.getValue());
                            }
                        }
                    }
                    if (dynamicTxts != null && dynamicTxts.size() > 0) {
                        TextPaint textPaint = new TextPaint();
                        textPaint.setTextSize(26);
                        textPaint.setFakeBoldText(true);
                        textPaint.setARGB(0xff, 255, 255, 255);

                        textPaint.setShadowLayer(1, 0, 1, 0xFF000000);
                        for (Map.Entry<String, String> entry : dynamicTxts.entrySet()) {
                            if (entry.getValue() == null || entry.getKey() == null) {
                                continue;
                            }
                            // For example "abcdef" becomes "abc…" while "abc" stays whole; length
                            // counts UTF-16 chars, so a surrogate pair can be split.
                            if (entry.getValue().length() > 3) {
                                dynamicItem.setDynamicText(entry.getValue().substring(0, 3) + "…", textPaint, entry.getKey());
                            } else {
                                dynamicItem.setDynamicText(entry.getValue(), textPaint, entry.getKey());
                            }
                            MLog.d("XX", "SVGA替换文字:" + entry.getKey() + "-" + entry.getValue());
                        }
                    }
                }
                svgaView.setTag(drawable);
                handler.obtainMessage(450, svgaView).sendToTarget();
            }
        }).start();
    }

    /**
     * 下载网络礼物包
     * 如果版序号不同,或本地文件不存在,则开始下载
     *
     */
    public void downLoadGift(GiftResourcesP giftResourcesP) {

        // Pack version saved by the last download, compared with the server's code below.
        long resourceCode = SPManager.getInstance().getLong("RESOURCE_CODE");

        // Downloads when the server code is higher than the saved one or the gift folder is
        // missing, but only with a non-empty URL and no download already running.
        if (giftResourcesP.getResource_code() > resourceCode || !FileUtil.isExist(giftPath, true)) {
            if (!TextUtils.isEmpty(giftResourcesP.getResource_file_url())) {
                if (isDownLoading) {
                    return;
                }
                isDownLoading = true;
                MLog.d("XX", "下载SVGA文件,版本号:" + giftResourcesP.getResource_code());
                BaseControllerFactory.getUserController().downFile(giftResourcesP.getResource_file_url(), zipPath, null, progressUIListener);
                // The code is saved as soon as the download starts, so a later call with the same
                // code downloads again only if the gift folder is missing.
                SPManager.getInstance().putLong("RESOURCE_CODE", giftResourcesP.getResource_code());
            }
        }

    }


    /**
     * Recycles the cached ALLSEAT bitmap; the next ALLSEAT use decodes a fresh one.
     */
    public void release() {
        if (allSeatBitmap != null) {
            allSeatBitmap.recycle();
            allSeatBitmap = null;
        }
    }

    public void showLocalGift(SVGAImageView svgaView, String fileName, String netUrl) {
        // Plays with no image or text swaps and no sound.
        showLocalGift(svgaView, fileName, netUrl, null, null, null);
    }

    public void showLocalGift(SVGAImageView svgaView, String fileName, String netUrl, HashMap<String, String> dynamicImgs, HashMap<String, String> dynamicTxts, String soundName) {
        // Defaults isNetImg to false, so any image values go to the entity as plain strings.
        showLocalGift(svgaView, fileName, netUrl, dynamicImgs, dynamicTxts, false, soundName);
    }

    public void showLocalGift(final SVGAImageView svgaView, String fileName, String netUrl, final HashMap<String, String> dynamicImgs, final HashMap<String, String> dynamicTxts,
                              final boolean isNetImg, final String soundName) {
        if (svgaView == null) {

            return;
        }

        SVGAParser svgaParser = new SVGAParser(RuntimeData.getInstance().getContext());

        MLog.d("XX", "播放SVGA礼物:" + giftPath + fileName);

        InputStream input;
        // A file that can't be opened plays from netUrl instead; the zip is deleted only when no
        // download is writing to it.
        if ((input = readSaveFile(giftPath + fileName)) == null) {
            // 本地文件播放失败,播放网络礼物
            showNetGift(svgaView, netUrl, dynamicImgs, dynamicTxts, isNetImg, soundName);
            if (!isDownLoading) {
                FileUtil.deleteFile(zipPath);
            }
        } else {
            svgaParser.parse(input, fileName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    showGift(svgaView, dynamicImgs, dynamicTxts, isNetImg, videoItem, soundName);
                }

                @Override
                public void onError() {
                    // A local file that fails to parse falls back to netUrl and re-extracts the
                    // stored zip, if present, into the gift folder.
                    MLog.e("XX", "本地礼物播放失败!" + zipPath);
                    showNetGift(svgaView, netUrl, dynamicImgs, dynamicTxts, isNetImg, soundName);
                    unZipFile();
                }
            }, true);
        }
    }

    /**
     * Reads fileName from the app assets rather than the gift folder and renders through
     * showGiftWithWhiteText; an IOException only prints its trace and a parse error does nothing,
     * so no animation appears.
     */
    public void showLocalGiftFromAssets(final SVGAImageView svgaView, String fileName, final HashMap<String, String> dynamicImgs, final HashMap<String, String> dynamicTxts,
                                        final boolean isNetImg) {
        if (BaseUtils.isEmptyObj(svgaView)) {
            return;
        }

        SVGAParser svgaParser = new SVGAParser(RuntimeData.getInstance().getContext());

        MLog.d("XX", "播放SVGA礼物:" + giftPath + fileName);

        InputStream input;
        try {
            input = RuntimeData.getInstance().getContext().getAssets().open(fileName);
            if (!BaseUtils.isEmptyObj(input)) {
                svgaParser.parse(input, fileName, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        showGiftWithWhiteText(svgaView, dynamicImgs, dynamicTxts, isNetImg, videoItem);
                    }

                    @Override
                    public void onError() {

                    }
                }, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unzips only when the gift folder is missing; an existing folder is left alone.
     */
    public void verifyFile() {
        if (!FileUtil.isExist(giftPath, true)) {
            BaseUtils.unzip(zipPath, giftPath);
        }
    }


    /**
     * Re-extracts into the gift folder whenever the zip exists, even if the folder is already
     * there.
     */
    public void unZipFile() {
        if (FileUtil.isExist(zipPath, false)) {
            BaseUtils.unzip(zipPath, giftPath);
        }
    }

    /**
     * Pairs the entity with one image entry so a 451 message can apply that entry on the main
     * thread.
     */
    private class TransferBean {
        private SVGADynamicEntity dynamicItem;
        private Map.Entry<String, String> entry;

        public TransferBean(SVGADynamicEntity dynamicItem, Map.Entry<String, String> entry) {
            this.dynamicItem = dynamicItem;
            this.entry = entry;
        }
    }

}
