/*
 * Displays the current user's fan-medal status in a room and forwards taps on its action button.
 * setData picks one of three states. A non-fan sees a tip naming the diamond amount needed. A
 * level-30 fan sees a full progress bar. Any other fan sees current and next level badges styled
 * through FansConst, plus a score progress bar. The action button passes is_fans to the listener
 * given to setListener, and the explain icon opens a page through the function router.
 */
package com.app.chatRoom.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.mode.FansConst;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.RoomFansDetailsP;

public class RoomFansContentVIew extends FrameLayout {
    private ProgressBar ProgressFans;
    private View imglevel_step_arrow;
    private TextView tv_get_fans_medal_tip;
    private View noMedalData;
    private View layout_has_fans_medal;
    private ImageView img_explain;
    private TextView textviewtip;
    private View layout_max_level;
    private TextView tv_max_name;
    private TextView tv_current_level_medal;
    private TextView tv_next_level_medal;
    private View layout_no_max;

    private TextView tvCurrentFansName;
    private TextView tvNextFansName;

    private TextView tvCurrentFansLevel;
    private TextView tvNextFansLevel;
    private TextView tv_next_step;
    private TextView tv_get_or_task_fans;
    private InputDialogFragment.InputEventListerner mListener;

    public RoomFansContentVIew(@NonNull Context context) {
        this(context,null);
    }

    public RoomFansContentVIew(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Every constructor ends in the three-argument one, which inflates and binds the views.
        this(context, attrs,-1);
    }

    public RoomFansContentVIew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_fans_content_view,this,true);
        layout_no_max = rootView.findViewById(R.id.layout_no_max);
        layout_max_level = rootView.findViewById(R.id.layout_max_level);
        noMedalData = rootView.findViewById(R.id.layout_no_medal_content);
        ProgressFans = (ProgressBar) rootView.findViewById(R.id.ProgressFans);
        imglevel_step_arrow = rootView.findViewById(R.id.imglevel_step_arrow);
        tv_get_fans_medal_tip = (TextView) rootView.findViewById(R.id.tv_get_fans_medal_tip);
        layout_has_fans_medal = rootView.findViewById(R.id.layout_has_fans_medal);
        img_explain = (ImageView) rootView.findViewById(R.id.img_fans_explain);
        textviewtip = (TextView) rootView.findViewById(R.id.textviewtip);
        tv_max_name = (TextView) rootView.findViewById(R.id.tvMaxName);
        tv_current_level_medal = (TextView) rootView.findViewById(R.id.tv_current_level_medal);
        tv_next_level_medal = (TextView) rootView.findViewById(R.id.tv_next_level_medal);
        tvCurrentFansName = (TextView) rootView.findViewById(R.id.tvCurrentFansName);
        tvNextFansName = (TextView) rootView.findViewById(R.id.tvNextFansName);

        tvCurrentFansLevel = (TextView) rootView.findViewById(R.id.tvCurrentFansLevel);
        tvNextFansLevel = (TextView) rootView.findViewById(R.id.tvNextFansLevel);
        tv_next_step = (TextView) rootView.findViewById(R.id.tv_next_step);
        tv_get_or_task_fans = (TextView) rootView.findViewById(R.id.tv_get_or_task_fans);

        img_explain.setOnClickListener(v -> BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("m/room_fans/user_fans"));
    }

    public void setData(RoomFansDetailsP mData) {
       // Only is_fans equal to 0 is treated as a non-fan; any other value takes the medal branch.
       if(mData.getIs_fans()==0){
           noMedalData.setVisibility(View.VISIBLE);
           layout_has_fans_medal.setVisibility(View.GONE);
           String getFansTipStr = "今日累计在房间打赏达"+mData.getDiamond()+"钻 ，即可免费拥有";
           SpannableString mSpannableString = new SpannableString(getFansTipStr);
           // The prefix before the amount is 10 characters, so the span covers exactly the diamond
           // digits; e.g. 520 diamonds gives length 3 and colors indexes 10 to 13.
           int colorIndex = String.valueOf(mData.getDiamond()).length()+10;
           mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4988")),10,colorIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
           tv_get_fans_medal_tip.setText(mSpannableString);
       }else{
          noMedalData.setVisibility(View.GONE);
          layout_has_fans_medal.setVisibility(View.VISIBLE);
          // The button text is only set in the fan branch, so for non-fans it keeps the layout's
          // text.
          tv_get_or_task_fans.setText("查看粉丝任务");
          // Level 30 counts as the maximum; every other level, including values above 30, goes to
          // the in-progress branch.
          if(mData.getLevel()==30){//满级判断
              layout_max_level.setVisibility(View.VISIBLE);
              // INVISIBLE, unlike GONE, keeps the in-progress block's space in the layout.
              layout_no_max.setVisibility(View.INVISIBLE);
              textviewtip.setText("等级已经是满级");
              tv_next_step.setVisibility(View.GONE);
              // A max and progress of 100 simply draw a full bar, whatever the real score.
              ProgressFans.setMax(100);
              ProgressFans.setProgress(100);
              tv_max_name.setText(mData.getCard_name());
          }else{
              tvCurrentFansName.setText(mData.getCard_name());
              // Both name labels show the same card name; only the backgrounds set below differ by
              // level.
              tvNextFansName.setText(mData.getCard_name());
              tv_current_level_medal.setText("Lv"+mData.getLevel()+"铭牌");
              String nextLevelMedalTip = "Lv"+mData.getNext_level()+"铭牌";
              // The span colors the "Lv" and level-number part; e.g. next level 5 gives "Lv5"
              // followed by the suffix, with index 3, so indexes 0 to 3 are colored.
              int colorIndex = nextLevelMedalTip.indexOf("铭牌");
              SpannableString mSpannableString1 = new SpannableString(nextLevelMedalTip);
              if(colorIndex>0)
                  mSpannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4988")),0,colorIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              tv_next_level_medal.setText(mSpannableString1);

              String nextLevelScoreTip = mData.getScore()+"/"+mData.getNext_level_score();
              SpannableString mSpannableString2 = new SpannableString(nextLevelScoreTip);
              // Colors the current score before the slash; e.g. "120/300" gives index 3, so "120"
              // is colored.
              int colorIndex2 = nextLevelScoreTip.indexOf("/");
              if(colorIndex2>0)
                  mSpannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4988")),0,colorIndex2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              tv_next_step.setText(mSpannableString2);

              tvCurrentFansName.setBackgroundResource(FansConst.getLevelBgRes(mData.getLevel()));
              tvNextFansName.setBackgroundResource(FansConst.getLevelBgRes(mData.getNext_level()));
              tvCurrentFansLevel.setBackgroundResource(FansConst.getLevelIconRes(mData.getLevel()));
              tvNextFansLevel.setBackgroundResource(FansConst.getLevelIconRes(mData.getNext_level()));
              tvCurrentFansLevel.setText(String.valueOf(mData.getLevel()));
              tvNextFansLevel.setText(String.valueOf(mData.getNext_level()));
              tvCurrentFansLevel.setTextColor(FansConst.getLevelColor(mData.getLevel()));
              tvNextFansLevel.setTextColor(FansConst.getLevelColor(mData.getNext_level()));

              // The max is set before the progress, so a new score above the old max is not
              // clamped to it.
              ProgressFans.setMax(mData.getNext_level_score());
              ProgressFans.setProgress(mData.getScore());
          }
       }
       // The click listener is rebound on every call, so a tap always reports the is_fans value
       // from the latest data.
       tv_get_or_task_fans.setOnClickListener(v -> onActionButtonClick(mData,v));
    }

    private void onActionButtonClick(RoomFansDetailsP mData, View v) {
        if(mListener!=null){
            // With no listener set, the tap is ignored; setListener can be called before or after
            // setData because the field is read at click time.
            mListener.actionButtonClickListener(mData.getIs_fans());
        }
    }

    public void setListener(InputDialogFragment.InputEventListerner listener) {
        mListener = listener;
    }

}
