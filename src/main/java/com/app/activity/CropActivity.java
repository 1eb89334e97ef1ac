/*
 * Crops an image chosen elsewhere. The activity reads the source path, destination path and ratio
 * from the launching intent. After a one-second wait on a background thread, a main-thread Handler
 * checks storage permission on API 23 and up. It then decodes the file at a reduced size, turns it
 * upright from its EXIF orientation, and shows it in ClipImageView; ClipView gets the same ratio.
 * The submit button clips the image, writes it as a JPEG to the destination path, and returns that
 * path as the result data before finishing.
 */
package com.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.core.R;
import com.app.util.MLog;
import com.app.widget.ClipImageView;
import com.app.widget.ClipView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * 图片裁切的Activity
 */
public class CropActivity extends SimpleCoreActivity {
    /**
     * The ratio given to both ClipImageView and ClipView. onAfterCreate overwrites it from the
     * "bili" extra (default 1.0), so values from the constructor or setBili are replaced once the
     * activity starts.
     */
    private float bili = 1;
    private String img_path;
    private String img_path_new;
    private ClipImageView imgClipView;
    private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final int PERMS_REQUEST_CODE = 200;
    private Handler handler = null;
    /**
     * The bitmap currently shown; it is recycled before a reload and in onDestroy.
     */
    private Bitmap bitmap = null;

    public CropActivity() {
        super();
    }

    public CropActivity(float bili) {
        super();
        this.bili = bili;
    }

    public void setBili(float bili) {
        this.bili = bili;
    }

    /**
     * Returns a new bitmap the full size of the input, turned by angle degrees with filtering; the
     * input bitmap is left as it is.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {

        // 旋转图片 动作

        Matrix matrix = new Matrix();

        matrix.postRotate(angle);

        MLog.i("angle2=" + angle);

        // 创建新的图片

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }

    public static int readPictureDegree(String path) {

        int result = 0;

        try {

            //读取照片信息

            ExifInterface exifInterface = new ExifInterface(path);

            //获取图片的旋转信息

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:

                    result = 90;

                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:

                    result = 180;

                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:

                    result = 270;

                    break;

                default:

                    result = 0;

                    break;

            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        return result;

    }


    @Override
    protected void addViewAction() {
        super.addViewAction();
        this.setRightText(R.string.crop_submit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                crop();
            }

        });
        showLeftBack(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

    }

    public void crop() {
        try {
            Bitmap bitmapCliped = imgClipView.clip();

            if(MLog.debug){
                MLog.d("XX","bitmap宽高:"+bitmapCliped.getWidth()+","+bitmapCliped.getHeight());
            }
            // The clip is written at JPEG quality 100 to the destination path from the "new_path"
            // extra.
            FileOutputStream out = new FileOutputStream(new File(img_path_new));
            bitmapCliped.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            bitmapCliped.recycle();
            Intent intent = new Intent();
            intent.setData(Uri.parse(img_path_new));
            this.setResult(RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish runs after success and after failure; on failure RESULT_OK is never set, so the
        // caller receives the default result.
        finish();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop);
        // Built with no looper argument, the Handler is bound to the thread that creates it, so
        // the loader thread's message is handled there rather than on the sleeping thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                hideProgress();
                switch (msg.what) {
                    case 0:
                        // API 23 and up needs the storage grant at run time before the file is
                        // read; older versions load straight away.
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                            //先判断是否被允许
                            int permission = getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName());
                            if (permission != PackageManager.PERMISSION_GRANTED) {
                                //请求权限
                                requestPermissions(perms, PERMS_REQUEST_CODE);
                            }else{
                                //获取权限成功
                                getPermissionsSuccess();
                            }
                        }else{
                            //获取权限成功
                            getPermissionsSuccess();
                        }
                        break;

                    default:
                        break;
                }
            }

        };
        // The progress indicator stays up until the loader's message arrives, and handleMessage
        // hides it first.
        showProgress(R.string.crop_loding, false);
        super.onAfterCreate(savedInstanceState);
        Intent intent = getIntent();
        // The intent extras decide the ratio and both file paths.
        bili = intent.getFloatExtra("bili", 1.0f);
        img_path = intent.getStringExtra("path");
        img_path_new = intent.getStringExtra("new_path");
        imgClipView = (ClipImageView) findViewById(R.id.src_pic);

        imgClipView.setBili(bili);

        ClipView clipView = (ClipView) findViewById(R.id.clipview);

        clipView.setBili(bili);

        // No loader thread starts for a null or empty path, so no image is loaded.
        if (!TextUtils.isEmpty(img_path)) {

            // 延迟一秒后再加载图片
            new Thread() {

                @Override

                public void run() {

                    try {

                        // If the thread is interrupted, the rest of the wait is skipped and the
                        // message is sent anyway.
                        Thread.sleep(1000);

                    } catch (InterruptedException e) {

                        e.printStackTrace();

                    }

                    handler.sendEmptyMessage(0);


                }

            }.start();

        }

    }

    private void getPermissionsSuccess() {
        int angle = readPictureDegree(img_path);
        try {
            File file = new File(img_path);
            // This method can run from the handler and again from the permission result, so the
            // previous bitmap is recycled before a new decode.
            if(bitmap!=null&&(!bitmap.isRecycled())){
                bitmap.recycle();
            }
            bitmap = decodeFile(file);
            // Rotation is applied after sampling, so it works on the smaller decoded bitmap.
            if(angle!=0){
                bitmap =  rotaingImageView(angle, bitmap);
            }
            imgClipView.setImageBitmap(bitmap);
        } catch (Exception e) {
            if (MLog.debug) {
                e.printStackTrace();
            }
        }
    }


    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        int IMAGE_MAX_SIZE = 720; //限定大小

        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the image size without pixel memory. The stream is then
            // closed and reopened for the real decode.
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                // The scale is 2 raised to round(log base 0.5 of 720 / longest side). For
                // 3000×4000: 720/4000 = 0.18, log gives about 2.47, which rounds to 2, so the
                // scale is 4 and the long side becomes 1000. Because of the rounding the result
                // can exceed 720; 1500 px gives scale 2, or 750 px.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE /
                        (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // Images whose sides are both 720 or less keep a sample size of 1 and decode at full
            // size.
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns null if either pass throws IOException.
        return b;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        this.setTitle(R.string.crop_title);
        this.setTitleTextSize(14, false);
        this.setTitleBackgroundResource(R.mipmap.title_bg_black);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imgClipView.clearFocus();
        if(bitmap!=null&&(!bitmap.isRecycled())){
            bitmap.recycle();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only code 200 from the storage request is handled; on a grant the image loads, and on a
        // denial a toast is shown and no image is set.
        if (requestCode == PERMS_REQUEST_CODE) {
            // Only the first result is read, matching the single entry in perms. An empty array
            // counts as denied.
            boolean authored = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (authored) {
                getPermissionsSuccess();
            } else {
                showToast(R.string.no_permissions);
            }
        }
    }

    protected void zoomIn() {
        imgClipView.scaleBig();
    }

    protected void zoomOut() {
        imgClipView.scaleSmall();
    }
}
