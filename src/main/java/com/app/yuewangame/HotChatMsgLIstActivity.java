/*
 * Runs a live chat room screen with a paid top message pinned above the message list. On creation
 * it builds the views, then asks the presenter to join the room, load emoji and fetch room
 * details. chatDetails seeds the list from the returned history and fills the top banner and
 * countdown. New messages arrive through messageReceive and messageSendSuccess, which switch to
 * the UI thread, append to the adapter, keep the list at its end and check each message for
 * top-message attributes. onDestroy leaves the room and detaches the presenter as message
 * listener.
 */
package com.app.yuewangame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.control.MedalControl;
import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.ChatRoomInfoDetailsP;
import com.app.model.protocol.bean.ChatRoomItemMsg;
import com.app.model.protocol.bean.ChatUserInfo;
import com.app.model.protocol.bean.EmojiB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.utils.ImageHelper;
import com.app.views.CircleImageView;
import com.app.yuewangame.adapter.CHatroomMsgAdapter;
import com.app.yuewangame.iview.IHotChatMsgView;
import com.app.yuewangame.presenter.HotChatPresenter;
import com.app.yuewangame.widget.HotChatInputView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.dialog.SendChatroomTopDialog;
import com.brirorix.app.oledu.utils.RecyclerViewScrollHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.recyclerview.animators.LandingAnimator;

import org.greenrobot.eventbus.EventBus;

public class HotChatMsgLIstActivity extends YWBaseActivity implements View.OnClickListener, IHotChatMsgView {

    private InputMethodManager imm;
    private RecyclerView mRecyclerView;
    private CHatroomMsgAdapter mMsgAdapter;
    /**
     * The adapter is given this list, and chatDetails appends to it directly, so chatDetails has
     * to call notifyDataSetChanged itself.
     */
    private List<EMMessage> mMessageList;
    private LinearLayoutManager linearLayoutManager;
    private HotChatInputView mChatInputView;
    private ImageView img_back;
    private TextView tv_rule;
    private View layout_avatar;
    private ImageView img_top_user_level;
    private CircleImageView img_avatar;
    private TextView tv_name;
    private TextView tv_content;
    private TextView tv_battle_msg;
    private TextView tv_amount;
    private TextView tv_amount_unit_text;
    private LinearLayout mLayout_name;
    private LinearLayout mLayout_medias;
    private TextView tv_empty;
    private TextView tv_countdown_time;
    /**
     * Assigned only in getPresenter, so every use in this class assumes that method has already
     * run.
     */
    private HotChatPresenter mPresenter;
    private SendChatroomTopDialog mTopDialog;
    private View layout_count_down_time;
    private ChatUserInfo mChatUserInfo_top;//头条消息的用户全局变量
    /**
     * At most one timer runs at a time, because showCountDownTime cancels the previous one before
     * it creates a new one.
     */
    private CountDownTimer mCountDownTimer;
    private String url_rule;//规则页面的url地址
    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hot_chatmsg_list);
        super.onCreateContent(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar()
                .keyboardEnable(true).init();
        initView();
        // initView must come first, since the presenter callbacks write into the views and the
        // message list that it creates.
        mPresenter.joinChatRoom();
        mPresenter.getEmojiData();
        mPresenter.getChatRoomDetails();
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        img_back = findViewById(R.id.img_back);
        tv_rule = findViewById(R.id.txt_rule);
        mChatInputView = findViewById(R.id.mChatInputView);
        img_avatar = findViewById(R.id.img_hot_avatar);
        layout_avatar = findViewById(R.id.layout_avatar);
        img_top_user_level = findViewById(R.id.img_top_user_level);
        tv_name = findViewById(com.app.hx.R.id.tv_name);
        tv_content = findViewById(com.app.hx.R.id.tv_content);
        tv_battle_msg = findViewById(R.id.tv_battle_msg);
        tv_amount = findViewById(R.id.tv_amount);
        tv_amount_unit_text = findViewById(R.id.tv_amount_unit_text);
        mLayout_name = findViewById(R.id.layout_name_medias);
        mLayout_medias = findViewById(R.id.ll_medias);
        tv_empty = findViewById(com.app.hx.R.id.tv_empty);
        layout_count_down_time = findViewById(R.id.layout_count_down_time);
        tv_countdown_time = findViewById(R.id.tv_countdown_time);
        mRecyclerView = findViewById(R.id.recycle_chat_list);
        img_back.setOnClickListener(this);
        tv_battle_msg.setOnClickListener(this);
        mLayout_name.setOnClickListener(this);
        tv_content.setOnClickListener(this);
        layout_avatar.setOnClickListener(this);
        tv_rule.setOnClickListener(this);
        mChatInputView.setInputListener(new HotChatInputView.HotChatInputListener() {
            @Override
            public void emojiClick(EmojiB name) {
                mPresenter.sendMsg(name.getName(), name);
            }

            @Override
            public void msgSend(String message) {
                if (TextUtils.isEmpty(message)) {
                    showToast("请先输入内容");
                    return;
                }
                mPresenter.sendMsg(message, null);
            }
        });
        mMessageList = new ArrayList<>();
        mMsgAdapter = new CHatroomMsgAdapter(this, mMessageList);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new LandingAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mMsgAdapter);
        addOnGlobalLayoutItem();
    }

    /**
     * Each call registers one more layout listener and, when the list is not empty, scrolls to the
     * last item so the newest message is in view.
     */
    private void addOnGlobalLayoutItem() {
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    /**
                     * Callback method to be invoked when the global layout state or the visibility of views
                     * within the view tree changes
                     */
                    public void onGlobalLayout() {
                        // If the last fully visible row comes before the last item, the content
                        // overflows, so rows stack from the bottom and the listener removes
                        // itself; otherwise it stays registered and rows start from the top.
                        // Example: with 10 items and row 6 the last fully visible, 6 < 9, so the
                        // list stacks from the end. With no items both sides are -1, so the else
                        // branch runs.
                        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < (mMsgAdapter.getItemCount() - 1)) {
                            linearLayoutManager.setStackFromEnd(true);
                            mRecyclerView.setLayoutManager(linearLayoutManager);
                            mRecyclerView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        } else {
                            linearLayoutManager.setStackFromEnd(false);
                            mRecyclerView.setLayoutManager(linearLayoutManager);
                        }
                    }
                });
        if (mMsgAdapter.getItemCount() > 0)
            RecyclerViewScrollHelper.scrollToPosition(mRecyclerView, mMsgAdapter.getItemCount() - 1);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_rule:
                // url_rule is only set by chatDetails, so a tap before the details arrive does
                // nothing.
                if (!TextUtils.isEmpty(url_rule)) {
                    BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(url_rule);
                }
                break;
            case R.id.layout_name_medias:
            case R.id.layout_avatar:
            case com.app.hx.R.id.tv_content:
                // mChatUserInfo_top is null whenever the banner is empty, so taps on the banner
                // then do nothing.
                if (mChatUserInfo_top != null) {
                    mPresenter.getCardInfo(mChatUserInfo_top.getUser_id());
                }
                break;
            case R.id.tv_battle_msg:
                // While the countdown layout is visible the current top message is protected, so
                // no new one can be started.
                if(layout_count_down_time.getVisibility()==View.VISIBLE){
                    showToast("当前头条消息处在保护时间");
                    return;
                }
                mPresenter.getTopDetails();
                break;
            default:
                break;
        }
    }

    /**
     * Null data or a missing user puts the banner in its empty state and clears mChatUserInfo_top.
     * Otherwise that user becomes the current top user, and their name, avatar, content and
     * countdown area are shown. Medals and the level image are updated only when their data is
     * present.
     */
    private void changeTopViews(ChatRoomItemMsg data) {
        if (data == null || data.getUser_info() == null) {
            tv_content.setText("");
            img_avatar.setVisibility(View.GONE);
            mLayout_name.setVisibility(View.GONE);
            layout_count_down_time.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
            mChatUserInfo_top = null;
            return;
        }
        mChatUserInfo_top = data.getUser_info();
        img_avatar.setVisibility(View.VISIBLE);
        mLayout_name.setVisibility(View.VISIBLE);
        tv_content.setText(data.getContent());
        layout_count_down_time.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);
        tv_name.setText(data.getUser_info().getNickname());
        ImageHelper.getInstance(this).displayImage(data.getUser_info().getAvatar_small_url(), img_avatar);
        if (data.getUser_info().getMedal_image_urls() != null) {
            MedalControl.addImage(this, mLayout_medias, data.getUser_info().getMedal_image_urls(), new ImagePresenter(-1));
        }
        if (!TextUtils.isEmpty(data.getUser_info().getSegment_image_small_url()))
            ImageHelper.getInstance(this).displayImage(data.getUser_info().getSegment_image_small_url(), img_top_user_level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The room is left both through the presenter and directly through EMClient with the
        // presenter's room id. Removing the presenter as message listener stops further callbacks.
        mPresenter.leaveChatRoom();
        EMClient.getInstance().chatManager().removeMessageListener(mPresenter);
        EMClient.getInstance().chatroomManager().leaveChatRoom(mPresenter.getChatRoomId());
    }

    /**
     * 发送头条
     */
    private void sendTopMessage(int amount, int duration, String content) {
        // Empty content is refused with a toast; otherwise the presenter sends the top message
        // with the amount and the content.
        if (TextUtils.isEmpty(content)) {
            showToast("头条内容不可为空");
            return;
        }
        mPresenter.sendTop(amount, content);
    }

    @Override
    public void showChatTopDialog(int amount, String lable) {
        // One dialog instance is reused. Its data and send listener are replaced on each call, so
        // sending uses the latest amount. It is shown only when it is not already visible and the
        // activity is not finishing.
        if (mTopDialog == null) {
            mTopDialog = new SendChatroomTopDialog();
        }
        mTopDialog.setData(amount, lable);
        mTopDialog.setTopChatSendListener((duration, content) -> sendTopMessage(amount, duration, content));
        if (!mTopDialog.isVisible() && !isFinishing()) {
            mTopDialog.show(getSupportFragmentManager(), "mTopDialog");
        }
    }

    /**
     * 消息接收 判断是否是头条消息
     *
     * @param byteMessage byteMessage
     */
    private void receiveEmesageTopChat(EMMessage byteMessage) {
        // Missing attributes read as 0, and only a positive balance_time marks a top message.
        // Example: amount 800 with balance_time 30 shows 800, starts a 30 second countdown and
        // stores 800 in the presenter. The banner is rebuilt only when user_info JSON is present,
        // and the body is read as an EMTextMessageBody, so a top message must carry a text body.
        // Every top message is then posted to the default EventBus.
        int amount = byteMessage.getIntAttribute("amount", 0);
        int balance_time = byteMessage.getIntAttribute("balance_time", 0);
        if (balance_time > 0) {
            tv_amount.setText(String.valueOf(amount));
            showCountDownTime(balance_time);
            mPresenter.setAmount(amount);
            String userInfoJson = byteMessage.getStringAttribute("user_info", "");
            if (!TextUtils.isEmpty(userInfoJson)) {
                ChatRoomItemMsg chatRoomItemMsg = new ChatRoomItemMsg();
                chatRoomItemMsg.setContent(((EMTextMessageBody) byteMessage.getBody()).getMessage());
                Gson gson = new Gson();
                ChatUserInfo userInfo = gson.fromJson(userInfoJson, ChatUserInfo.class);
                chatRoomItemMsg.setUser_info(userInfo);
                changeTopViews(chatRoomItemMsg);
            }
            EventBus.getDefault().post(byteMessage);
        }
    }

    @Override
    public HotChatPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new HotChatPresenter(this);
        }
        return mPresenter;
    }

    @Override
    public void emojiDataSuccess(List<EmojiB> data) {
        mChatInputView.setDataList(data);
    }

    @Override
    public void chatDetails(ChatRoomInfoDetailsP bean) {
        tv_amount_unit_text.setText(bean.getAmount_unit_text());
        //获取规则页面的url地址
        url_rule = bean.getRule_url();
        // Below 500, the amount is shown after a smaller, struck-through 500. An amount of 300
        // gives the text 500300 with its first three characters styled. Amounts of 500 and above
        // show the plain number.
        if (bean.getAmount() < 500) {
            String s = "500" + bean.getAmount();
            SpannableString sStrikeThrough = new SpannableString(s);
            //添加删除线
            sStrikeThrough.setSpan(new StrikethroughSpan(), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体大小
            sStrikeThrough.setSpan(new RelativeSizeSpan(0.8f), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_amount.setText(sStrikeThrough);
        } else {
            tv_amount.setText(String.valueOf(bean.getAmount()));
        }
        mPresenter.setAmount(bean.getAmount());
        if (bean.getHistories() != null) {
            List<EMMessage> dataList = new ArrayList<>();
            for (ChatRoomItemMsg str :
                    bean.getHistories()) {
                // Each history item is rebuilt as a received text message carrying content_type,
                // an optional image_small_url and the user as JSON. That is the same user_info
                // form that live messages are read in.
                EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                EMTextMessageBody body = new EMTextMessageBody(str.getContent());
                message.addBody(body);
                message.setAttribute("content_type", str.getContent_type());
                if (!TextUtils.isEmpty(str.getImage_small_url()))
                    message.setAttribute("image_small_url", str.getImage_small_url());
                Gson gson = new Gson();
                String temp = gson.toJson(str.getUser_info());
                message.setAttribute("user_info", temp);
                // Items posted by the current local user get the SEND direction, so they appear as
                // outgoing.
                if (str.getUser_info() != null && str.getUser_info().getUser_id() == BaseControllerFactory.getUserController().getCurrentLocalUser().getId()) {
                    message.setDirection(EMMessage.Direct.SEND);
                }
                dataList.add(message);
            }
            // The rebuilt history is appended in the reverse of the order the response gave it.
            Collections.reverse(dataList);//历史记录进来的消息
            mMessageList.addAll(dataList);
            mMsgAdapter.notifyDataSetChanged();
            addOnGlobalLayoutItem();
        }
        // The banner follows bean.getTop(). A positive balance_time shows the remaining seconds at
        // once and starts the countdown; otherwise the countdown area is hidden.
        changeTopViews(bean.getTop());
        if (bean.getBalance_time() > 0) {
            layout_count_down_time.setVisibility(View.VISIBLE);
            tv_countdown_time.setText(bean.getBalance_time() + "S");
            showCountDownTime(bean.getBalance_time());
        } else {
            layout_count_down_time.setVisibility(View.GONE);
        }
    }

    /**
     * 倒计时展示
     *
     * @param time time
     */
    private void showCountDownTime(int time) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        layout_count_down_time.setVisibility(View.VISIBLE);
        mCountDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_countdown_time.setText((millisUntilFinished / 1000) + "S");
            }

            @Override
            public void onFinish() {
                layout_count_down_time.setVisibility(View.GONE);
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void messageReceive(EMMessage emMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MLog.d(TAG, "emMessage from:" + emMessage.getFrom());
                if (emMessage.getFrom().equals("1")) {
                    //是否是头条消息结束的广播
                    if (emMessage.getStringAttribute("top_news", "").equals("end")) {
                        changeTopViews(null);
                    }
                } else {
                    mMsgAdapter.addMsg(emMessage);
                    addOnGlobalLayoutItem();
                    receiveEmesageTopChat(emMessage);
                }
            }
        });
    }

    @Override
    public void messageSendSuccess(EMMessage emMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MLog.d(TAG, "emMessage from:" + emMessage.getFrom());
                mMsgAdapter.addMsg(emMessage);
                addOnGlobalLayoutItem();
                receiveEmesageTopChat(emMessage);
            }
        });
    }
}
