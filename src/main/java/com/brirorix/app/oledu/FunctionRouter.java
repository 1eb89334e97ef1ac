package com.brirorix.app.oledu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.activity.CoreActivity;
import com.app.activity.SimpleCoreActivity;
import com.app.activity.WebActivity;
import com.app.ad.csj.TTAdForm;
import com.app.ad.csj.TTRewordAdManager;
import com.app.chatRoom.ChatRoomActivity;
import com.app.chatRoom.CpRoomActivity;
import com.app.chatRoom.LIveRoomActivity;
import com.app.chatRoom.SingleLiveActivity;
import com.app.chatRoom.VioceRoomActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.AdController;
import com.app.controller.impl.BaseFunctionRouterImpl;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.BaseForm;
import com.app.form.CallInfoForm;
import com.app.form.LoginForm;
import com.app.form.MessageChatForm;
import com.app.form.OrderStatusForm;
import com.app.form.UserForm;
import com.app.hx.main.HXHelper;
import com.app.iview.IVideoChatGiftListener;
import com.app.jokes.activity.FeedsDetailsActivity;
import com.app.jokes.activity.JokesMainActivity;
import com.app.jokes.activity.ShareInfoActivity;
import com.app.jokes.controller.JokesFuntionRouter;
import com.app.jokes.protocol.MessageForm;
import com.app.model.FRuntimeData;
import com.app.model.RouterForm;
import com.app.model.RuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.form.Form;
import com.app.model.protocol.AdReportP;
import com.app.model.protocol.BookChapterP;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.MsgP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.bean.ClientUrl;
import com.app.model.protocol.bean.MessagesB;
import com.app.model.protocol.bean.PayWebB;
import com.app.model.protocol.bean.SearchB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.presenter.ImagePresenter;
import com.app.service.AudioPlayManager;
import com.app.service.VoicePlayer;
import com.app.ui.CameraWifiCheckActivity;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.utils.BaseConstants;
import com.app.websocket.WSManager;
import com.app.weex.WeexCallback;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.ChatActivity;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.DistributionActivity;
import com.app.yuewangame.LoginRegistActivity;
import com.app.yuewangame.LoginbindMobileActivity;
import com.app.yuewangame.MultipleAccountLoginActivity;
import com.app.yuewangame.NewFriendActiviy;
import com.app.yuewangame.RankListActivity;
import com.app.yuewangame.RoomNearbyActivity;
import com.app.yuewangame.widget.floatview.FloatControl;
import com.jalvirio.activity.CreateOrderActivity;
import com.jalvirio.activity.OrderDetailsActivity;
import com.jalvirio.activity.ScoringEvaluationActivity;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.brirorix.app.oledu.activity.BeckoningPairActivity;
import com.brirorix.app.oledu.activity.BuyRecordsActivity;
import com.brirorix.app.oledu.activity.ClassRoomActivity;
import com.brirorix.app.oledu.activity.CourseActivity;
import com.brirorix.app.oledu.activity.CoursePreviewActivity;
import com.brirorix.app.oledu.activity.KoalaQueDetailsActivity;
import com.brirorix.app.oledu.activity.ListenHistoryActivity;
import com.brirorix.app.oledu.activity.MainActivity;
import com.brirorix.app.oledu.activity.MyFocusActivity;
import com.brirorix.app.oledu.activity.MyPurseActivity;
import com.brirorix.app.oledu.activity.MyQuestionsActivity;
import com.brirorix.app.oledu.activity.NovelChapterListActivity;
import com.brirorix.app.oledu.activity.NovelPlayActivity;
import com.brirorix.app.oledu.activity.PartitionActivity;
import com.brirorix.app.oledu.activity.PerfectCustomerActivity;
import com.brirorix.app.oledu.activity.PersonalProfileActivity;
import com.brirorix.app.oledu.activity.SearchActivity;
import com.brirorix.app.oledu.activity.SpellBuyCourseActivity;
import com.brirorix.app.oledu.activity.StudentQuestionsActivity;
import com.brirorix.app.oledu.activity.ThirdAuthActivity;
import com.brirorix.app.oledu.decorationmall.MallActivity;
import com.brirorix.app.oledu.receiver.ForegroundObserver;
import com.tencent.mmkv.MMKV;
import com.umeng.loginshare.ShareListener;
import com.umeng.loginshare.ThirdManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

import spa.lyh.cn.statusbarlightmode.ImmersionMode;

/**
 * 自定义的APP功能路由器，可以处理某些业务逻辑
 *
 */
public class FunctionRouter extends BaseFunctionRouterImpl {


    private LinkedList<MsgP> linkedList = new LinkedList<>();
    private boolean isShown = false;
    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams params;
    private View mView;
    private boolean backed = false;
    /**
     * Holds the last account-offline dialog so that accountOffline can skip building a new one
     * while this one is still showing.
     */
    private AlertDialog dialog = null;
    private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);

    @Override
    public void setBacked(boolean backed) {
        this.backed = backed;
        MLog.i("XX", "FunctionRouter:setBacked");
    }

    /*
     * 进入房间，按房间类型打开对应页面
     *
     * @param activity
     * @param form
     */
    private void enterRoom(CoreActivity activity, UserForm form) {
        // The progress shown here is hidden by the callback on every path, because the last step
        // of dataCallback hides it again whatever the response was.
        activity.showProgress("进入房间中");
        RequestDataCallback<LiveRoomInfoP> requestDataCallback = new RequestDataCallback<LiveRoomInfoP>() {
            @Override
            public void dataCallback(final LiveRoomInfoP liveRoomInfoP) {
                // A null response is treated as a network failure. Any non-null response, success
                // or error, is handled in the branch below.
                if (liveRoomInfoP != null) {
                    activity.hideProgress();
                    if (liveRoomInfoP.isErrorNone()) {
                        //声网信息保存
                        FRuntimeData.getInstance().setLiveRoomInfoP(liveRoomInfoP);
                        AgoraHelper.getInstance().resetOrInitConfig(liveRoomInfoP);

                        // The channel name is only filled when none is current, so a channel that
                        // is already set is kept as it is.
                        if (TextUtils.isEmpty(FRuntimeData.getInstance().getCurrentChannelName()))
                            FRuntimeData.getInstance().setCurrentChannelName(liveRoomInfoP.getChannel_name());

                        form.aClass = MainActivity.class;
                        // Room types 1 to 4 each open their own screen. Any other type opens
                        // nothing, and the user only sees the progress go away.
                        switch (liveRoomInfoP.getType()) {
                            case 1:
                                goTo(ChatRoomActivity.class, form);
                                break;
                            case 2:
                                goTo(CpRoomActivity.class, form);
                                break;
                            case 3:
                                goTo(SingleLiveActivity.class, form);
                                break;
                            case 4:
                                goTo(LIveRoomActivity.class, form);
                                break;

                        }
                    } else {
                        // Error -1 also opens error_url in the weex view when one is given. The
                        // reason toast is shown for this code and for every other error.
                        if (liveRoomInfoP.getError() == -1) {
                            if (!TextUtils.isEmpty(liveRoomInfoP.getError_url())) {
                                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(liveRoomInfoP.getError_url());
                            }
                            if (!TextUtils.isEmpty(liveRoomInfoP.getError_reason()))
                                activity.showToast(liveRoomInfoP.getError_reason());
                        } else {
                            if (!TextUtils.isEmpty(liveRoomInfoP.getError_reason()))
                                activity.showToast(liveRoomInfoP.getError_reason());
                        }
                    }
                } else {
                    activity.hideProgress();
                    activity.showToast("进入房间失败，请检查网络");
                }
                activity.hideProgress();
            }
        };

        // When APPConst.X86 is set, the request is posted 250 ms later on a Handler bound to the
        // calling thread's looper. Otherwise it is sent at once.
        if (APPConst.X86) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserControllerImpl.getInstance().enterRoom(form, requestDataCallback);
                }
            }, 250);
        } else {
            UserControllerImpl.getInstance().enterRoom(form, requestDataCallback);
        }
    }

    @Override
    public void gotoChatRoom(CoreActivity activity, UserForm form) {
        // needLogin in this class also runs loginOutAPP, so an anonymous user ends on the auth
        // screen with the task cleared.
        if (!BaseControllerFactory.getUserController().isLogin()) {
            needLogin("", "");
            return;
        }
        // The top activity name is read before any room or details screen is closed below, so the
        // same-room check uses the stack as it was on entry.
        String topActivity = Util.getTopActivity(RuntimeData.getInstance().getContext());
        if (form == null) {
            return;
        }
        // A room screen in front is sent a back press and a user details screen is finished before
        // the new room is opened.
        if (RuntimeData.getInstance().getCurrentActivity() instanceof ChatRoomActivity) {
            RuntimeData.getInstance().getCurrentActivity().onBackPressed();
        }
        if (RuntimeData.getInstance().getCurrentActivity() instanceof DetailsActivity) {
            RuntimeData.getInstance().getCurrentActivity().finish();
        }
        int roomId = form.room_id;
        // 已经在同一个房间里
        if (roomId > 0 && roomId == FRuntimeData.getInstance().getCurrentRoomId()
                && topActivity.contains("ChatRoomActivity")) {
            return;
        }
        // A different room id closes the old room screen, stops the audio player if it is playing
        // or paused, and leaves the voice channel, so two rooms never share audio.
        if (form.room_id != FRuntimeData.getInstance().getCurrentRoomId()) {
            ChatRoomActivity.finishActivity();
        }
        if (FRuntimeData.getInstance().getCurrentRoomId() != form.room_id) {
            if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
                AudioPlayer.get().stopPlayer();
            }
            AgoraHelper.getInstance().leaveRoom();
        }
        // Runtime permissions apply from API 23. Without RECORD_AUDIO the request uses code 200,
        // and the room is entered only from the accept callback. A refusal only logs.
        if (Build.VERSION.SDK_INT > 22) {
            if (activity.checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                activity.setOnRequestPermissionInterface(new CoreActivity.onRequestPermissionsResult() {
                    @Override
                    public void storageAccepted() {
                        Log.i("TAG", "storageAccepted: ");
                        enterRoom(activity, form);
                    }

                    @Override
                    public void storageRefuse() {
                        Log.i("TAG", "storageRefuse: ");
                    }
                });
                activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 200);
            } else {
                enterRoom(activity, form);
            }
        } else {
            enterRoom(activity, form);
        }
    }

    @Override
    public void exitRoom(int roomId) {
        // The current room id is reset to 0 after the base exit, so the next gotoChatRoom treats
        // every room as different and leaves the channel first.
        super.exitRoom(roomId);
        FRuntimeData.getInstance().setCurrentRoomId(0);
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            AudioPlayer.get().stopPlayer();
        }
        AgoraHelper.getInstance().leaveRoom();
    }

    @Override
    public void accountOffline(final String sessionId) {
        super.accountOffline(sessionId);
        // A dialog is only built when there is a current activity and no earlier offline dialog is
        // still showing. Repeated offline events therefore never stack dialogs.
        if (RuntimeData.getInstance().getCurrentActivity() != null && (dialog == null || !dialog.isShowing())) {
            dialog = new AlertDialog.Builder(RuntimeData.getInstance().getCurrentActivity()).setMessage(R.string.account_offline).setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Confirming stores the given session id, marks the user logged out, resets
                    // MainActivity to its home tab, and opens the auth screen unless it is already
                    // current.
                    arg0.dismiss();
                    RuntimeData.getInstance().setSid(sessionId);
                    RuntimeData.getInstance().setLoginStatus(false);
                    if (RuntimeData.getInstance().getCurrentActivity() instanceof MainActivity) {
                        MainActivity.setTabHomeChecked();
                    }
                    if (!(RuntimeData.getInstance().getCurrentActivity() instanceof ThirdAuthActivity))// 判断当前Activity是否是ThirdAuthActivity
                        goTo(ThirdAuthActivity.class);
                }
            }).setCancelable(false).show();
            // Width is 73% of the screen width, truncated. Example: 1080 px gives 788 px.
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) ((BaseConstants.SCREEN_WIDTH * 0.73));
            dialog.getWindow().setAttributes(lp);
            // The private mAlert field and its mMessageView are read by reflection to restyle the
            // message text. If either lookup fails, the error is logged and the message keeps its
            // default style.
            try {
                Field field = AlertDialog.class.getDeclaredField("mAlert");
                field.setAccessible(true);
                //获得mAlert变量的Object
                Object obj = field.get(dialog);
                field = obj.getClass().getDeclaredField("mMessageView");
                field.setAccessible(true);
                TextView textView = (TextView) field.get(obj);
                textView.setTextSize(16);
                textView.setTextColor(Color.parseColor("#121212"));
                textView.setPadding(19, 19, 19, 0);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                MLog.e("XX", "显示下线弹窗:" + e.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                MLog.e("XX", "显示下线弹窗:" + e.toString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                MLog.e("XX", "显示下线弹窗:" + e.toString());
            } catch (Exception e) {
                MLog.e("XX", "显示下线弹窗:" + e.toString());
            }
            // The negative button is styled after show(), because AlertDialog only builds its
            // buttons when it is shown.
            Button btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            btn.setTextColor(RuntimeData.getInstance().getCurrentActivity().getResources().getColor(R.color.mainColor));
            btn.setPadding(12, 5, 12, 5);
            btn.setTextSize(18);

        }
    }

    @Override
    public void appExit() {
        // Exit performs the same SDK teardown as logout but stays on the current screen and also
        // releases the immersion status-bar helper.
        thirdSDKlogOut();
        ImmersionMode.getInstance().destory();
    }

    @Override
    public void bindPhone(String message) {
        // Only the confirm action does anything: it opens the bind-mobile page through the weex
        // URL below. Cancel and custom actions are no-ops.
        YwDialogManager.Instance().showGroupDialog(RuntimeData.getInstance().getCurrentActivity(), "提示", message, "取消", "立即绑定", "#FFFF3D80", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {
                String clientUrl = "url://m/users/bind_mobile";
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(clientUrl);
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object o) {

            }
        });
    }

    @Override
    public boolean isInSilenceActivity() {
        return false;
    }

    @Override
    public void openDb(String sessionId) {
    }

    /*切片详情*/
    @Override
    public void goFeedDeatails(String feedId) {
        // The feed id travels to the details screen inside a MessageForm.
        MessageForm messageForm = new MessageForm();
        messageForm.setFeedId(feedId);
        goTo(FeedsDetailsActivity.class, messageForm);
    }

    /*切片列表*/
    @Override
    public void goJokesMain() {
        goTo(JokesMainActivity.class);
    }

    /*切片专题*/
    @Override
    protected void goFeedTopic(String topicId, String topic_name) {
        // Topic id and name are packed into a MessageForm and handed to the jokes router, which
        // opens the topic screen.
        MessageForm messageForm = new MessageForm();
        messageForm.setTopicId(topicId);
        messageForm.setTopicName(topic_name);
        JokesFuntionRouter.getIntance().goTopicMain(messageForm);
    }

    @Override
    public void afterAppStart() {

    }

    /*显示通知栏*/
    @Override
    public void showNotify() {

    }

    @Override
    public void login() {
        goTo(LoginRegistActivity.class);
    }

    @Override
    public void goHomePage() {
        goTo(MainActivity.class);
    }

    @Override
    public void matchAgain(int type, int againType) {
    }


    @Override
    public void matchChatRoom() {
        this.goTo(BeckoningPairActivity.class);
    }

    @Override
    public void needLogin(String title, String message) {
        // After the base handling, a full logout follows, so every login prompt from this router
        // ends on the auth screen with the task cleared.
        super.needLogin(title, message);
        loginOutAPP();
    }

    @Override
    public void newFriend() {
        goTo(NewFriendActiviy.class);
    }

    @Override
    public void notifyClientUrl(String client_url) {
        super.notifyClientUrl(client_url);
        MLog.d("notifyClientUrl", client_url);
        // Query parameters are read once. id falls back to 0 when it is missing or not a number,
        // and is used as the room id.
        Uri uri = Uri.parse(client_url);
        int id = 0;
        if (!TextUtils.isEmpty(uri.getQueryParameter("id"))) {
            try {
                id = Integer.parseInt(uri.getQueryParameter("id"));
            } catch (Exception e) {
            }
        }
        int userId = 0;
        if (!TextUtils.isEmpty(uri.getQueryParameter("user_id"))) {
            userId = Integer.parseInt(uri.getQueryParameter("user_id"));
        }
        // One UserForm carries user_id, room_id and the raw URL, and several branches below pass
        // it on.
        UserForm form = new UserForm();
        form.user_id = userId;
        form.room_id = id;
        form.client_url = client_url;
        if (client_url.startsWith("app://home")) {
            Activity activity = RuntimeData.getInstance().getCurrentActivity();
            if (activity != null) {
                if (activity instanceof ChatRoomActivity) {
                    ((ChatRoomActivity) activity).onBackPressed();
                } else {
                    // NEW_TASK with SINGLE_TOP reuses a MainActivity already on top instead of
                    // stacking another one.
                    goTo(MainActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            }
        } else if (client_url.startsWith("app://users/new")) {
            goTo(ThirdAuthActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (client_url.startsWith("app://users/logout")) {
            thirdSDKlogOut();
            goTo(ThirdAuthActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (client_url.startsWith("app://users/update_info")) {
            goTo(PerfectCustomerActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            /*进入房间*/
        } else if (client_url.startsWith("app://rooms/detail?id")) {
            // A room link does not open the room directly. MainActivity receives the form with
            // room_id set from the id parameter.
            goTo(MainActivity.class, form, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (client_url.startsWith("app://friends/new?new=1")) {
            goTo(NewFriendActiviy.class, form, false);
        } else if (client_url.startsWith("app://friends")) {



        } else if (client_url.startsWith("app://messages/show?user_id")) {
            MessageChatForm messageChatForm = new MessageChatForm();
            if(!TextUtils.isEmpty(uri.getQueryParameter("nickname"))){
                messageChatForm.toNickName = uri.getQueryParameter("nickname");
            }
            if(!TextUtils.isEmpty(uri.getQueryParameter("avatar_url"))){
                messageChatForm.toUserAvatar = uri.getQueryParameter("avatar_url");
            }
            messageChatForm.toUserId = String.valueOf(userId);
            // Every activity on the foreground stack is unwound: a room screen is backed out,
            // MainActivity is told on EventBus to switch to the message tab, and every other
            // screen is finished. With no stack the chat is never opened.
            Stack<Activity> activities = ForegroundObserver.getActivityStack();
            if (activities == null) {
                return;
            }
            for (int i = 0; i < activities.size(); i++) {
                if (activities.get(i) instanceof ChatRoomActivity) {
                    ChatRoomActivity.clickBack();
                } else if (activities.get(i) instanceof MainActivity) {
                    EventBus.getDefault().post("app://message/tab");
                } else {
                    activities.get(i).finish();
                }
            }
            goChatMessage(messageChatForm);
        } else if (client_url.startsWith("app://messages")) {
            // Unlike the branch above, a room screen gets clickBack and is then also finished,
            // since it fails the MainActivity test. No chat screen is opened afterwards.
            Stack<Activity> activities = ForegroundObserver.getActivityStack();
            if (activities == null) {
                return;
            }
            for (int i = 0; i < activities.size(); i++) {
                if (activities.get(i) instanceof ChatRoomActivity) {
                    ChatRoomActivity.clickBack();
                }
                if (activities.get(i) instanceof MainActivity) {
                    EventBus.getDefault().post("app://message/tab");
                } else {
                    activities.get(i).finish();
                }
            }
        }  else if (client_url.equals("app://main/home_hot_room")) {
            // This branch needs an exact match. It unwinds the stack the same way but asks
            // MainActivity to show the hot-courses tab.
            Stack<Activity> activities = ForegroundObserver.getActivityStack();
            if (activities == null) {
                return;
            }
            for (int i = 0; i < activities.size(); i++) {
                if (activities.get(i) instanceof ChatRoomActivity) {
                    ChatRoomActivity.clickBack();
                }
                if (activities.get(i) instanceof MainActivity) {
                    EventBus.getDefault().post("app://courses/hot");
                } else {
                    activities.get(i).finish();
                }
            }
        } else if (client_url.startsWith("app://users/other_detail?user_id")) {
            goTo(DetailsActivity.class, form, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (client_url.startsWith("app://users/detail")) {
            goTo(DetailsActivity.class, form, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (client_url.startsWith("app://back")) {
            // Back on a room screen goes through its own back handling. Any other current screen
            // is simply finished.
            Activity activity = RuntimeData.getInstance().getCurrentActivity();
            if (activity != null) {
                if (activity instanceof ChatRoomActivity) {
                    ((ChatRoomActivity) activity).onBackPressed();
                } else {
                    activity.finish();
                }
            }
            //视频认证
        } else if (client_url.startsWith("app://video_auth")) {
            goVideoCertifaction();
            //语音认证
        } else if (client_url.startsWith("app://voice_auth")) {
            goVoiceCertifaction();
            //达人认证中
        } else if (client_url.startsWith("app://talent_auth_histories/setting")) {
            goTalentCertification();
            //达人展示
        } else if (client_url.startsWith("app://talent_auth_histories/square")) {
            goTalentSquare();
            //首页跳游戏匹配
        } else if (client_url.startsWith("app://games/match")) {
            gotoGameMatch();
        }else if (client_url.startsWith("app://users/bind_mobile")) {
            // The bind-mobile flow marks the temp data "action_type" first. The src parameter, or
            // an empty string, becomes the LoginForm argument.
            Uri uri_t = Uri.parse(client_url);
            ControllerFactory.getAppController().setTempData("action_type", "bind_mobile");
            String email = "";
            if (!TextUtils.isEmpty(uri_t.getQueryParameter("src"))) {
                email = uri_t.getQueryParameter("src");
            }
            LoginForm loginForm = new LoginForm(email);
            goTo(LoginbindMobileActivity.class, loginForm);
            //选择登录方式
        } else if (client_url.startsWith("app://users/select_login")) {
            goTo(MultipleAccountLoginActivity.class);
        }else if (client_url.startsWith("app://users/update_info")) {
            updateUserInfo();
        }else if (client_url.startsWith("app://users/update_tags")) {
            goTo(MainActivity.class,null,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }else if (client_url.startsWith("app://feeds/follow")) {
            // The feed sub-tab is stored before gotoJokes, so MainActivity starts on "follow",
            // "essence", or "new" for any other feeds URL.
            FRuntimeData.getInstance().setDefault_jokes_index("follow");
            gotoJokes();
        }else if (client_url.startsWith("app://feeds/essence")) {
            FRuntimeData.getInstance().setDefault_jokes_index("essence");
            gotoJokes();
        }else if (client_url.startsWith("app://feeds")) {
            FRuntimeData.getInstance().setDefault_jokes_index("new");
            gotoJokes();
        }else if (client_url.startsWith("app://users/detection")) {
            goTo(CameraWifiCheckActivity.class);
        }
    }

    /**
     * 进入切片
     */
    private void gotoJokes() {
        // If MainActivity is current, it switches to the feed tab itself. Otherwise tab index 1 is
        // recorded in FRuntimeData and MainActivity is brought forward with a reused instance.
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.goToJokes();
        } else {
            FRuntimeData.getInstance().setDefault_tab_index(1);
            goTo(MainActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
    }

    @Override
    public void goToUserDeatails(UserForm userForm) {
        goTo(DetailsActivity.class, userForm);
    }

    @Override
    public void visitUserDetails() {
        goTo(DetailsActivity.class);
    }

    @Override
    public void updateUserInfo() {
        goTo(PerfectCustomerActivity.class);
    }

    /**
     * 去会话界面
     *
     * @param chatForm
     */
    @Override
    public void goChatMessage(MessageChatForm chatForm) {
        // Every chat opened through this method is tagged as coming from outside the chat list
        // before the screen starts.
        chatForm.setWhereFrom(ChatActivity.TYPE_FROM_OTHER);
        goTo(ChatActivity.class, chatForm);
    }

    @Override
    public void onInviteReceived(String channel, String userAccount, int mUid, String sourceJs) {
        // 来电: sourceJs is the caller's call form; the callee's screen answers to the caller's
        // account. The invite arrives on the messaging thread; the screen opens on the main one.
        final CallInfoForm form = new Gson().fromJson(sourceJs, CallInfoForm.class);
        // The form is marked as an incoming call and given the caller's account before the voice
        // screen opens with it.
        form.iscoming = true;
        form.account = userAccount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                goTo(VioceRoomActivity.class, form);
            }
        });
    }

    @Override
    protected void goGroupChatEntrance(String type, String id, String name) {
    }

    @Override
    public void sendSingleChatTipMessage(int type, int cash) {

    }

    @Override
    public void shareFeedInfo(Activity activity, int shareType, ShareDetailsP shareDetailsP) {
        // When the share completes, ThirdManager reports the share type, feed id and platform. The
        // report is sent through the class-level callback, which ignores the result.
        ThirdManager.getInstance().shareFeedInfo(activity, shareType, shareDetailsP, new ShareListener() {
            @Override
            public void shareReport(int share_type, int feed_id, int share_platform) {
                UserControllerImpl.getInstance().shareReport(share_type, feed_id, share_platform, null, callback);
            }
        });
    }

    @Override
    public void gotoShareFriendOrGroup(ShareDetailsP shareDetailsP) {
        MessageForm messageForm = new MessageForm();
        messageForm.setShareDetailsP(shareDetailsP);
        BaseControllerFactory.getCurrentFunctionRouterImpl().goTo(ShareInfoActivity.class, messageForm);
    }

    @Override
    public void shareAction(ShareDetailsP shareDetailsP) {
        if (shareDetailsP != null) {
            // platform stays null when the share_platform string matches none of the five known
            // values, and null is still passed to H5_ShareInfo.
            SHARE_MEDIA platform = null;
            if (shareDetailsP.getShare_platform().equals(ShareDetailsP.Platform.WX_FRIEND.getVelue())) {
                platform = SHARE_MEDIA.WEIXIN;
            } else if (shareDetailsP.getShare_platform().equals(ShareDetailsP.Platform.WX_MOMENTS.getVelue())) {
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (shareDetailsP.getShare_platform().equals(ShareDetailsP.Platform.SINAWEIBO.getVelue())) {
                platform = SHARE_MEDIA.SINA;
            } else if (shareDetailsP.getShare_platform().equals(ShareDetailsP.Platform.QQ_FRIEND.getVelue())) {
                platform = SHARE_MEDIA.QQ;
            } else if (shareDetailsP.getShare_platform().equals(ShareDetailsP.Platform.QQ_ZONE.getVelue())) {
                platform = SHARE_MEDIA.QZONE;
            }
            ThirdManager.getInstance().H5_ShareInfo(RuntimeData.getInstance().getCurrentActivity(), platform, shareDetailsP);
        }
    }


    /**
     * Share to friend or group
     *
     * @param form
     * @param shareDetailsP
     */
    @Override
    public void shareEM_forFriendOrGroup(MessageChatForm form, ShareDetailsP shareDetailsP) {
        if (form == null || shareDetailsP == null) {
            return;
        }
        EMMessage message = null;
        // A chat type of "user" sends a single-chat text message to toUserId with both users'
        // names and avatars. Any other type builds a group message carrying the group's id, name,
        // avatar, chat id and the sender's role.
        if (form.getChatType().equals("user")) {
            message = EMMessage.createTxtSendMessage(shareDetailsP.getDescription(), form.toUserId);
            message.setAttribute("shareContent_title", shareDetailsP.getTitle());
            message.setAttribute("shareContent_image", shareDetailsP.getImage_url());
            message.setAttribute("shareContent_ClickUrl", shareDetailsP.getUrl());
            message.setAttribute("chat_to_avatar", form.toUserAvatar);
            message.setAttribute("chat_to_nick_name", form.toNickName);
            message.setAttribute("chat_from_avatar", BaseControllerFactory.getUserController().getCurrentLocalUser().getAvatar_small_url());
            message.setAttribute("chat_from_nick_name", BaseControllerFactory.getUserController().getCurrentLocalUser().getNickname());
        } else {
            message = EMMessage.createTxtSendMessage("2131820592分享", form.getGroupChat().getGroup_id());
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setAttribute("shareContent_title", shareDetailsP.getTitle());
            message.setAttribute("shareContent_image", shareDetailsP.getImage_url());
            message.setAttribute("shareContent_ClickUrl", shareDetailsP.getUrl());
            message.setAttribute("extra_group_from_user_id", BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
            message.setAttribute("chat_from_avatar", BaseControllerFactory.getUserController().getCurrentLocalUser().getAvatar_small_url());
            message.setAttribute("chat_from_nick_name", BaseControllerFactory.getUserController().getCurrentLocalUser().getNickname());
            message.setAttribute("extra_group_name", form.getGroupChat().getName());
            message.setAttribute("extra_group_avatar", form.getGroupChat().getAvatar_file_small_url());
            message.setAttribute("extra_group_chat_id", form.getGroupChat().getId());
            message.setAttribute("Reminder_role", form.getGroupChat().getRole());
        }
        // The share kind is decided after the chat branches. ROOMSHARECONTENT marks a room share,
        // and every other platform value marks a feed share.
        if (shareDetailsP.getShare_platform().equals(ShareDetailsP.Platform.ROOMSHARECONTENT.getVelue())) {
            message.setAttribute("shareContent_type", "RoomshareContent");
        } else {
            message.setAttribute("shareContent_type", "JokeshareContent");
        }

        if (message != null) {
            // Chat_SupportType tells the chat UI to render this as a share card. The message is
            // sent and then saved to the local conversation.
            message.setAttribute("Chat_SupportType", "ShareType");
            EMClient.getInstance().chatManager().sendMessage(message);
            EMClient.getInstance().chatManager().saveMessage(message);
        }
    }

    @Override
    public void loginOutAPP() {
        thirdSDKlogOut();
        // The session id is cleared only when it is non-empty and its first 's' comes after index
        // 0. Example: "a1s9" is cleared, while "s19" and "abc" are kept.
        if (!TextUtils.isEmpty(RuntimeData.getInstance().getSid()) && RuntimeData.getInstance().getSid().indexOf('s') > 0) {
            RuntimeData.getInstance().setSid("");
        }
        // CLEAR_TASK with NEW_TASK drops the whole back stack, so the auth screen is the only
        // screen left.
        goTo(ThirdAuthActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public void thirdSDKlogOut() {
        // Teardown order: messaging logout, voice logout, third-party login release when a session
        // and activity exist, all three players, then the websocket.
        HXHelper.getInstance().logout();
        AgoraHelper.getInstance().loginOut();
        if (ThirdManager.getInstance().isLoginThrid() && RuntimeData.getInstance().getCurrentActivity() != null)
            ThirdManager.getInstance().releaseManager(RuntimeData.getInstance().getCurrentActivity());
        AudioPlayer.get().stopPlayer();
        AudioPlayer.get().userLoginOut();
        if (AudioPlayManager.instance() != null) {
            AudioPlayManager.instance().stop();
            AudioPlayManager.instance().release();
        }
        VoicePlayer.get().stop();
        WSManager.instance().disConnect();
        // The floating room view is cleared and the room id reset only while a room is active,
        // i.e. its id is above 0.
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            FloatControl.instance().updataFloat(null);
            FRuntimeData.getInstance().setCurrentRoomId(0);
        }
    }

    @Override
    public void chatUser(RouterForm form) {

    }

    @Override
    public void goGroupDetails(String id) {

    }

    @Override
    public void videoChatGiftsPop(Context context, int type, int userID, GiftInfoP giftInfoP, GiftInfoP mGiftInfoExtraLive, IVideoChatGiftListener receiver) {

    }

    @Override
    public void visitOtherUserDetails(UserForm userForm) {
        // The user's own id opens the details screen without a form. Any other id passes its form
        // to DetailsActivity.
        if (userForm.user_id == BaseControllerFactory.getUserController().getCurrentLocalUser().getId()) {
            visitUserDetails();
        } else {
            goTo(DetailsActivity.class, userForm);
        }
    }

    @Override
    public void webViewContent(String weexContent) {

    }

    @Override
    public void updataFloat(UserForm userForm) {
        FloatControl.instance().updataFloat(userForm);
    }

    @Override
    public void openDrawableLayout(Activity activity) {
        // The drawer only opens for a logged-in user on MainActivity that has the drawer view.
        // Anonymous users get the login flow instead.
        if (BaseControllerFactory.getUserController().isLogin()) {
            if (activity instanceof MainActivity) {
                DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerlayout);
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        } else {
            needLogin("", "");
        }
    }

    @Override
    public void openWebView(String urlNext, boolean showProgress) {
        /**
         * 未登录时只允许打开用户协议、隐私协议，或首次启动时打开
         */
        MMKV kv = MMKV.defaultMMKV();
        if (!BaseControllerFactory.getUserController().isLogin()
                && !"/m/product_channels/user_agreement".equals(urlNext)
                && !"/m/product_channels/privacy_agreement".equals(urlNext)
                && !kv.getBoolean("first_start", true)) {
            needLogin("", "");
            // 需要登录
        } else {
            super.openWebView(urlNext, showProgress);
        }
    }

    @Override
    public void playSoundEffect(String soundName) {
        AudioPlayer.get().playSoundEffect(soundName);
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // An http(s) URL with payment_type "alipay_h5" is consumed: the server is asked for the
        // payment page, and true is returned so the web view itself does not load the URL.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            Uri link = Uri.parse(url);// 将传来的数据格式化成系统接受的数据类型

            String payment_type = link.getQueryParameter("payment_type");
            if (!TextUtils.isEmpty(payment_type) && payment_type.equals("alipay_h5")) {
                BaseControllerFactory.getUserController().payH5(url, new RequestDataCallback<PayWebB>() {
                    @Override
                    public void dataCallback(PayWebB payWebB) {
                        super.dataCallback(payWebB);
                        // On success a returned URL opens in the weex view, and an empty URL shows
                        // the error reason. Failed or null responses show nothing.
                        if (payWebB != null && payWebB.getError_code() == payWebB.ERROR_NONE) {
                            if (!TextUtils.isEmpty(payWebB.getUrl())) {
                                openWeex(payWebB.getUrl());
                            } else {
                                ((SimpleCoreActivity) RuntimeDataBase.getInstance().getCurrentActivity()).showToast(payWebB.getError_reason());
                            }
                        }
                    }
                });

                return true;
            }


        } else if (url.startsWith("pinduoduo://") || url.startsWith("openapp.jdmoble://") || url.startsWith("tmall://")) {

            if (url.startsWith("pinduoduo")) {
                boolean installed = Util.checkHasInstalledApp(RuntimeData.getInstance().getCurrentActivity(), "com.xunmeng.pinduoduo");

                if (!installed && RuntimeData.getInstance().getCurrentActivity() != null) {
                    //没有安装拼多多客户端
                    ((CoreActivity) RuntimeData.getInstance().getCurrentActivity()).showToast("您还没有安装拼多多，安装后再试");
                    return true;
                }

            } else if (url.startsWith("openapp.jdmoble://")) {
                boolean installed = Util.checkHasInstalledApp(RuntimeData.getInstance().getCurrentActivity(), "com.jingdong.app.mall");
                if (!installed && RuntimeData.getInstance().getCurrentActivity() != null) {
                    //没有安装京东客户端
                    ((CoreActivity) RuntimeData.getInstance().getCurrentActivity()).showToast("您还没有安装京东，安装后再试");
                    return true;
                }

            } else if (url.startsWith("tmall://")) {
                boolean installed = Util.checkHasInstalledApp(RuntimeData.getInstance().getCurrentActivity(), "com.tmall.wireless");

                if (!installed && RuntimeData.getInstance().getCurrentActivity() != null) {
                    //没有安装天猫客户端
                    ((CoreActivity) RuntimeData.getInstance().getCurrentActivity()).showToast("您还没有安装天猫，安装后再试");
                    return true;
                }
            }

            // 处理启动其他程序的逻辑
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RuntimeData.getInstance().getCurrentActivity().startActivity(intent);
            return true;
        }

        // Every URL not claimed above, including plain http(s) pages without the payment type,
        // goes to the base handling.
        return super.shouldOverrideUrlLoading(url);

    }


    @Override
    public void openAppFunction(String functionName, String title, WeexCallback callback) {
        super.openAppFunction(functionName, title, callback);
    }

    public void showRewordAd(String client_url) {

        // The activity is captured once, and every callback below shows or hides progress on it
        // even if another screen has come forward by then.
        final Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null)
            return;
        Toast.makeText(activity, "即将播放视频", Toast.LENGTH_LONG).show();
        Log.i("TAG", "TTRewordAdManager showProgress " + activity.getComponentName());
        Uri uri = Uri.parse(client_url);
        TTAdForm mTTAdForm = new TTAdForm();
        // currency and ad_id are copied into the ad form. currency is also reported back when the
        // ad is closed.
        String currency = uri.getQueryParameter("currency");
        String codeId = uri.getQueryParameter("ad_id");
        String sdk_type = uri.getQueryParameter("sdk_type");
        Log.i("TAG", "showRewordAd: " + codeId);
        mTTAdForm.currency = currency;
        mTTAdForm.codeId = codeId;

        if (activity instanceof CoreActivity) {
            Log.i("TAG", "TTRewordAdManager showProgress Dialog: ");
            ((CoreActivity) activity).showProgress("正在加载");
        }


        TTRewordAdManager.OnRewordAdCallBack callBack = new TTRewordAdManager.OnRewordAdCallBack() {
            @Override
            public void onAdClose() {
                Log.i("TAG", "TTRewordAdManager onAdClose: ");
                if (activity instanceof CoreActivity)
                    ((CoreActivity) activity).hideProgress();
                // Closing the ad reports a finished reward video to the server before the reward
                // is applied from the response.
                AdController.instance().adfinish(currency, "reward_video_ad", new RequestDataCallback<AdReportP>() {
                    @Override
                    public void dataCallback(AdReportP adReportP) {
                        Log.i("TAG", "TTRewordAdManager dataCallback: " + adReportP);
                        if (adReportP != null && adReportP.isErrorNone()) {
                            // For a "js" callback, a current WebActivity receives the report over
                            // EventBus, and otherwise callback_url opens in the weex view. Other
                            // callback types post the sign-in data when there is any.
                            if (!TextUtils.isEmpty(adReportP.getCallback_type()) && adReportP.getCallback_type().equals("js")) {
                                if (RuntimeData.getInstance().getCurrentActivity() != null && RuntimeData.getInstance().getCurrentActivity() instanceof WebActivity) {
                                    // update h5 weex
                                    EventBus.getDefault().post(adReportP);
                                } else {
                                    openWeex(adReportP.getCallback_url());
                                }
                            } else {
                                if (adReportP.getSign_in_data() != null) {
                                    EventBus.getDefault().post(adReportP.getSign_in_data());
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onAdError(String error) {
                // Load or show errors only hide the progress. Nothing is reported to the server.
                if (activity instanceof CoreActivity)
                    ((CoreActivity) activity).hideProgress();
            }
        };

        // A new manager is created for each call and loads the ad, then shows it.
        TTRewordAdManager mTTRewordAdManager = new TTRewordAdManager(activity, callBack);
        mTTRewordAdManager.loadAdAndShow(mTTAdForm);
    }

    @Override
    public void openAppByUrl(String client_url) {
        // ClientUrl wraps the URL for the query lookups below. Prefix order matters here too, and
        // any URL left unmatched falls to notifyClientUrl at the end.
        final ClientUrl clientUrl = new ClientUrl(client_url);
        if (client_url.startsWith("app://home")) {
            goTo(MainActivity.class, null);
        } else if (client_url.startsWith("app://courses/hot")) {
            // The hot-courses event is posted before MainActivity is brought forward.
            EventBus.getDefault().post("app://courses/hot");
            goTo(MainActivity.class, null);
        } else if (client_url.startsWith("app://courses/search")) {
            goTo(SearchActivity.class, null);
        } else if (client_url.startsWith("app://courses/detail")) {
            // id is preferred and course_id is the fallback. With neither, or with no query
            // string, nothing opens.
            if (clientUrl.hasParameters()) {
                BaseForm baseForm = new BaseForm();
                String course_id = clientUrl.getQuery("id");
                if (TextUtils.isEmpty(course_id))
                    course_id = clientUrl.getQuery("course_id");
                if (!TextUtils.isEmpty(course_id)) {
                    baseForm.setId(Integer.parseInt(course_id));
                    // The three-argument goTo with true is used only when the link comes from a
                    // WebActivity.
                    if (RuntimeData.getInstance().getCurrentActivity() != null && RuntimeData.getInstance().getCurrentActivity() instanceof WebActivity) {
                        goTo(CourseActivity.class, baseForm, true);
                    } else {
                        goTo(CourseActivity.class, baseForm);
                    }
                }
            }
        } else if (client_url.startsWith("app://users/profile")) {
            goTo(PersonalProfileActivity.class, null); //个人信息完善
        } else if (client_url.startsWith("app://users/new")) {

            goTo(ThirdAuthActivity.class, null);

        } else if (client_url.startsWith("app://users/logout")) {
            MLog.d("XX", "用户退出");

            goTo(MainActivity.class, null);
            EventBus.getDefault().post("app://users/logout");

        } else if (client_url.startsWith("app://messages/course")) {
            // Course and user question links both need a course_id. The first opens the student
            // questions screen, and the next branch opens the user's own questions.
            if (clientUrl.hasParameters()) {
                BaseForm baseForm = new BaseForm();
                String course_id = clientUrl.getQuery("course_id");
                if (!TextUtils.isEmpty(course_id)) {
                    baseForm.setCourse_id(course_id);
                    goTo(StudentQuestionsActivity.class, baseForm);
                }
            }
        } else if (client_url.startsWith("app://messages/user")) {
            if (clientUrl.hasParameters()) {
                BaseForm baseForm = new BaseForm();
                String course_id = clientUrl.getQuery("course_id");
                if (!TextUtils.isEmpty(course_id)) {
                    baseForm.setCourse_id(course_id);
                    goTo(MyQuestionsActivity.class, baseForm);
                }
            }
        } else if (client_url.startsWith("app://courses/sale_zone")) {
            if (clientUrl.hasParameters()) {
                // Zone code and title are copied into a SearchB only when present. Any URL with a
                // query string opens the partition screen.
                SearchB searchB = new SearchB();
                String sale_zone_code = clientUrl.getQuery("sale_zone_code");
                String title = clientUrl.getQuery("title");
                if (!TextUtils.isEmpty(sale_zone_code))
                    searchB.setSearch_String(sale_zone_code);
                if (!TextUtils.isEmpty(title))
                    searchB.setTitle(title);
                goTo(PartitionActivity.class, searchB);
            }
        } else if (client_url.startsWith("app://courses/distribution")) {
            goTo(DistributionActivity.class);
        } else if (client_url.startsWith("app://wallet")) {
            goTo(MyPurseActivity.class);
        } else if (client_url.startsWith("app://chapters/detail")) {
            if (clientUrl.hasParameters()) {
                BaseForm baseForm = new BaseForm();
                baseForm.setChapter_id(clientUrl.getQuery("id"));
                goTo(CourseActivity.class, baseForm);
            }
        } else if (client_url.startsWith("app://teachers/course_detail")) {
            if (clientUrl.hasParameters()) {
                BaseForm baseForm = new BaseForm();
                baseForm.setId(Integer.parseInt(clientUrl.getQuery("course_id")));
                // Type 1 is set for both course and chapter previews, and the parsed id selects
                // which item to show.
                baseForm.setType(1);
                goTo(CoursePreviewActivity.class, baseForm);
            }
        } else if (client_url.startsWith("app://teachers/chapter_detail")) {
            if (clientUrl.hasParameters()) {
                BaseForm baseForm = new BaseForm();
                baseForm.setId(Integer.parseInt(clientUrl.getQuery("chapter_id")));
                baseForm.setType(1);
                goTo(CoursePreviewActivity.class, baseForm);
            }
        } else if (client_url.startsWith("app://shares/spell_course")) {
            if (clientUrl.hasParameters()) {
                BaseForm baseForm = new BaseForm();
                baseForm.setCourse_id(clientUrl.getQuery("course_id"));
                goTo(SpellBuyCourseActivity.class, baseForm);
            }
        } else if (client_url.startsWith("app://questions/detail")) {
            if (clientUrl.hasParameters()) {
                BaseForm baseForm = new BaseForm();
                baseForm.setId(Integer.parseInt(clientUrl.getQuery("id")));
                goTo(KoalaQueDetailsActivity.class, baseForm);
            }
        } else if (client_url.startsWith("app://users/select_login")) {
            goTo(MultipleAccountLoginActivity.class,null,true);
        } else if (client_url.startsWith("app://users/update_info")) {
            updateUserInfo();
        } else if (client_url.startsWith("app://users/bind_mobile")) {
            Uri uri = Uri.parse(client_url);
            ControllerFactory.getAppController().setTempData("action_type", "bind_mobile");
            String email = "";
            if (!TextUtils.isEmpty(uri.getQueryParameter("src"))) {
                email = uri.getQueryParameter("src");
            }
            LoginForm loginForm = new LoginForm(email);
            goTo(LoginbindMobileActivity.class, loginForm);
        } else if (client_url.startsWith("app://users/rank")) {
            goTo(RankListActivity.class);
        } else if (client_url.startsWith("app://users/shop")) {
            // The shop screen receives the raw URL and the current user's avatar URL in a
            // UserForm.
            UserForm userForm = new UserForm();
            userForm.client_url = client_url;
            userForm.avatar_url = UserControllerImpl.getInstance().getCurrentLocalUser().getAvatar_url();
            goTo(MallActivity.class, userForm);
        } else if (client_url.startsWith("app://books/chapters")) {
            if (clientUrl.hasParameters()) {
                BaseForm baseForm = new BaseForm();
                // A non-numeric id or page is logged and left unset, and the chapter list screen
                // still opens.
                try {
                    baseForm.setId(Integer.parseInt(clientUrl.getQuery("id")));
                    baseForm.setPage(Integer.parseInt(clientUrl.getQuery("page")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                goTo(NovelChapterListActivity.class, baseForm);
            }
        } else if (client_url.startsWith("app://book_chapters/detail")) {
            // A chapter cached under the full URL opens at once. Otherwise it is fetched by id,
            // and the player opens only on a response without error.
            BookChapterP cachedChapter = (BookChapterP) ControllerFactory.getAppController().getTempData(client_url, true);
            if (cachedChapter == null) {
                if (clientUrl.hasParameters()) {
                    String book_chapter_id = clientUrl.getQuery("id");
                    BaseControllerFactory.getBookController().booksChapter(book_chapter_id, 1, null, new RequestDataCallback<BookChapterP>() {
                        @Override
                        public void dataCallback(BookChapterP object) {
                            if (object != null && object.getError() == object.ERROR_NONE) {
                                goTo(NovelPlayActivity.class, object);
                            }
                        }
                    });
                }
            } else {
                goTo(NovelPlayActivity.class, cachedChapter);
            }
        }  else if (client_url.startsWith("app://live/home")) {
            EventBus.getDefault().post("app://live/home");
            goTo(MainActivity.class);
        } else if (client_url.startsWith("app://user/course_collections")) {
            goTo(MyFocusActivity.class);
        } else if (client_url.startsWith("app://users/spell_courses")) {
            goTo(BuyRecordsActivity.class);
        } else if (client_url.startsWith("app://users/play_histories")) {
            goTo(ListenHistoryActivity.class);
        } else if (client_url.startsWith("app://reward_video")) {
            Log.i("TAG", "openAppFunction: " + client_url);
            showRewordAd(client_url);
        }else if (client_url.startsWith("app://devices/upload_log")) {
            // The current activity must be a CoreActivity. Progress is hidden after any response,
            // and a toast appears only for a non-null one.
            CoreActivity coreActivity = (CoreActivity) RuntimeData.getInstance().getCurrentActivity();
            coreActivity.showProgress("上传中..");
            UserControllerImpl.getInstance().uploadRtcLog(AgoraHelper.getInstance(RuntimeData.getInstance().getCurrentActivity()).upLoadAgoraLogFile(),new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP generalResultP) {
                    super.dataCallback(generalResultP);
                    if(generalResultP!=null){
                        if(generalResultP.isErrorNone()){
                            coreActivity.showToast("上报成功");
                        }else{
                            coreActivity.showToast(generalResultP.getError_reason());
                        }
                    }
                    coreActivity.hideProgress();
                }
            });
        } else {
            // Every URL not matched above is retried against the prefix list in notifyClientUrl.
            notifyClientUrl(client_url);
        }

    }

    /**
     * A no-op result handler that shareFeedInfo passes with share reports, so report results are
     * dropped.
     */
    private RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(final GeneralResultP updateInfo) {

        }
    };

    @Override
    public void goAccompanyGround() {

    }

    @Override
    public void initThirdSDK() {
    }

    @Override
    public void openJsByClickPush(String client_url) {

    }

    @Override
    public void goSystemMessage() {

    }

    @Override
    public void loginRegist() {
        goTo(ThirdAuthActivity.class);
    }

    @Override
    public void goGameDetails(Form form) {
    }

    @Override
    public void openWeexActivity(Form form) {
    }


    @Override
    public void goTalentCertification() {
    }

    @Override
    public void goVoiceCertifaction() {
    }

    @Override
    public void gotoGameMatch() {
    }


    @Override
    public void toCreateOrderPage(OrderStatusForm orderStatusForm) {
        goTo(CreateOrderActivity.class,orderStatusForm);
    }

    @Override
    public void toOrderDetails(OrderStatusForm orderStatusForm) {
        goTo(OrderDetailsActivity.class,orderStatusForm);
    }

    @Override
    public void toScoringEvaluation(OrderStatusForm orderStatusForm) {
        goTo(ScoringEvaluationActivity.class,orderStatusForm);
    }

    /*游戏中心*/
    @Override
    public void goGame() {

    }

    @Override
    public void getThemeFromServer(RequestDataCallback<ClientThemesP> callback) {

    }

    /**
     * Returning null means this router names no specific activity class.
     */
    @Override
    public Class<? extends Activity> getSpecifiedClass() {
        return null;
    }

    /*段友排行榜*/
    @Override
    public void goRankList() {
        goTo(RankListActivity.class);
    }

    /*附近直播间*/
    @Override
    public void goRoomNearBy() {
        //开启新的界面(附近直播间)
        goTo(RoomNearbyActivity.class);
    }

    @Override
    public void onActivityResult_WebWidget(int requestCode, int resultCode, Intent data) {
        // Activity results from the web widget are forwarded to the third-party login manager with
        // the current activity.
        ThirdManager.getInstance().LoginResult(RuntimeData.getInstance().getCurrentActivity(), requestCode, resultCode, data);
    }


    @Override
    public void unRegisterShare() {
        ThirdManager.getInstance().releaseManager(RuntimeData.getInstance().getCurrentActivity());
    }

    @Override
    public void goMakeMoney() {
        // The earn-money page opens as a weex URL through the app controller's router.
        ControllerFactory.getAppController().getFunctionRouter().openWeex("url://m/users/works");
    }


    @Override
    public void destoryGiftsPop() {

    }

    /*
     * 判断推送是否属于当前课堂的章节
     */
    @Override
    public boolean hasUpdetaClassRoom(PushP pushP) {
        //说明直播间没有启动
        if (TextUtils.isEmpty(RuntimeDataBase.getInstance().getRoomChapterId()))
            return false;

        // The result is true only when the current screen is ClassRoomActivity, the push has a
        // body, and the body's chapter id equals the room chapter id.
        Activity activity = RuntimeDataBase.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof ClassRoomActivity) {
            if (!TextUtils.isEmpty(pushP.getBody_json())) {
                MessagesB messagesB = pushP.getBody(MessagesB.class);
                return messagesB.getChapter_id().equals(RuntimeDataBase.getInstance().getRoomChapterId());
            }
        }
        return false;


    }

    @Override
    public void openBackCamera() {

    }

    @Override
    public void openFrontCameraPriority() {

    }

    @Override
    public void showTips(Object o) {
        // Tips are only logged, and nothing is shown to the user.
        MLog.w("routerdev","FunctionRouter:showTips");
    }
}
