/*
 * Shows a local image inside a clip frame with a set aspect ratio and lets the user zoom it. It
 * then writes either the clipped region or the whole decoded image as a JPEG to a destination
 * path, which is returned as the result Uri. onAfterCreate reads the ratio and both paths from the
 * intent and links the image view to the frame view. It then posts message 0 after a one-second
 * background sleep, and the main-thread handler checks storage permission and decodes the file.
 * mBitmap holds the decoded image, used by the uncropped save and onDestroy, both of which recycle
 * it.
 */
package com.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.baseproduct.R;
import com.app.util.MLog;
import com.app.views.BaseClipImageView;
import com.app.widget.ClipView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class CropBaseActivity extends BaseActivity {

    /**
     * Displays the decoded bitmap and returns the clipped bitmap in crop(); onAfterCreate links it
     * to the ClipView frame.
     */
    private BaseClipImageView imgClipView;
    private String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Only the storage write permission is requested, under this code, which
     * onRequestPermissionsResult matches.
     */
    private final int PERMS_REQUEST_CODE = 200;

    public CropBaseActivity() {
        super();
    }

    /**
     * onAfterCreate later replaces bili with the intent's "bili" extra or its default, so a ratio
     * given here does not reach the views.
     */
    public CropBaseActivity(float bili) {
        super();
        this.bili = bili;
    }

    private String img_path;
    private String img_path_new;
    /**
     * Longest side, in pixels, above which decodeFile downsamples before decoding pixels.
     */
    private final int MAX_SIZE = 2800;
    private Handler handler = null;
    private Bitmap mBitmap = null;
    /**
     * Ratio passed to both the image view and the clip frame; it also serves as the fallback when
     * the intent carries no "bili" extra.
     */
    private float bili = 1.7777778f;

    public void setBili(float bili) {
        this.bili = bili;
    }

    /**
     * Decodes in two passes over fresh streams: first only the bounds, to choose a power-of-two
     * inSampleSize, then the pixels. If the pixel decode runs out of memory, it reopens the file
     * and retries through getBitmapViolence for at most 450 attempts. It stops early on success or
     * when the file can't be reopened. It returns null if reading fails or every attempt fails.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        FileInputStream fs = null;
        try {
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels; it
            // consumes the stream, so a new one is opened for the real decode.
            o2.inJustDecodeBounds = true;
            fs = new FileInputStream(f);
            BitmapFactory.decodeStream(fs, null, o2);
            fs.close();
            int scale = 1;

            if (o2.outHeight > MAX_SIZE || o2.outWidth > MAX_SIZE) {
                // The exponent is the base-1/2 logarithm of MAX_SIZE over the longest side,
                // rounded to the nearest integer. For 6000 px: 2800/6000≈0.467, log≈1.10, rounds
                // to 1, scale 2, giving 3000 px. For 10000 px: ≈1.84 rounds to 2, scale 4.
                // Rounding can leave a side slightly above MAX_SIZE.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(MAX_SIZE / (double) Math.max(o2.outHeight, o2.outWidth)) / Math.log(0.5)));
            }
            o.inSampleSize = scale;
            fs = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fs, null, o);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError err) {
            for (int k = 0; k < 450; k++) {
                try {
                    // The failed decode has consumed part of the stream, so each attempt starts
                    // from a newly opened one.
                    fs.close();
                    fs = new FileInputStream(f);
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                // o keeps the last sample size between calls, so starting from scale the attempts
                // use scale+1, scale+2, and so on.
                b = getBitmapViolence(fs, o);
                MLog.d("XX","getBitmapViolence: " + o.inSampleSize);
                if (b != null) {
                    break;
                }
            }
        }
        try {
            fs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 增大采样率后重新解码，内存不足时返回null
     */
    private Bitmap getBitmapViolence(FileInputStream f, BitmapFactory.Options options) {
        // Mutates the caller's options object, so repeated calls keep raising the sample size
        // across attempts.
        options.inSampleSize += 1;
        Bitmap bm = null;
        try {

            bm = BitmapFactory.decodeStream(f, null, options);
        } catch (OutOfMemoryError err) {
            bm = null;
        }
        return bm;
    }

    protected void setRequestedOrientation() {
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.crop_title);
        setTitleTextSize(14.0f, false);
        setTitleBackgroundResource(R.mipmap.title_bg_black);
        MLog.i("XX", "裁剪图片:onCreateContent");
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cropbase);
        // Built on the main thread here, so handleMessage and therefore decoding run there; the
        // background thread only posts message 0.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Ends the loading indicator shown in onAfterCreate before the decode starts.
                hideProgress();
                switch (msg.what) {
                    case 0:
                        // Runtime permission checks apply from API 23 on; older versions decode
                        // directly.
                        if (Build.VERSION.SDK_INT > 22) {
                            if (getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                                getPermissionsSuccess();
                            } else {
                                requestPermissions(perms, PERMS_REQUEST_CODE);
                            }
                        } else {
                            getPermissionsSuccess();
                        }
                        break;
                }
            }
        };
        showProgress(R.string.crop_loding, false);
        super.onAfterCreate(savedInstanceState);
        Intent intent = getIntent();
        // Overwrites any ratio set through the constructor or setBili.
        bili = intent.getFloatExtra("bili", 1.7777778f);
        img_path = intent.getStringExtra("path");
        // new_path is the output file for both save actions and is returned as the result Uri.
        img_path_new = intent.getStringExtra("new_path");
        imgClipView = (BaseClipImageView) findViewById(R.id.src_pic);
        imgClipView.setBili(bili);

        ClipView clipView = (ClipView) findViewById(R.id.clipview);
        clipView.setBili(bili);
        imgClipView.setClipView(clipView);

        // 使用子线程延迟1秒后加载图片
        if (!TextUtils.isEmpty(img_path)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    /**
     * Recycles any previous bitmap before decoding so only one decoded copy is held. Any
     * exception, such as a null img_path passed to new File, is caught and logged only when
     * debugging is on.
     */
    private void getPermissionsSuccess() {
        try {
            File file = new File(img_path);
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = decodeFile(file);
            imgClipView.setImageBitmap(mBitmap);
        } catch (Exception e) {
            if(MLog.debug){
                MLog.e("XX","裁剪图片:"+e.toString());
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Writes the clipped bitmap as JPEG at quality 100 and returns the output path as result data.
     * Any exception skips setResult, but finish still runs, so the caller then receives the
     * default canceled result.
     */
    public void crop() {
        try {
            Bitmap bitmap = imgClipView.clip();
            if(MLog.debug){
                MLog.d("XX", "bitmap宽高:" + bitmap.getWidth()+","+bitmap.getHeight());
            }
            OutputStream os = new FileOutputStream(new File(img_path_new));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();
            bitmap.recycle();
            Intent i = new Intent();
            i.setData(Uri.parse(img_path_new));
            setResult(RESULT_OK, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 放大
     */
    protected void zoomIn() {
        imgClipView.scaleBig();
    }

    /**
     * 缩小
     */
    protected void zoomOut() {
        imgClipView.scaleSmall();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setRightText(R.string.crop_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        // Saves the whole decoded image unclipped at JPEG quality 100 and releases it. If decoding
        // never produced a bitmap, it returns early without writing a file or finishing.
        setLeftText("不裁剪", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                if (mBitmap == null) {
                    MLog.e("XX", "CropBaseActivity:(mBitmap==null");return;}
                if(MLog.debug){
                    MLog.d("XX", "CropBaseActivity:bitmap宽高:" + mBitmap.getWidth()+","+mBitmap.getHeight());
                }
                try {
                    FileOutputStream os = new FileOutputStream(new File(img_path_new));
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                    mBitmap.recycle();
                    mBitmap = null;
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent i = new Intent();
                i.setData(Uri.parse(img_path_new));
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imgClipView.clearFocus();
        // Guarded because the uncropped save or a redecode may already have recycled the bitmap.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MLog.d("xxxx + permsRequestCode = " + requestCode + "--- grantResults = " + Arrays.toString(grantResults));
        boolean hasAllGranted = true;
        switch (requestCode) {
            case PERMS_REQUEST_CODE:
                // Only the first result is checked, matching the single permission in perms. An
                // empty array, which occurs when the request is interrupted, counts as denied.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                }
                if (hasAllGranted) {
                    getPermissionsSuccess();
                }else{
                    // On denial the screen closes with a toast instead of showing an image.
                    finish();
                    showToast(R.string.no_permissions);
                }
                break;
        }
    }
}
