/*
 * Builds and immediately shows a non-cancelable, centered dialog that summarizes a finished video
 * call with the other party. The constructor inflates and binds the views, initView fills them
 * from the VChatMessage according to the caller's role, and onClick handles the back, like/dislike
 * and report taps. A sender sees the receiver's profile and can rate the call. A receiver sees the
 * sender's profile, with the like status and comment text hidden. The context must be an Activity,
 * because both back and rating finish it.
 */
package com.app.chatRoom.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.listener.EvaluationListener;
import com.app.controller.ControllerFactory;
import com.app.model.protocol.bean.VChatMessage;
import com.app.model.protocol.bean.VideoUserInfoB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.example.agoralib.R;

/**
 * 聊天评价对话框
 */
public class EvaluationDialog implements View.OnClickListener {
    TextView reportText; //举报/退款
    ImageView backButton; //返回
    TextView userNameText; //用户名字
    CircleImageView avatarImage; //头像
    ImageView medalImage; //奖牌
    ImageView sexImage; //性别
    TextView ageText; //年龄
    TextView messageText; //评语
    TextView chatTimerText; //通话时间
    TextView giftNumsText; //收到礼物
    TextView dislikeText; //不喜欢
    TextView likeText;  //喜欢

    private View view_like_status; //点赞状态
    private View layout_talent_bg; //才艺标签背景

    TextView talentTagText; //才艺标签
    private ImagePresenter imagePresenter = new ImagePresenter(0);
    private VChatMessage vChatMessage;
    private Activity activity = null;
    private Dialog dialog = null;
    private boolean isSender = false; //判断发送者还是接收者
    private EvaluationListener listener;

    public EvaluationDialog(Context context, boolean isSender, VChatMessage msg, EvaluationListener listener) {
        // The cast means any Context that is not an Activity throws ClassCastException here.
        this.activity = (Activity) context;

        this.listener = listener;
        this.isSender = isSender;
        this.vChatMessage = msg;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_video_valuation, null);
        reportText = (TextView) view.findViewById(R.id.txt_report);
        backButton = (ImageView) view.findViewById(R.id.img_back);
        userNameText = (TextView) view.findViewById(R.id.txt_user_name);
        avatarImage = (CircleImageView) view.findViewById(R.id.img_user_avatar);
        medalImage = (ImageView) view.findViewById(R.id.img_medal);
        sexImage = (ImageView) view.findViewById(R.id.img_sex);
        ageText = (TextView) view.findViewById(R.id.img_age);
        messageText = (TextView) view.findViewById(R.id.txt_message);
        chatTimerText = (TextView) view.findViewById(R.id.txt_chat_timer);
        giftNumsText = (TextView) view.findViewById(R.id.txt_gift_nums);
        dislikeText = (TextView) view.findViewById(R.id.txt_dislike);
        likeText = (TextView) view.findViewById(R.id.txt_like);

        view_like_status = view.findViewById(R.id.view_like_status);
        layout_talent_bg = view.findViewById(R.id.layout_talent_bg);
        talentTagText = (TextView) view.findViewById(R.id.txt_talent_tag);

        // The views are filled before the Dialog is created and shown, so the first frame already
        // carries the call data.
        initView(isSender, vChatMessage);

        dialog = new Dialog(context, R.style.custom_dialog2);
        // With both cancel paths off, neither the system back key nor an outside tap closes the
        // dialog, so it only leaves through the buttons handled in onClick.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        // The window attributes are changed after show(); the width is 80% of the screen, e.g.
        // 1080 px gives 864 px, and the height wraps the content.
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = (int) (Util.getScreenWidth(context) * 0.8);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wlp);
    }

    private void initView(boolean isSender, VChatMessage msg) {
        VideoUserInfoB info;
        if (isSender) {
            info = msg.form.userInfo.receiver_info;
            reportText.setText("举报/退款");

            // These tags are read back in onClick as the flag passed to eveluationHost, so
            // changing them changes what the listener receives.
            dislikeText.setTag(0); //0表示dislike
            likeText.setTag(1); //1表示like

            dislikeText.setOnClickListener(this);
            likeText.setOnClickListener(this);

            //发送者：才艺标签背景不可见
            layout_talent_bg.setVisibility(View.GONE);
        } else {
            // In the receiver branch like/dislike get no click listener, so tapping them does
            // nothing.
            info = msg.form.userInfo.sender_info;
            //点赞状态不可见
            view_like_status.setVisibility(View.GONE);
            //评价文本不可见
            messageText.setVisibility(View.GONE);
            reportText.setText("举报");
        }
        // The role is stored on the view so onClick can choose the report destination from the
        // tapped view alone.
        reportText.setTag(isSender);
        reportText.setOnClickListener(this);
        //用户头像
        if (!TextUtils.isEmpty(info.avatar_100x100_url)) {
            imagePresenter.displayImageUseCacheDefaultImage(info.avatar_100x100_url, avatarImage, R.drawable.avatar_default_round);
        }

        //对方的签名
        if (!TextUtils.isEmpty(info.description)) {
            messageText.setText(info.description);
        }

        //消息中的签名优先
        if (!TextUtils.isEmpty(msg.form.userInfo.description)) {
            // This runs after the profile description, so a non-empty description in the message
            // overrides it.
            messageText.setText("" + msg.form.userInfo.description);
        }

        //通话时长
        int duration = msg.form.duration;
        // A zero or negative duration leaves the timer text as the layout defines it.
        if (duration > 0) {
            chatTimerText.setText(Util.formatTimeToHMS(duration));
        }

        //礼物数量
        giftNumsText.setText(msg.form.gift_num + "个");

        //用户名字
        userNameText.setText("" + info.nickname);

        //年龄
        int age = info.age;
        if (age > 0) {
            ageText.setText(String.valueOf(age));
        } else {
            ageText.setVisibility(View.GONE);
        }

        //性别
        sexImage.setImageResource(info.sex == 0 ? R.drawable.img_evaluation_girl : R.drawable.img_evaluation_boy);

        // Every role gets the back listener, whichever branch ran above.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            if (activity != null) {
                activity.finish();
            }

        } else if (v.getId() == R.id.txt_like || v.getId() == R.id.txt_dislike) {
            // The tag set in initView is an Integer, and the cast unboxes it to 1 for like or 0
            // for dislike.
            int flag = (int) v.getTag(); //1表示like,0表示dislike

            // Only a sender reports a rating. The isShowing check stops a second report after the
            // first tap has dismissed the dialog, and the activity is finished for either role.
            if (isSender && listener != null && dialog.isShowing()) {
                listener.eveluationHost(flag);
                dialog.dismiss();
            }
            if (activity != null) {
                activity.finish();
            }
        } else if (v.getId() == R.id.txt_report) {
            // This local reads the Boolean tag from initView and shadows the field holding the
            // same role.
            boolean isSender = (boolean) v.getTag();
            if (isSender) {
                //跳转到weex页面
                ControllerFactory.getAppController().getFunctionRouter()
                        .openWeex("url://m/complaints/call_history?call_history_id=" + vChatMessage.form.sessionId);
            } else {
                //跳转到h5页面
                ControllerFactory.getAppController().getFunctionRouter()
                        .openWebView("/m/complaints?user_id=" + vChatMessage.form.userInfo.sender_info.id, true);
            }
        }
    }

    public int getImageResourceId(String name) {
        return -1;
    }

}
