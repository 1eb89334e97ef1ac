/*
 * Serves the main screen with separate server calls through the user and book controllers. These
 * cover play reporting, logout, user info, sign-in and sign-box dialogs, chapter lists, a first
 * play-circle link and an instant-messaging account registration. Results reach the view only when
 * checkCallbackData accepts them. Sign-in and supplement results go to a callback supplied by the
 * caller instead. isFirstRun and isFirstShowPerSonalPage keep one-time flags in SPManager.
 */
package com.brirorix.app.oledu.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IBooksController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LoginRegistP;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.SignDetailsInfoP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.BasePresenter;
import com.app.service.AudioPlayManager;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.brirorix.app.oledu.iview.IMainView;

public class MainPresenter extends BasePresenter {

	private IMainView iView;

	private IUserController userController;
    private IBooksController booksController;

	public MainPresenter(IMainView iView) {
		super(iView);
		this.iView = iView;
		userController = BaseControllerFactory.getUserController();
		booksController = BaseControllerFactory.getBookController();
	}

	/**
	 * 播放上报的回调，上报失败时提示错误
	 * 
	 */
	private RequestDataCallback<GeneralResultP> reportCallback;

	/**
	 * 播放上报
	 * 
	 * @param reportType
	 * @param reportData
	 */
	public void playerReport(int reportType, String reportData) {
		// The callback is set up before any report is sent. With nothing playing, no report is
		// sent at all.
		initReportCallback();
		if (AudioPlayManager.instance().getCurrentPlayInfo() != null) {
			booksController.bookPlayReport(AudioPlayManager.instance().getCurrentPlayInfo().getId(), reportType, reportData, reportCallback);
		}
	}

	/**
	 * 
	 * @Title: initReportCallback
	 * @Description: 初始化播放上报的回调
	 * @return void
	 */
	void initReportCallback() {
        // Only the first call creates the callback; later calls keep the same instance.
        if(reportCallback==null){
            reportCallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP result) {
                	if(checkCallbackData(result, false))
                		if (result.isErrorNone()) {
                		} else {
                			iView.requestDataFail(result.getError_reason());
                		}
                }
            };
        }
	}

	/**
	 * 
	 * @Title: logout
	 * @Description: 退出登录
	 * @return void
	 */
	public void logout() {
		userController.logout(new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP result) {
				super.dataCallback(result);
				if (checkCallbackData(result, true))
					if (result.getError() == result.ERROR_NONE) {
						iView.logoutSucess();
					} else {
						iView.showToast(result.getError_reason());
					}
			}

		});
	}

	/**
	 * Makes the same request as refreshUserBasicInfo; the two differ only in which view method
	 * receives a good result.
	 */
	public void getUserBasicInfo() {
		userController.userBasic(new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP result) {
				if (checkCallbackData(result, false))
					if (result.isErrorNone()) {
						iView.getUserInfoSuccess(result);
					}
				// Called whether or not the result is accepted, so loading always ends; an error
				// result produces no message.
				iView.requestDataFinish();
			}
		});
	}
	
	public void refreshUserBasicInfo() {
		userController.userBasic(new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP result) {
				if (checkCallbackData(result, false))
					if (result.isErrorNone()) {
						iView.refreshUserInfo(result);
					}
				iView.requestDataFinish();
			}
		});
	}
	/**
	 * 判断是否是第一次打开本应用
	 */
	public boolean isFirstRun() {
		// The flag is written true by the first call that reads false. That call returns true, and
		// later calls return false while the flag stays set.
		boolean hasRun = SPManager.getInstance().getBoolean("MainActivity_isFirstRun");
		if (!hasRun) {
			SPManager.getInstance().putBoolean("MainActivity_isFirstRun", true);
		}
		return !hasRun;
	}

	/**
	 * 判断是否第一次打开个人中心
	 *
	 * @return
	 */
	public boolean isFirstShowPerSonalPage() {
		// Same pattern with its own key, so the two first-run checks are independent of each
		// other.
		boolean hasRun = SPManager.getInstance().getBoolean("Personal_isFirstRun");
		if (!hasRun) {
			SPManager.getInstance().putBoolean("Personal_isFirstRun", true);
		}
		return !hasRun;
	}

	public void isSignBox(){
		userController.userIsSign(new RequestDataCallback<SignBoxP>() {
			@Override
			public void dataCallback(SignBoxP result) {
				if (checkCallbackData(result, false))
					if (result.isErrorNone()) {
						iView.showSignBox(result);
					}
			}
		});
	}

	public void getSignDialogDetails(){
		userController.userSignDetailsInfo(new RequestDataCallback<SignDetailsInfoP>() {
			@Override
			public void dataCallback(SignDetailsInfoP result) {
			    // Logs the error reason, or null when there is no result.
			    Log.i("TAG", "showSignAndPostDialog getSignDialogDetails: " + (result != null ? result.getError_reason() : null));
				if (checkCallbackData(result, false))
					if (result.isErrorNone()) {
						iView.showSignDetailsDialog(result);
					}
			}
		});
	}

	/**
	 * The caller's callback receives every result that checkCallbackData accepts. No error check
	 * is made here, so that is left to the caller.
	 */
	public void userSignIn(final RequestDataCallback<SignInResultP> callback){
		userController.userSignIn(new RequestDataCallback<SignInResultP>() {
			@Override
			public void dataCallback(SignInResultP result) {
				Log.i("TAG", "userSignIn dataCallback: " + (result != null ? result.getError_url() : null));
                if (checkCallbackData(result, false)){
					Log.i("TAG", "userSignIn dataCallback: ");
                    callback.dataCallback(result);
                }
			}
		});
	}

	/**
	 * Works like userSignIn, with day passed on to the controller.
	 */
	public void userSignSupplement(int day,final RequestDataCallback<SignInResultP> callback){
		userController.userSignSupplement(day, new RequestDataCallback<SignInResultP>() {
			@Override
			public void dataCallback(SignInResultP result) {
				if (checkCallbackData(result, false)){
					callback.dataCallback(result);
				}
			}
		});
	}

	/**
	 * 开始第一次点击播放圈 跳转网页
	 */
	public void firstCLickPlayCircle(){
		// Loading is started here and ended first thing in the callback.
		iView.startRequestData();
		userController.homePlaySelect(new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP result) {
				iView.requestDataFinish();
				if(checkCallbackData(result, false))
					if(result.isErrorNone()) {
						// Only a successful result with a non-null error_url opens that URL
						// through the function router's openWeex.
						if(result.getError_url() != null) {
							getAppController().getFunctionRouter().openWeex(result.getError_url());
						}
					}
			}
		});
	}

	/**
	 * 请求章节列表
	 */
	public void getChapterList(String bookId,String rank) {
		// With nothing playing, null is passed as the chapter parameters. Otherwise the given rank
		// is set as their sort and the playing item's rank as their rank.
		BookChapterP bookChapterP = null;
		if (AudioPlayManager.instance().getCurrentPlayInfo() != null) {
			bookChapterP = new BookChapterP();
			bookChapterP.setSort(rank);
			bookChapterP.setRank(AudioPlayManager.instance().getCurrentPlayInfo().getRank());
		}
	    booksController.booksChapter(bookId,1,bookChapterP, new RequestDataCallback<BookChapterP>() {
			@Override
			public void dataCallback(BookChapterP result) {
				if (checkCallbackData(result, false))
					if(result.isErrorNone()) {
						iView.getBookchapterSuccess(result);
					}
			}
		});
	}

	/**
	 * 注册环信账号
	 */
	public void registHX() {
		userController.registHxAccount(new RequestDataCallback<LoginRegistP>() {
			@Override
			public void dataCallback(LoginRegistP result) {
				if (checkCallbackData(result, false)) {
					if (result != null) {
						// The view logs in only with a successful result, a positive id and a
						// non-empty IM password; for example, id 0 skips the login.
						if (result.isErrorNone() && result.getId() > 0 && !TextUtils.isEmpty(result.getIm_password())) {
							iView.loginHxAccount(result.getId(), result.getIm_password());
						}
						// Any error reason is shown only when MLog.debug is set, and it is checked
						// even after a successful result.
						if (!TextUtils.isEmpty(result.getError_reason())) {
							if (MLog.debug) {
								iView.requestDataFail(result.getError_reason());
							}
						}
					}
				}
			}
		});
	}

}
