/*
 * Supplies the launch screen with start-up configuration and a first-run check. getAgreementInfo
 * fetches the boot configuration with a direct HTTP GET, and getBootConfig asks the user
 * controller for it. Both hand a successful result to firstStartInfo. On failure the first passes
 * null there, while the second calls toMain instead. isFirstLauncher compares the installed
 * version code with one stored in the default shared preferences.
 */
package com.brirorix.app.oledu.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.CommomsResultP;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.APPConst;
import com.brirorix.app.oledu.iview.ILauncherView;

/**
 * 启动页Presenter
 * 
 * @Title: LauncherPresenter
 */
public class LauncherPresenter extends BasePresenter {
	private ILauncherView iView;
	private IUserController controller;

	public LauncherPresenter(ILauncherView iView) {
		super(iView);
		this.iView = iView;
		controller = BaseControllerFactory.getUserController();
	}

	@Override
	public void onCreate(Context context){

	};

	@Override
	public void onDestroy(){

	};

	public void getAgreementInfo() {
		// The host is the Base64-decoded APPConst.IP; the fixed path and the product_menu=1 query
		// are appended to it.
		String url = new String(Base64.decode(APPConst.IP, Base64.DEFAULT)) + "/api/product_channels/boot_config?product_menu=1";
		HTTPCaller.Instance().<CommomsResultP>get(CommomsResultP.class, url, new RequestDataCallback<CommomsResultP>() {
			@Override
			public void dataCallback(CommomsResultP result) {
				super.dataCallback(result);
				// A null result or an error result passes null to
				// firstStartInfo.
				if (result != null) {
					if (result.isErrorNone())
                    	iView.firstStartInfo(result);
					else{
						iView.firstStartInfo(null);
					}
				} else {
					iView.firstStartInfo(null);
				}
			}
		});
	}

	public void getBootConfig() {
		controller.showBootConfig(new RequestDataCallback<CommomsResultP>() {
			@Override
			public void dataCallback(CommomsResultP result) {
				super.dataCallback(result);
				if (result != null) {
					if (result.isErrorNone()){
                        iView.firstStartInfo(result);
                    }else{
						iView.toMain();
					}
				}else {
				    iView.toMain();
                }
			}
		});
	}

	/**
	 * 判断是否是第一次打开本应用
	 */
	public boolean isFirstLauncher(Activity activity) {
		int versionCode = 0;
	    String packageName = activity.getPackageName();  
        PackageInfo packageInfo = null;  
        try {  
        	packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
            // When the package cannot be looked up, the launch counts as a first run and nothing
            // is stored.
            return true ;
        }  
        versionCode = packageInfo.versionCode;  
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		// Returns true once for each higher version code. With nothing stored the default is 0, so
		// installed code 12 gives true and saves 12; the next launch compares 12 > 12 and returns
		// false. A lower installed code also returns false.
		if(versionCode > preferences.getInt("VERSION_KEY", 0)){			
			// commit() writes synchronously, so the new code is stored before the method returns.
			preferences.edit().putInt("VERSION_KEY", versionCode).commit();
			return true ;
		}
		
		return false ;
	}

	@Override
	public IView getIView() {
		return iView;
	}

}
