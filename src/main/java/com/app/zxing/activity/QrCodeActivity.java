/*
 * Opens the camera once the preview surface exists and asks for one preview frame at a time. Each
 * frame goes through decode, which builds a luminance source from the whole frame and lets zxing
 * try its formats. When no code is found the next frame is requested; when a code is found the
 * decoding flag is cleared and handleResult runs on the main thread. Scanning stays stopped until
 * restartPreview is called, and pausing or losing the surface releases the camera.
 */
package com.app.zxing.activity;

import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.util.MLog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫描二维码的界面: 相机预览的每一帧交给zxing解码, 解出文本后停止解码并调用handleResult,
 * 子类处理完后用restartPreview继续扫描.
 */
public class QrCodeActivity extends CoreActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView surfaceView = null;
    private Camera camera = null;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Posting through this handler keeps handleResult on the main thread, whatever thread delivers
     * the preview frames.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 正在等待下一帧解码
     */
    private boolean decoding = false;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        layout.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tip = new TextView(this);
        tip.setText("将二维码放入框内, 即可自动扫描");
        tip.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Given in pixels, not dp, so the gap changes with screen density.
        tipParams.bottomMargin = 120;
        layout.addView(tip, tipParams);
        setContentView(layout);
        // The camera is opened only from surfaceCreated, once the surface can receive frames.
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * 扫描到二维码的文本, 子类处理
     */
    public void handleResult(String result) {
        MLog.i("QrCodeActivity", "scan result: " + result);
    }

    /**
     * 继续扫描
     */
    public void restartPreview() {
        // The flag is set before the callback is armed, so the first frame delivered is decoded.
        decoding = true;
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * 解码一帧YUV(NV21)图像, 解出文本时停止解码并调用handleResult
     *
     * @return 是否解出了文本
     */
    protected boolean decode(byte[] data, int width, int height) {
        if (!decoding || data == null) {
            return false;
        }
        // Reads only the first width × height bytes of the NV21 frame, which are its luminance
        // plane, with no crop.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        final Result result;
        try {
            result = reader.decodeWithState(bitmap);
        } catch (NotFoundException e) {
            return false;
        } finally {
            // Runs on both outcomes so the reader's state does not carry over into the next frame.
            reader.reset();
        }
        // Cleared before posting, so frames already in flight are ignored until restartPreview
        // sets it again.
        decoding = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResult(result.getText());
            }
        });
        return true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A new frame is requested only while still decoding, so after a result or closeCamera no
        // further frames arrive.
        if (!decode(data, size.width, size.height) && decoding) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open with no argument opens the first back-facing camera and returns null
            // when there is none.
            camera = Camera.open();
            if (camera == null) {
                MLog.e("QrCodeActivity", "no camera");
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            restartPreview();
        } catch (Exception e) {
            MLog.e("QrCodeActivity", "open camera: " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the activity resumes with its surface still valid, surfaceCreated is not called
        // again, so the camera is reopened here.
        if (camera == null && surfaceView != null && surfaceView.getHolder().getSurface() != null
                && surfaceView.getHolder().getSurface().isValid()) {
            surfaceCreated(surfaceView.getHolder());
        }
    }

    private void closeCamera() {
        // Cleared first so that a frame delivered during shutdown does not request another one.
        decoding = false;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
