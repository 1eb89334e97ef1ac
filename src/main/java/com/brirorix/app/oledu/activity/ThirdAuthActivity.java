/*
 * Runs the login screen, offering four routes: one-key phone-number login through
 * PhoneNumberAuthHelper, third-party login through ThirdManager, the phone login page, and the
 * bind-mobile login page. Every route first needs the terms check box ticked. Click handlers start
 * a route, and the platform callbacks or ThirdAuthPresenter then hand results back through the
 * IThirdAuthView methods. Those methods open MainActivity, pass a URL to the function router, or
 * fall back to the bind-mobile page. Both login pages use request code 451, and a RESULT_OK from
 * either one closes this screen. A one-time privacy dialog, with a link-aware touch listener, is
 * shown when the window gets focus.
 */
package com.brirorix.app.oledu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.aliymtel.ExecutorManager;
import com.app.aliymtel.MockRequest;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.utils.BaseUtils;
import com.app.yuewangame.LoginRegistActivity;
import com.app.yuewangame.LoginbindMobileActivity;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IThirdAuthView;
import com.brirorix.app.oledu.presenter.ThirdAuthPresenter;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.umeng.loginshare.LoginListener;
import com.umeng.loginshare.ThirdManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方授权处理界面
 */

public class ThirdAuthActivity extends YWBaseActivity implements IThirdAuthView, View.OnClickListener {
    private Button btn_login;
    private Button btn_register;
    private ImageView txt_qq_login;
    private ImageView txt_weibo_login;
    private ImageView txt_wx_login;
    private TextView txt_third_terms;//用户协议
    private TextView txt_yinsi_terms;//隐私政策
    private ImageView txt_phone_login;
    private View layout_third_login_menu;
    private TextView tv_regist_check;

    private TextView txt_third_tag;
    private TextView txt_record_1;
    private TextView txt_record_2;
    private TextView txt_record_3;
    private TextView txt_record_4;
    private CheckBox check_box;

    /**
     * Login route chosen last, passed to the presenter on third-party success: 1 WeChat, 2 QQ, 3
     * Sina, 4 phone page. On start it is loaded from preferences to pick which hint label to show.
     */
    private int record = 0;
    /**
     * Time in milliseconds of the last one-key login tap that started the SDK; 0 means no such tap
     * yet.
     */
    private long timer = 0;
    private ThirdAuthPresenter presenter;

    /**
     * Creates the presenter lazily. The click handlers and callbacks use the presenter field
     * directly, so it is only set once this method has been called.
     */
    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new ThirdAuthPresenter(this);
        }
        return presenter;
    }


    /**
     * ---------one key login--------------
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    private Object mUIConfig;

    ///////////////////////////////////////
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setTransparentStatusbar();
        setContentView(R.layout.activity_thirdauth);
        super.onCreateContent(savedInstanceState);

        initView();
        initEvent();

    }

    /**
     * Binds the views, ticks the terms box by default, and shows the hint label that matches the
     * stored route.
     */
    private void initView() {
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_register = (Button) findViewById(R.id.btn_register);
        txt_third_tag = (TextView) findViewById(R.id.txt_third_tag);
        tv_regist_check = (TextView) findViewById(R.id.tv_regist_check);

        layout_third_login_menu = findViewById(R.id.layout_third_login_menu);
        txt_qq_login = (ImageView) findViewById(R.id.txt_qq_login);
        txt_weibo_login = (ImageView) findViewById(R.id.txt_weibo_login);
        txt_wx_login = (ImageView) findViewById(R.id.txt_wx_login);
        txt_phone_login = (ImageView) findViewById(R.id.txt_phone_login);
        txt_third_terms = (TextView) findViewById(R.id.txt_third_terms);
        check_box = (CheckBox) findViewById(R.id.check_box);
        check_box.setChecked(true);
        txt_yinsi_terms = (TextView) findViewById(R.id.txt_yinsi_terms);

        txt_record_1 = (TextView) findViewById(R.id.txt_record_1);
        txt_record_2 = (TextView) findViewById(R.id.txt_record_2);
        txt_record_3 = (TextView) findViewById(R.id.txt_record_3);
        txt_record_4 = (TextView) findViewById(R.id.txt_record_4);

        // Only the values 1 to 4 reveal a label; any other stored value leaves every hint hidden.
        record = SPManager.getInstance().getInt("third_auth_record");
        Log.d("record", "==" + record);
        if (record == 1) {
            txt_record_1.setVisibility(View.VISIBLE);
        } else if (record == 2) {
            txt_record_2.setVisibility(View.VISIBLE);
        } else if (record == 3) {
            txt_record_3.setVisibility(View.VISIBLE);
        } else if (record == 4) {
            txt_record_4.setVisibility(View.VISIBLE);
        }
        // Tapping this tag reveals the third-party menu, and the third-party buttons ignore clicks
        // until that menu is visible.
        txt_third_tag.setOnClickListener(this);
    }

    private void initEvent() {
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        // The SHARE_MEDIA tags set here are what onClick reads back to decide which platform to
        // log in with.
        txt_qq_login.setTag(SHARE_MEDIA.QQ);
        txt_weibo_login.setTag(SHARE_MEDIA.SINA);
        txt_wx_login.setTag(SHARE_MEDIA.WEIXIN);
        txt_qq_login.setOnClickListener(this);
        txt_weibo_login.setOnClickListener(this);
        txt_wx_login.setOnClickListener(this);

        txt_yinsi_terms.setOnClickListener(this);
        txt_third_terms.setOnClickListener(this);
        txt_phone_login.setOnClickListener(this);
        tv_regist_check.setOnClickListener(this);
    }

    /**
     * 关于服务相关条款
     */
    private void initThirdTerms() {
        txt_third_terms.setText(BaseUtils.matcherSearchTitle(getResources().getColor(R.color.color_sure_dialog), txt_third_terms.getText().toString(), getString(R.string.string_third_user_terms)));
    }


    /**
     * Central click dispatcher. The login routes check the terms box before doing anything else.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (!check_box.isChecked()) {
                    showToast("亲，请勾选并同意用户条款哟");
                    return;
                }
                // Double-tap rule. For example, with a tap at 10,000 ms and another at 12,000 ms,
                // the gap of 2,000 is at most 2,500, so the user goes to the ordinary login page.
                // At 13,000 ms the gap is 3,000, so the SDK is set up again. This branch leaves
                // timer unchanged.
                if (timer != 0 && (System.currentTimeMillis() - timer) <= 2500) {
                    gotoLogin();
                } else {
                    // Each call rebuilds the auth helper, its token listener and its UI config
                    // before the one-key login page is requested.
                    sdkInit("SV1fEuPlIf7XQQ7k4dOdtIVb8TCWOOmDhBb9ZiX5qeNGr0zRxLoZagS17Sf5ooHr6fjlLcGV6JtMFTlLpGzEKQ6n8m9+9phTmZtBlIP5U2w4Glw9bdanxVMStr0RYBxO29HO3puvPkp+77eWmjwiFuz7C7aleCoYvtsbEhI9EctMmPtzVJZbhvQ6RJDsCUt/6MCDtY1sAStq/DrQNQ5dZmFulsRRDGCynregEUcP03fU1HC5TmwTVrxDnqPH//or/c0WEyHhKxtMEgVsg6A12+FjrOzmv9VD");
                    if (mPhoneNumberAuthHelper != null) {
                        showProgress("", false);
                        oneKeyLogin();
                    }
                    // Recorded after the attempt starts, so a second tap within 2.5 s falls back
                    // to the ordinary login page.
                    timer = System.currentTimeMillis();
                }
                // Disabled to block repeated launches; onResume turns it back on.
                btn_login.setClickable(false);
                break;
            case R.id.btn_register:
                break;
            case R.id.txt_qq_login:
            case R.id.txt_weibo_login:
            case R.id.txt_wx_login:
                if (!check_box.isChecked()) {
                    showToast("亲，请勾选并同意用户条款哟");
                    return;
                }
                // Guards against taps on platform icons while the menu is still hidden.
                if (layout_third_login_menu.getVisibility() != View.VISIBLE) {
                    return;
                }
                String messages = null;
                SHARE_MEDIA platform = (SHARE_MEDIA) v.getTag();
                // Picks the route number and the "please install" message for the tapped platform.
                if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                    record = 1;
                    messages = "请先安装微信";
                } else if (platform.equals(SHARE_MEDIA.QQ)) {
                    messages = "请先安装QQ";
                    record = 2;
                } else if (platform.equals(SHARE_MEDIA.SINA)) {
                    messages = "请先安装微博";
                    record = 3;
                }
                // Only starts authorization when the platform app is installed; otherwise the
                // matching install message is shown as a long toast.
                if (ThirdManager.getInstance().installApp(this, platform)) {
                    ThirdManager.getInstance().LoginInfo(this, (SHARE_MEDIA) v.getTag(), new LoginListener() {
                        @Override
                        public void successLogin(ThirdAuthB bean) {
                            // Shows the ThirdManager dialog while the presenter logs in.
                            // loginSuccess, goHome and requestDataFail hide it again.
                            ThirdManager.getInstance().showDialog(true);
                            presenter.successLogin(bean, record);
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), messages, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.txt_yinsi_terms:
                presenter.getAppController().getFunctionRouter().openWebView("/m/product_channels/privacy_agreement", true);
                break;
            case R.id.txt_third_terms:
                presenter.getAppController().getFunctionRouter().openWebView("/m/product_channels/user_agreement", true);
                break;
            case R.id.txt_phone_login:
                if (!check_box.isChecked()) {
                    showToast("亲，请勾选并同意用户条款哟");
                    return;
                }
                // The route number is set before the phone page opens, and that page uses the same
                // request code as gotoLogin.
                record = 4;
                presenter.getAppController().setTempData("action_type", "login");
                goToForResult(LoginRegistActivity.class, 451);
                txt_phone_login.setClickable(false);
                break;
            case R.id.txt_third_tag:
                layout_third_login_menu.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_regist_check:
                check_box.setChecked(!check_box.isChecked());
                break;
        }
    }

    /**
     * Code 451 with RESULT_OK means one of the login pages finished a login, so this screen
     * closes. Every other result, including 451 with a non-OK code, is forwarded to ThirdManager
     * for third-party authorization callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 451 && resultCode == RESULT_OK) {
            finish();
        } else {
            ThirdManager.getInstance().LoginResult(this, requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets ThirdManager drop what it holds for this activity.
        ThirdManager.getInstance().releaseManager(this);
    }

    /**
     * Routes after a successful login. An empty error_url opens MainActivity, and when
     * register_room_id is positive it also passes a UserForm so the main screen can enter that
     * room. Otherwise the error URL goes to the function router. In both cases RESULT_OK is set
     * before finishing.
     */
    @Override
    public void loginSuccess(UserDetailP bean) {
        ThirdManager.getInstance().showDialog(false);
        if (TextUtils.isEmpty(bean.getError_url())) {
            if (bean.getRegister_room_id() > 0) {
                UserForm mForm = new UserForm();
                mForm.room_id = bean.getRegister_room_id();
                mForm.click_from = "register";//注册后跳转聊天房间
                goTo(MainActivity.class, mForm);
            } else {
                goTo(MainActivity.class);
            }
        } else {
            BaseControllerFactory.getCurrentFunctionRouterImpl().notifyClientUrl(bean.getError_url());
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The new-task and clear-task flags rebuild the back stack, so Back from MainActivity cannot
     * return to this login screen.
     */
    @Override
    public void goHome() {
        ThirdManager.getInstance().showDialog(false);
        goTo(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }

    @Override
    public void routerUrl(String url) {
        BaseControllerFactory.getCurrentFunctionRouterImpl().notifyClientUrl(url);
        finish();
    }

    /**
     * A failed login falls back to the ordinary login page rather than staying here.
     */
    @Override
    public void loginFailed(UserDetailP bean) {
        gotoLogin();
    }

    @Override
    public void requestDataFail(String error) {
        showToast(error);
        ThirdManager.getInstance().showDialog(false);
    }

    /**
     * The privacy dialog needs agreement content from the runtime data and no stored
     * first_run_time. Setting the content to null keeps later focus changes in this process from
     * showing it again, and agreeing stores first_run_time so later launches skip it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (FRuntimeData.getInstance().getAgreement_content() != null && TextUtils.isEmpty(SPManager.getInstance().getString("first_run_time"))) {
                showPrivacyDirectiveDialog(FRuntimeData.getInstance().getAgreement_title(), FRuntimeData.getInstance().getAgreement_content());
                FRuntimeData.getInstance().setAgreement_content(null);
            }
        }
    }

    /**
     * Touch listener that gives links in a TextView a press highlight and handles the tap itself.
     * URLSpans go to the router's openWeex, and other ClickableSpans run their own onClick.
     */
    public class FindUrlTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean ret = false;
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            // Works on a new Spannable copy of the text, so every span change is pushed back with
            // setText.
            Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into text-layout coordinates. For example, a touch at x
                // 120 with left padding 20 and scrollX 0 gives x 100 for offset lookup.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                ClickableSpan[] links;
                if (layout != null) {
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // A zero-width range returns only the spans that cover the touched character
                    // offset.
                    links = stext.getSpans(off, off, ClickableSpan.class);
                    if (links.length != 0) {
                        if (action == MotionEvent.ACTION_DOWN) {
                            ret = true;
                            // Span bounds are read from the original text, which must be a Spanned
                            // for this cast to succeed.
                            Spanned spanned = (Spanned) text;
                            int start = spanned.getSpanStart(links[0]);
                            int end = spanned.getSpanEnd(links[0]);
                            int pressColor = v.getResources().getColor(R.color.cantaloupeColor);
                            stext.setSpan(new BackgroundColorSpan(pressColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            widget.setText(stext);
                        }

                        if (action == MotionEvent.ACTION_UP) {
                            // On release, the highlight under the finger is removed before the
                            // link is opened.
                            BackgroundColorSpan[] colorSpan = stext.getSpans(off, off, BackgroundColorSpan.class);
                            if (colorSpan.length != 0) {
                                stext.removeSpan(colorSpan[0]);
                                widget.setText(stext);
                            }
                            // 寻址URLSpan
                            URLSpan[] spans = stext.getSpans(off, off, URLSpan.class);
                            // URLSpans open through the router; for any other clickable span, its
                            // own onClick is called, and any exception is logged and swallowed.
                            if (spans.length > 0) {
                                String statics = spans[0].getURL();
                                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(statics);
                            } else {
                                MLog.d("XX", "SysnotifyAdapter:超链接为空");
                                try {
                                    links[0].onClick(v);
                                } catch (Exception e) {
                                    MLog.w("XX", "SysnotifyAdapter:超链接为空:" + e.toString());
                                }
                            }
                        }
                        // Consumes the event whenever a link lies under the touch.
                        ret = true;
                    }
                }
            }
            // Cancel or release clears any leftover highlight anywhere in the text, including when
            // the finger slid off the link.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                BackgroundColorSpan[] colorSpan = stext.getSpans(0, text.length(), BackgroundColorSpan.class);
                if (colorSpan.length != 0) {
                    stext.removeSpan(colorSpan[0]);
                    widget.setText(stext);
                }
            }
            return ret;
        }
    }

    /**
     * Re-enables the buttons disabled on tap, once the user comes back from a launched page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        btn_login.setClickable(true);
        txt_phone_login.setClickable(true);
    }

    /**
     * Builds a new token listener and helper for the given SDK info, then applies the custom auth
     * page UI. It must run before oneKeyLogin, which reuses the listener created here.
     */
    public void sdkInit(String sdkInfo) {
        // 1. 获取授权验证管理器实例
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                hideProgress();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    // Only this result code starts the login. The token is used both to look up
                    // the number in the background and to log in through the presenter, and then
                    // the listener is detached so later results are ignored.
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功：" + s);
                        getResultWithToken(tokenRet.getToken());
                        // 登录
                        presenter.phoneNumberLogin(tokenRet.getToken());
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                hideProgress();
                gotoLogin();
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(sdkInfo);
        initPhoneNumerUI();
    }

    /**
     * Clears the registered layout and view configs first so repeated sdkInit calls do not stack
     * them. It then installs a custom full-screen layout and the page style.
     */
    private void initPhoneNumerUI() {
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();


        int screenOrientation;
        // On API 26 the page takes its orientation from the activity behind it; on every other
        // level it is locked to sensor portrait.
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(
                new AuthRegisterXmlConfig.Builder()
                        .setLayout(R.layout.custom_full_port, new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(final View view) {
                                // The back button only closes the auth page, while the switch link
                                // closes it and opens the ordinary login page.
                                findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                    }
                                });
                                findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPhoneNumberAuthHelper.quitLoginPage();

                                        gotoLogin();
                                    }
                                });
                            }

                        }).build());
        // The user agreement link is the site URL plus the shared common query fields, joined with
        // "?".
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                //配置用户协议
                .setAppPrivacyOne("用户协议", RuntimeData.getInstance().getURL("/m/product_channels/user_agreement") + "?" + RuntimeData.getInstance().getCommonFieldString())
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(true)
                .setCheckboxHidden(false)
                .setLightColor(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebNavTextSize(20)
                .setNumberSize(20)
                .setNumberColor(Color.BLACK)
                //配置运营商协议前缀和后缀
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                //修改页面的背景图片
                .setPageBackgroundPath("img_authlogin_bg")
                //修改LOGO图片
                .setLogoImgPath("ic_launcher")
                //将默认样式按钮替换为图片
                .setLogBtnBackgroundPath("shape_third_login")
                .setScreenOrientation(screenOrientation).create());
    }

    /**
     * 获取登录token
     */
    public void getLoginToken(int timeOut) {

        // Requests the login token, with timeOut in milliseconds, and shows a progress message
        // while the auth page starts; the listener hides it.
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        showProgress("正在唤起授权页");
    }

    /**
     * Runs the phone-number request on an executor thread. The auth page is then closed through
     * runOnUiThread, because its UI must be changed on the main thread.
     */
    public void getResultWithToken(final String token) {
        /**
         * 此处需要放到子线程处理
         */
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                MockRequest.getPhoneNumber(token);

                /**
                 * 在主线程关闭授权页
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }
                });
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled, with the content rendered from HTML. Refusing keeps
     * the dialog open and shows a toast, while agreeing stores the current time as first_run_time
     * and closes it. It is skipped when the activity is finishing, since showing a dialog then is
     * not allowed.
     */
    private void showPrivacyDirectiveDialog(String title, String content) {
        final Dialog dialog = new Dialog(this, R.style.myDialogTheme);
        dialog.setContentView(R.layout.dialog_privacy_directive);
        TextView btnRefuse = (TextView) dialog.findViewById(R.id.btn_refuse);
        TextView btnAgree = (TextView) dialog.findViewById(R.id.btn_agree);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        if (title != null) {
            tvTitle.setText(title);
        }
        tvContent.setText(Html.fromHtml(content));
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuntimeData.getInstance().setAppFirstRun(false);
                showToast("同意后方可使用本软件");
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPManager.getInstance().putString("first_run_time", System.currentTimeMillis() + "");
                dialog.dismiss();
            }
        });
        tvContent.setOnTouchListener(new FindUrlTouchListener());
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    // 一键登录
    private void oneKeyLogin() {
        // Gets the helper again with the application context and the listener built in sdkInit,
        // then asks for a token with a 5,000 ms timeout.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), mTokenResultListener);
        getLoginToken(5000);
    }

    /**
     * Marks the action as login for the next page and opens the bind-mobile page with request code
     * 451, which onActivityResult treats as finished when it returns RESULT_OK.
     */
    private void gotoLogin() {
        presenter.getAppController().setTempData("action_type", "login");
        goToForResult(LoginbindMobileActivity.class, 451);
    }


}
