/*
 * Shows a week of daily sign-in tiles built from a SignDetailsInfoP, and lets the user sign in for
 * today or make up a missed day through the MainPresenter. initView binds seven sets of per-day
 * views plus the dot, title and button, and wires the clicks. onStart then renders everything from
 * mInfoP, so setSignDetailsInfoP must be called before the dialog starts. The confirm button calls
 * userSignIn, and a tap on a tile with status 3 calls userSignSupplement. Each reply either opens
 * the returned error_url as a weex page or, on error 0, replaces this dialog with
 * SignEverydaySuccessDialog, and any dismiss listener is told on every dismiss.
 */
package com.brirorix.app.oledu.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.dialog.BasicDIalogFragment;
import com.app.model.RuntimeData;
import com.app.model.protocol.SignDetailsInfoP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.PrizesB;
import com.app.model.protocol.bean.SignDayInfoB;
import com.app.presenter.ImagePresenter;
import com.app.widget.YwDialogManager;
import com.brirorix.app.oledu.MainApplication;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.MainPresenter;

import java.util.List;

/**
 * Only a constructor that takes the presenter is declared; the annotation silences the lint check
 * that asks fragments for a public no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class SignEverydayDialog extends BasicDIalogFragment {

    /**
     * Seven sets of per-day views, day 1 to day 7, all bound in initView: ll holds the prize rows,
     * Title the weekday banner, fl the tappable tile frame and State the finish or make-up badge.
     */
    private LinearLayout llDay1;

    private LinearLayout llDay2;

    private LinearLayout llDay3;

    private LinearLayout llDay4;

    private LinearLayout llDay5;

    private LinearLayout llDay6;

    private LinearLayout llDay7;

    private TextView day1Title;

    private TextView day2Title;

    private TextView day3Title;

    private TextView day4Title;

    private TextView day5Title;

    private TextView day6Title;

    private TextView day7Title;


    private FrameLayout flDay1;

    private FrameLayout flDay2;

    private FrameLayout flDay3;

    private FrameLayout flDay4;

    private FrameLayout flDay5;

    private FrameLayout flDay6;

    private FrameLayout flDay7;


    private ImageView day1State;

    private ImageView day2State;

    private ImageView day3State;

    private ImageView day4State;

    private ImageView day5State;

    private ImageView day6State;

    private ImageView day7State;

    /**
     * Moved under the current day's tile by setCurrentDayDotPosition.
     */
    private ImageView ivCurrentDot;


    private TextView tvTopTitle;

    private TextView tvConfirmBtn;


    /**
     * Loads the prize icons for every row that fillContent inflates.
     */
    private ImagePresenter mImagePresenter = new ImagePresenter(-1);

    /**
     * Supplied by the constructor and used for both the sign-in and the make-up requests without a
     * null check.
     */
    private MainPresenter mPresenter;

    /**
     * Week data read by onStart and by tile taps, so setSignDetailsInfoP must run before the
     * dialog starts.
     */
    private SignDetailsInfoP mInfoP;

    private OnDialogDismissListener mDismissListener;

    public SignEverydayDialog(MainPresenter presenter) {
        mPresenter = presenter;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_everyday_layout;
    }

    /**
     * The Application is taken from the activity now, while the dialog is attached, and the
     * callback uses this reference instead of calling getActivity again.
     */
    private void confirmSign() {
        final MainApplication application = (MainApplication) getActivity().getApplication();
        mPresenter.userSignIn(new RequestDataCallback<SignInResultP>() {
            @Override
            public void dataCallback(SignInResultP p) {
                // A non-empty error_url wins over the error code: the result is stored on the
                // application and the url is opened as a weex page. Otherwise only error 0 shows
                // the success dialog, and any other code shows nothing.
                if (!TextUtils.isEmpty(p.getError_url())) {
                    application.setSignInResultP(p);
                    Log.i("TAG", "confirmSign openAppFunction: " + p.getError_url());
                    BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(p.getError_url());
                } else {
                    if (p.getError() == 0) {
                        showSignSuccessDialog(p);
                    }
                }
                // Runs on every reply, whatever the outcome; on error 0 showSignSuccessDialog has
                // already called it once.
                dismissAllowingStateLoss();
            }
        });
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Rebuilds one day's prize column with one inflated row per prize. Old rows are removed first,
     * so a second call for the same day leaves only the second list, and an empty list leaves the
     * column empty.
     */
    private void fillContent(LinearLayout linearLayout, List<PrizesB> prizesBList, boolean isCurrentDay) {
        linearLayout.removeAllViews();
        for (PrizesB prizesB : prizesBList) {
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.view_sign_ereryday_item, null);
            ImageView ivIcon = childView.findViewById(R.id.ivIcon);
            TextView tvContent = childView.findViewById(R.id.tvContent);

            // Only the current day gets white text; rows of other days keep the colour from the
            // row layout.
            if (isCurrentDay) {
                tvContent.setTextColor(Color.parseColor("#ffffff"));
            }

            String image_small_url = prizesB.getImage_small_url();
            // A null or empty url skips loading, so the icon stays as the row layout defines it.
            if (!TextUtils.isEmpty(image_small_url)) {
                mImagePresenter.displayImageWithCacheable(image_small_url, ivIcon);
            }
            tvContent.setText(prizesB.getDesc());
            linearLayout.addView(childView);
        }
    }

    //填充一个周的签到数据
    private void fillEveryWeekDayView(int todayDay) {
        // Each entry is routed by its day field, not by its list position. Days outside 1..7 are
        // skipped, and when two entries share a day the later one's title, badge and prizes
        // replace the earlier one's. Example: with todayDay 3, only the entry whose day is 3 gets
        // white prize text.
        List<SignDayInfoB> signDayInfoBList = mInfoP.getSign_in_date_info();
        for (SignDayInfoB signDayInfoB : signDayInfoBList) {
            int day = signDayInfoB.getDay();
            boolean isCurrentDay = day == todayDay;
            switch (day) {
                case 1:
                    day1Title.setText(signDayInfoB.getWeek_day_text());
                    setViewSignByStatus(day1State, signDayInfoB.getSign_in_status());
                    fillContent(llDay1, signDayInfoB.getPrizes(), isCurrentDay);
                    break;
                case 2:
                    day2Title.setText(signDayInfoB.getWeek_day_text());
                    setViewSignByStatus(day2State, signDayInfoB.getSign_in_status());
                    fillContent(llDay2, signDayInfoB.getPrizes(), isCurrentDay);
                    break;
                case 3:
                    day3Title.setText(signDayInfoB.getWeek_day_text());
                    setViewSignByStatus(day3State, signDayInfoB.getSign_in_status());
                    fillContent(llDay3, signDayInfoB.getPrizes(), isCurrentDay);
                    break;
                case 4:
                    day4Title.setText(signDayInfoB.getWeek_day_text());
                    setViewSignByStatus(day4State, signDayInfoB.getSign_in_status());
                    fillContent(llDay4, signDayInfoB.getPrizes(), isCurrentDay);
                    break;
                case 5:
                    day5Title.setText(signDayInfoB.getWeek_day_text());
                    setViewSignByStatus(day5State, signDayInfoB.getSign_in_status());
                    fillContent(llDay5, signDayInfoB.getPrizes(), isCurrentDay);
                    break;
                case 6:
                    day6Title.setText(signDayInfoB.getWeek_day_text());
                    setViewSignByStatus(day6State, signDayInfoB.getSign_in_status());
                    fillContent(llDay6, signDayInfoB.getPrizes(), isCurrentDay);
                    break;
                case 7:
                    day7Title.setText(signDayInfoB.getWeek_day_text());
                    setViewSignByStatus(day7State, signDayInfoB.getSign_in_status());
                    fillContent(llDay7, signDayInfoB.getPrizes(), isCurrentDay);
                    break;
            }
        }
    }

    private void onDay1Click(View view) {
        onItemClick(0);
    }


    private void onDay2Click(View view) {
        onItemClick(1);
    }

    private void onDay3Click(View view) {
        onItemClick(2);
    }

    private void onDay4Click(View view) {
        onItemClick(3);
    }

    /**
     * position is used as a list index, not a day number: tile N passes N-1 and reads that element
     * whatever its day field holds. This path therefore expects the list in day order 1..7, and a
     * shorter list makes get throw for the missing index.
     */
    private void onItemClick(int position) {
        SignDayInfoB signDayInfoB = mInfoP.getSign_in_date_info().get(position);
        Log.i("TAG", "onItemClick: " + signDayInfoB.getDay());
        int signInStatus = signDayInfoB.getSign_in_status();
        // Only status 3, the make-up badge from setViewSignByStatus, sends a request; a tap on any
        // other tile does nothing.
        if (signInStatus == 3) {
            mPresenter.userSignSupplement(signDayInfoB.getDay(), new RequestDataCallback<SignInResultP>() {
                @Override
                public void dataCallback(SignInResultP p) {
                    if (p.getError() == -2) {//权限被禁，钻石不够
                        // Shows the no-power dialog on the current activity with the diamond
                        // account path, and this dialog stays open.
                        YwDialogManager.Instance().showNoPowerDialog(RuntimeData.getInstance().getCurrentActivity(), "diamond", "/m/users/account");
                    } else if (p.getError() == 0) {
                        dismissAllowingStateLoss();
                        if (TextUtils.isEmpty(p.getError_url())) {
                            showSignSuccessDialog(p);
                        } else {
                            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(p.getError_url());
                        }

                    }
                }
            });
        }
    }

    private void onDay5Click(View view) {
        onItemClick(4);
    }

    private void onDay6Click(View view) {
        onItemClick(5);
    }


    /**
     * Marks tile todayDay with the current background, banner and white title, and ties all four
     * dot constraints to that frame. Left and right centre the dot horizontally, and both vertical
     * constraints point at the frame's bottom edge, so the dot sits centred on it. A value outside
     * 1..7 still makes the dot visible, with the constraints it already had.
     */
    private void setCurrentDayDotPosition(int todayDay) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivCurrentDot.getLayoutParams();
        ivCurrentDot.setVisibility(View.VISIBLE);
        switch (todayDay) {
            case 1:
                flDay1.setBackgroundResource(R.drawable.shape_sign_everyday_current_bg);
                day1Title.setBackgroundResource(R.drawable.icon_sign_everyday_top_banner_current);
                day1Title.setTextColor(Color.WHITE);
                layoutParams.leftToLeft = R.id.fl_day1;
                layoutParams.bottomToBottom = R.id.fl_day1;
                layoutParams.topToBottom = R.id.fl_day1;
                layoutParams.rightToRight = R.id.fl_day1;
                break;
            case 2:
                flDay2.setBackgroundResource(R.drawable.shape_sign_everyday_current_bg);
                day2Title.setBackgroundResource(R.drawable.icon_sign_everyday_top_banner_current);
                day2Title.setTextColor(Color.WHITE);
                layoutParams.leftToLeft = R.id.fl_day2;
                layoutParams.bottomToBottom = R.id.fl_day2;
                layoutParams.topToBottom = R.id.fl_day2;
                layoutParams.rightToRight = R.id.fl_day2;
                break;
            case 3:
                flDay3.setBackgroundResource(R.drawable.shape_sign_everyday_current_bg);
                day3Title.setBackgroundResource(R.drawable.icon_sign_everyday_top_banner_current);
                day3Title.setTextColor(Color.WHITE);
                layoutParams.leftToLeft = R.id.fl_day3;
                layoutParams.bottomToBottom = R.id.fl_day3;
                layoutParams.topToBottom = R.id.fl_day3;
                layoutParams.rightToRight = R.id.fl_day3;
                break;
            case 4:
                flDay4.setBackgroundResource(R.drawable.shape_sign_everyday_current_bg);
                day4Title.setBackgroundResource(R.drawable.icon_sign_everyday_top_banner_current);
                day4Title.setTextColor(Color.WHITE);
                layoutParams.leftToLeft = R.id.fl_day4;
                layoutParams.bottomToBottom = R.id.fl_day4;
                layoutParams.topToBottom = R.id.fl_day4;
                layoutParams.rightToRight = R.id.fl_day4;
                break;
            case 5:
                flDay5.setBackgroundResource(R.drawable.shape_sign_everyday_current_bg);
                day5Title.setBackgroundResource(R.drawable.icon_sign_everyday_top_banner_current);
                day5Title.setTextColor(Color.WHITE);
                layoutParams.leftToLeft = R.id.fl_day5;
                layoutParams.bottomToBottom = R.id.fl_day5;
                layoutParams.topToBottom = R.id.fl_day5;
                layoutParams.rightToRight = R.id.fl_day5;
                break;
            case 6:
                flDay6.setBackgroundResource(R.drawable.shape_sign_everyday_current_bg);
                day6Title.setBackgroundResource(R.drawable.icon_sign_everyday_top_banner_current);
                day6Title.setTextColor(Color.WHITE);
                layoutParams.leftToLeft = R.id.fl_day6;
                layoutParams.bottomToBottom = R.id.fl_day6;
                layoutParams.topToBottom = R.id.fl_day6;
                layoutParams.rightToRight = R.id.fl_day6;
                break;
            case 7:
                flDay7.setBackgroundResource(R.drawable.shape_sign_everyday_current_bg);
                day7Title.setBackgroundResource(R.drawable.icon_sign_everyday_top_banner_current);
                day7Title.setTextColor(Color.WHITE);
                layoutParams.leftToLeft = R.id.fl_day7;
                layoutParams.bottomToBottom = R.id.fl_day7;
                layoutParams.topToBottom = R.id.fl_day7;
                layoutParams.rightToRight = R.id.fl_day7;
                break;
        }
        // Setting the params back is what makes the layout apply the changed constraints.
        ivCurrentDot.setLayoutParams(layoutParams);
    }

    /**
     * 设置签到状态
     */
    private void setViewSignByStatus(ImageView dayView, int signState) {
        if (signState == 3) {//显示补签
            dayView.setVisibility(View.VISIBLE);
            dayView.setBackgroundResource(R.drawable.icon_sign_everyday_repair);
        } else if (signState == 1) {//显示完成
            dayView.setVisibility(View.VISIBLE);
            dayView.setBackgroundResource(R.drawable.icon_sign_everyday_finish);
        } else if (signState == 2) {
            dayView.setVisibility(View.GONE);
        } else if (signState == 0) {
            dayView.setVisibility(View.GONE);
        }
    }

    /**
     * Closes this dialog, then shows the success dialog only while an activity is still attached;
     * without one the result is not shown.
     */
    private void showSignSuccessDialog(SignInResultP p) {
        dismissAllowingStateLoss();
        if (getActivity() != null) {
            SignEverydaySuccessDialog successDialog = new SignEverydaySuccessDialog();
            successDialog.setSignInResultP(p);
            successDialog.show(getActivity().getSupportFragmentManager(), "SignSuccessDialog");
        }
    }

    /**
     * Called from onStart, so the title, tiles and dot are filled again each time the dialog
     * starts.
     */
    private void showViewBySignDetailsInfo() {
        tvTopTitle.setText(mInfoP.getTitle());
        tvConfirmBtn.setText(mInfoP.getButton_content());
        fillEveryWeekDayView(mInfoP.getToday_week_day());

        //用圆点标记当天是星期几
        setCurrentDayDotPosition(mInfoP.getToday_week_day());
    }

    @Override
    protected void initView() {
        // Back presses and outside taps do not close the dialog; onStart sets this again.
        setCancelable(false);

        llDay1 = (LinearLayout) findView(R.id.ll_day1);
        llDay2 = (LinearLayout) findView(R.id.ll_day2);
        llDay3 = (LinearLayout) findView(R.id.ll_day3);
        llDay4 = (LinearLayout) findView(R.id.ll_day4);
        llDay5 = (LinearLayout) findView(R.id.ll_day5);
        llDay6 = (LinearLayout) findView(R.id.ll_day6);
        llDay7 = (LinearLayout) findView(R.id.ll_day7);

        day1Title = (TextView) findView(R.id.tv_day1_title);
        day2Title = (TextView) findView(R.id.tv_day2_title);
        day3Title = (TextView) findView(R.id.tv_day3_title);
        day4Title = (TextView) findView(R.id.tv_day4_title);
        day5Title = (TextView) findView(R.id.tv_day5_title);
        day6Title = (TextView) findView(R.id.tv_day6_title);
        day7Title = (TextView) findView(R.id.tv_day7_title);

        flDay1 = (FrameLayout) findView(R.id.fl_day1);
        flDay2 = (FrameLayout) findView(R.id.fl_day2);
        flDay3 = (FrameLayout) findView(R.id.fl_day3);
        flDay4 = (FrameLayout) findView(R.id.fl_day4);
        flDay5 = (FrameLayout) findView(R.id.fl_day5);
        flDay6 = (FrameLayout) findView(R.id.fl_day6);
        flDay7 = (FrameLayout) findView(R.id.fl_day7);

        day1State = (ImageView) findView(R.id.iv_day1_state);
        day2State = (ImageView) findView(R.id.iv_day2_state);
        day3State = (ImageView) findView(R.id.iv_day3_state);
        day4State = (ImageView) findView(R.id.iv_day4_state);
        day5State = (ImageView) findView(R.id.iv_day5_state);
        day6State = (ImageView) findView(R.id.iv_day6_state);
        day7State = (ImageView) findView(R.id.iv_day7_state);

        ivCurrentDot = (ImageView) findView(R.id.ivCurrentDot);

        tvTopTitle = (TextView) findView(R.id.tvTopTitle);
        tvConfirmBtn = (TextView) findView(R.id.tvConfirmBtn);

        // The close icon only dismisses and sends no request.
        findView(R.id.ivClose).setOnClickListener(view -> {
            onCloseClick(view);
        });

        tvConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSign();
            }
        });

        // Taps on days 1..7 reach onItemClick with indexes 0..6 through the onDayNClick methods.
        flDay1.setOnClickListener(view -> {
            onDay1Click(view);
        });


        flDay2.setOnClickListener(view -> {
            onDay2Click(view);
        });


        flDay3.setOnClickListener(view -> {
            onDay3Click(view);
        });

        flDay4.setOnClickListener(view -> {
            onDay4Click(view);
        });


        flDay5.setOnClickListener(view -> {
            onDay5Click(view);
        });

        flDay6.setOnClickListener(view -> {
            onDay6Click(view);
        });

        flDay7.setOnClickListener(view -> {
            onDay7Click(view);
        });
    }


    private void onDay7Click(View view) {
        onItemClick(6);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after super for every way the dialog closes: the close icon, the confirm reply and
        // a make-up success.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(false);
        // Needs the views bound by initView and mInfoP already set.
        showViewBySignDetailsInfo();
    }


    public interface OnDialogDismissListener {
        void onDismiss();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnDialogDismissListener(OnDialogDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    public void setSignDetailsInfoP(SignDetailsInfoP signDetailsInfoP) {
        mInfoP = signDetailsInfoP;
    }


    /**
     * 更新补签状态
     *
     * @param index 补签的第几天
     */
    private void updateSignSupplementState(int index) {
        // Maps a zero-based index to a day badge and shows it as finished (status 1). Example:
        // index 2 shows the finish icon on day 3, and indexes outside 0..6 change nothing.
        switch (index) {
            case 0:
                setViewSignByStatus(day1State, 1);
                break;
            case 1:
                setViewSignByStatus(day2State, 1);
                break;
            case 2:
                setViewSignByStatus(day3State, 1);
                break;
            case 3:
                setViewSignByStatus(day4State, 1);
                break;
            case 4:
                setViewSignByStatus(day5State, 1);
                break;
            case 5:
                setViewSignByStatus(day6State, 1);
                break;
            case 6:
                setViewSignByStatus(day7State, 1);
                break;

        }
    }
}
