/*
 * Lets a subclass get a picture from the camera or the album through a lazily built
 * CameraPresenter, with the result going to a RequestDataCallback<String>. Each public entry point
 * first calls initPresenter and sets the callback and crop class, then starts a pick directly or
 * shows a chooser. The chooser is a dialog or a bottom popup, selected by style. On API 23 and up,
 * choosing the camera first requests the CAMERA permission, and onRequestPermissionsResult opens
 * the camera once it is granted.
 */
package com.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.app.controller.RequestDataCallback;
import com.app.core.R;
import com.app.iview.ICameraPresenterView;
import com.app.presenter.CameraPresenter;
import com.app.presenter.Presenter;

public abstract class CameraActivity extends SimpleCoreActivity implements ICameraPresenterView {

	/**
	 * Built once by initPresenter or getPresenter and reused afterwards, so a later setCallback
	 * replaces the earlier callback on the same instance.
	 */
	private CameraPresenter cameraPresenter = null;

	private void initPresenter() {
		if (null == cameraPresenter) {
			cameraPresenter = new CameraPresenter(this, this);
			// Only this path hands the presenter to setActivityResult.
			setActivityResult(cameraPresenter);
		}
	}

	/**
	 * 从相册选择或照相 0：菜单，1 对话框
	 */

	protected final int CAMERA_STYLE_MENU = 0;
	/**
	 * takePicture compares style against these two values; any other value sets the callback but
	 * shows no chooser.
	 */
	protected final int CAMERA_STYLE_DIALOG = 1;

	/**
	 * 照相
	 * 
	 * @param imgRequestDataCallback
	 */

	public void camera(RequestDataCallback<String> imgRequestDataCallback,Class<?> imgCropCls) {
		initPresenter();
		// The callback and crop class are set before the pick starts, so the pick that follows
		// uses them.
		cameraPresenter.setCallback(imgRequestDataCallback, imgCropCls);
		cameraPresenter.getPicFromCamera();
	}

	@Override
	protected Presenter getPresenter() {
		// Returns the same shared presenter, building it here if the base class asks before any
		// picking method has run.
		if (null == cameraPresenter) {
			cameraPresenter = new CameraPresenter(this, this);
		}
		return cameraPresenter;
	}

	private final int PERMS_REQUEST_CODE = 200;
	/**
	 * Only CAMERA is requested, which is why the result handler reads just the first grant entry.
	 */
	private String[] perms = {Manifest.permission.CAMERA};
	/**
	 * 权限请求的返回结果
	 * @param grantResults 验证的返回结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// Only code 200 from the camera choices is handled here; every code is still passed on to
		// super afterwards.
		if (requestCode == PERMS_REQUEST_CODE) {
			// Only the first result is read, which matches perms holding just CAMERA. An empty
			// array from a cancelled request counts as denied.
			boolean authored = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			if (authored) {
				// The chooser returned without opening the camera when it asked for permission, so
				// the camera is opened here once access is granted.
				cameraPresenter.getPicFromCamera();
			} else {
				showToast(R.string.no_permissions);
			}
		}
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	/**
	 * 从相册选择
	 * 
	 * @param imgRequestDataCallback
	 */

	public void selectAlbum(RequestDataCallback<String> imgRequestDataCallback,Class<?> imgCropCls) {
		initPresenter();
		cameraPresenter.setCallback(imgRequestDataCallback, imgCropCls);
		cameraPresenter.getPicFromAlbum();
	}

	public void showTakePictureDialog() {

		// The order of this array must match the switch below: index 0 is camera, 1 is album and 2
		// is cancel.
		final String[] menu = getResources().getStringArray(R.array.array_takepic);

		DialogInterface.OnClickListener dialogOnclick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						// LOLLIPOP_MR1 is API 22, so from API 23 the camera waits for the runtime
						// grant; older versions open it at once.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
							requestPermissions(perms, PERMS_REQUEST_CODE);
						} else {
							cameraPresenter.getPicFromCamera();
						}
						break;
					case 1:
						cameraPresenter.getPicFromAlbum();
						break;
					case 2:
						// The dialog is not cancelable, so choosing this item is the way to leave
						// without a picture; the presenter's callback is still invoked.
						cameraPresenter.callback();
						dialog.cancel();
						break;
					default:
						break;
				}
			}
		};

		new AlertDialog.Builder(CameraActivity.this).setItems(menu, dialogOnclick)

				.setCancelable(false).show();
	}

	@Override
	public void showTakePictureMenu() {
		// The first child of the content frame serves only as the window anchor for
		// showAtLocation.
		View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

		View popupView = View.inflate(this, R.layout.camera_pop_menu, null);

		final Button btnCamera = (Button) popupView.findViewById(R.id.btn_camera_pop_camera);
		final Button btnAlbum = (Button) popupView.findViewById(R.id.btn_camera_pop_album);
		Button btnCancel = (Button) popupView.findViewById(R.id.btn_camera_pop_cancel);

		int widthPixels = this.getResources().getDisplayMetrics().widthPixels;

		int heightPixels = this.getResources().getDisplayMetrics().heightPixels;

		// The popup takes the full display size and gets a translucent black background, so it
		// dims the whole screen under the menu.
		final PopupWindow popWindow     = new PopupWindow(popupView, widthPixels, heightPixels);

		popWindow.setAnimationStyle(R.style.animation_camera_pop_menu);

		popWindow.setFocusable(true);

		popWindow.setOutsideTouchable(false);

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override

			public void onClick(View v) {
				if (v == btnCamera) {
					if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
						requestPermissions(perms,PERMS_REQUEST_CODE);
					}else{
						cameraPresenter.getPicFromCamera();
					}
				}else if (v == btnAlbum) {

					cameraPresenter.getPicFromAlbum();

				} else if (v == btnCancel) {

					cameraPresenter.callback();

				}
				// Every button, including cancel, closes the popup after running its action.
				popWindow.dismiss();

			}

		};


		btnCamera.setOnClickListener(clickListener);

		btnAlbum.setOnClickListener(clickListener);

		btnCancel.setOnClickListener(clickListener);

		popWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));

		popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}




	/**
	 * 从相册选择或照相
	 * 
	 * @param imgRequestDataCallback
	 * @param style
	 */
	public void takePicture(RequestDataCallback<String> imgRequestDataCallback,Class<?> imgCropCls, int style) {

		initPresenter();
		cameraPresenter.setCallback(imgRequestDataCallback, imgCropCls);

		if (style == CAMERA_STYLE_DIALOG) {
			showTakePictureDialog();
		} else if (style == CAMERA_STYLE_MENU) {
			showTakePictureMenu();
		}
	}
}
