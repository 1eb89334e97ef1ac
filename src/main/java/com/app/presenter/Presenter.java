/*
 * Base presenter for screens: subclasses supply an IView, and the lifecycle hooks are empty
 * defaults to override. checkCallbackData screens each protocol response before the subclass uses
 * it, sending account, lock, error-page and phone-binding cases to the function router. The app
 * controller is fetched lazily from ControllerFactory and cached in one field. isNetAvailable and
 * openNetwork call getAppController first so that field is set before they read it.
 */
package com.app.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.iview.IView;
import com.app.model.protocol.BaseProtocol;
import com.app.util.MLog;

/**
 * 加入判断是否需要登录机制Presenter
 */
public abstract class Presenter{
	/**
	 * Stays null until the first getAppController call fills it.
	 */
	private  IAppController   appController=null;

	public abstract IView getIView();

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	public void onCreate(Context context) {
		
	}
	
	public void onDestroy() {
		
	}
	
	public void onPause() {
		
	}
	
	public void onResume() {
		
	}
	
	/**
	 * 检查返回数据
	 * @return if true need generic handler 
	 */
	public boolean checkCallbackData(BaseProtocol obj, boolean netError) {
		// A null response means the request itself failed, so the user is told either that the
		// request failed or that the network is off.
		if (null == obj) {
			if(MLog.debug)Log.e("XX", "checkCallbackData:obj==null 当前线程id:" + Process.myTid());
			if (isNetAvailable()) {
				getIView().requestDataFail("");
			} else {
				// netError picks the dialog that offers to open the network (calling back
				// openNetwork) over the brief disconnected prompt.
				if (netError) {
					//弹出无网络对话框，提示开起网络"去开启"回调openNetwork
					getIView().netUnable();
				} else {
					//弹出无网络提示:已断开连接
					getIView().netUnablePrompt();
				}
			}
		} else {
			// Codes are tested in order and the first match wins.
			if (obj.getError() == -100) {
				/**
				 * 跳闪验
				 */
				getAppController().getFunctionRouter().needLogin(obj.getSid(), obj.getError_url());
			} else if (obj.getError() == -101) {
				/**
				 * 被锁定返回登陆页
				 */
				getAppController().getFunctionRouter().accountLock();
			} else if (obj.getError() == -102) {
				/**
				 * 设备被锁定返回登陆页
				 */
				getAppController().getFunctionRouter().deviceLock();
			} else if ((obj.getError() != 0&&!TextUtils.isEmpty(obj.getError_url()))){
				/**
				 * 当前错误页链接不为空
				 */
				MLog.i("ansen", "当前错误url不为空:"+obj.getError_url());
				// Any nonzero error with a non-empty error URL ends here before the -9 test, so a
				// -9 that carries a URL opens the URL rather than bindPhone.
				getAppController().getFunctionRouter().openWeex(obj.getError_url());
			} else if (obj.getError() == -9){
				/**
				 * 绑定注册的手机号
				 */
				getAppController().getFunctionRouter().bindPhone(obj.getError_reason());
			}else {
				// Reached when error is 0 (the URL is then ignored), or for a nonzero code other
				// than -100, -101, -102 and -9 that has an empty URL; the caller must handle it
				// itself.
				return true;
			}
		}
		// False tells the caller the response was already dealt with here.
		return false;
	}

	public IAppController getAppController() {
		if(null==appController){
			appController= ControllerFactory.getAppController();
		}
		return appController;
	}

	public boolean isNetAvailable() {
		// Called only so that the cached field is filled before it is read.
		getAppController();
		return appController.isNetAvailable();
	}

	/**
	 * 无网络打开网络监听的回调
	 */
	public void openNetwork() {
		getAppController();
		appController.openNetwork();
	}

	/**
	 * Whether a user is logged in, not just the device (MainActivity's message tab, the personal page).
	 */
	public boolean isLogin() {
		// Goes to the user controller from BaseControllerFactory, not to the cached app
		// controller.
		return BaseControllerFactory.getUserController().isLogin();
	}

}
