/*
 * Handles settings-screen actions. Each toggle sends a UserDetailP with just one field set through
 * updataUserInfo and reports success or failure to ISettingView. The presenter also loads
 * product-channel details and the user's settings, and logs out of both the app server and the
 * Hyphenate (环信) chat client. Each action except getProductChannelsDetail calls startRequestData
 * before its request. A successful channel-detail reply leads straight into getSttingInfo.
 */
package com.app.yuewangame.presenter;

import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.hx.main.HXHelper;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.yuewangame.iview.ISettingView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class SettingPresenter extends BasePresenter {

	private ISettingView iview;

	private UserControllerImpl userController;

	public SettingPresenter(ISettingView settingView) {
		super(settingView);
		this.iview = settingView;
		userController = UserControllerImpl.getInstance();
	}
	
	@Override
	public IView getIView() {
		return iview;
	}
	/**
	 * canSee is sent as given. On failure the call passes false and the code 3; voiceCall passes
	 * 2, and the two boolean toggles pass 1.
	 */
	public void videoCall(final int canSee){
		UserDetailP userDetailP=new UserDetailP();
		userDetailP.setIs_accept_friend_video(canSee);
		iview.startRequestData();
		userController.updataUserInfo(userDetailP, new RequestDataCallback<UserDetailP>() {
			
			@Override
			public void dataCallback(UserDetailP p) {
				if(checkCallbackData(p, false)){
					if(p.isErrorNone()){
						iview.isShowVideo(canSee);
					}else{
						iview.requestDataFail(p.getError_reason(),false,3);
					}
				}
				// Sits outside the check, so loading ends even when checkCallbackData rejects the
				// reply.
				iview.requestDataFinish();
			}
		});
	}
	
	//不接收非好友消息
		public void doNotAcceptNonFriendMessages(final boolean canSee) {
			UserDetailP userDetailP = new UserDetailP();
			// true sends 2 and false sends 1. On failure the view gets !canSee, the opposite of
			// the state that was requested.
			userDetailP.setIs_accept_greet(canSee ? 2 : 1);
			iview.startRequestData();
			userController.updataUserInfo(userDetailP, new RequestDataCallback<UserDetailP>() {

				@Override
				public void dataCallback(UserDetailP p) {
					if (checkCallbackData(p, false)) {
						if (p.isErrorNone()) {
							iview.isNotAcceptNonFriendMessages(canSee);
						} else {
							iview.requestDataFail(p.getError_reason(), !canSee, 1);
						}
					}
					iview.requestDataFinish();
				}
			});
		}
	
	
	/**
	 * Same flow as videoCall, but for the voice flag and with code 2.
	 */
	public void voiceCall(final int canSee){
		UserDetailP userDetailP=new UserDetailP();
		userDetailP.setIs_accept_friend_voice(canSee);
		iview.startRequestData();
		userController.updataUserInfo(userDetailP, new RequestDataCallback<UserDetailP>() {
			
			@Override
			public void dataCallback(UserDetailP p) {
				if(checkCallbackData(p, false)){
					if(p.isErrorNone()){
						iview.isShowVoice(canSee);
					}else{
						iview.requestDataFail(p.getError_reason(),false,2);
					}
				}
				iview.requestDataFinish();
			}
		});
	}
	public void changeState(final boolean hide) {
		UserDetailP userDetailP = new UserDetailP();
		userDetailP.setHide_device_model(hide?2:1);//1 不隐藏  2 隐藏
		iview.startRequestData();
		userController.updataUserInfo(userDetailP, new RequestDataCallback<UserDetailP>() {

			@Override
			public void dataCallback(UserDetailP p) {
				if (checkCallbackData(p, false)) {
					if (p.isErrorNone()) {
						iview.isShowPhone(hide);
					} else {
						// As in doNotAcceptNonFriendMessages, a failure hands back the opposite of
						// the requested hide state.
						iview.requestDataFail(p.getError_reason(),!hide,1);
					}
				}
				iview.requestDataFinish();
			}
		});
	}

	/**
	 * The chat client is logged out only after the server accepts the logout, and only then is the
	 * view told. A failure shows just the reason.
	 */
	public void loginOut() {
		iview.startRequestData();
		userController.loginOut(new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP p) {
				if (checkCallbackData(p, false)) {
					if (p.isErrorNone()) {
						logout();
						iview.loginOutSuccess(p);
					} else {
						iview.showToast(p.getError_reason());
					}
				}
				iview.requestDataFinish();
			}
		});
	}

	/**
	 * logout
	 */
	private void logout() {
		// Skips the chat logout when the client reports no earlier login. Success or failure of
		// the chat logout is only logged, never reported to the view.
		boolean isLogin = EMClient.getInstance().isLoggedInBefore();
		if (isLogin) {
			HXHelper.getInstance().logout(true,
					new EMCallBack() {
						@Override
						public void onSuccess() {
							MLog.e("sz", "环信 logout Success");
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, String message) {
							MLog.e("sz", "code:" + code + "   message:"
									+ message);
						}
					});
		}
	}

	/**
	 * Calls requestDataFinish before checking the reply, tests for error 0 instead of calling
	 * isErrorNone, and on success runs getSttingInfo, which starts its own loading state.
	 */
	public void getProductChannelsDetail() {
        userController.getProductChannelsDetail(new RequestDataCallback<ProductChannelsDetailP>() {

            @Override
            public void dataCallback(ProductChannelsDetailP p) {
                iview.requestDataFinish();
                if (checkCallbackData(p, true)) {

                    if (p.getError() == 0) {
                        iview.getProductChannelsDetailSuccess(p);
                        getSttingInfo();
                    } else {
                        iview.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

	/**
	 * setting info
	 */
	public void getSttingInfo(){
		// A success passes the whole settings reply to dateSuccess; any failure that passes
		// checkCallbackData shows the reason.
		iview.startRequestData();
		userController.settingInfo(new RequestDataCallback<UserDetailP>() {
			
			@Override
			public void dataCallback(UserDetailP p) {
				if (checkCallbackData(p, false)) {
					if (p.isErrorNone()) {
						iview.dateSuccess(p);
					} else {
						iview.requestDataFail(p.getError_reason());
					}
				}
				iview.requestDataFinish();
			}
		});
	}
}
