/*
 * Runs the app's main screen: four tab fragments share one container, a side drawer shows account
 * data and shortcuts, and a floating play widget resumes the last played item. When the
 * presenter's user fetch succeeds, `getUserInfoSuccess` fills the drawer and, for a logged-in
 * user, unlocks it, starts Agora RTM and the voice engine, registers the Hyphenate IM listener and
 * logs into IM. Red dots and tab switches are driven by IM callbacks, RTM point messages, EventBus
 * string actions and local broadcasts. Playback callbacks from `AudioPlayManager` are reported
 * through the presenter in seconds. A sign-in check chains the teenager-mode, daily sign-in and
 * poster dialogs in a fixed order.
 */
package com.brirorix.app.oledu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.ChatRoomActivity;
import com.app.chatRoom.RoomHistoryActivity;
import com.app.chatRoom.VioceRoomActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.database.GreenDaoManager;
import com.app.form.BaseForm;
import com.app.form.UserForm;
import com.app.foundwidget.FindFragment;
import com.app.hx.main.HXHelper;
import com.app.io.ICallReceiveListener;
import com.app.jokes.fragment.JokesMainFragment;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.SignDetailsInfoP;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.model.protocol.bean.CoursesBen;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.model.protocol.bean.PosterB;
import com.app.model.protocol.bean.SystemUserB;
import com.app.presenter.Presenter;
import com.app.service.AudioPlayManager;
import com.app.service.BaseServiceMain;
import com.app.service.PlayerSeivice;
import com.app.service.VoicePlayer;
import com.app.util.MLog;
import com.app.util.ToastUtils;
import com.app.utils.BaseUtils;
import com.app.utils.ImageHelper;
import com.app.views.CircleImageView;
import com.app.websocket.WSManager;
import com.app.widget.IhomePlayView;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.fragment.MessageFragment;
import com.app.yuewangame.widget.floatview.FloatControl;
import com.app.yuewangame.widget.floatview.FloatWidget;
import com.jalvirio.activity.GameGodCenterActivity;
import com.jalvirio.activity.MyOrderListActivity;
import com.jalvirio.activity.SelectSkillsActivity;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AgoraMsg2Controller;
import com.io.agoralib.IAgoraMsgLisetner2;
import com.io.agoralib.RtmChatManager;
import com.brirorix.app.oledu.APPConst;
import com.brirorix.app.oledu.MainApplication;
import com.brirorix.app.oledu.MainService;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.decorationmall.MyDecorationsActivity;
import com.brirorix.app.oledu.dialog.PosterDialog;
import com.brirorix.app.oledu.dialog.SignEverydayDialog;
import com.brirorix.app.oledu.dialog.SignEverydaySuccessDialog;
import com.brirorix.app.oledu.dialog.TeenagersModeDialog;
import com.brirorix.app.oledu.fragment.HomeFragmentV2;
import com.brirorix.app.oledu.fragment.PersonalFragment;
import com.brirorix.app.oledu.iview.IMainView;
import com.brirorix.app.oledu.presenter.MainPresenter;
import com.brirorix.app.oledu.receiver.ForegroundObserver;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class MainActivity extends YWBaseActivity implements IMainView, IhomePlayView, View.OnClickListener, AudioPlayManager.AudioLinstener, IAgoraMsgLisetner2, ICallReceiveListener {


    /**
     * Created in `addViewAction` before any tab click, so `hideFragments` can hide it without a
     * null check; it also receives focus changes and sign-view updates.
     */
    private HomeFragmentV2 homeFragment;
    /**
     * Registered with `lbm` in `onCreate` and unregistered in `onDestroy`; it handles the actions
     * listed in the filter there.
     */
    private NoticeActionReceiver actionReceiver;
    private LocalBroadcastManager lbm;
    /**
     * Only ever hidden or handed activity results here; no tab creates it, so it stays null unless
     * assigned elsewhere.
     */
    private PersonalFragment personalfragment;
    private JokesMainFragment jokesMainFragment;
    private MessageFragment messageFragment;
    private FindFragment findFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means no press
     * yet, so the first press always shows the toast.
     */
    private long exitTime = 0;
    private TextView tvPerson;
    /**
     * Static so that `setTabHomeChecked` can reach the home tab without an instance; it points at
     * the views of the latest `addViewAction` call.
     */
    private static TextView tvHome;
    private TextView tv_moment;
    /**
     * Static like `tvHome`; `onEventMainThread` clicks it to switch to the message tab.
     */
    private static TextView tv_msg;

    /**
     * Created lazily in `getPresenter` and used throughout, so every path here assumes the base
     * class has already asked for it.
     */
    private MainPresenter presenter;
    /**
     * Kept so that `onDestroy` can unbind exactly the connection made in `bindServer`; it stays
     * null if binding was never attempted.
     */
    private ServiceConnection connection;
    private CircleImageView img_avatar;
    private TextView tv_dimond, tv_userName, tv_userId, tv_recharge, tv_convert_coin;
    private View layout_user_basic_info;
    //侧滑菜单
    private DrawerLayout drawerlayout;
    private TextView txt_mygame_qualification;

    /**
     * Taken in `onCreate` and read only when resuming a book record, to get the stored chapter
     * sort order.
     */
    private MMKV mmkv;

    private TextView tv_leftmenu_recently, tv_leftmenu_mygift, tv_leftmenu_decorate, tv_leftmenu_medal, tv_fans_medal, tv_leftmenu_family, tv_leftmenu_setting;
    private ImageView imgview_recharge_tip;
    private TextView txt_mygame_order;
    private ImageView view_guide_bg;
    /**
     * Red dot on the message tab: IM, RTM "friend" messages and the news_reddot event show it, and
     * clicking the message tab hides it.
     */
    private boolean hasClickGuide = false;
    //消息主动推送的收到小红点
    private View view_notification_red_dot;
    private View imgView_red_dot;
    /**
     * Created once and reused, so repeated sign-detail responses do not stack dialogs; its dismiss
     * listener is where the deferred poster gets shown.
     */
    private SignEverydayDialog mSignEveryDialog;
    /**
     * Poster held back while the sign-in dialog is pending; it is shown and cleared when that
     * dialog is dismissed.
     */
    private PosterB mPosterB;

    private FloatWidget floatWidget;
    /**
     * Id of the selected tab view; clicking the tab already selected does nothing. It starts on
     * home to match the fragment added in `addViewAction`.
     */
    private int currentId = R.id.tv_home;
    /**
     * Shared by the four tab views. The message tab always clears its red dot; while logged out it
     * opens the login screen with request 451 and does not switch tabs. Otherwise it updates the
     * highlight, swaps the fragment and records the new id, in that order.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.tv_msg) {
                imgView_red_dot.setVisibility(View.GONE);
                if (!presenter.isLogin()) {
                    goToForResult(ThirdAuthActivity.class, 451);
                    return;
                }

            }

            if (view.getId() == currentId) {
                return;
            }
            changeSelect(view.getId());
            changeFragment(view.getId());
            currentId = view.getId();
        }
    };


    /**
     * Reports the Hyphenate login result as toasts only in debug builds; in release builds both
     * callbacks do nothing visible.
     */
    class HXEMCallBack implements EMCallBack {
        @Override
        public void onSuccess() {
            // The SDK may call back off the main thread, so the toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MLog.debug) {
                        showToast("登陆环信成功");
                    }
                }
            });


        }

        @Override
        public void onProgress(int progress, String status) {

        }

        @Override
        public void onError(int code, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Release builds return here, so no error toast is ever shown to users.
                    if (!MLog.debug) {
                        return;
                    }
                    // Turns the SDK's numeric error codes into readable messages; any code not
                    // listed falls to the generic default text, with the raw code and message
                    // appended in every case.
                    switch (code) {
                        case 2:
                            ToastUtils.showToast(MainActivity.this, "网络错误 code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                            break;
                        case 204:
                            ToastUtils.showToast(MainActivity.this, "用户不存在 code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                            break;
                        case 202:
                            ToastUtils.showToast(MainActivity.this, "用户认证失败，用户名或密码错误 code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                            break;
                        case 101:
                            ToastUtils.showToast(MainActivity.this, "无效的用户名 code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                            break;
                        case 102:
                            ToastUtils.showToast(MainActivity.this, "无效的密码 code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                            break;
                        case 300:
                            ToastUtils.showToast(MainActivity.this, "无法访问到服务器 code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                            break;
                        case 301:
                            ToastUtils.showToast(MainActivity.this, "等待服务器响应超时 code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                            break;
                        case 302:
                            ToastUtils.showToast(MainActivity.this, "服务器繁忙 code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                            break;
                        case 303:
                            ToastUtils.showToast(MainActivity.this, "未知的服务器异常 code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                            break;
                        default:
                            ToastUtils.showToast(MainActivity.this, "ml_sign_in_failed code: " + code + ", message:" + message, Toast.LENGTH_LONG);
                            break;
                    }
                }
            });

        }
    }

    /**
     * Registered in `getUserInfoSuccess` once the user is logged in and removed in `onDestroy`; it
     * updates the message list and red dot, forwards play-along orders and raises call-invite
     * notices.
     */
    private EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            boolean hasGroupMessage = false;
            boolean hasFriendMessage = false;
            for (EMMessage msg : messages) {
                MLog.i("XX", "环杏:onMessageReceived(主页)" + msg.toString());
                if (msg.getIntAttribute("extra_group_chat_id", -1) > 0) {
                    hasGroupMessage = true;
                } else {
                    hasFriendMessage = true;
                }
            }

            /**
             * 陪玩下单
             */
            EMMessage message = messages.get(messages.size() - 1);
            // Only the newest message of the batch is checked; both attributes must be non-empty
            // before the order JSON is parsed with Gson and posted on EventBus to whatever
            // subscribes to `OrderDetailsinfoB`.
            String Chat_SupportType = message.getStringAttribute("Chat_SupportType", "");
            String play_with_order = message.getStringAttribute("play_with_order", "");
            if (!TextUtils.isEmpty(Chat_SupportType)) {
                if (!TextUtils.isEmpty(play_with_order)) {
                    Gson gson = new Gson();
                    OrderDetailsinfoB orderDetailsinfoB = gson.fromJson(play_with_order, OrderDetailsinfoB.class);
                    if (orderDetailsinfoB != null) {
                        EventBus.getDefault().post(orderDetailsinfoB);
                    }
                }
            }

            final boolean isFriend = hasFriendMessage;
            final boolean isGroup = hasGroupMessage;
            final EMMessage lastMessage = messages.get(messages.size() - 1);

            // Fragment refreshes and the red dot touch views, so they run on the UI thread; the
            // booleans are copied to finals above so the Runnable can capture them.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (messageFragment != null) {
                        if (isFriend) {
                            messageFragment.friendRefresh();
                        }
                        if (isGroup) {
                            messageFragment.groupRefresh();
                        }
                    }
                    // Chat-room messages refresh the lists but do not light the red dot; any other
                    // chat type of the newest message shows it.
                    if (!lastMessage.getChatType().equals(EMMessage.ChatType.ChatRoom)) {
                        if (imgView_red_dot != null) {
                            imgView_red_dot.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            if (!BaseUtils.isEmptyList(messages)) {
                EMMessage emMessage = messages.get(messages.size() - 1);
                String Chat_SupportType_recive = emMessage.getStringAttribute("Chat_SupportType", "");
                // Talent invites raise an in-app notice only when chat_talent_invite_user_if_show
                // is explicitly false; a missing attribute defaults to true and suppresses it.
                if (BaseUtils.isEquals(Chat_SupportType_recive, "TalentInviteType")) {
                    boolean chat_talent_invite_user_if_show = emMessage.getBooleanAttribute("chat_talent_invite_user_if_show", true);
                    if (!chat_talent_invite_user_if_show) {
                        Activity activity = RuntimeData.getInstance().getCurrentActivity();
                        // The click-message flag starts true and is reset to false only when the
                        // top screen is the voice room.
                        FRuntimeData.getInstance().setClickMessage(true);
                        if (activity != null && activity instanceof YWBaseActivity) {
                            if (activity.getClass().getName().equals(ChatActivity.class.getName())) {
                                ChatActivity chatActivity = (ChatActivity) activity;
                                //是否当前聊天页面
                                if (chatActivity.getToUserId().equals(emMessage.getUserName())) {
                                    MLog.i("wzc","ChatActivity.class.getName():"+ChatActivity.class.getName()+"--getToUserId:"+chatActivity.getToUserId());
                                    return;
                                }
                            }
                            if (activity.getClass().getName().equals(VioceRoomActivity.class.getName())) {
                                FRuntimeData.getInstance().setClickMessage(false);
                            }
                            YWBaseActivity currentActivity = (YWBaseActivity) activity;
                            NotifiesItemB itemB = new NotifiesItemB();
                            String chat_from_nick_name = emMessage.getStringAttribute("chat_from_nick_name", "");
                            itemB.setTitle(chat_from_nick_name);
                            String chat_from_avatar = emMessage.getStringAttribute("chat_from_avatar", "");
                            itemB.setIcon_url(chat_from_avatar);
                            String userName = emMessage.getUserName();
                            itemB.setToUserId(userName);
                            // A missing attribute defaults to true, so the notice is labelled as a
                            // video call unless the sender marked it false.
                            boolean ifVideoInviteChat = emMessage.getBooleanAttribute("chat_if_video_invite_chat", true);
                            if (ifVideoInviteChat) {
                                itemB.setMessageType("视频通话");
                            } else {
                                itemB.setMessageType("语音通话");
                            }
                            currentActivity.showMessage(itemB);
                        }

                    }

                }
            }


        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
            for (EMMessage msg : messages) {
                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) msg.getBody();
                MLog.i("sz", "===cmdMsgBody==action== " + cmdMsgBody.action() + "===Body====" + cmdMsgBody.toString());
                EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
                APPConst.sys_num++;
                SystemUserB systemUserB = new SystemUserB();
                String content = msg.getStringAttribute("content", "");
                systemUserB.setDescription(content);
                int created_at = msg.getIntAttribute("created_at", 0);
                systemUserB.setCreated_at(created_at);
                String created_at_text = msg.getStringAttribute("created_at_text", "");
                systemUserB.setLast_message_time(created_at_text);
                Intent intent = new Intent("refresh.conver");
                ControllerFactory.getAppController().sendAppInnerBroadcast(intent, systemUserB);
                // These reads have no defaults and may throw when an attribute is absent, so they
                // are wrapped; a failure only logs and the loop moves on to the next message.
                try {
                    MLog.i("sz", "message.getFrom()==" + msg.getFrom());
                    MLog.i("sz", "cmdMsgBody.action()==" + cmdMsgBody.action());
                    MLog.i("sz", "ext.id" + msg.getIntAttribute("id"));
                    MLog.i("sz", "ext.sender_id" + msg.getStringAttribute("sender_id"));
                    MLog.i("sz", "ext.receiver_id" + msg.getIntAttribute("receiver_id"));
                    MLog.i("sz", "ext.created_at" + msg.getIntAttribute("created_at"));

                    MLog.i("sz", "ext.content" + msg.getStringAttribute("content"));
                    MLog.i("sz", "ext.content_type" + msg.getStringAttribute("content_type"));
                } catch (Exception e) {
                    MLog.i("sz", "onCmdMessageReceived ===" + e.toString());
                }

            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执

        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动

        }
    };


    /**
     * Binding with BIND_AUTO_CREATE starts the player service if needed; only when it connects is
     * this screen registered for playback callbacks through `onServiceBind`.
     */
    private void bindServer() {
        Intent intent = new Intent(this, PlayerSeivice.class);
        connection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                MLog.d("ljx", "onServiceConnected..playservice");

                onServiceBind();
            }


            @Override
            public void onServiceDisconnected(ComponentName name) {
                MLog.d("ljx", "onServiceDisconnected..playservice");
            }

        };
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Each tab fragment is created and added to main_container on its first visit and only shown
     * afterwards, so fragment state survives tab switches. The tv_person tab shows `findFragment`.
     * `commitAllowingStateLoss` lets a switch go through even after state has been saved, at the
     * cost of that switch not being kept in saved state.
     */
    private void changeFragment(int viewId) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        hideFragments(transaction);

        if (viewId == R.id.tv_home) {
            if (homeFragment == null) {
                homeFragment = new HomeFragmentV2();
                transaction.add(R.id.main_container, homeFragment);
            } else {
                transaction.show(homeFragment);
            }
        } else if (viewId == R.id.tv_person) {
            if (findFragment == null) {
                findFragment = new FindFragment();
                transaction.add(R.id.main_container, findFragment);
            } else {
                transaction.show(findFragment);
            }
        } else if (viewId == R.id.tv_moment) {
            if (jokesMainFragment == null) {
                jokesMainFragment = new JokesMainFragment();
                transaction.add(R.id.main_container, jokesMainFragment);
            } else {
                transaction.show(jokesMainFragment);
            }
        } else if (viewId == R.id.tv_msg) {
            if (messageFragment == null) {
                messageFragment = new MessageFragment();
                transaction.add(R.id.main_container, messageFragment);
            } else {
                transaction.show(messageFragment);
            }
        }


        transaction.commitAllowingStateLoss();

    }


    /**
     * Clears all four tabs before selecting one, so exactly one stays highlighted; an id that
     * matches none leaves all four unselected.
     */
    private void changeSelect(int viewId) {
        tvHome.setSelected(false);
        tvPerson.setSelected(false);
        tv_moment.setSelected(false);
        tv_msg.setSelected(false);
        if (R.id.tv_home == viewId) {
            tvHome.setSelected(true);
        } else if (R.id.tv_person == viewId) {
            tvPerson.setSelected(true);
        } else if (R.id.tv_moment == viewId) {
            tv_moment.setSelected(true);
        } else if (R.id.tv_msg == viewId) {
            tv_msg.setSelected(true);
        }
    }

    /**
     * Hides every tab fragment that exists; the caller then shows or adds the target in the same
     * transaction, so only one is visible after commit.
     */
    private void hideFragments(FragmentTransaction transaction) {
        transaction.hide(homeFragment);

        if (personalfragment != null) {
            transaction.hide(personalfragment);
        }

        if (jokesMainFragment != null) {
            transaction.hide(jokesMainFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
    }

    /**
     * Registers this screen for playback callbacks (`onStartPlay`, `onPausePlayer`,
     * `onCompletion`); it is removed again in `onDestroy`.
     */
    private void onServiceBind() {
        AudioPlayManager.instance().regLinstener(this);
    }

    /**
     * Simulates a click, so it runs through `tabClickListener`, including the early return when
     * home is already the current tab.
     */
    public static void setTabHomeChecked() {
        tvHome.performClick();
    }

    public static void setTabMessageChecked() {

    }

    @Override
    public void getBookchapterSuccess(BookChapterP bookChapterP) {
        // Final step of resuming a book record from the float widget: `presenter.getChapterList`
        // leads here, and the player opens with the chapter data.
        goTo(NovelPlayActivity.class, bookChapterP);
    }

    /**
     * Looks up all views, shows the home tab, and wires the tabs, the float widget and the drawer
     * items to their listeners. The drawer starts locked closed until a logged-in user is
     * confirmed.
     */
    @Override
    protected void addViewAction() {
        super.addViewAction();

        view_notification_red_dot = findViewById(R.id.view_notification_red_dot);
        imgView_red_dot = findViewById(R.id.imgView_red_dot);


        tvHome = (TextView) findViewById(R.id.tv_home);
        tvHome.setSelected(true);
        tvPerson = (TextView) findViewById(R.id.tv_person);
        tv_moment = (TextView) findViewById(R.id.tv_moment);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        floatWidget = (FloatWidget) findViewById(R.id.floatwidgt);
        FloatControl.instance().initFloatView(this);

        homeFragment = new HomeFragmentV2();
        setFragment(homeFragment);
        // Tab fragments the FragmentManager restored (for example after the activity was
        // recreated) are removed first, so the freshly built home fragment does not overlap stale
        // copies in the container.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragmentV2 || f instanceof FindFragment || f instanceof JokesMainFragment || f instanceof MessageFragment) {
                ft.remove(f);
            }
        }
        ft.add(R.id.main_container, homeFragment).commit();

        tvHome.setOnClickListener(tabClickListener);
        tvPerson.setOnClickListener(tabClickListener);
        tv_moment.setOnClickListener(tabClickListener);
        tv_msg.setOnClickListener(tabClickListener);
        floatWidget.setOnClickListener(this);

        img_avatar = (CircleImageView) findViewById(R.id.img_avatar);
        tv_dimond = (TextView) findViewById(R.id.tv_dimond);
        tv_userName = (TextView) findViewById(R.id.tv_username);
        tv_userId = (TextView) findViewById(R.id.tv_user_account);
        drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);

        tv_leftmenu_recently = (TextView) findViewById(R.id.tv_leftmenu_recently);
        tv_leftmenu_mygift = (TextView) findViewById(R.id.tv_my_gift);
        tv_leftmenu_decorate = (TextView) findViewById(R.id.tv_leftmenu_decorate);
        tv_fans_medal = (TextView) findViewById(R.id.tv_fans_medal);
        tv_leftmenu_medal = (TextView) findViewById(R.id.tv_leftmenu_medal);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);

        tv_leftmenu_family = (TextView) findViewById(R.id.tv_leftmenu_family);
        tv_leftmenu_setting = (TextView) findViewById(R.id.tv_leftmenu_setting);
        tv_convert_coin = (TextView) findViewById(R.id.tv_convert_store);
        imgview_recharge_tip = (ImageView) findViewById(R.id.imgview_recharge_tip);

        txt_mygame_order = (TextView) findViewById(R.id.tv_mygame_order);
        txt_mygame_qualification = (TextView) findViewById(R.id.txt_mygame_qualification);

        txt_mygame_order.setOnClickListener(this);
        tv_leftmenu_recently.setOnClickListener(this);
        tv_leftmenu_mygift.setOnClickListener(this);
        tv_leftmenu_decorate.setOnClickListener(this);
        tv_leftmenu_medal.setOnClickListener(this);
        tv_leftmenu_family.setOnClickListener(this);
        tv_leftmenu_setting.setOnClickListener(this);
        tv_fans_medal.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        tv_convert_coin.setOnClickListener(this);

        img_avatar.setOnClickListener(this);
        findViewById(R.id.layout_user_basic_info).setOnClickListener(this);

        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerlayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                presenter.refreshUserBasicInfo();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }

    /**
     * Lazy creation means the first caller, in practice the base class, decides when the presenter
     * exists; later calls return the same instance.
     */
    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new MainPresenter(this);
        }
        return presenter;
    }


    @Override
    public void getUserInfoSuccess(UserDetailP user) {
        if (user.getCurrent_room_id() > 0) {
            UserForm form = new UserForm();
            form.room_id = user.getCurrent_room_id();
            // The automatic room entry happens only when this client is not already in a room
            // (current id 0 or less); the room is first marked in the mic map as false (no mic)
            // for that room id.
            if (FRuntimeData.getInstance().getCurrentRoomId() <= 0) {
                //未进入过房间,进入直播间,视为观众.
                FRuntimeData.getInstance().getMapMic().put(user.getCurrent_room_id(), false);
                form.click_from = "new_register";
                BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(this, form);
            }
        }

        if (!TextUtils.isEmpty(user.getAvatar_small_url())) {
            ImageHelper.bindImageUrl(this, RuntimeData.getInstance().getURL(user.getAvatar_small_url()), img_avatar);
        }
        if (tv_userName != null)
            tv_userName.setText(user.getNickname());
        if (tv_userId != null)
            tv_userId.setText("ID：" + user.getUid());


        refreshUserInfo(user);

        if (txt_mygame_qualification != null) {
            // Status 1 turns the entry into a link to the host order center; any other value,
            // including 0, turns it into an apply link to skill selection with its own icons.
            int status = user.getPlay_with_status();
            if (status == 1) {
                //已经是陪玩者
                txt_mygame_qualification.setText("我的点单");
                txt_mygame_qualification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goTo(GameGodCenterActivity.class);
                    }
                });
            } else {
                txt_mygame_qualification.setText("申请大神");
                txt_mygame_qualification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_personal_apply_skill, 0, R.mipmap.icon_left_menu_right_arrow, 0);
                txt_mygame_qualification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goTo(SelectSkillsActivity.class);
                    }
                });
            }
        }


        if (!BaseControllerFactory.getUserController().isLogin()) {
            if (drawerlayout != null) {
                drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        } else {
            if (drawerlayout != null) {
                drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            // Once RTM reports logged in, later calls stop here, so the engine start, the IM
            // listener registration and the IM login below are skipped on repeat fetches.
            if (RtmChatManager.get().isLogin()) {
                return;
            }

            RtmChatManager.get().init(this, user.getApp_id());
            RtmChatManager.get().login(user.getAgora_rtm_token(), user.getId() + "");


            AgoraHelper.getInstance(this).startReCEngin(user.getApp_id());

            //注册一个监听器
            EMClient.getInstance().chatManager().addMessageListener(messageListener);

            //环信登录
            if (user.getId() > 0 && !TextUtils.isEmpty(user.getIm_password())) {
                loginHxAccount(user.getId(), user.getIm_password());
            }

        }


    }

    /**
     * 去逛段子
     */
    public void goToJokes() {
        tv_moment.performClick();
    }

    /**
     * Asks for sign-box data only for logged-in users; the response arrives in `showSignBox`.
     */
    public void isSignBox() {
        if (BaseControllerFactory.getUserController().isLogin()) {
            presenter.isSignBox();
        }
    }

    @Override
    public void loginHxAccount(int userId, String password) {
        // Skips login when the IM client reports an earlier login; the numeric id is sent as the
        // IM user name string.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            HXHelper.getInstance().loginHX("" + userId, password, new HXEMCallBack());
        }
    }

    @Override
    public void refreshUserInfo(UserDetailP user) {
        // Values strictly above 10000 are shown in units of ten thousand with two decimals: 25000
        // becomes "2.50W", while exactly 10000 is shown as "10000".
        if (user.getDiamond() > 10000) {
            float temp = (float) user.getDiamond() / 10000;
            tv_dimond.setText(String.format("%.2f", temp) + "W");
        } else {
            tv_dimond.setText(String.valueOf(user.getDiamond()));
        }


        // An is_recharge value of 1 picks the second tip image; any other value picks the first.
        imgview_recharge_tip.setImageResource(user.getIs_recharge() == 1 ? R.mipmap.img_first_rechage_tip2 : R.mipmap.img_first_rechage_tip);

    }

    @Override
    public void logoutSucess() {
        // After logout the screen returns to the home tab through the normal tab click path.
        tvHome.performClick();
    }

    @Override
    public void onInviteReceived(String uid, String name, int uType, String roomId) {
        BaseControllerFactory.getCurrentFunctionRouterImpl().onInviteReceived(uid, name, uType, roomId);
    }

    @Override
    public void receivePointMsg(String title, String msg) {
        AgroaMsg agroaMsg = JSON.parseObject(msg, AgroaMsg.class);
        if (agroaMsg != null) {
            String action = agroaMsg.action;
            if (action != null && action.equals("friend")) {
                imgView_red_dot.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 有消息来
     */
    @Subscribe
    public void onEventMainThread(String action) {
        switch (action) {
            case "app://users/logout"://退出登录
                presenter.logout();
                break;
            case "app://courses/hot"://切换到首页
                tvHome.performClick();

                break;
            case "app://message/tab"://切换到消息
                tv_msg.performClick();
                break;
            case "app://users/news_reddot"://消息
                if (imgView_red_dot != null) {
                    imgView_red_dot.setVisibility(View.VISIBLE);
                }
                break;
        }
        MLog.i("XX", "MainActivity:onEventMainThread:" + action);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the personal fragment when it exists, since that fragment may
        // have started the request.
        if (personalfragment != null) {
            personalfragment.onActivityResult(requestCode, resultCode, data);
        }
        // 451 is the login request started from the message tab; after a successful login this
        // clicks tvPerson, which switches to the tv_person tab.
        if (requestCode == 451 && resultCode == RESULT_OK) {
            tvPerson.performClick();
        }
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        BaseUtils.getScreenSize(this);
        presenter.getUserBasicInfo();
        UserForm userForm = (UserForm) getParam();
        if (userForm != null) {
            if (userForm.room_id > 0) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(this, userForm);
            }
        }

        isSignBox();
    }


    @Override
    public void onClick(View v) {
        // Every click closes the drawer first, so drawer shortcuts leave it closed when their
        // target opens.
        if (drawerlayout != null) {
            drawerlayout.closeDrawers();
        }
        switch (v.getId()) {
            case R.id.floatwidgt://悬浮播放
            case R.id.homePlayWidget:
                // Resuming from the float widget stops the voice player, then restores the most
                // recent play record from the local database.
                VoicePlayer.get().stop();
                CoursesBen coursesBen = GreenDaoManager.getInstance().getCoursesBenLast();
                if (coursesBen == null) {
                    //第一次点击播放图标
                    presenter.firstCLickPlayCircle();
                    return;
                }
                BaseForm baseForm = new BaseForm();
                // An empty type means a lecture record, resumed by chapter id in the classroom;
                // "book" and "liveroom" are handled below, and any other type only reaches
                // `break`.
                if (TextUtils.isEmpty(coursesBen.getType())) {
                    //听课记录
                    baseForm.setChapter_id(coursesBen.getPlayAudioID());
                    goTo(ClassRoomActivity.class, baseForm);
                    return;
                } else {
                    if (coursesBen.getType().equals("book")) {
                        //说书记录
                        String sort = mmkv.decodeString("chapter sort" + coursesBen.getPlayAudioID(), "asc");
                        presenter.getChapterList(coursesBen.getPlayAudioID(), sort);
                        return;
                    } else if (coursesBen.getType().equals("liveroom")) {
                        //直播
                        UserForm form2 = new UserForm();
                        // The record id is parsed as an int room id; a non-numeric id would throw
                        // NumberFormatException here.
                        form2.room_id = Integer.parseInt(coursesBen.getPlayAudioID());
                        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(this, form2);
                        return;
                    }
                }
                break;
            case R.id.layout_charge_view:
                presenter.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
                break;
            case R.id.layout_user_basic_info:
            case R.id.img_avatar:
                goTo(DetailsActivity.class);
                break;
            case R.id.tv_leftmenu_recently:
                goTo(RoomHistoryActivity.class);
                break;
            case R.id.tv_my_gift:

                //背包
                presenter.getAppController().getFunctionRouter().openWebView("/m/gift_orders", true);
                break;

            case R.id.tv_leftmenu_decorate:
                //我的装饰
                goTo(MyDecorationsActivity.class);
                break;
            case R.id.tv_leftmenu_medal:
                //我的勋章
                presenter.getAppController().getFunctionRouter().openWebView("m/medals", true);
                break;
            case R.id.tv_fans_medal:
                //粉丝勋章
                presenter.getAppController().getFunctionRouter().openWeex("m/room_fans/user_fans");
                break;
            case R.id.tv_leftmenu_family:
                //家族
                presenter.getAppController().getFunctionRouter().openWebView("/m/unions", true);
                break;
            case R.id.tv_leftmenu_setting:
                goTo(com.app.yuewangame.SettingActivity.class);
                break;
            case R.id.tv_recharge:
                presenter.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
                break;
            case R.id.tv_convert_store:
                presenter.getAppController().getFunctionRouter().openWeex("url://m/integral_histories");
                break;

            case R.id.tv_mygame_order:
                goTo(MyOrderListActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The MMKV instance is taken before the base setup so it is ready for clicks; the screen
        // is kept on while this activity is shown.
        mmkv = MMKV.defaultMMKV();
        super.onCreate(savedInstanceState);
        MLog.d("LJX", "MainActivity oncreate" + android.os.Process.myPid());
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.bindServer();
        EventBus.getDefault().register(this);
        try {
            MMKV.initialize(getApplicationContext());
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        // Local broadcasts only reach receivers within this process; the eight actions below are
        // all handled or deliberately ignored in `NoticeActionReceiver`.
        lbm = LocalBroadcastManager.getInstance(this);
        actionReceiver = new NoticeActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh.msg.tag");
        filter.addAction("refresh.friend.tag");
        filter.addAction("editProflie");
        filter.addAction("action.finish.liveroom");
        filter.addAction("enterchatroom from chatroom");
        filter.addAction("app login out");
        filter.addAction("refresh.conver");
        filter.addAction("unread_message_notice");
        lbm.registerReceiver(actionReceiver, filter);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base setup runs, so views exist for whatever the base class
        // does next.
        setContentView(R.layout.activity_main);
        super.onCreateContent(savedInstanceState);
        // If the app config is missing (for example after the process was restarted), it is
        // rebuilt first so that `initLazy` has config to work with.
        if (RuntimeData.getInstance().getAppConfig() != null) {
            RuntimeData.getInstance().initLazy();
        } else {
            //配置为空时重新做初始化。
            MainApplication.initAPPConfig();
            RuntimeData.getInstance().initLazy();
        }

        //WS监听消息
        WSManager.instance().init();

        ControllerFactory.getAppController().checkUpdate(false);

        //声网rtm监听消息
        AgoraMsg2Controller controller = AgoraMsg2Controller.getInstance();
        controller.registListener(this);
        // 来电: call invites reach the function router while this screen lives.
        BaseControllerFactory.getCurrentFunctionRouterImpl().onActivityAfterCreate(this);


        if (EMClient.getInstance() != null && EMClient.getInstance().chatManager() == null) {

        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);

        AudioPlayManager.instance().unRegLinstener(this);
        //断开声网消息的监听
        AgoraMsg2Controller controller = AgoraMsg2Controller.getInstance();
        controller.unRegistListener();
        BaseControllerFactory.getCurrentFunctionRouterImpl().onActivityDestory(this);
        if (connection != null) {
            unbindService(connection);
        }
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }

        Intent intent = new Intent();
        intent.setClass(this, MainService.class);
        stopService(intent);

        super.onDestroy();

        // The IM listener is removed only when the client reports a login, matching the logged-in
        // path where it was registered.
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MLog.d("ljx", "onKeyDown start" + System.currentTimeMillis());
        // Two back presses within 2222 ms exit: a press at t=0 shows the toast and records the
        // time, a press at t=1500 ms exits, and a press at t=3000 ms shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2222) {
                showToast(R.string.press_again_to_exit_the_program);
                exitTime = System.currentTimeMillis();
            } else {
                AudioPlayManager manager = AudioPlayManager.instance();
                if (manager != null) {
                    //当前没有播放时关闭音乐通知
                    if ((!manager.isPlaying() || manager.isPaused())) {
                        BaseServiceMain.instance().closeMusicNotification();
                    }
                }
                ControllerFactory.getAppController().appExit();
                this.finish();

                MLog.d("ljx", "appexit end" + System.currentTimeMillis());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        presenter.getUserBasicInfo();
        if (BaseControllerFactory.getUserController().isLogin()) {
            presenter.isSignBox();
        }
        if (messageFragment != null) {
            messageFragment.friendRefresh();
        }

        WSManager.instance().init();
        UserForm userForm = (UserForm) getParam();
        if (userForm != null) {
            if (userForm.room_id > 0) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(this, userForm);
            }
        }
    }

    @Override
    public void onPausePlayer() {
        if (AudioPlayManager.instance().getCurrentPlayInfo() != null && !TextUtils.isEmpty(AudioPlayManager.instance().getCurrentPlayInfo().getType())) {
            MLog.d("ljx", "onPausePlayer");
            presenter.playerReport(AudioPlayManager.instance().getCurrentPosition() / 1000, "pause");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A user who logged out while away keeps the drawer locked; unlocking happens only in
        // `getUserInfoSuccess`.
        if (!BaseControllerFactory.getUserController().isLogin()) {
            if (drawerlayout != null) {
                drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStartPlay(CourseWaresB courseWaresB) {
        // Reports a start only for typed items. The larger of live position and saved progress is
        // used, so 45000 ms against 30000 ms reports 45 seconds.
        if (!TextUtils.isEmpty(courseWaresB.getType())) {
            int currentPosition = AudioPlayManager.instance().getCurrentPosition();
            int playTime = courseWaresB.getCurrent_play_time();
            MLog.d("ljx", "onStartPlay");
            //取已播放进度与记录进度中较大的一个
            int time = (currentPosition > playTime ? currentPosition : playTime) / 1000;
            presenter.playerReport(time, "start");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes go to the home fragment whether or not it is the visible tab.
        if (homeFragment != null) {
            homeFragment.onWindowForceChange(hasFocus);
        }
    }


    @Override
    public void onPublish(int time) {

    }


    @Override
    public void isPlayFinsh() {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onError(int what) {

    }

    @Override
    public void onCompletion() {
        AudioPlayManager manager = AudioPlayManager.instance();
        manager.getUrls().size();
        if (AudioPlayManager.instance().getCurrentPlayInfo() == null || TextUtils.isEmpty(AudioPlayManager.instance().getCurrentPlayInfo().getName())) {
            return;
        }


        int duration = manager.getCurrentPosition() / 1000;
        presenter.playerReport(duration, "end");

    }

    /**
     * Handles the local broadcasts registered in `onCreate`; the refresh and profile actions are
     * accepted but left to other listeners.
     */
    public class NoticeActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("refresh.msg.tag".equals(action) || "refresh.friend.tag".equals(action)
                    || "refresh.conver".equals(action) || "editProflie".equals(action)) {
                //这些广播无需处理
                return;
            }
            if ("action.finish.liveroom".equals(action)) {
                //退出直播间,清除数据
                if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
                    BaseControllerFactory.getUserController().roomExit(FRuntimeData.getInstance().getCurrentRoomId(), new RequestDataCallback<>());
                    AgoraHelper.getInstance(getApplicationContext()).leaveRoom();
                    FRuntimeData.getInstance().setCurrentRoomId(0);
                }
                FloatControl.instance().updataFloat(null);
                return;

            } else if ("enterchatroom from chatroom".equals(action)) {
                //传参进来
                UserForm userForm = (UserForm) intent.getSerializableExtra("param");

                // If the foreground stack is missing, the room switch is dropped. If the top
                // screen is already the same room, nothing happens.
                Stack<Activity> activities = ForegroundObserver.getActivityStack();
                if (activities == null) {
                    return;
                }
                if (activities.lastElement() != null) {
                    if (activities.lastElement() instanceof ChatRoomActivity
                            && (userForm.room_id == FRuntimeData.getInstance().getCurrentRoomId())) {
                        //最上层的activity是当前直播间
                        return;
                    }
                }
                // Every other screen in the stack is finished so that the new room opens directly
                // above this main screen.
                for (int i = 0; i < activities.size(); i++) {
                    if (!(activities.get(i) instanceof MainActivity)) {
                        activities.get(i).finish();
                    }
                }
                BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom(MainActivity.this, userForm);
            } else if ("app login out".equals(action)) {
                // A logout broadcast finishes this screen, which triggers `onDestroy` and its
                // cleanup.
                finish();
            }
        }
    }

    @Override
    public void requestDataFail(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void showSignBox(final SignBoxP signBoxP) {
        // The advert config is stored and the home sign view is shown when it is present, or
        // hidden when it is null; this needs `homeFragment`.
        if (signBoxP.getAdvert_config() != null) {
            if (homeFragment != null) {
                FRuntimeData.getInstance().setAdvert_config(signBoxP.getAdvert_config());
                homeFragment.showSignView(signBoxP.getAdvert_config());
            }
        }
        if (homeFragment != null) {
            FRuntimeData.getInstance().setAdvert_config(signBoxP.getAdvert_config());
            if (signBoxP.getAdvert_config() != null) {
                homeFragment.showSignView(signBoxP.getAdvert_config());
            } else {
                homeFragment.hideSignView();
            }
        }

        //显示家长密码弹窗
        if (!TextUtils.isEmpty(signBoxP.getParent_monitor_content())) {
            TeenagersModeDialog dialog = new TeenagersModeDialog(this);
            new Handler().postDelayed(() -> dialog.showDialog(signBoxP), 1500);
            dialog.setListener(() -> {
                onTeenagersModeClosed(signBoxP);
            });
        } else {
            showSignAndPostDialog(signBoxP);
        }
    }

    private void onTeenagersModeClosed(SignBoxP signBoxP) {
        showSignAndPostDialog(signBoxP);
    }

    private void showSignAndPostDialog(SignBoxP signBoxP) {
        // If the user has not signed in, sign details are fetched and the poster is held in
        // `mPosterB` until the sign dialog closes; otherwise the poster, if any, is shown at once.
        if (signBoxP.isNoSign()) {
            presenter.getSignDialogDetails();
            if (signBoxP.getPoster() != null) {
                mPosterB = signBoxP.getPoster();
            }
        } else {
            if (signBoxP.getPoster() != null) {
                showPosterDialog(signBoxP.getPoster());
            }
        }
    }

    /**
     * A new dialog is created per poster and shown under tag "posterDialog".
     */
    private void showPosterDialog(PosterB posterB) {
        PosterDialog posterDialog = new PosterDialog();
        posterDialog.setPostInfo(posterB);
        posterDialog.show(getSupportFragmentManager(), "posterDialog");
    }

    @Override
    public void showSignDetailsDialog(SignDetailsInfoP signDetailsInfoP) {
        Log.i(TAG, "showSignAndPostDialog: " + signDetailsInfoP.getSign_in_status());
        // Only sign-in status 2 opens the daily dialog; any other status shows nothing, so a held
        // poster stays in `mPosterB`.
        if (signDetailsInfoP.getSign_in_status() == 2) {
            if (mSignEveryDialog == null) {
                mSignEveryDialog = new SignEverydayDialog(presenter);
                mSignEveryDialog.setOnDialogDismissListener(new SignEverydayDialog.OnDialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The held poster is shown once and then cleared, so dismissing the dialog
                        // again does not repeat it.
                        if (mPosterB != null) {
                            showPosterDialog(mPosterB);
                            mPosterB = null;
                        }
                    }
                });
            }
            // Skipped while the dialog is already added or visible, which stops a second response
            // from showing it twice.
            if (!mSignEveryDialog.isAdded() && !mSignEveryDialog.isVisible()) {
                mSignEveryDialog.setSignDetailsInfoP(signDetailsInfoP);
                mSignEveryDialog.show(getSupportFragmentManager(), "signEverydayDialog");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signInResult(SignInResultP signInResultP) {
        SignEverydaySuccessDialog successDialog = new SignEverydaySuccessDialog();
        successDialog.setSignInResultP(signInResultP);
        successDialog.show(getSupportFragmentManager(), "SignSuccessDialog");
    }

}
