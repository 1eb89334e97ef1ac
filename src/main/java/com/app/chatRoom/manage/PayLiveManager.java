/*
 * Polls the server once a minute while a live room is open and acts on the report. An error of -2
 * opens a top-up dialog, and an end tip opens a finish dialog. The finish dialog ends the live
 * after five seconds unless the user picks close or rematch first. startDownTime starts the loop
 * only if no Handler exists yet, so repeat calls do nothing until relese clears it. Every
 * finishing path reaches the caller through FinishDialogListener.finishLive.
 */
package com.app.chatRoom.manage;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.MatchRoomControl;
import com.app.model.protocol.MatchReportP;
import com.app.model.protocol.bean.CommonContentB;

/**
 * 正常直播钱不够 需要付费
 */
public class PayLiveManager {
	private Activity mActivity;
	/**
	 * Non-null exactly while the report loop runs; startDownTime and relese use it as the on/off
	 * flag.
	 */
	private Handler mHandler;
	private MatchRoomControl mControl;
	private FinishDialogListener mListener;

	public PayLiveManager(Activity activity, FinishDialogListener listener) {
		mActivity = activity;
		mListener = listener;
		mControl = MatchRoomControl.getInstance();
	}

	/**
	 * 关闭直播准备返回首页
	 */
	private void finishLiveAndClose(Dialog dialog, CountDownTimer downTimer, View v) {
		// The listener is told first, then the dialog and timer are closed. Cancelling the timer
		// keeps its onFinish from calling finishLive a second time.
		if (mListener != null) {
			mListener.finishLive();
		}
		dialog.dismiss();
		downTimer.cancel();
	}

	/**
	 * 结束直播 准备进行下一次匹配
	 */
	private void finishLiveAndRematch(CountDownTimer countDownTimer, Dialog dialog, View v) {
		if (mListener != null) {
			mListener.finishLive();
		}
		// After the live is finished, the router is asked to start a new chat-room match.
		BaseControllerFactory.getCurrentFunctionRouterImpl().matchChatRoom();
		countDownTimer.cancel();
		dialog.dismiss();
	}

	private void rePort(int roomId, String isGameOpen) {
		mControl.matchReport(roomId, isGameOpen, new RequestDataCallback<MatchReportP>() {
			@Override
			public void dataCallback(MatchReportP matchReportP) {
				if (matchReportP != null) {
					// Error -2 takes priority over an end tip. A null reply, or one with neither,
					// changes nothing until the next poll.
					if (matchReportP.getError() == -2) {
						//负数说明有错误码返回
						//直播经费不足
						showPayDialog(mActivity, matchReportP.getError_reason());
						return;
					} else if (matchReportP.getNeed_end_tip() != null) {
						showFinishDialog(matchReportP.getNeed_end_tip());
						return;
					}
				}
			}
		});
	}

	public static void showPayDialog(Activity activity, String messg) {
		// Shows nothing when there is no activity or it is finishing. Finishing is checked again
		// just before show.
		if (!(activity == null || activity.isFinishing())) {
			final Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
			dialog.setContentView(R.layout.dialog_paylive_nomony);
			TextView buttonOK, buttonCancle;
			TextView error_reason = (TextView) dialog.findViewById(R.id.tv_content);
			error_reason.setText(messg);
			buttonCancle = (TextView) dialog.findViewById(R.id.tv_cancel);
			buttonOK = (TextView) dialog.findViewById(R.id.tv_ok);
			buttonCancle.setOnClickListener((view) -> {
				dialog.dismiss();
			});

			buttonOK.setOnClickListener((view) -> {
				dialog.dismiss();
				// The confirm button dismisses and opens the account page through the function
				// router.
				BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("/m/users/account");
			});
			if (!(activity.isFinishing())) {
				dialog.show();
			}
		}

	}

	public void relese() {
		if (mHandler != null) {
			// Removes the pending report runnable, which stops the loop. Clearing the field lets
			// startDownTime start it again.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	public void showFinishDialog(CommonContentB commonContentB) {
		if (mActivity != null && !mActivity.isFinishing()) {
			final Dialog dialog = new Dialog(mActivity, R.style.myDialogTheme);
			dialog.setContentView(R.layout.dialog_common_layout);
			TextView top_title_txt = (TextView) dialog.findViewById(R.id.txt_top_title);
			TextView center_message_txt = (TextView) dialog.findViewById(R.id.txt_center_message);
			TextView buttonOK, buttonCancle;

			buttonCancle = (TextView) dialog.findViewById(R.id.btn_cancle_event);
			buttonOK = (TextView) dialog.findViewById(R.id.btn_sure_event);

			buttonCancle.setText("关闭");
			buttonOK.setText("重新匹配");
			center_message_txt.setText(commonContentB.getDes());
			top_title_txt.setText(commonContentB.getTitle());

			// Five seconds, ticking each second. The ticks are unused, and only the finish
			// matters.
			final CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					// Ends the live only if the dialog is still up. Both buttons dismiss it and
					// cancel this timer, so the live is not finished twice.
					if (dialog.isShowing()) {
						dialog.dismiss();
						if (mListener != null) {
							mListener.finishLive();
						}
					}
				}
			};
			countDownTimer.start();
			buttonCancle.setOnClickListener((v) -> {
				finishLiveAndClose(dialog, countDownTimer, v);
			});
			buttonOK.setOnClickListener((v) -> {
				finishLiveAndRematch(countDownTimer, dialog, v);
			});
			if (!(mActivity.isFinishing())) {
				dialog.show();
			}
		}

	}


	public void startDownTime(int roomId, String isGameOpen) {
		if (mHandler == null) {
			// Bound to the calling thread's looper, so this must be called from a thread that has
			// one, such as the main thread.
			mHandler = new Handler(Looper.myLooper());
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Reports once right away, then re-posts itself every 60000 ms until relese
					// removes it.
					rePort(roomId, isGameOpen);
					mHandler.postDelayed(this, 60000);
				}
			});
		}
	}

	public interface FinishDialogListener {
		void finishLive();
	}
}
