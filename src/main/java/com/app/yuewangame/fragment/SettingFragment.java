/*
 * Drives the settings screen: it wires each row to a screen, web page or Weex page, mirrors the
 * user's privacy and call preferences onto switches, and handles logout and cache clearing.
 * onCreateView sets the root view, and onActivityCreated then runs initView before initAction so
 * the fields exist before listeners are attached. The presenter sends user details to dateSuccess,
 * which sets the switches. A user toggle calls the presenter, whose reply either updates both the
 * cached userDetailP and the local user (isShowPhone, isShowVoice, isShowVideo) or undoes the
 * switch through requestDataFail(error, checked, type). A switch changed by code carries the
 * AUTOTAG tag so its listener does not send that change back to the server.
 */
package com.app.yuewangame.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.Presenter;
import com.app.service.VoicePlayer;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.yuewangame.AccountSecurityActivity;
import com.app.yuewangame.DeFriendListActivity;
import com.app.yuewangame.SafetyCenterActivity;
import com.app.yuewangame.YWQrCodeActivity;
import com.app.yuewangame.iview.ISettingView;
import com.app.yuewangame.presenter.SettingPresenter;
import com.app.yuewangame.widget.CacheDataManager;
import com.app.yuewangame.widget.CommomDialog;
import com.brirorix.app.oledu.R;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.ThirdManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 设置
 */
public class SettingFragment extends SimpleCoreFragment implements
        View.OnClickListener, ISettingView {
    // Tag marking a switch change made by code, so its listener skips the server request once
    private static final int AUTOTAG = 10086;

    /**
     * Value a listener writes back after it consumes an AUTOTAG, so the user's next toggle of that
     * switch reaches the presenter again.
     */
    private static final int NORMALTAG = 10000;
    /**
     * Created lazily by getPresenter. The switch listeners and onClick use this field directly, so
     * it must be set through getPresenter before any of them fire.
     */
    SettingPresenter presenter;
    LinearLayout
            layoutDefriendList,
            layoutCallCenter,
            layoutAboutUser,
            layoutPlayExplain,
            layoutSafeCenter,
            layoutSwitchAccount,
            layoutMessageSetting,
            layoutPreventQuit;
    TextView btnLoginOut;
    private SwitchButton switch_button_VFX, sb_phone_sign, switch_button, sb_voice_call, sb_video_call, sb_friend_message;
    /**
     * Holds the last details passed to dateSuccess. The isShowPhone, isShowVideo and isShowVoice
     * callbacks do nothing while this is still null.
     */
    private UserDetailP userDetailP;
    /**
     * Receives message 0 from the cache-clearing worker thread started in showDialogs, so the
     * toast and label update run on the thread whose looper this Handler was bound to, not on the
     * worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showToast("清理完成");
                // Reading the cache size can throw. The error is only logged and the label keeps
                // its old text.
                try {
                    txtCache.setText(CacheDataManager.getTotalCacheSize(getActivity()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private TextView txt_version;
    TextView txtCache;

    /**
     * Must run after initView, because the layout fields used here are assigned there. Rows that
     * have no field are looked up by id, and every click ends in onClick.
     */
    private void initAction() {
        layoutAboutUser.setOnClickListener(SettingFragment.this);
        layoutCallCenter.setOnClickListener(SettingFragment.this);
        btnLoginOut.setOnClickListener(SettingFragment.this);
        layoutPlayExplain.setOnClickListener(SettingFragment.this);
        layoutSafeCenter.setOnClickListener(SettingFragment.this);
        layoutSwitchAccount.setOnClickListener(SettingFragment.this);
        layoutMessageSetting.setOnClickListener(SettingFragment.this);
        findViewById(R.id.layout_scan_code).setOnClickListener(SettingFragment.this);
        findViewById(R.id.layout_setting_cache).setOnClickListener(SettingFragment.this);
        findViewById(R.id.layout_setting_check_update).setOnClickListener(SettingFragment.this);
        findViewById(R.id.layout_setting_account_security).setOnClickListener(SettingFragment.this);
        findViewById(R.id.layout_setting_prevent_quit).setOnClickListener(SettingFragment.this);
        findViewById(R.id.layout_setting_friend_management).setOnClickListener(SettingFragment.this);
        findViewById(R.id.layout_child_protection).setOnClickListener(SettingFragment.this);
        layoutDefriendList.setOnClickListener(SettingFragment.this);//黑名单列表
    }

    /**
     * Binds the views, shows the current cache size and version badge, and attaches the listeners
     * for every switch except sb_friend_message, which gets its listener in dateSuccess.
     */
    private void initView() {
        layoutDefriendList = (LinearLayout) findViewById(R.id.layout_setting_defriend_list);//黑名单列表
        layoutSafeCenter = (LinearLayout) findViewById(R.id.layout_safe_center);
        layoutSwitchAccount = (LinearLayout) findViewById(R.id.layout_switch_account);
        layoutMessageSetting = (LinearLayout) findViewById(R.id.layout_message_setting);

        sb_friend_message = (SwitchButton) findViewById(R.id.sb_friend_message);

        sb_phone_sign = (SwitchButton) findViewById(R.id.sb_phone_sign);
        // Tag 0 is not AUTOTAG, so the user's first toggle is sent to the presenter.
        sb_phone_sign.setTag(0);

        switch_button = (SwitchButton) findViewById(R.id.switch_button);
        switch_button_VFX = (SwitchButton) findViewById(R.id.switch_button_VFX);

        sb_video_call = (SwitchButton) findViewById(R.id.sb_video_call);
        sb_voice_call = (SwitchButton) findViewById(R.id.sb_voice_call);

        layoutCallCenter = (LinearLayout) findViewById(R.id.layout_setting_call_center);
        layoutAboutUser = (LinearLayout) findViewById(R.id.layout_setting_about_user);
        btnLoginOut = (TextView) findViewById(R.id.btn_setting_login_out);
        layoutPlayExplain = (LinearLayout) findViewById(R.id.layout_setting_play_explain);
        txtCache = (TextView) findViewById(R.id.txt_cache);
        txt_version = (TextView) findViewById(R.id.txt_version);
        try {
            txtCache.setText(CacheDataManager.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The badge is only ever made visible here. When no new version is flagged, it keeps the
        // visibility from the layout.
        if (RuntimeData.getInstance().isHasNewVersion()) {
            txt_version.setVisibility(View.VISIBLE);
        }

        switch_button_VFX.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                MLog.d("XX", "是否显示特效:" + isChecked);
                SPManager.getInstance();
            }
        });

        //消息免打扰
        switch_button.setChecked(SPManager.getInstance().getBoolean("spmanager_message_free"));
        // Do-not-disturb is purely local and stored in SPManager. The stored value is applied
        // before this listener is attached, so loading it does not write it back.
        switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                MLog.d("XX", "消息免打扰:" + isChecked);
                SPManager.getInstance().putBoolean("spmanager_message_free", isChecked);
            }
        });


        sb_phone_sign.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                MLog.d("XX", "是否显示手机型号:" + isChecked);
                // A null tag or any tag other than AUTOTAG means the user made the change, so it
                // goes to the server. An AUTOTAG means dateSuccess or requestDataFail changed the
                // switch, and the tag is consumed instead.
                if (null == sb_phone_sign.getTag() || ((int) sb_phone_sign.getTag() != AUTOTAG)) {
                    presenter.changeState(isChecked);
                } else {
                    sb_phone_sign.setTag(NORMALTAG);
                }
            }
        });

        sb_voice_call.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // A checked switch sends 2 and an unchecked one sends 1. This matches dateSuccess,
                // which shows any value other than 0 or 1 as checked.
                if (null != sb_voice_call.getTag() && (int) sb_voice_call.getTag() == AUTOTAG) {
                    sb_voice_call.setTag(NORMALTAG);
                } else {
                    if (isChecked) {
                        presenter.voiceCall(2);
                    } else {
                        presenter.voiceCall(1);
                    }
                }
            }
        });

        sb_video_call.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Same tag rule and the same 2/1 mapping as the voice switch, sent through
                // videoCall.
                if (null != sb_video_call.getTag() && (int) sb_video_call.getTag() == AUTOTAG) {
                    sb_video_call.setTag(NORMALTAG);
                } else {
                    if (isChecked) {
                        presenter.videoCall(2);
                    } else {
                        presenter.videoCall(1);
                    }
                }
            }
        });

    }

    /**
     * Shared by the logout row and the switch-account row. When the user is in a room (id > 0),
     * the room is left first, and logout is requested only if that callback reports true. A false
     * result stops the logout without any message.
     */
    private void loginOut() {
        Map<String, String> values = new HashMap<>();
        values.put("name", "退出");
        MobclickAgent.onEvent(getActivity(), "10030", values);
        if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().userLeaveRoom(new RequestDataCallback<Boolean>() {
                @Override
                public void dataCallback(Boolean object) {
                    if (object) {
                        presenter.loginOut();
                    }
                }
            });

        } else {
            presenter.loginOut();
        }
    }

    @Override
    public void dateSuccess(UserDetailP p) {
        userDetailP = p;
        // The tag is set only when the value is true, which is the case where setChecked turns the
        // switch on from its initial off state. The listener then sees AUTOTAG and sends no
        // request.
        if (userDetailP.isHidePhone()) {
            sb_phone_sign.setTag(AUTOTAG);
        }
        sb_phone_sign.setChecked(userDetailP.isHidePhone());
        MLog.i("XX", "设备显示状态1:" + userDetailP.getHide_device_model());

        // 0 and 1 both show as unchecked, with no tag. Any other value, for example 2, sets
        // AUTOTAG and then checks the switch, so the listener only resets the tag to NORMALTAG.
        if (userDetailP.getIs_accept_friend_voice() != 1 && userDetailP.getIs_accept_friend_voice() != 0) {
            sb_voice_call.setTag(AUTOTAG);
            sb_voice_call.setChecked(true);
        } else {
            sb_voice_call.setChecked(false);
        }

        if (userDetailP.getIs_accept_friend_video() != 1 && userDetailP.getIs_accept_friend_video() != 0) {
            sb_video_call.setTag(AUTOTAG);
            sb_video_call.setChecked(true);
        } else {
            sb_video_call.setChecked(false);
        }

        // Only 2 counts as refusing messages from non-friends. Every other value shows the switch
        // as off.
        if (p.getIs_accept_greet() == 2) {
            sb_friend_message.setChecked(true);
        } else {
            sb_friend_message.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so the loaded value is not sent
        // back. Until dateSuccess has run, toggling this switch sends nothing.
        sb_friend_message.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                MLog.d("XX", "是否不接受非好友消息:" + isChecked);
                presenter.doNotAcceptNonFriendMessages(isChecked);
            }
        });
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null)
            presenter = new SettingPresenter(this);
        return presenter;
    }

    @Override
    public void getProductChannelsDetailSuccess(ProductChannelsDetailP productChannelsDetailP) {
        // Looked up on each call because this view is not kept in a field.
        TextView txtOfficialWebsite = (TextView) findViewById(R.id.txt_official_website);
        txtOfficialWebsite.setText("官网登录 " + productChannelsDetailP.getOfficial_website());
    }

    @Override
    public void isNotAcceptNonFriendMessages(boolean accept) {
        // Sets the switch to the state reported by the presenter. No tag is set for this switch.
        sb_friend_message.setChecked(accept);
    }

    @Override
    public void isShowPhone(boolean checked) {
        if (userDetailP == null) {
            return;
        }
        // Checked is stored as 2 and unchecked as 1, in both the cached details and the
        // controller's current local user, so the two stay in step.
        if (checked) {
            userDetailP.setHide_device_model(2);
            UserControllerImpl.getInstance().getCurrentLocalUser().setHide_device_model(2);
            MLog.i("XX", "设备显示状态2:" + userDetailP.getHide_device_model());
        } else {
            userDetailP.setHide_device_model(1);
            UserControllerImpl.getInstance().getCurrentLocalUser().setHide_device_model(1);
            MLog.i("XX", "设备显示状态3:" + userDetailP.getHide_device_model());
        }
    }

    @Override
    public void isShowVideo(int status) {
        if (userDetailP == null) {
            return;
        }
        // Stores the status as received, which is 2 or 1 from the video switch listener, in both
        // copies of the user.
        userDetailP.setIs_accept_friend_video(status);
        UserControllerImpl.getInstance().getCurrentLocalUser().setIs_accept_friend_video(status);
    }
    @Override
    public void isShowVoice(int status) {
        if (userDetailP == null) {
            return;
        }
        // Same as isShowVideo, but for the voice-call preference.
        userDetailP.setIs_accept_friend_voice(status);
        UserControllerImpl.getInstance().getCurrentLocalUser().setIs_accept_friend_voice(status);
    }


    @Override
    public void loginOutSuccess(GeneralResultP p) {
        // Hides the progress, stops voice playback and clears the third-party login flag, then
        // revokes the stored third-party authorization before asking the router for the login
        // screen.
        requestDataFinish();
        VoicePlayer.get().stop();
        if (SPManager.getInstance().getBoolean("third_auth")) {
            SPManager.getInstance().putBoolean("third_auth", false);
        }
        int third_auth_record = SPManager.getInstance().getInt("third_auth_record");
        if (third_auth_record > 0) {
            SHARE_MEDIA platform = null;
            // The recorded login type picks the platform: 1 is WEIXIN, 2 is QQ and 3 is SINA. Any
            // other positive value leaves platform null, so nothing is revoked.
            switch (third_auth_record) {
                case 1:
                    platform = SHARE_MEDIA.WEIXIN;
                    break;
                case 2:
                    platform = SHARE_MEDIA.QQ;
                    break;
                case 3:
                    platform = SHARE_MEDIA.SINA;
                    break;
                default:
                    break;
            }
            // Revocation needs the host activity, so it is skipped when the fragment is no longer
            // added.
            if (null != platform && isAdded()) {
                ThirdManager.getInstance().deleteOauth(getActivity(), platform);
            }
        }
        // Runs whether or not any authorization was revoked, and passes the sid from the logout
        // result.
        BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin(p.getSid(), "");
    }

    @Override
    public void netUnablePrompt() {
        super.netUnablePrompt();
        // This hides the progress started by startRequestData as soon as the network failure is
        // reported.
        hideProgress();
        showToast(getString(com.app.hx.R.string.net_unable_prompt));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MobclickAgent.onEvent(getActivity(), "setting");
        setCenterTitle("设置");
        // The back icon closes the whole host activity, not just this fragment.
        setTopLeftIcon(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The views exist by now because onCreateView has already set the root view.
        initView();
        initAction();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every row registered in initAction. Ids that are not listed fall through to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.layout_setting_check_update:
                //检测更新
                presenter.getAppController().checkUpdate(true);
                break;
            case R.id.layout_setting_about_user:
                //关于我们
                MobclickAgent.onEvent(getActivity(), "10024", new HashMap<String, String>());
                presenter.getAppController().getFunctionRouter().openWebView("/m/product_channels/about",false);
                break;
            case R.id.layout_setting_call_center:
                //呼叫中心
                MobclickAgent.onEvent(getActivity(), "10023", new HashMap<String, String>());
                presenter.getAppController().getFunctionRouter().openWebView("/m/product_channels/service",false);
                break;
            case R.id.btn_setting_login_out:
                //退出登录
                loginOut();
                break;
            case R.id.layout_setting_play_explain:
                //玩法说明
                MobclickAgent.onEvent(getActivity(), "10022", new HashMap<String, String>());
                presenter.getAppController().getFunctionRouter().openWebView("/m/product_channels/strategies",true);
                break;
            case R.id.layout_safe_center:
                //安全中心
                goTo(SafetyCenterActivity.class);
                break;
            // Switching accounts uses the same logout path as the logout button, so the user
            // reaches the login screen the same way.
            case R.id.layout_switch_account:
                //切换账号
                loginOut();
                break;
            case R.id.layout_setting_defriend_list: //黑名单列表
                goTo(DeFriendListActivity.class);
                break;
            case R.id.layout_message_setting:
                //消息设置
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("url://m/product_channels/message");
                break;
            case R.id.layout_setting_account_security:
                //账号安全
                goTo(AccountSecurityActivity.class);
                break;
            case R.id.layout_scan_code: //扫一扫
                goTo(YWQrCodeActivity.class);
                break;
            case R.id.layout_setting_cache: //清除缓存
                showDialogs();
                break;
            case R.id.layout_setting_prevent_quit: //防闪退
                presenter.getAppController().getFunctionRouter().openWebView("/m/product_channels/anti_flashback", true);
                break;
            case R.id.layout_setting_friend_management: //好友管理
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("url://m/friends/index");
                break;
            case R.id.layout_child_protection: //儿童防护
                presenter.getAppController().getFunctionRouter().openWebView("m/users/parent_monitor", false);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout becomes the root view here, before initView runs its findViewById
        // lookups from onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_setting_new, container, false);
        setRootView(view);
        return view;
    }

    @Override
    public void requestDataFail(String error) {
        // Clears the progress shown by startRequestData before showing the error text as a toast.
        hideProgress();
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    /**
     * Asks for confirmation before clearing the cache. Only a confirm starts the work, which runs
     * on a new thread so file deletion stays off the calling thread; the dialog is dismissed right
     * away without waiting for it.
     */
    public void showDialogs() {
        final CommomDialog dialog2 = new CommomDialog(getActivity(), com.app.hx.R.style.dialog, "确认清除"
                + resolveString(R.string.name) + "本地缓存数据？",
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        CacheDataManager.clearAllCache(getActivity());
                                        // The toast and label refresh happen only when the size
                                        // text starts with "0" after clearing. Any other size, or
                                        // any exception, ends the thread silently with no message.
                                        if (CacheDataManager.getTotalCacheSize(getActivity())
                                                .startsWith("0")) {
                                            handler.sendEmptyMessage(0);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }.start();
                            dialog.dismiss();
                        }
                    }
                });
        dialog2.setCanceledOnTouchOutside(true);
        dialog2.setTitle("清除本地缓存").show();
    }

    @Override
    public void startRequestData() {
        // getString needs the fragment to be attached, so no progress is shown while it is
        // detached.
        if (isAdded()) {
            showProgress(getString(R.string.txt_progress));
        }
    }

    @Override
    public void requestDataFail(String error, boolean checked, int type) {
        requestDataFail(error);
        if (type == 1) {
            sb_phone_sign.setTag(AUTOTAG);
            sb_phone_sign.setChecked(checked);
        } else if (type == 2) {
            sb_voice_call.setTag(AUTOTAG);
            if (sb_voice_call.isChecked()) {
                sb_voice_call.setChecked(false);
            } else {
                sb_voice_call.setChecked(true);
            }

        } else if (type == 3) {
            sb_video_call.setTag(AUTOTAG);
            if (sb_video_call.isChecked()) {
                sb_video_call.setChecked(false);
            } else {
                sb_video_call.setChecked(true);
            }
        }
    }
}
