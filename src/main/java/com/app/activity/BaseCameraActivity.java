/*
 * Lets subclasses get a picture from the camera or the album, with the result delivered through a
 * RequestDataCallback. initPresenter creates one CameraPresenter lazily and registers it through
 * setActivityResult, so camera, selectAlbum and takePicture each call it before they set the
 * callback and start capture. takePicture can first offer a choice, either as a non-cancelable
 * AlertDialog or as a full-screen PopupWindow at the bottom. From either, choosing the camera goes
 * through a runtime check for CAMERA and WRITE_EXTERNAL_STORAGE, and a denial ends in a toast.
 */
package com.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.app.baseproduct.R;
import com.app.controller.RequestDataCallback;
import com.app.iview.ICameraPresenterView;
import com.app.presenter.CameraPresenter;
import com.app.presenter.Presenter;
import com.app.utils.PermissionReq;

public abstract class BaseCameraActivity extends BaseActivity implements ICameraPresenterView {

    private final int PERMS_REQUEST_CODE = 200;

    /**
     * Style values for takePicture: 0 shows the popup menu and 1 shows the AlertDialog. Any other
     * value only stores the callback and shows nothing.
     */
    protected final int CAMERA_STYLE_MENU   = 0;
    protected final int CAMERA_STYLE_DIALOG = 1;

    /**
     * Permissions requested before the camera opens; storage is asked for together with the
     * camera.
     */
    private String[] perms = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    protected CameraPresenter cameraPresenter = null;

    /**
     * Opens the camera straight away, without the runtime permission check used by the menu and
     * the dialog. The presenter receives cb along with clazz.
     */
    public void camera(RequestDataCallback<String> cb, Class<?> clazz) {

        initPresenter();

        cameraPresenter.setCallback(cb, clazz);
        cameraPresenter.getPicFromCamera();

    }

    /**
     * Base-class hook that creates the presenter on demand. Unlike initPresenter, it does not call
     * setActivityResult.
     */
    @Override
    protected Presenter getPresenter() {

        if (cameraPresenter == null) {
            cameraPresenter = new CameraPresenter(this, this);
        }
        return cameraPresenter;
    }

    /**
     * Creates the shared presenter once and registers it with setActivityResult; later calls do
     * nothing.
     */
    protected void initPresenter() {

        if (cameraPresenter == null) {
            cameraPresenter = new CameraPresenter(this, this);
            setActivityResult(cameraPresenter);
        }
    }

    /**
     * Same setup as camera, but opens the album, with no permission check.
     */
    public void selectAlbum(RequestDataCallback<String> cb, Class<?> clazz) {

        initPresenter();

        cameraPresenter.setCallback(cb, clazz);
        cameraPresenter.getPicFromAlbum();

    }

    /**
     * Opens the camera once the camera permissions are granted. Runtime permissions apply from
     * API 23, so devices on API 22 or lower open the camera directly.
     */
    private void getPicFromCameraWithPermission() {
        if (Build.VERSION.SDK_INT > 22) {

            PermissionReq.with(BaseCameraActivity.this).permissions(perms).result(new PermissionReq.Result() {
                @Override
                public void onDenied() {
                    showToast(R.string.no_permissions);
                }

                @Override
                public void onGranted() {
                    // Runs only once both perms are granted. On denial the user sees a toast and
                    // the stored callback is not called here.
                    cameraPresenter.getPicFromCamera();
                }
            }).request();

        } else {
            cameraPresenter.getPicFromCamera();
        }
    }

    public void showTakePictureDialog() {

        // The switch maps positions in array_takepic: 0 is camera, 1 is album and 2 is cancel. Any
        // other index does nothing.
        String items[] = this.getResources().getStringArray(R.array.array_takepic);
        // Because of setCancelable(false), back presses and outside taps do not close the dialog,
        // so the user must pick an item.
        AlertDialog builder = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                case 0:
                    getPicFromCameraWithPermission();
                    break;
                case 1:
                    cameraPresenter.getPicFromAlbum();
                    break;
                case 2:
                    // Cancelling closes the dialog and also calls cameraPresenter.callback().
                    dialog.cancel();
                    cameraPresenter.callback();
                    break;
                }
            }
        }).setCancelable(false).show();

    }

    @Override
    public void showTakePictureMenu() {

        // Anchor view for showAtLocation; the root content child supplies the window to attach the
        // popup to.
        View v = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        View view = View.inflate(this, R.layout.camera_pop_menu, null);

        Button btnCamera = (Button) view.findViewById(R.id.btn_camera_pop_camera);
        Button btnAlbum = (Button) view.findViewById(R.id.btn_camera_pop_album);
        Button btnCancel = (Button) view.findViewById(R.id.btn_camera_pop_cancel);

        int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        int mScreenHeigh = getResources().getDisplayMetrics().heightPixels;

        // Sized to the full screen in pixels, so the background drawable set below fills the whole
        // area behind the menu.
        final PopupWindow popupWindow = new PopupWindow(view, mScreenWidth, mScreenHeigh);

        popupWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
        // Being focusable, the popup takes key and touch input, and outside taps do not close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        View.OnClickListener btnClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (v == btnCamera) {

                    getPicFromCameraWithPermission();

                } else if (v == btnAlbum) {

                    // The album path asks for storage permission only, separately from perms.
                    PermissionReq.with(BaseCameraActivity.this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .result(new PermissionReq.Result() {
                                @Override
                                public void onDenied() {
                                    showToast(R.string.no_permissions);
                                }

                                @Override
                                public void onGranted() {
                                    cameraPresenter.getPicFromAlbum();
                                }
                            }).request();

                }

                // Every button, including cancel, closes the popup. Cancel does nothing else, so
                // no callback is made for it.
                popupWindow.dismiss();

            }
        };

        btnCamera.setOnClickListener(btnClick);
        btnAlbum.setOnClickListener(btnClick);
        btnCancel.setOnClickListener(btnClick);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * The callback is stored first, so whichever option the user then picks reports back to cb.
     */
    public void takePicture(RequestDataCallback<String> cb, Class<?> clazz, int style) {

        initPresenter();

        cameraPresenter.setCallback(cb, clazz);

        if (style == CAMERA_STYLE_DIALOG) {

            showTakePictureDialog();

        } else if (style == CAMERA_STYLE_MENU) {

            showTakePictureMenu();

        }

    }

}
