/*
 * Runs the pick-a-picture flow for one Activity. getPicFromCamera or getPicFromAlbum starts an
 * external screen, onActivityResult turns its answer into a file path, and picked either delivers
 * that path or, when a crop screen class was set, starts the crop screen and waits for a second
 * result. startForResult records the one request being waited for in pendingRequest, and
 * onActivityResult ignores any result that does not match it, so each request is handled at most
 * once. Every ending (picture, cancel or failure) reaches the callback through deliver, with null
 * for anything but a picture path.
 */
package com.app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.iview.IActivityResult;
import com.app.iview.ICameraPresenterView;
import com.app.iview.IView;
import com.app.util.MLog;

import java.io.File;

/**
 * 拍照或从相册选择图片. 取到图片后, 设置了裁剪界面时先打开裁剪界面
 * (extras: path 原图, new_path 裁剪后保存的文件, bili 宽高比), 裁剪界面以RESULT_OK和Uri(new_path)返回.
 * 最后把图片的路径回调给setCallback设置的回调, 取消或失败时回调null.
 */
public class CameraPresenter extends Presenter implements IActivityResult {

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares them with
     * pendingRequest to tell which step a result answers.
     */
    public static final int REQUEST_CAMERA = 0x3001;
    public static final int REQUEST_ALBUM = 0x3002;
    public static final int REQUEST_CROP = 0x3003;

    private ICameraPresenterView iView = null;
    private Activity activity = null;
    private RequestDataCallback<String> callback = null;
    private Class<?> cropCls = null;
    /**
     * Width-to-height ratio sent to the crop screen as the "bili" extra; it stays 1 unless setBili
     * changes it.
     */
    private float bili = 1;
    /**
     * 拍照保存的文件
     */
    private String cameraPath = null;
    /**
     * 等待结果的请求, 0表示没有
     */
    private int pendingRequest = 0;

    public CameraPresenter(ICameraPresenterView iView, Activity activity) {
        this.iView = iView;
        this.activity = activity;
    }

    @Override
    public IView getIView() {
        return iView;
    }

    /**
     * @param callback 图片路径的回调
     * @param cropCls  裁剪界面, 为null时不裁剪
     */
    public void setCallback(RequestDataCallback<String> callback, Class<?> cropCls) {
        this.callback = callback;
        this.cropCls = cropCls;
    }

    /**
     * 裁剪的宽高比
     */
    public void setBili(float bili) {
        this.bili = bili;
    }

    /**
     * 拍照
     */
    public void getPicFromCamera() {
        // The output file is named before the camera starts because the camera writes to
        // EXTRA_OUTPUT and its result carries no path; cameraPath keeps the name for the
        // REQUEST_CAMERA result.
        File file = newImageFile("camera_");
        cameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 从相册选择
     */
    public void getPicFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 没有取到图片(取消), 回调null
     */
    public void callback() {
        deliver(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity may report one result both as its presenter and as its IActivityResult;
        // only the first report of the pending request is handled.
        if (requestCode != pendingRequest || pendingRequest == 0) {
            return;
        }
        // Cleared before anything else so a repeated report of this result is stopped by the check
        // above; picked may set it again when it starts the crop screen.
        pendingRequest = 0;
        // Any result other than RESULT_OK, including a cancel, ends the flow with a null path.
        if (resultCode != Activity.RESULT_OK) {
            callback();
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                picked(cameraPath);
                break;
            case REQUEST_ALBUM:
                // The album returns a Uri, not a path; pathOf resolves it, and a null from there
                // ends in picked's null callback.
                picked(data == null ? null : pathOf(data.getData()));
                break;
            case REQUEST_CROP:
                // The crop result goes straight to the caller, without the existence check that
                // picked applies.
                deliver(data == null ? null : pathOf(data.getData()));
                break;
        }
    }

    private void picked(String path) {
        // A missing or empty path, or a file that does not exist (for example the camera closed
        // without writing one), counts as a cancel.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            callback();
            return;
        }
        if (cropCls == null) {
            deliver(path);
            return;
        }
        Intent intent = new Intent(activity, cropCls);
        intent.putExtra("path", path);
        // Each crop gets a fresh file in the cache directory named from the current time, so
        // earlier crops are not overwritten.
        intent.putExtra("new_path", newImageFile("crop_").getAbsolutePath());
        intent.putExtra("bili", bili);
        startForResult(intent, REQUEST_CROP);
    }

    private void deliver(String path) {
        MLog.i("CameraPresenter", "picture: " + path);
        if (callback != null) {
            callback.dataCallback(path);
        }
    }

    private void startForResult(Intent intent, int requestCode) {
        // Only one request is tracked: starting another before the first returns makes the first
        // one's result be ignored.
        pendingRequest = requestCode;
        activity.startActivityForResult(intent, requestCode);
    }

    private File newImageFile(String prefix) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used then.
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * file:// 或裁剪界面返回的路径直接使用; content:// 从媒体库查文件路径
     */
    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // A failed query is only logged; the method then returns null, which the caller treats
            // as no picture.
            MLog.e("CameraPresenter", "pathOf " + uri + " : " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
