/*
 * Shows a waiting screen while a room match is requested. The user's avatar, a ripple animation
 * and a 10-second countdown label are displayed while a delayed runnable asks UserControllerImpl
 * for a matched room. A successful answer is broadcast as an enter-room request through the
 * function router; a not-logged-in answer sends the user to log in and closes the screen.
 * onDestroy cancels the timer, stops the animation and clears the handler.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.model.protocol.RoomsTypeP;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.brirorix.app.oledu.R;
import com.skyfishjy.library.RippleBackground;

public class MatchRoomActivity extends YWBaseActivity {

	private RippleBackground    rippleView;
	private int user_id;
	private Button btn_cancle;
	private ImagePresenter imagePresenter = new ImagePresenter(0);
	private ImageView icon_user_avatar ;
	private TextView txt_wait_timer;
	private Handler handler =new Handler();
	private CountDownTimer countDownTimer=null;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_matchroom);
		super.onCreateContent(savedInstanceState);


		txt_wait_timer= (TextView) findViewById(R.id.txt_wait_timer);
		btn_cancle =  (Button) findViewById(com.app.hx.R.id.btn_cancle);
		rippleView = (RippleBackground) findViewById(R.id.rippleView);
		icon_user_avatar = (ImageView) findViewById(R.id.icon_user_avatar);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The avatar is loaded only when a current local user exists; otherwise the image view
		// keeps what the layout gives it.
		if (null!=UserControllerImpl.getInstance().getCurrentLocalUser()){
			imagePresenter.displayImageUseCacheDefaultImage(UserControllerImpl.getInstance().getCurrentLocalUser().getAvatar_url(),icon_user_avatar,com.app.hx.R.drawable.avatar_default_round);
		}

		// The label counts down from 10 s, but onFinish does nothing, so reaching zero neither
		// retries nor closes the screen.
		countDownTimer= new CountDownTimer(10000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				txt_wait_timer.setText("匹配中，预计等待时间"+millisUntilFinished/1000+"s");
			}

			@Override
			public void onFinish() {

			}
		}.start();


		// The match request fires after (getRandomInt(0,7)+2) seconds; if the call returns 3, it
		// is posted with a 5000 ms delay.
		int renadDom=Util.getRandomInt(0,7)+2;
		handler.postDelayed(runnable,renadDom*1000);
		rippleView.startRippleAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null!=countDownTimer){
			countDownTimer.cancel();
			countDownTimer=null;
		}
		if (rippleView!=null){
			rippleView.stopRippleAnimation();
		}
		handler.removeMessages(0);
	}


	public void getMatchRoom(){
		UserControllerImpl.getInstance().getQulityMatch(new RequestDataCallback<RoomsTypeP>() {
			@Override
			public void dataCallback(RoomsTypeP roomsTypeP) {
				// A null result, or an error other than -100, is ignored and leaves the screen
				// open. Success broadcasts the room id tagged "match" but does not finish here.
				if(roomsTypeP!=null){
					if(roomsTypeP.isErrorNone()){
						UserForm userForm = new UserForm();
						userForm.room_id = roomsTypeP.getId();
						userForm.click_from = "match";
						BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(userForm);
					}else if(roomsTypeP.getError()==-100){
						// 未登录
						ControllerFactory.getAppController().getFunctionRouter().needLogin(roomsTypeP.getSid(),roomsTypeP.getError_url());
						finish();
					}
				}
			}
		});
	}
	/**
	 * Field initializers run before onCreateContent, so this runnable already exists when it is
	 * posted, even though it is declared last.
	 */
	private Runnable runnable =new Runnable() {
		@Override
		public void run() {
			getMatchRoom();
		}

	};
}
