/*
 * Serves as an abstract ExpandableListActivity base that loads its layout by class name, forwards
 * lifecycle, key and intent events to registered CoreWidget objects and a fragment, and drives
 * application startup. onCreate runs onBeforeCreate, the platform create, onCreateContent and
 * onAfterCreate in that order, so the presenter and layout are set up before the widget is created
 * and subclass view actions run. Startup goes from checkPermissions to appStart, which activates
 * the session through ACT when needed, fetches templates through getTemplate and finally calls the
 * startFinish hook. Failures along the way show dialogs whose retry button re-enters appStart or
 * getTemplate. A Handler and Runnable pair polls network availability after the user asks to open
 * the network, and one ProgressDialog field holds the dialog shown by showProcess and its
 * wrappers.
 */
package com.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.core.R;
import com.app.fragment.CoreFragment;
import com.app.fragment.IFragmentView;
import com.app.iview.IActivityResult;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.presenter.Presenter;
import com.app.ui.CustomToast;
import com.app.ui.ICustomDialogClick;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.util.WeexUtil;
import com.app.widget.CoreWidget;
import com.app.widget.NetCallback;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class CoreExpandableListActivity extends ExpandableListActivity implements IFragmentView,
        NetCallback {

    /**
     * Set to the fully qualified class name in onCreate and used as the log tag; empty until then.
     */
    protected String TAG = "";

    /**
     * Holds the lowercased class name from onCreate until onCreateContent rewrites it into the
     * layout resource name.
     */
    protected String XMLName = null;

    /**
     * Static, so one flag is shared by every instance: cleared in onResume and set again by
     * checkBack once the app is found in the background.
     */
    public static boolean isBack = true;

    /**
     * Optional fragment that receives key events no widget consumed, and every new intent.
     */
    private CoreFragment fragment;

    /**
     * Removes any pending polling runnable and resets the attempt counter, so each poll started
     * through initTimer counts from zero.
     */
    private void cancelTimer() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        timerCount = 0;
    }

    /**
     * Called from onStop and onDestroy: only when the flag is still false and the app is now in
     * the background does it flip the shared flag and report to the service, so one transition
     * sends one intent.
     */
    private void checkBack() {
        if (!isBack) {
            if (Util.isApplicationBroughtToBackground(this)) {
                isBack = true;
                sendBackIntentToService(true);
            }
        }
        if (MLog.debug) {
            MLog.i("back", Boolean.toString(isBack));
        }
    }

    /**
     * Finishes startup directly when there is no weex adapter; otherwise requests protocol URLs
     * and the theme side by side. The protocol list is stored on the runtime weex adapter only
     * when it arrives without error, and startup does not wait for it; only the theme result
     * decides the outcome. A true theme result calls startFinish with isAct passed through, a
     * false one shows a retry dialog whose button calls getTemplate again with the same flag.
     */
    private void getTemplate(final boolean isAct) {
        if (ControllerFactory.getAppController().getFunctionRouter().getWeexAdapter() == null) {
            startFinish(isAct);
        } else {
            ControllerFactory
                    .getAppController()
                    .getProtocolUrls(
                            new RequestDataCallback<ProtocolUrlListP>() {
                                @Override
                                public void dataCallback(
                                        ProtocolUrlListP object) {
                                    super.dataCallback(object);
                                    if (object != null) {
                                        if (object.isErrorNone()) {
                                            RuntimeData
                                                    .getInstance()
                                                    .getWeexAdapter()
                                                    .setProtocols(
                                                            object.getProtocol_urls());
                                        }
                                    }
                                }
                            });
            ControllerFactory.getAppController().getFunctionRouter()
                    .getTheme(true, new RequestDataCallback<Boolean>() {
                        @Override
                        public void dataCallback(Boolean object) {
                            super.dataCallback(object);
                            if (object) {
                                startFinish(isAct);
                            } else {
                                showMessageDialog(
                                        "提示",
                                        "网络不给力,请重试",
                                        "重试",
                                        "",
                                        CoreExpandableListActivity.this,
                                        new ICustomDialogClick() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                                getTemplate(isAct);
                                            }
                                        });
                            }
                        }

                    });
        }
    }

    /**
     * Creates the Handler once and keeps it for the activity's life; each call first cancels any
     * running poll. Message 1 means the network came up, 2 means the attempt limit was reached, 3
     * carries a string resource in arg1 to show as a long toast between attempts.
     */
    private void initTimer() {
        cancelTimer();
        if (handler == null) {
            handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                    case 1:
                        cancelTimer();
                        showToast(R.string.net_unable_open_net_success);
                        // The callback travels in msg.obj from the polling runnable; when present
                        // it resumes whatever was waiting for the network.
                        if (msg.obj != null && msg.obj instanceof NetCallback) {
                            NetCallback cb = (NetCallback) msg.obj;
                            cb.netCallback();
                        }
                        break;
                    case 2:
                        cancelTimer();
                        cancelToast();
                        // Polling gave up, so the user is offered the system network settings
                        // instead; which 0 is the top button.
                        showMessageDialog(R.string.dialog_title_err_net, R.string.net_unable_prompt,
                                R.string.net_unable_open_netsetting, R.string.btn_open_net_cancel,
                                CoreExpandableListActivity.this, new ICustomDialogClick() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        switch (which) {
                                        case 0:
                                            openNetSetting();
                                            break;
                                        }
                                    }
                                });
                        break;
                    case 3:
                        CustomToast.Instance().showToastLong(CoreExpandableListActivity.this, msg.arg1);
                        break;
                    }
                }
            };
        }
    }

    protected String getResString(int resid) {
        return getString(resid);
    }

    /**
     * API levels above 10 use the standard wireless settings action; older devices launch the
     * settings app's WirelessSettings component explicitly.
     */
    protected void openNetSetting() {
        Intent intent;
        if (android.os.Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
        }
        startActivity(intent);
    }

    /**
     * Resolves resource ids to strings; passing -1 for a button gives an empty label, and in the
     * String overload an empty top label leaves out both buttons.
     */
    private void showMessageDialog(int titleResId, int MessageResId, int topBtn, int middleBtn,
            Context context, ICustomDialogClick callback) {
        showMessageDialog(context.getString(titleResId), context.getString(MessageResId),
                topBtn > -1 ? context.getString(topBtn) : "", middleBtn > -1 ? context
                        .getString(middleBtn) : "", context, callback);
    }

    /**
     * Startup failure dialog: which 0 restarts appStart from the beginning, which 1 shuts the app
     * down through the controller and then ends the process.
     */
    private void showMessagenetUnale(String msg) {
        showMessageDialog("提示", msg, "重试", "退出", this, new ICustomDialogClick() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    appStart();
                } else {
                    ControllerFactory.getAppController().appExit();
                    System.exit(0);
                }
            }
        });
    }

    /**
     * Receives activity results and onDestroy; set from getPresenter or the widget in
     * onBeforeCreate, or through setPresenter.
     */
    private Presenter presenter = null;

    /**
     * Hook called from onCreate after the platform create; locks to portrait unless a subclass
     * overrides it.
     */
    protected void setRequestedOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Polling task created on the first showOpenNetToast and reused afterwards; it reposts itself
     * every 3 seconds while the network is down.
     */
    private Runnable runnable;
    private Handler handler;
    /**
     * Number of failed network checks in the current poll; reset by cancelTimer.
     */
    private int timerCount;
    /**
     * The progress dialog this activity shows; null when none is held, and onKeyUp treats non-null
     * as a sign that a key press should only close it.
     */
    private ProgressDialog proDialog = null;

    /**
     * Hides the progress indicators of registered widgets; the activity's own dialog is handled by
     * hideProgress.
     */
    public void cancelProgress() {
        if (widgetSet != null) {
            for (CoreWidget iWidgetsListener : widgetSet) {
                iWidgetsListener.hideProgress();
            }
        }
    }

    /**
     * Hook returning the presenter for this screen; null by default, in which case activity
     * results go only to activityResult.
     */
    protected Presenter getPresenter() {
        return null;
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    public String getActivityTAG() {
        return this.getClass().getName();
    }

    /**
     * Runs before the platform onCreate. iWidget is only assigned in onAfterCreate, so on this
     * first pass the presenter comes from getPresenter(); the widget branch replaces it only if
     * this is called again after a widget exists.
     */
    protected void onBeforeCreate(Bundle savedInstanceState) {
        this.presenter = getPresenter();
        if (this.iWidget != null) {
            this.presenter = this.iWidget.getPresenter();
        }
    }

    /**
     * Creates the widget after the layout is set, registers it so it receives lifecycle and key
     * events, hands it the launching intent, and only then runs addViewAction so subclass view
     * wiring sees a ready widget.
     */
    protected void onAfterCreate(Bundle savedInstanceState) {
        this.iWidget = onCreateWidget();
        registerWidget(this.iWidget);
        if (this.iWidget != null) {
            this.iWidget.onIntent(this.getIntent());
        }

        addViewAction();
    }

    /**
     * Finds the layout by naming rule and reflection: for a class com.x.MainActivity, XMLName is
     * com.x.mainactivity, becomes mainactivity after the last dot, then activity_main once every
     * occurrence of activity is removed and the prefix added. The id is read as a static field of
     * the app's R$layout class; any failure, such as no matching layout, is only logged and leaves
     * the activity without content.
     */
    protected void onCreateContent(Bundle savedInstanceState) {
        try {
            packageName = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).packageName;
            Class<?> layoutClass = Class.forName(packageName + ".R$layout");
            XMLName = XMLName.substring(XMLName.lastIndexOf(".") + 1);
            XMLName = "activity_" + XMLName.replace("activity", "");
            MLog.d("XX", "XMLName:" + XMLName);
            Field field = layoutClass.getDeclaredField(XMLName);
            int resourceId = field.getInt(null);
            setContentView(resourceId);
        } catch (Exception e) {
            MLog.e(TAG, "onCreateContent error : " + e.toString());
        }
    }

    /**
     * Default error handling only closes the progress dialog.
     */
    protected void error(String error) {
        this.hideProgress();
    }

    /**
     * Hook for the screen's main widget; null means no widget is registered.
     */
    protected CoreWidget onCreateWidget() {
        return null;
    }

    /**
     * Hook run at the end of onAfterCreate, after the widget has its intent.
     */
    protected void addViewAction() {
    }

    public void goTo(Class<? extends Activity> target) {
        goTo(target, null);
    }

    public void goTo(Class<? extends Activity> target, int requestCode) {
        goTo(target, null, requestCode);
    }

    /**
     * -1 marks a plain start with no result expected.
     */
    public void goTo(Class<? extends Activity> target, Form form) {
        goTo(target, form, -1);
    }

    /**
     * All goTo overloads end here; the navigation itself is done by the app controller.
     */
    public void goTo(Class<? extends Activity> target, Form form, int requestCode) {
        ControllerFactory.getAppController().goTo(this, target, form, false, requestCode);
    }

    /**
     * Puts the form under the param key as a Serializable extra; a null form starts the target
     * with no extras.
     */
    public void goToForResult(Class<? extends Activity> target, Form form, int requestCode) {
        Intent intent = new Intent();
        if (form != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("param", form);
            intent.putExtras(bundle);
        }
        intent.setClass(this, target);
        this.startActivityForResult(intent, requestCode);
    }

    public void goToForResult(Class<? extends Activity> target, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        this.startActivityForResult(intent, requestCode);
    }

    /**
     * The JSON string goes under the same param key; null or empty strings are left out.
     */
    public void goToForResult(Class<? extends Activity> target, String json, int requestCode) {
        Intent intent = new Intent();
        if (json != null && !json.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("param", json);
            intent.putExtras(bundle);
        }
        intent.setClass(this, target);
        this.startActivityForResult(intent, requestCode);
    }

    /**
     * Closes the progress dialog first: hideProgress only dismisses while the activity is not yet
     * finishing, so it must run before super.finish().
     */
    @Override
    public void finish() {
        this.hideProgress();
        super.finish();
    }

    /**
     * Unchecked cast: the caller's expected type must match what the controller extracted from the
     * intent, or a ClassCastException surfaces at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParam() {
        Intent intent = this.getIntent();
        return (T) ControllerFactory.getAppController().getParam(intent);
    }

    /**
     * Links the fragment back to this activity as its IFragmentView; null stops key and intent
     * forwarding to any fragment.
     */
    public void setFragment(CoreFragment fragment) {
        this.fragment = fragment;
        if (this.fragment != null) {
            this.fragment.setFragmentView(this);
        }
    }

    public CoreFragment getFragment() {
        return fragment;
    }

    /**
     * Dismisses only while the dialog is showing and the activity is not finishing; the field is
     * cleared in every case, so a dialog skipped here is no longer referenced and later calls do
     * nothing.
     */
    public void hideProgress() {
        if (this.proDialog != null && this.proDialog.isShowing()) {
            try {
                if (!isFinishing()) {
                    this.proDialog.dismiss();
                    this.proDialog = null;
                }
            } catch (Exception e) {
                if (MLog.debug) {
                    e.printStackTrace();
                }
            }
        }
        this.proDialog = null;
    }

    /**
     * NetCallback used by netUnable(this): when the network becomes usable, startup restarts from
     * appStart.
     */
    @Override
    public void netCallback() {
        appStart();
    }

    public void requestDataFinish() {
        this.hideProgress();
    }

    protected void showProgress(int stringResId) {
        this.showProgress(getResString(stringResId));
    }

    protected void showProgress(int stringResId, boolean cancelable) {
        this.showProgress(getResString(stringResId), cancelable);
    }

    /**
     * Non-cancelable by default; -1 keeps the stock ProgressDialog layout instead of a custom one.
     */
    public void showProgress(String msg) {
        showProcess(msg, -1, false);
    }

    public void showProgress(String msg, boolean cancelable) {
        showProcess(msg, -1, cancelable);
    }

    /**
     * Every registered widget sees the key even after one has consumed it; the result is true if
     * any widget returned true. HashSet iteration has no defined order, so which widget answers
     * first is not fixed.
     */
    protected boolean onKeyUpWidget(int keyCode, KeyEvent event) {
        if (this.widgetSet == null) {
            return false;
        }

        boolean result = false;
        Iterator<CoreWidget> iterator = widgetSet.iterator();
        while (iterator.hasNext()) {
            CoreWidget widget = iterator.next();
            if (result) {
                widget.onKeyUp(keyCode, event);
            } else {
                result = widget.onKeyUp(keyCode, event);
            }
        }
        return result;
    }

    /**
     * Same rule as onKeyUpWidget: all widgets get the event and any true result consumes it.
     */
    protected boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        if (this.widgetSet == null) {
            return false;
        }

        boolean result = false;
        Iterator<CoreWidget> iterator = widgetSet.iterator();

        while (iterator.hasNext()) {
            CoreWidget widget = iterator.next();
            if (result) {
                widget.onKeyDown(keyCode, event);
            } else {
                result = widget.onKeyDown(keyCode, event);
            }
        }
        return result;
    }

    /**
     * Runs the callback at once when the network is available. Otherwise closes the progress
     * dialog and asks the user to open the network; the top button asks the controller to turn the
     * network on and polls up to 10 times, 3 seconds apart, calling the callback once it is back.
     */
    public void netUnable(final NetCallback callback) {
        if (ControllerFactory.getAppController().isNetAvailable()) {
            if (callback != null) {
                callback.netCallback();
            }
        } else {
            this.hideProgress();
            showMessageDialog(R.string.dialog_title_err_net, R.string.net_unable,
                    R.string.btn_open_net, R.string.btn_open_net_cancel,
                    CoreExpandableListActivity.this, new ICustomDialogClick() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                            case 0:
                                ControllerFactory.getAppController().openNetwork();
                                showOpenNetToast(R.string.net_unable_opening_net, 10, callback);
                                break;
                            }
                        }
                    });
        }
    }

    /**
     * Starts polling at once. Each run checks the network: if up it sends message 1 with the
     * callback; if down it counts a failure and either reposts itself after 3 seconds with message
     * 3 for resid, or, once count failures are reached, sends message 2. With count 10 and no
     * network, checks run at 0, 3, ..., 27 seconds, nine toasts appear and the tenth failure opens
     * the settings dialog.
     */
    protected void showOpenNetToast(int resid, int count, NetCallback callback) {
        initTimer();
        if (this.runnable == null) {
            this.runnable = new Runnable() {

                @Override
                public void run() {
                    // Results go back as handler messages, so toasts and dialogs are shown from
                    // handleMessage.
                    if (ControllerFactory.getAppController().isNetAvailable()) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = callback;
                        handler.sendMessage(msg);
                    } else {
                        timerCount++;
                        Message msg = handler.obtainMessage();
                        if (timerCount >= count) {
                            msg.what = 2;
                        } else {
                            msg.what = 3;
                            msg.arg1 = resid;
                            handler.postDelayed(this, 3 * 1000);
                        }
                        handler.sendMessage(msg);
                    }
                }

            };
        }
        handler.postDelayed(this.runnable, 0);
    }

    /**
     * Results go first to the registered IActivityResult, then to the presenter; both get every
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MLog.i("ansen", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (this.activityResult != null) {
            this.activityResult.onActivityResult(requestCode, resultCode, data);
        }

        if (this.presenter != null) {
            this.presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * TAG and XMLName must be set before onCreateContent reads them, and the no-title request
     * comes before the platform create and any setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = getClass().getName();
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lowercased so the layout name matches resource naming: MainActivity gives mainactivity.
        XMLName = this.getClass().getName().toLowerCase();
        this.onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation();
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
    }

    /**
     * Stops network polling, destroys and drops the presenter, updates the background flag, closes
     * the progress dialog, then destroys every widget and drops the set, so later key or lifecycle
     * forwarding sees null and does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        if (this.presenter != null) {
            this.presenter.onDestroy();
            this.presenter = null;
        }
        this.checkBack();
        hideProgress();
        if (this.widgetSet != null) {
            Iterator<CoreWidget> iterator = widgetSet.iterator();
            while (iterator.hasNext()) {
                CoreWidget widget = iterator.next();
                widget.onDestroy();
            }
            widgetSet.clear();
            widgetSet = null;
        }
    }

    /**
     * Widgets get the key first, then the fragment; only when neither consumes it does the
     * platform default run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = this.onKeyDownWidget(keyCode, event);
        if (!result && fragment != null) {
            result = this.fragment.onKeyDownWidget(keyCode, event);
        }
        if (result) {
            return result;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After the progress check the order is widgets, fragment, platform default; a key consumed by
     * the dialog check never reaches super, so the screen stays.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        // 进度框显示时，按键只关闭进度框
        if (this.proDialog != null) {
            hideProgress();
            // Also hides widget progress indicators, which proDialog does not cover.
            cancelProgress();
            result = true;
        }
        if (!result) {
            result = this.onKeyUpWidget(keyCode, event);
        }
        if (!result && fragment != null) {
            result = this.fragment.onKeyUpWidget(keyCode, event);
        }
        if (result) {
            return result;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Stores the intent so later getIntent and getParam calls see it, then passes it to each
     * widget and the fragment.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        if (this.widgetSet != null) {
            Iterator<CoreWidget> iterator = widgetSet.iterator();
            while (iterator.hasNext()) {
                CoreWidget widget = iterator.next();
                widget.onNewIntent(intent);
            }
        }
        if (this.fragment != null) {
            this.fragment.onNewIntent(intent);
        }
    }

    /**
     * Cancels any toast and the progress dialog and closes the Umeng page and session that
     * onResume opened, keyed by the class name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.cancelToast();
        MobclickAgent.onPageEnd(this.getActivityTAG());
        MobclickAgent.onPause(this);
        hideProgress();
        if (this.widgetSet != null) {
            Iterator<CoreWidget> iterator = widgetSet.iterator();
            while (iterator.hasNext()) {
                CoreWidget widget = iterator.next();
                widget.onPause();
            }
        }
    }

    /**
     * Records this activity as current in RuntimeData, opens Umeng page tracking, and, the first
     * time after the flag was set, tells the service the app is in the foreground. The flag flip
     * and service start run on a new thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RuntimeData.getInstance().setCurrentActivity(this);
        MobclickAgent.onPageStart(this.getActivityTAG());
        MobclickAgent.onResume(this);
        new Thread() {
            @Override
            public void run() {
                if (isBack) {
                    isBack = false;
                    sendBackIntentToService(false);
                }
            }
        }.start();
        if (this.widgetSet != null) {
            Iterator<CoreWidget> iterator = widgetSet.iterator();
            while (iterator.hasNext()) {
                CoreWidget widget = iterator.next();
                widget.onResume();
            }
        }
        // Set when the user was sent to the app's permission settings; coming back here re-runs
        // the permission check once.
        if (isCheckPermission) {
            isCheckPermission = false;
            checkPermissions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.widgetSet != null) {
            Iterator<CoreWidget> iterator = widgetSet.iterator();
            while (iterator.hasNext()) {
                CoreWidget widget = iterator.next();
                widget.onStart();
            }
        }
    }

    /**
     * checkBack runs on every stop, so the background check happens whenever the activity stops,
     * not only when it is destroyed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        this.checkBack();
        hideProgress();
        if (this.widgetSet != null) {
            Iterator<CoreWidget> iterator = widgetSet.iterator();
            while (iterator.hasNext()) {
                CoreWidget widget = iterator.next();
                widget.onStop();
            }
        }
    }

    /**
     * Creates the set lazily; null and already registered widgets are ignored. A widget registered
     * after onDestroy starts a new set.
     */
    protected void registerWidget(CoreWidget widget) {
        if (this.widgetSet == null) {
            this.widgetSet = new HashSet<CoreWidget>();
        }

        if (widget != null && !this.widgetSet.contains(widget)) {
            this.widgetSet.add(widget);
        }
    }

    public void showToast(int resid) {
        showToast(getResString(resid));
    }

    /**
     * Shows the text centred through the shared CustomToast instance, which cancelToast also uses.
     */
    public void showToast(String text) {
        CustomToast.Instance().showToastCenter(this, text);
    }

    /**
     * Does nothing before the app config exists. Otherwise sends the config's service an intent
     * with back set to the given flag and type 1, but only while the app is not in the background.
     */
    public void sendBackIntentToService(boolean isBack) {
        if (RuntimeData.getInstance().getAppConfig() == null) {
            return;
        }
        Intent intent = new Intent();

        intent.setClass(this, RuntimeData.getInstance().getAppConfig().service);
        intent.putExtra("back", isBack);
        intent.putExtra("type", 1);
        if (!Util.isApplicationBroughtToBackground(this)) {
            this.startService(intent);
        }
    }

    protected void cancelToast() {
        CustomToast.Instance().cancel();
    }

    /**
     * Builds a non-cancelable alert unless the activity is finishing. Both button handlers report
     * fixed indexes to the callback, 0 for the top (positive) button and 1 for the other
     * (negative), whatever value the platform passes, and both are added only when the top label
     * is non-empty.
     */
    public void showMessageDialog(final String title, final String msg, final String topBtn,
            final String middle, final Context context, final ICustomDialogClick callback) {
        if (this.isFinishing()) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setCancelable(false);
        if (!TextUtils.isEmpty(topBtn)) {
            builder.setPositiveButton(topBtn, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // If the reflective lookup fails the error is printed and the callback
                        // still runs.
                        Field field = dialog.getClass().getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 通过反射将mShowing变量设为true
                        field.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onClick(dialog, 0);
                }
            });
        }
        if (!TextUtils.isEmpty(topBtn)) {
            builder.setNegativeButton(middle, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Field field = dialog.getClass().getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 通过反射将mShowing变量设为true
                        field.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onClick(dialog, 1);
                }
            });
        }
        // From API 17 the dialog is shown directly; older devices create and show it through
        // runOnUiThread so it happens on the UI thread.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }
    }

    /**
     * Returns without a dialog while finishing. Any existing dialog is closed first, so at most
     * one is held. With layoutId -1 the stock ProgressDialog is kept; otherwise, after show, the
     * window background is replaced by a blank ColorDrawable and the content by layoutId, and a
     * non-empty msg is written into that layout's R.id.message text view if it has one.
     */
    public void showProcess(final String msg, final int layoutId, boolean cancel) {
        if (this.isFinishing()) {
            return;
        }

        this.hideProgress();
        this.proDialog = new ProgressDialog(this, R.style.advancedDialog);
        this.proDialog.setMessage(msg);
        this.proDialog.setCancelable(cancel);
        this.proDialog.show();

        if (layoutId != -1 && this.proDialog != null) {
            this.proDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            this.proDialog.setContentView(layoutId);
            if (!TextUtils.isEmpty(msg)) {
                TextView tv = (TextView) this.proDialog.findViewById(R.id.message);
                if (tv != null) {
                    tv.setText(msg);
                    tv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * true shows a cancelable loading dialog with the process_dialog_ios layout; false closes it.
     */
    protected void showStartProcess(boolean show) {
        if (show) {
            this.showProcess("正在加载...", R.layout.process_dialog_ios, true);
        } else {
            this.hideProgress();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public IActivityResult getActivityResult() {
        return this.activityResult;
    }

    /**
     * Optional receiver for onActivityResult, called before the presenter.
     */
    public void setActivityResult(IActivityResult activityResult) {
        this.activityResult = activityResult;
    }

    /**
     * Widgets receiving lifecycle, key and intent events; null until the first registerWidget and
     * again after onDestroy.
     */
    private Set<CoreWidget> widgetSet = null;
    /**
     * The widget from onCreateWidget; also a possible source of the presenter in onBeforeCreate.
     */
    private CoreWidget iWidget = null;
    private IActivityResult activityResult = null;

    /**
     * After state restoration, hands control to the app controller's appRestart with this
     * activity.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ControllerFactory.getAppController().appRestart(this);
    }

    /**
     * Hook called when startup is complete; isAct is true when the session was already activated,
     * false right after ACT succeeds, and on the offline path carries the stored activation state.
     */
    protected void startFinish(boolean isAct) {

    }

    /**
     * In dynamic-tab zip mode a missing app.json resets the theme version to 0, and a present one
     * must yield non-null parsed data or the retry dialog appears. With a usable network an
     * activated session goes straight to getTemplate(true); otherwise ACT is called and on success
     * the session is marked activated, the sid passed to the router and getTemplate(false)
     * follows. Without a network, no weex adapter leads to netUnable with this as the callback;
     * with an adapter, startup finishes offline if the zip files are present.
     */
    public void appStart() {
        if (RuntimeData.getInstance().getAppConfig().isDynamicTab() && RuntimeData
                .getInstance().getAppConfig().isUseZip()) {
            if (!FileUtil.fileExists(WeexUtil.getWeexJsPath() + "/dist/app.json")) {
                RuntimeData.getInstance().setThemeVersion("0");
            } else {
                Object data = Util.getAnalysisZipJson();
                if (data == null) {
                    // Asks the user to retry or exit, and retries only on request, until the
                    // parsed zip data is non-null.
                    showMessagenetUnale("数据解析失败,请点击重试");
                    return;
                }
            }
        }
        if (RuntimeData.getInstance().isNetUsable) {
            if (RuntimeData.getInstance().isAct()) {
                getTemplate(true);
            } else {
                ControllerFactory.getAppController().ACT(
                        new RequestDataCallback<GeneralResultP>() {
                            @Override
                            public void dataCallback(GeneralResultP object) {
                                if (object != null) {
                                    // An error result shows the server's reason in the retry or
                                    // exit dialog.
                                    if (!object.isErrorNone()) {
                                        showMessagenetUnale(object.getError_reason());
                                    } else {
                                        RuntimeData.getInstance().setAct(true);
                                        ControllerFactory.getAppController().getFunctionRouter()
                                                .updateSid(object.getSid(), null);
                                        CoreExpandableListActivity.this.getTemplate(false);
                                    }
                                } else {
                                    // A null result is treated as a network failure.
                                    showMessagenetUnale("请检查网络后点击重试");
                                }
                            }
                        });
            }
        } else {
            if (ControllerFactory.getAppController().getFunctionRouter().getWeexAdapter() == null) {
                // This activity is the NetCallback, so netCallback re-enters appStart once the
                // network comes up.
                netUnable(this);
            } else {
                if (RuntimeData.getInstance().getAppConfig().isDynamicTab() && RuntimeData
                        .getInstance().getAppConfig().isUseZip()) {
                    // Offline zip mode needs app.json already on disk, so without it the user can
                    // only retry or exit.
                    if (!FileUtil.fileExists(WeexUtil.getWeexJsPath() + "/dist/app.json")) {
                        showMessagenetUnale("请检查网络后点击重试");
                        return;
                    }
                }
                startFinish(RuntimeData.getInstance().isAct());
            }
        }
    }

    /**
     * Static and set by onCreateContent from the package manager; used to find the R$layout class.
     */
    public static String packageName;

    /**
     * Lets a screen react to the outcome of the storage and phone permission request.
     */
    public interface onRequestPermissionsResult {
        void storageAccepted();

        void storageRefuse();
    }

    /**
     * Request code used by checkPermissions and matched in onRequestPermissionsResult.
     */
    private final int PERMS_REQUEST_CODE = 200;

    /**
     * Grants count only when results are non-empty and none is denied; then the listener is told
     * and startup runs. Otherwise the listener hears a refusal, and a dialog names the
     * still-missing permissions and offers the app's settings page. With both missing on API 23
     * and up, the prefix reads 未获取您的存储卡和电话权限, before the fixed text.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        boolean storageAccepted = false;
        if (requestCode == PERMS_REQUEST_CODE) {
            if (grantResults.length > 0) {
                storageAccepted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        storageAccepted = false;
                        break;
                    }
                }
                if (storageAccepted) {
                    if (onRequestPermissionInterface != null) {
                        onRequestPermissionInterface.storageAccepted();
                    }
                    appStart();
                } else {
                    MLog.e("6.0获取权限失败!");
                    if (onRequestPermissionInterface != null) {
                        onRequestPermissionInterface.storageRefuse();
                    }
                }
            } else {
                if (onRequestPermissionInterface != null) {
                    onRequestPermissionInterface.storageRefuse();
                }
            }
            if (!storageAccepted) {
                String permissionName = "";
                // Runtime permission checks exist only from API 23; below that the message carries
                // no permission names.
                if (Build.VERSION.SDK_INT > 22) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_DENIED) {
                        permissionName += "存储卡";
                    }
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                        if (!TextUtils.isEmpty(permissionName)) {
                            permissionName += "和";
                        }
                        permissionName += "电话";
                    }
                }
                if (!TextUtils.isEmpty(permissionName)) {
                    permissionName = "未获取您的" + permissionName + "权限,";
                }
                showMessageDialog("申请权限失败", permissionName + "应用无法开启。请前往应用权限设置打开权限。", "去打开", "",
                        this, new ICustomDialogClick() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Marks that the user left for settings so onResume checks
                                // permissions again on return.
                                isCheckPermission = true;
                                Intent intent = new Intent();
                                intent.setAction(
                                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    /**
     * Optional listener for permission outcomes; when null only startup reacts to the result.
     */
    private onRequestPermissionsResult onRequestPermissionInterface = null;

    /**
     * True between opening the settings page and the next onResume.
     */
    private boolean isCheckPermission;

    public void setOnRequestPermissionInterface(
            onRequestPermissionsResult onRequestPermissionInterface) {
        this.onRequestPermissionInterface = onRequestPermissionInterface;
    }

    /**
     * From API 23, requests both permissions together if either is missing and leaves startup to
     * onRequestPermissionsResult; otherwise, and on older versions, starts the app at once.
     */
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT > 22) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ||
                    this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                this.requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                }, PERMS_REQUEST_CODE);
            } else {
                appStart();
            }
        } else {
            appStart();
        }
    }
}
