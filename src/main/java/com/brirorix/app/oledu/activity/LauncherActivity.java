/*
 * Gates first use behind a server-provided agreement and a permission tip dialog, then sends the
 * user to the main, guide or third-party auth screen. onCreate opens MMKV and reads first_start.
 * On a first run the presenter fetches the agreement, the result arrives in firstStartInfo, and
 * agreeing in showPrivacyDirectiveDialog leads on to showPeqDialog; later runs reach showPeqDialog
 * directly. The permission dialog leads into checkPermissions or appStart. When startFinish runs,
 * it starts the anti-fraud SDK and calls toMain, which checks the sid and any share link. MMKV
 * flags persist each one-time step across launches: first_start, READ_PHONE_STATE, IS_SHOW_GUIDE
 * and uploadSMDeviceId.
 */
package com.brirorix.app.oledu.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.CoreLaunchActivity;
import com.app.ad.csj.TTAdManagerHolder;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.AdController;
import com.app.controller.impl.DeviceInfoController;
import com.app.dialog.BasicDIalogFragment;
import com.app.dialog.PermessionTipDialog;
import com.app.form.BaseForm;
import com.app.form.UserForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.CommomsResultP;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.utils.HwChannlUtils;
import com.ishumei.smantifraud.SmAntiFraud;
import com.brirorix.app.oledu.APPConst;
import com.brirorix.app.oledu.MainApplication;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.ILauncherView;
import com.brirorix.app.oledu.presenter.LauncherPresenter;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends CoreLaunchActivity implements ILauncherView {
    private LauncherPresenter presenter;
    private BaseForm form;
    private boolean toMain = false;
    private final Class<? extends Activity> DESTINATION_ACTIVITY = MainActivity.class;
    //启动时间
    private long startTime = System.currentTimeMillis();
    private final long waitTime = 1444;
    private EditText editText;
    /**
     * Key-value store for the launch flags, assigned in onCreate before any other method here
     * reads it.
     */
    private MMKV mmkv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // defaultMMKV throws IllegalStateException when MMKV has not been initialized, so the
            // catch initializes it with the application context and retries once.
            mmkv = MMKV.defaultMMKV();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            MMKV.initialize(getApplicationContext());
            mmkv = MMKV.defaultMMKV();
        }

        RuntimeData.getInstance().initLazy();

        // first_start defaults to true when absent, so a fresh install requests the agreement text
        // (answered in firstStartInfo); only the agree button stores false, which skips the
        // privacy step on later launches.
        if (mmkv.getBoolean("first_start", true)) {
            if (RuntimeData.getInstance().getAppConfig() != null) {
                RuntimeData.getInstance().initLazy();
            }
            presenter.getAgreementInfo();
        }else{
            showPeqDialog();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Reports client status "1" with no callback before the base class tears the activity
        // down.
        BaseControllerFactory.getUserController().clientStatus("1",null);
        super.onDestroy();
    }

    /**
     * 打开APP
     */
    public boolean openAppFromShare() {
        // Any intent carrying a data URI counts as a share link: it opens MainActivity with a
        // UserForm, finishes and returns true; without data it returns false so the caller picks
        // the destination.
        Intent intent = this.getIntent();
        if (intent != null) {
            Uri uri_data = intent.getData();
            if (null != uri_data) {
                String host = uri_data.getHost();
                String dataString = intent.getDataString();
                String room_id = uri_data.getQueryParameter("room_id");
                UserForm uf = new UserForm();

                // An absent, empty, non-numeric or out-of-int-range room_id leaves room_id unset.
                if (!TextUtils.isEmpty(room_id)) {
                    try {
                        // For a link with ?room_id=42 this sets room_id to 42.
                        uf.room_id = Integer.parseInt(room_id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                goTo(MainActivity.class, uf);
                finish();
                return true;
            }
        }

        return false;
    }

    @Override
    protected void startFinish(boolean needPermission) {
        super.startFinish(needPermission);
        // 如果当前Activity不是任务栈的根Activity但是有启动了一次
        if (!isTaskRoot()) {
            // This activity finishes because it is not the task root. Without a link it skips the
            // SDK start and navigation below; a link still goes on to openAppFromShare.
            finish();
            if (getIntent().getData() == null) return;
        }
        // Both paths that reach here run the SDK setup before navigating.
        startSMSDK();
        toMain();
    }

    @Override
    public void toMain() {
        // Needs a non-empty sid containing 's' after its first character: "ab12s" gives indexOf 4
        // and passes, while "s123" gives 0 and a sid without 's' gives -1, and both of those fall
        // to the guide/auth branch.
        if (!TextUtils.isEmpty(RuntimeData.getInstance().getSid()) && RuntimeData.getInstance().getSid().indexOf('s') > 0) {
            // A share link takes precedence over the plain MainActivity route, and
            // openAppFromShare finishes this activity itself.
            if (!openAppFromShare()) {
                goTo(MainActivity.class);
                finish();
            }
        } else {
            // IS_SHOW_GUIDE defaults to true, so the guide is shown until false is stored under
            // that key.
            if (mmkv.getBoolean("IS_SHOW_GUIDE", true)) {
                goTo(GuideActivity.class);
            } else {
                goTo(ThirdAuthActivity.class);
            }
            finish();
        }

    }

    private void showPeqDialog() {
        // The READ_PHONE_STATE permission name serves here only as an MMKV key marking that the
        // tip dialog was already shown; when it is set, appStart runs without the dialog.
        if (mmkv.getBoolean(Manifest.permission.READ_PHONE_STATE, false)) {
            appStart();
        } else {

            final PermessionTipDialog permissionDialog = new PermessionTipDialog();
            // The action button and the back key both lead to checkPermissions, and the dialog is
            // not cancelable, so it cannot be left without the permission request starting.
            permissionDialog.setListerner(new PermessionTipDialog.ClickListerner() {
                @Override
                public void clickAction() {
                    checkPermissions();
                    permissionDialog.dismiss();
                }
            });
            permissionDialog.setOnKeyBackListener(new BasicDIalogFragment.OnKeyBackListener() {
                @Override
                public void dialogPressBack() {
                    checkPermissions();
                    permissionDialog.dismiss();
                }
            });
            permissionDialog.setCancelable(false);
            permissionDialog.show(getSupportFragmentManager(), "peqDialog");

            //获取到调用的访问权限弹框后。初始化穿山甲
            mmkv.putBoolean(Manifest.permission.READ_PHONE_STATE, true);
            // The flag above is stored as soon as the dialog is shown, not when the user responds,
            // so the dialog, this ad SDK init and the channel upload below each happen once per
            // install.
            TTAdManagerHolder.init(getApplicationContext());

            /**
             * 调用华为接口。获取华为渠道包上传数据
             */
            String huweiChannlInfo = HwChannlUtils.getTrackId(this);
            // The track id must be JSON with channel, callback and taskid strings; getString
            // throws JSONException when any key is missing, so nothing is uploaded then, and an
            // empty id skips parsing entirely.
            if(!TextUtils.isEmpty(huweiChannlInfo)){

                try{
                    JSONObject json = new JSONObject(huweiChannlInfo);
                    Log.i(TAG,"json channel id="+json.getString("channel"));
                    Log.i(TAG,"json callback="+json.getString("callback"));
                    Log.i(TAG,"json taskid="+json.getString("taskid"));
                    AdController.instance().huWChannel(json.getString("channel"),json.getString("callback"),json.getString("taskid"),new RequestDataCallback<>());

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }
    }


    //隐私政策弹窗
    private void showPrivacyDirectiveDialog(String titleText, String contentText) {

        // The dialog is built from the server's agreement; a null titleText keeps the layout's own
        // title.
        Dialog mDialog = new Dialog(this, R.style.myDialogTheme);
        mDialog.setContentView(R.layout.dialog_privacy_directive);
        TextView btn_refuse = mDialog.findViewById(R.id.btn_refuse);
        TextView btn_agree = mDialog.findViewById(R.id.btn_agree);
        TextView tv_content = mDialog.findViewById(R.id.tv_content);
        TextView tv_title = mDialog.findViewById(R.id.tv_title);
        if (titleText != null) {
            tv_title.setText(titleText);
        }

        // contentText is parsed as HTML, so its anchors become URLSpans that FindUrlTouchListener
        // can hit-test.
        tv_content.setText(Html.fromHtml(contentText));

        btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing only calls setAppFirstRun(false) and shows a toast; the dialog is not
                // cancelable and stays open, so agreeing is the only way forward.
                RuntimeData.getInstance().setAppFirstRun(false);
                showToast("同意后方可使用本软件");
            }
        });

        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches clear first_start so the next launch skips this dialog; when
                // APPConst.X86 is set, svg_anim_status is also stored as false.
                if (APPConst.X86 && null != mmkv) {
                    mmkv.putBoolean("svg_anim_status", false);
                    mmkv.putBoolean("first_start", false);
                } else {
                    mmkv.putBoolean("first_start", false);
                }
                // initUMConfig runs only after agreement, and the permission tip follows once this
                // dialog is dismissed.
                RuntimeData.getInstance().initUMConfig(getApplicationContext());
                mDialog.dismiss();
                showPeqDialog();
            }
        });

        tv_content.setOnTouchListener(new FindUrlTouchListener());

        mDialog.setCancelable(false);
        // Showing is skipped when the activity is already finishing.
        if (!this.isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Hit-tests the agreement text by hand: it highlights a pressed ClickableSpan, and on release
     * it opens that span's URL through the router or calls its onClick.
     */
    public class FindUrlTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean ret = false;
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            // Each event works on a fresh Spannable copy of the current text and writes it back
            // with setText whenever a highlight is added or removed.
            Spannable content = Spannable.Factory.getInstance().newSpannable(text);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {

                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates to layout coordinates: a touch at x=130 with 30px
                // total left padding and scrollX 0 becomes x=100, which getOffsetForHorizontal
                // maps to a character offset on the line under y.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                if (null != layout) {
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    ClickableSpan[] link = content.getSpans(off, off,
                            ClickableSpan.class);

                    if (link.length != 0) {
                        // Returning true only over a link consumes that gesture; touches elsewhere
                        // return false and get the default handling.
                        ret = true;
                        if (action == MotionEvent.ACTION_DOWN) {
                            // The offsets are read from the widget's text, which matches content
                            // because content is a copy of it.
                            int start = ((Spanned) text).getSpanStart(link[0]);
                            int end = ((Spanned) text).getSpanEnd(link[0]);
                            content.setSpan(new BackgroundColorSpan(v.getResources().getColor(R.color.cantaloupeColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            widget.setText(content);
                        }
                        if (action == MotionEvent.ACTION_UP) {
                            BackgroundColorSpan[] span = content.getSpans(
                                    off, off, BackgroundColorSpan.class);
                            // Removes the press highlight added on ACTION_DOWN, which is still
                            // present because DOWN wrote it back with setText.
                            if (span.length != 0) {
                                content.removeSpan(span[0]);
                                widget.setText(content);
                            }
                            URLSpan[] urlspans = content.getSpans(off, off, URLSpan.class);
                            // URLSpans open through openWeex with this activity registered as
                            // current; any other ClickableSpan runs its own onClick, and an
                            // exception from it is only logged.
                            if (urlspans.length > 0) {
                                String url = urlspans[0].getURL();
                                RuntimeData.getInstance().setCurrentActivity(LauncherActivity.this);
                                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(url);
                            } else {
                                MLog.d("XX", "SysnotifyAdapter:超链接为空");
                                try {
                                    link[0].onClick(v);
                                } catch (Exception ex) {
                                    MLog.w("XX", "SysnotifyAdapter:超链接为空:" + ex.toString());
                                }
                            }
                        }

                    }
                }
            }

            // Runs on every release or cancel, even away from a link, so a highlight left after
            // the finger slid off is cleared; only the first BackgroundColorSpan is removed.
            if (action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_UP) {
                BackgroundColorSpan[] span0 = content.getSpans(0, text.length(), BackgroundColorSpan.class);
                if (span0.length != 0) {
                    content.removeSpan(span0[0]);
                    widget.setText(content);
                }

            }
            return ret;
        }
    }

    /**
     * Registers the device with SmAntiFraud until an upload succeeds: uploadSMDeviceId becomes
     * true only in onSuccess, so after an error or an exit before success the next launch tries
     * again.
     */
    private void startSMSDK() {
        //上传数美设备id
        if (null != mmkv) {
            boolean sm_device = mmkv.getBoolean("uploadSMDeviceId", false);
            if (!sm_device) {
                SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
                option.setAppId("YOUR_SM_APP_ID"); //为申请的appId
                option.setOrganization("YOUR_SM_ORGANIZATION"); //数美的organization值
                option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjEwMjI0MDcwMDA5WhcNNDEwMjE5MDcwMDA5WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCEicSyMeooplRxdK/9ks/h7gdjDVQ0vU8WqP5sRA57q01qcusRY4GboiDb00N9T8rOmzgxi65GTLbQlhCFwSBIA7eXb7CsT4rHB2sOEyX0ZD//PPHlagZ8vhQsyemf+0i7CEO286qP1xw06kzJ08ywG6XjaZykMT8/lausRc68qkkm0pHTDKl+TBFlBtPKZ1ncapT0O0qfSApfHmxIJnee+pm5cCbbuSgSa8SPV6f1B3cyjj9/M4XUdw5WXaRbNzJ5in1RoNtf/fJozMX1sCACgN+6w1WWWO7Dl5Czzivpoj8ZJovXkk9rxCTV5I/a1qE4Km5iPnsH5K1FdBWVcX1DAgMBAAGjUDBOMB0GA1UdDgQWBBTEd6sN4qzG4000VaIndub8MQh9wzAfBgNVHSMEGDAWgBTEd6sN4qzG4000VaIndub8MQh9wzAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQAuGOmBYiTSVLsWCNTjZ5OV+4ChzwqM25GyBWFSfch6IXwblfn7LWdWTmEn/Rn2xDIdWYIE7WOs5M5cXd93jp9NHhZky+qFu5Snnvy/kiXz8g9AsnvK0v+73tiQUOdZo3jkapKxW6a3HVPQt9VlXrU2ljn2QXpgfVEQEHdquq1gIl9ZOaZ3jxWxup0FVeA6n2ARBwB9orevAC86cvq+KS13DXxpT3aiOJniNwMw54kFpKfXL7qe4tNLxjXv2t6VW8/A5zDe5xaz0bpCNrPtCqed/vybNrtnF8pNZJBSY+VE7WmD+uy6PEpRrF8CjVXBnLK2lWReMDMkVyQPbzmhsFYD");

                SmAntiFraud.create(getApplicationContext(), option);//调用create创建SDK实例

                //注册回调，获取serverId
                SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
                    @Override
                    public void onError(int code) {
                        MLog.d("SmAntiFraud", "onError{code:" + code + "}");
                    }

                    @Override
                    public void onSuccess(String deviceId) {
                        MLog.d("SmAntiFraud", "onSuccess:DeviceId=" + deviceId);
                        //上传至商家服务器
                        DeviceInfoController.get().uploadSMDeviceId(deviceId, new RequestDataCallback<>());
                        mmkv.putBoolean("uploadSMDeviceId", true);
                    }
                });
            }
        }
    }

    @Override
    protected Presenter getPresenter() {
        // Creates one LauncherPresenter on the first call and returns the same instance
        // afterwards; the call to presenter.getAgreementInfo in onCreate depends on this having
        // run already.
        if (presenter == null) {
            presenter = new LauncherPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void error(String msg) {
        super.error(msg);
        // Shows the message as a toast after the base class has handled it.
        showToast(msg);
    }


    @Override
    public void requestDataFail(String message) {
    }

    @Override
    public void startRequestData() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void netUnable() {
    }

    @Override
    public void netCallback() {
        // Sets the shared isNetUsable flag before delegating to the base class.
        RuntimeData.getInstance().isNetUsable = true;
        super.netCallback();
    }

    @Override
    public void registerSDK() {
    }

    @Override
    public void firstStartInfo(CommomsResultP commomsResultP) {
        // A null result or missing agreement content skips the privacy dialog and goes straight to
        // checkPermissions, which leaves first_start true, so the next launch asks for the
        // agreement again.
        if (commomsResultP == null) {
            checkPermissions();
            return;
        }
        if (null != mmkv && commomsResultP.getAgreement_content() != null) {
            showPrivacyDirectiveDialog(commomsResultP.getAgreement_title(), commomsResultP.getAgreement_content());
        } else {
            checkPermissions();
        }
    }

    @Override
    public void restrtAppConfig() {
        super.restrtAppConfig();
        // Rebuilds the app config, then clears isInit before calling initLazy again.
        MainApplication.initAPPConfig();
        RuntimeData.getInstance().isInit = false;
        RuntimeData.getInstance().initLazy();
    }

}
