/*
 * Provides an abstract fragment that gets a picture from the camera or the album through a
 * CameraPresenter created on first use. Each public entry point creates the presenter if needed
 * and sets the result callback and class. It then either starts capture directly or shows a
 * chooser, which is an item dialog or a full-screen popup menu. The popup's extra button calls
 * onPictureMenuNormal, which subclasses implement.
 */
package com.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.app.controller.RequestDataCallback;
import com.app.core.R;
import com.app.iview.ICameraPresenterView;
import com.app.presenter.CameraPresenter;

public abstract class CameraFragment extends SimpleCoreFragment implements ICameraPresenterView {

    /**
     * Created once by initPresenter and reused afterwards, so each request only replaces its
     * callback.
     */
    private CameraPresenter cameraPresenter=null;

    /**
     * takePicture accepts these values; any other type still sets the callback but shows no
     * chooser.
     */
    protected final int typeMenu=0;
    protected final int typeDialog=1;

    private void initPresenter(){
        if(cameraPresenter==null){
            cameraPresenter=new CameraPresenter(this, getActivity());
            cameraPresenter.setBili(1);
        }
    }

    public void camera(RequestDataCallback<String> callback, Class<?> cls){
        initPresenter();
        // The callback is set before capture starts, so the result reaches this request's callback
        // and not an earlier one.
        cameraPresenter.setCallback(callback,cls);
        cameraPresenter.getPicFromCamera();
    }

    public void selectAlbum(RequestDataCallback<String> callback, Class<?> cls){
        initPresenter();
        cameraPresenter.setCallback(callback,cls);
        cameraPresenter.getPicFromAlbum();
    }


    /**
     * Calls cameraPresenter without initPresenter, so an entry point such as takePicture must have
     * created it first. Item indexes follow the resource array order: 0 is camera, 1 is album and
     * 2 cancels. Because the dialog is not cancelable, the user must pick an item.
     */
    public void showTakePictureDialog() {
        String[] items=getResources().getStringArray(R.array.array_takepic);
        new android.app.AlertDialog.Builder(getActivity())


                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                cameraPresenter.getPicFromCamera();
                                break;
                            case 1:
                                cameraPresenter.getPicFromAlbum();
                                break;

                            case 2:
                                dialog.cancel();
                                break;
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void showTakePictureMenu() {
        View contentView = View.inflate(getActivity(), R.layout.camera_pop_menu_normal, null);
        Button btn_camera = (Button) contentView.findViewById(R.id.btn_camera_pop_camera);
        Button btn_album = (Button) contentView.findViewById(R.id.btn_camera_pop_album);
        Button btn_cancel = (Button) contentView.findViewById(R.id.btn_camera_pop_cancel);
        Button btn_normal = (Button) contentView.findViewById(R.id.btn_camera_pop_normal);

        // The popup covers the full screen in pixels, and its 0x90000000 background is black at
        // alpha 144/255, about 56%, which dims everything behind the buttons.
        int option_w = getResources().getDisplayMetrics().widthPixels;
        int option_h = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popupWindow = new PopupWindow(contentView, option_w, option_h);
        popupWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == btn_camera) {
                    cameraPresenter.getPicFromCamera();
                } else if (v == btn_album) {
                    cameraPresenter.getPicFromAlbum();
                } else if (v == btn_cancel) {
                } else if (v == btn_normal) {
                    onPictureMenuNormal();
                }
                // Every button, including cancel, closes the popup after its action.
                popupWindow.dismiss();
            }
        };

        btn_camera.setOnClickListener(listener);
        btn_album.setOnClickListener(listener);
        btn_cancel.setOnClickListener(listener);
        btn_normal.setOnClickListener(listener);

        ColorDrawable dw = new ColorDrawable(0x90000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sets the callback before showing either chooser, so whichever option the user picks reports
     * to this callback.
     */
    public void takePicture(RequestDataCallback<String> callback, Class<?> cls,int type) {
        initPresenter();
        cameraPresenter.setCallback(callback,cls);
        if(type==typeDialog){
            showTakePictureDialog();
        }else if(type==typeMenu){
            showTakePictureMenu();
        }

    }

    /**
     * Called by the popup's normal button just before the popup closes.
     */
    protected abstract void onPictureMenuNormal();

}
