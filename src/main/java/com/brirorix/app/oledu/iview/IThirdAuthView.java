package com.brirorix.app.oledu.iview;

import com.app.iview.IView;
import com.app.model.protocol.UserDetailP;

/**
 * @Description: 第三方登录layout|home
 * 
 */
public interface IThirdAuthView extends IView {

	/**
	 * 第三方登录，错误
	 * 
	 * @param userDetailP
	 */
	void loginFailed(UserDetailP userDetailP);

	/**
	 * 第三方登录成功
	 * 
	 * @param userDeatilP
	 */
	void loginSuccess(UserDetailP userDeatilP);

	/**
	 * 路由跳转
	 * @param url 路由地址
	 */
	void routerUrl(String url);

	/**
	 * 跳转到首页
	 */
	void goHome();

}
