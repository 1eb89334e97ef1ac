/*
 * Base activity that gives its screens a shared lifecycle. onCreate resolves a presenter, loads a
 * layout found by reflection from the class name, and builds an optional widget; lifecycle, key
 * and progress events then pass to the registered widgets and the attached fragment. The static
 * isBack flag tracks whether the app has gone to the background, and each change is reported to a
 * configured service. It also runs the startup sequence: permission check, config and bundled-file
 * checks, ACT registration, protocol and theme fetch, and finally the startFinish hook. Network
 * failures lead to retry dialogs and a handler-driven poll that waits for the connection to
 * return.
 */
package com.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.core.R;
import com.app.fragment.CoreFragment;
import com.app.fragment.IFragmentView;
import com.app.iview.IActivityResult;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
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
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Subclasses customize it by overriding getPresenter, onCreateWidget, addViewAction,
 * setRequestedOrientation, onCreateContent, restrtAppConfig and startFinish; most of the base
 * versions do nothing or return null.
 */
public abstract class CoreActivity extends AppCompatActivity implements NetCallback, IFragmentView {
    /**
     * Set in onCreate to the concrete class's fully qualified name and used as the log tag in
     * onCreateContent.
     */
    protected String TAG = "";
    /**
     * Starts in onCreate as the lower-cased class name and is rewritten by onCreateContent into a
     * layout resource name.
     */
    protected String XMLName = null;
    /**
     * Static, so every instance shares it: true while the app is treated as being in the
     * background. It starts true, so the first onResume reports a foreground change to the
     * service.
     */
    public static boolean isBack = true;
    /**
     * Filled in by onCreateContent and used to locate the app's generated R$layout class.
     */
    public static String packageName;
    /**
     * The single progress dialog: showProcess replaces any existing one, and hideProgress clears
     * it.
     */
    private ProgressDialog proDialog = null;
    private IActivityResult activityResult = null;
    private CoreFragment fragment;
    /**
     * Created lazily by registerWidget; cleared and set back to null in onDestroy, after which no
     * lifecycle or key events reach widgets.
     */
    private Set<CoreWidget> widgetSet = null;
    /**
     * Optional listener told about the outcome of permission requests in
     * onRequestPermissionsResult.
     */
    private onRequestPermissionsResult onRequestPermissionInterface = null;

    /**
     * 注册一个组件, 组件的生命周期由activity来管理
     *
     * @param widget
     */
    protected void registerWidget(CoreWidget widget) {
        // The set is created on the first registration; null widgets and widgets already present
        // are ignored, so each widget receives forwarded events once.
        if (widgetSet == null) {
            widgetSet = new HashSet<CoreWidget>();
        }

        if (widget != null && !widgetSet.contains(widget)) {
            this.widgetSet.add(widget);
        }
    }

    /**
     * 设置activity的请求加载事件
     *
     * @param activityResult
     */
    public void setActivityResult(IActivityResult activityResult) {
        this.activityResult = activityResult;
    }

    public IActivityResult getActivityResult() {
        return activityResult;
    }

    /**
     * onActivityResult事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MLog.i("ansen", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes first to the listener set through setActivityResult and then to the
        // presenter, each only if it exists.
        if (this.activityResult != null) {
            this.activityResult.onActivityResult(requestCode, resultCode, data);
        }
        // 绑定的view进行事件的处理
        if (this.presenter != null) {
            this.presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getActivityTAG() {
        // Returns the fully qualified class name, the same value onCreate stores in TAG.
        return this.getClass().getName();
    }

    /**
     * 恢复状态时, 由控制器重启应用
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Every restore from saved state is handed to the app controller's appRestart with this
        // activity.
        ControllerFactory.getAppController().appRestart(this);
    }

    /**
     * Order matters here. requestWindowFeature must come before setContentView, so it runs ahead
     * of onCreateContent. onBeforeCreate resolves the presenter before super.onCreate.
     * onAfterCreate builds the widget only after the layout has been set.
     */
    protected void onCreate(Bundle savedInstanceState) {
        TAG = this.getClass().getName();
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // 获取 XML 文件名
        this.XMLName = this.getClass().getName().toLowerCase();

        // 获取 presenter
        onBeforeCreate(savedInstanceState);

        // 调用系统OnCreate方法
        super.onCreate(savedInstanceState);
        // 设置屏幕方向
        this.setRequestedOrientation();
        // 设置内容布局
        this.onCreateContent(savedInstanceState);
        // 创建之后的初始化
        this.onAfterCreate(savedInstanceState);
    }

    /**
     * 判断是否有相关的权限
     */
    public void checkPermissions() {
        // On API 23 and later (above LOLLIPOP_MR1), storage-write and phone-state permissions are
        // checked at runtime. If either is missing, both are requested and appStart waits for
        // onRequestPermissionsResult. On older versions, or when both are already granted,
        // appStart runs at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!(this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE}
                        , PERMS_REQUEST_CODE);
                return;
            }
        }
        appStart();
    }

    /**
     * 权限获取的回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // storageAccepted ends true only when every grant result is granted, because the loop
        // stops at the first denial. For example, [GRANTED, DENIED] gives false and [GRANTED,
        // GRANTED] gives true.
        boolean storageAccepted = false;
        switch (requestCode) {
            // For the startup request, appStart runs whether or not the permissions were granted.
            // The listener order differs: storageAccepted is called before appStart, and
            // storageRefuse after it. An empty result array, meaning the request was cancelled,
            // only notifies storageRefuse and does not start the app.
            case PERMS_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    for (int i : grantResults) {
                        if (i == PackageManager.PERMISSION_DENIED) {
                            storageAccepted = false;
                            break;
                        } else {
                            storageAccepted = true;
                        }
                    }
                    if (storageAccepted) {
                        if (onRequestPermissionInterface != null)
                            onRequestPermissionInterface.storageAccepted();
                        appStart();
                    } else {
                        appStart();
                        if (onRequestPermissionInterface != null)
                            onRequestPermissionInterface.storageRefuse();
                    }
                } else {
                    if (onRequestPermissionInterface != null)
                        onRequestPermissionInterface.storageRefuse();
                }
                break;
            // Any other request code only notifies the listener, logging a failure on denial; it
            // never calls appStart.
            default:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    for (int i : grantResults) {
                        if (i == PackageManager.PERMISSION_DENIED) {
                            storageAccepted = false;
                            break;
                        } else {
                            storageAccepted = true;
                        }
                    }
                    if (storageAccepted) {
                        if (onRequestPermissionInterface != null)
                            onRequestPermissionInterface.storageAccepted();
                    } else {
                        MLog.e("6.0获取权限失败!");
                        if (onRequestPermissionInterface != null)
                            onRequestPermissionInterface.storageRefuse();
                    }
                } else {
                    if (onRequestPermissionInterface != null)
                        onRequestPermissionInterface.storageRefuse();
                }
                break;
        }
    }

    /**
     * 设置屏幕的方向
     */
    protected void setRequestedOrientation() {
        // Portrait is the default orientation; subclasses may override this no-argument hook to
        // choose another.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // *****************************************生命周期的回调之前或者之后的函数***************************************************

    /**
     * BeforeCreate
     *
     * @param savedInstanceState
     */
    protected void onBeforeCreate(Bundle savedInstanceState) {
        // getPresenter is asked first, but the presenter of an existing iWidget takes precedence.
        // On the first onCreate, iWidget is still null here because it is only assigned later, in
        // onAfterCreate.
        this.presenter = getPresenter();
        if (iWidget != null) {
            this.presenter = iWidget.getPresenter();
        }
    }

    /**
     * create的时候, 进行资源初始化
     *
     * @param savedInstanceState
     */
    protected void onAfterCreate(Bundle savedInstanceState) {
        // The widget from onCreateWidget is stored in iWidget and registered for lifecycle
        // forwarding; registerWidget skips null. The widget then receives the launching intent
        // before addViewAction runs.
        registerWidget(iWidget = onCreateWidget());
        if (iWidget != null) {
            iWidget.onIntent(getIntent());
        }
        addViewAction();
    }

    /**
     * 添加一些事件
     */
    protected void addViewAction() {

    }

    /**
     * 创建widget
     *
     * @return
     */
    protected CoreWidget onCreateWidget() {
        return null;
    }

    /**
     * onResume方法
     */
    protected void onResume() {
        super.onResume();
        // Records this activity as the current one in RuntimeData.
        RuntimeData.getInstance().setCurrentActivity(this);
        // A background thread checks the flag. If the app was last marked as in the background, it
        // clears the flag and tells the service that the app is in the foreground (back=false).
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
            for (CoreWidget widget : this.widgetSet) {
                widget.onResume();
            }
        }

        // Runs the permission check once, clearing the flag first so later resumes skip it.
        if (isCheckPermission) {
            isCheckPermission = false;
            checkPermissions();
        }
    }

    /**
     * onStart方法
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (widgetSet != null) {
            for (CoreWidget widget : this.widgetSet) {
                widget.onStart();
            }
        }
    }

    /**
     * onRestart 方法
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (widgetSet != null) {
            for (CoreWidget widget : this.widgetSet) {
                widget.onRestart();
            }
        }
    }

    /**
     * onNewIntent 方法
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent replaces the stored intent, so later getIntent and getParam calls see the new
        // one. The intent is then forwarded to every widget and to the fragment.
        this.setIntent(intent);
        if (this.widgetSet != null) {
            for (CoreWidget widget : this.widgetSet) {
                widget.onNewIntent(intent);
            }
        }
        if (this.fragment != null) {
            this.fragment.onNewIntent(intent);
        }
    }

    /**
     * onPause 方法
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any visible custom toast before the widgets are paused.
        cancelToast();
        if (this.widgetSet != null) {
            for (CoreWidget widget : this.widgetSet) {
                widget.onPause();
            }
        }
    }

    /**
     * onStop 方法
     */
    @Override
    protected void onStop() {
        super.onStop();
        // checkBack runs here, once the activity is no longer visible, to detect whether the whole
        // app went to the background. Any progress dialog is then dismissed before the widgets are
        // stopped.
        this.checkBack();
        this.hideProgress();
        if (this.widgetSet != null) {
            for (CoreWidget widget : this.widgetSet) {
                widget.onStop();
            }
        }
    }

    /**
     * onDestroy 方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the network poll and releases the presenter. It then repeats the background check
        // and progress cleanup, and finally destroys and drops every widget.
        cancelTimer();
        if (this.presenter != null) {
            this.presenter.onDestroy();
            this.presenter = null;
        }

        this.checkBack();
        this.hideProgress();

        if (this.widgetSet != null) {
            for (CoreWidget widget : this.widgetSet) {
                widget.onDestroy();
            }
            this.widgetSet.clear();
            this.widgetSet = null;
        }
    }

    protected void error(String errorMessage) {
        // Only hides the progress dialog; the message is not shown here.
        this.hideProgress();
    }

    @Override
    public void finish() {
        // Runs before super.finish because hideProgress only dismisses the dialog while
        // isFinishing is still false.
        this.hideProgress();
        super.finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 检查应用是否退到后台
     */
    private void checkBack() {
        // Only the change from foreground to background is handled here. If the app was in the
        // foreground, Util.isApplicationBroughtToBackground decides the new flag, and on true the
        // service is told back=true. The reverse change is reported in onResume.
        if (!isBack) {
            isBack = Util.isApplicationBroughtToBackground(this);
            if (isBack) {
                this.sendBackIntentToService(true);
            }
        }
        if (MLog.debug)
            MLog.i("back", Boolean.toString(isBack));
    }

    /**
     * 退回到后台, true为后台, false为前台
     *
     * @param isBack
     */
    public void sendBackIntentToService(boolean isBack) {
        Intent intent = new Intent();
        // Starts the service class named in the app config with the extras back (the flag) and
        // type 1. Nothing happens when there is no config or no service class.
        if (RuntimeData.getInstance().getAppConfig() != null &&
                RuntimeData.getInstance().getAppConfig().service != null) {
            intent.setClass(this, RuntimeData.getInstance().getAppConfig().service);
            intent.putExtra("back", isBack);
            intent.putExtra("type", 1);
            this.startService(intent);
        }
    }

    public void setFragment(CoreFragment fragment) {
        // Keeps the fragment so key events and new intents reach it, and gives it this activity as
        // its view.
        this.fragment = fragment;
        if (fragment != null) {
            fragment.setFragmentView(this);
        }
    }

    public CoreFragment getFragment() {
        return fragment;
    }

    /**
     * 初始化界面
     *
     * @param savedInstanceState
     */
    protected void onCreateContent(Bundle savedInstanceState) {
        // Finds the layout by convention. Every occurrence of "activity" is removed from the last
        // segment of the lower-cased class name, the result is prefixed with activity_, and that
        // name is looked up as a static field of the app's R$layout class. For example,
        // com.app.activity.LoginActivity becomes loginactivity, then login, then activity_login.
        // Any failure, such as no matching layout, is only logged and leaves the activity without
        // content.
        try {
            packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
            Class<?> R_layout = Class.forName(packageName + ".R$layout");
            int current_layout = 0;
            XMLName = XMLName.substring(XMLName.lastIndexOf('.') + 1).replace("activity", "");
            XMLName = "activity_" + XMLName;
            MLog.d("XX", "XMLName:" + XMLName);
            Field field = R_layout.getDeclaredField(XMLName);
            current_layout = field.getInt(null);
            this.setContentView(current_layout);
        } catch (Exception e) {
            MLog.e(TAG, "onCreateContent error : " + e.toString());
        }
    }

    //******************************************************界面跳转************************************************

    public void goTo(Class<? extends Activity> activityClazz) {
        // The goTo overloads funnel into the four-argument form, using null for no parameter and
        // -1 for no request code.
        goTo(activityClazz, null);
    }

    public void goTo(Class<? extends Activity> activityClazz, int requestCode) {
        goTo(activityClazz, null, requestCode);
    }

    public void goTo(Class<? extends Activity> activityClazz, Form param) {
        goTo(activityClazz, param, -1);
    }


    public void goTo(Class<? extends Activity> activityClazz, Form param, int requestCode) {
        ControllerFactory.getAppController().goTo(this, activityClazz, param, false, requestCode);
    }

    public <T> T getParam() {
        // Asks the app controller to extract the parameter from the current intent and casts it,
        // unchecked, to whatever type the caller expects. A type mismatch therefore only fails
        // where the result is used.
        Intent callIntent = this.getIntent();
        Object object = ControllerFactory.getAppController().getParam(callIntent);
        return (T) object;
    }

    public void goToForResult(Class<? extends Activity> activityClazz, Form param, int requestCode) {
        // Unlike goTo, this builds the intent directly. A non-null Form is stored as a
        // Serializable under the key param, and the activity is started for a result with the
        // given request code.
        Intent callIntent = new Intent();
        if (param != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("param", param);
            callIntent.putExtras(bundle);
        }
        callIntent.setClass(this, activityClazz);
        this.startActivityForResult(callIntent, requestCode);
    }

    public void goToForResult(Class<? extends Activity> activityClazz, int requestCode) {
        this.goToForResult(activityClazz, "", requestCode);
    }

    public void goToForResult(Class<? extends Activity> activityClazz, String param, int requestCode) {
        // A string parameter is stored under the same param key as the Form overload, so a
        // receiver reads both the same way.
        Intent callIntent = new Intent();
        // 传递相关的参数
        if (param != null && !param.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("param", param);
            callIntent.putExtras(bundle);
        }
        // 设置相关的界面
        callIntent.setClass(this, activityClazz);
        // 开始启动activity
        this.startActivityForResult(callIntent, requestCode);
    }

    // *********************************************业务相关操作*********************************************

    /**
     * 显示toast
     *
     * @param message
     */
    public void showToast(String message) {
        // Shows the message centred, through the shared CustomToast instance.
        CustomToast.Instance().showToastCenter(this, message);
    }

    /**
     * 显示toast
     *
     * @param resId
     */
    public void showToast(int resId) {
        this.showToast(this.getResString(resId));
    }


    /**
     * 开始网络请求的时候, 显示或隐藏加载框
     *
     * @param isShow
     */
    protected void showStartProcess(boolean isShow) {
        // true shows a cancellable progress dialog with the loading text in the process_dialog_ios
        // layout; false dismisses any dialog.
        if (isShow) {
            this.showProcess(this.getString(R.string.txt_loading),
                    R.layout.process_dialog_ios, true);
        } else {
            this.hideProgress();
        }
    }

    /**
     * 显示进度条
     *
     * @param message 文本
     * @param layout  布局
     * @param Cancel  能否点击返回按钮, 取消提升框
     */
    public void showProcess(String message, int layout, boolean Cancel) {
        // No dialog is shown for an activity that is finishing.
        if (isFinishing()) {
            return;
        }

        // Only one progress dialog exists at a time: an earlier one is dismissed and dropped
        // before the new one is built.
        if (this.proDialog != null) {
            this.hideProgress();
        }
       this.proDialog = new ProgressDialog(this, R.style.customProgreesDialog);
       this.proDialog.setMessage(message);
       this.proDialog.setCancelable(Cancel);
        // The finishing check is repeated just before show.
        if (isFinishing()) {
            return;
        }
        this.proDialog.show();

        // A layout of -1 keeps the stock ProgressDialog look. Any other value replaces the dialog
        // content with that layout after show, on a plain ColorDrawable background. The message is
        // copied into the layout's R.id.message view when the message is non-empty and that view
        // exists.
        if (layout != -1 && this.proDialog != null) {
            this.proDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            this.proDialog.setContentView(layout);
            if (!TextUtils.isEmpty(message)) {
                TextView messageText = null;
                messageText = (TextView) this.proDialog.findViewById(R.id.message);
                if (messageText != null) {
                    messageText.setText(message);
                    messageText.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * 显示进度条
     *
     * @param msgId
     */
    protected void showProgress(int msgId) {
        // Resolves the string and uses the non-cancellable form with
        // layout_custom_progress_dialog.
        this.showProgress(this.getResString(msgId));
    }

    /**
     * 显示进度条
     *
     * @param msgId
     */
    protected void showProgress(int msgId, boolean bCancel) {
        // Resolves the string and uses the stock-look form, whose cancellability the caller
        // chooses.
        this.showProgress(this.getResString(msgId), bCancel);
    }

    /**
     * 显示进度条
     *
     * @param msgId
     */
    public void showProgress(String msgId) {
        this.showProcess(msgId, R.layout.layout_custom_progress_dialog, false);
    }

    /**
     * 隐藏加载框
     */
    public void hideProgress() {
        // Dismisses the dialog only if it is showing and the activity is not finishing; dismiss
        // errors are printed in debug builds. The reference is cleared in every case, so the next
        // showProcess starts fresh.
        if (proDialog != null && proDialog.isShowing()) {
            try {
                if (!isFinishing()) {
                    proDialog.dismiss();
                    proDialog = null;
                }
            } catch (Exception e) {
                if (MLog.debug)
                    e.printStackTrace();
            }
        }
        proDialog = null;
    }

    /**
     * 显示进度条
     *
     * @param msgId
     * @param bCancel
     */
    public void showProgress(String msgId, boolean bCancel) {
        // A layout of -1 keeps the stock ProgressDialog appearance.
        this.showProcess(msgId, -1, bCancel);
    }

    public void cancelProgress() {
        // Asks each registered widget to hide its own progress; the activity's dialog is handled
        // separately by hideProgress.
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
            widget.hideProgress();
            }
        }
    }

    public void requestDataFinish() {
        this.hideProgress();
    }

    /**
     * 获取res资源中的字符串
     *
     * @param sourceId
     * @return
     */
    protected String getResString(int sourceId) {
        return this.getString(sourceId);
    }

    /**
     * 按键的事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key-downs go first to the widgets, then to the fragment, then to the default handling.
        // Each stage runs only if no earlier stage reported the event as handled.
        boolean result = false;
        result = this.onKeyDownWidget(keyCode, keyEvent);
        if (!result) {
            if (this.fragment != null) {
                result = this.fragment.onKeyDownWidget(keyCode, keyEvent);
            }
        }
        if (!result) {
            result = super.onKeyDown(keyCode, keyEvent);
        }
        return result;
    }

    /**
     * 按键的事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        boolean result = false;
        // While a progress dialog reference exists, any key-up dismisses it, asks the widgets to
        // hide their progress, and counts as handled. The widgets, the fragment and the default
        // handling then never see that key. Otherwise the same order as onKeyDown applies.
        if (proDialog != null) {
            hideProgress();
            cancelProgress();
            result = true;
        }

        if (!result) {
            result = onKeyUpWidget(keyCode, keyEvent);
        }

        if (!result) {
            if (this.fragment != null) {
                result = this.fragment.onKeyUpWidget(keyCode, keyEvent);
            }
        }

        if (!result) {
            result = super.onKeyUp(keyCode, keyEvent);
        }
        return result;
    }

    /**
     * 子类复写的实现方法
     */
    protected boolean onKeyDownWidget(int keyCode, KeyEvent keyEvent) {
        // Every widget receives the event even after one has handled it, and the result is true if
        // any widget returned true. HashSet iteration order is unspecified, so widgets are not
        // called in registration order.
        boolean result = false;
        if (this.widgetSet == null) {
            return result;
        }
        for (CoreWidget widget : this.widgetSet) {
            if (result) {
                widget.onKeyDown(keyCode, keyEvent);
            } else {
                result = widget.onKeyDown(keyCode, keyEvent);
            }
        }
        return result;
    }

    protected boolean onKeyUpWidget(int keyCode, KeyEvent keyEvent) {
        // Same rule as onKeyDownWidget, for key-up events: all widgets are called, and any true
        // return makes the result true.
        boolean result = false;
        if (this.widgetSet == null) {
            return result;
        }

        for (CoreWidget widget : this.widgetSet) {
            if (result) {
                widget.onKeyUp(keyCode, keyEvent);
            } else {
                result = widget.onKeyUp(keyCode, keyEvent);
            }
        }

        return result;
    }

    /**
     * cancel toast
     */
    protected void cancelToast() {
        CustomToast.Instance().cancel();
    }


    //*****************************************网络相关检查操作************************************************

    /**
     * 无网络的时候
     *
     * @param callback
     */
    public void netUnable(final NetCallback callback) {
        // If the controller reports no network, the progress dialog is hidden and a
        // non-cancellable dialog offers to open the network. Choosing the first button (btnId 0)
        // asks the controller to turn networking on and starts a poll. When the network is already
        // available, the callback runs at once.
        if (!ControllerFactory.getAppController().isNetAvailable()) {
            this.hideProgress();
            this.showMessageDialog(
                    R.string.dialog_title_err_net,
                    R.string.net_unable,
                    R.string.btn_open_net,
                    R.string.btn_open_net_cancel,
                    CoreActivity.this,
                    new ICustomDialogClick() {
                        @Override
                        public void onClick(DialogInterface dialog, int btnId) {
                            dialog.dismiss();
                            if (btnId == 0) {
                                ControllerFactory.getAppController().openNetwork();
                                // 10 is the number of failed checks allowed before the poll gives
                                // up and offers the system settings instead.
                                showOpenNetToast(R.string.net_unable_opening_net, 10, callback);
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.netCallback();
            }
        }
    }

    /**
     * 显示提示文字
     *
     * @param msgResId
     * @param times
     */
    protected void showOpenNetToast(final int msgResId, final int times, final NetCallback callback) {
        // Runs a poll on handler, with the first check immediately. Each failed check increments
        // timerCount; while fewer than times failures have occurred, it schedules another run 3000
        // ms later and asks the handler to show the msgResId toast. With times = 10, the 10th
        // failure, about 27 seconds after the first check, sends message 2 instead. A successful
        // check sends message 1 carrying the callback.
        initTimer();
        // The runnable is built only once per activity, so times, msgResId and callback stay those
        // of the first call; later calls only reset the count and repost it.
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (ControllerFactory.getAppController().isNetAvailable()) {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = callback;
                        handler.sendMessage(message);
                    } else {
                        timerCount++;
                        Message message = handler.obtainMessage();
                        if (timerCount >= times) {
                            message.what = 2;
                        } else {
                            message.what = 3;
                            message.arg1 = msgResId;
                            handler.postDelayed(this, 3000);
                        }
                        handler.sendMessage(message);
                    }
                }
            };
        }
        handler.postDelayed(runnable, 0);
    }

    /**
     * @param titleId
     * @param contentId
     * @param okBtnId
     * @param cancelBtnId
     */
    private void showMessageDialog(int titleId, int contentId, int okBtnId, int cancelBtnId, Context context, ICustomDialogClick dialogClick) {
        // Resolves the resource IDs through context. A negative button ID gives an empty label,
        // which the String overload treats as no button.
        this.showMessageDialog(context.getString(titleId), context.getString(contentId),
                ((okBtnId > -1) ? context.getString(okBtnId) : ""),
                ((cancelBtnId > -1) ? context.getString(cancelBtnId) : ""),
                context, dialogClick);
    }


    public void showMessageDialog(String msgTitle, String msgId, String okBtnId, String cancelBtnId, Context context,
                                     final ICustomDialogClick callback) {
        // Builds a non-cancellable AlertDialog, so it closes only through its buttons or code. A
        // button whose label is null or empty is not added.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgId);
        builder.setTitle(msgTitle);
        builder.setCancelable(false);
        if (!TextUtils.isEmpty(okBtnId)) {
            // The positive button reports btnId 0 to the callback and the negative button reports
            // 1. Before that, reflection sets the private mShowing field of the dialog's
            // superclass to true. If that fails, the error is printed and the callback still runs.
            builder.setPositiveButton(okBtnId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onClick(dialog, 0);
                }
            });
        }
        if (!TextUtils.isEmpty(cancelBtnId)) {
            builder.setNegativeButton(cancelBtnId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onClick(dialog, 1);
                }
            });
        }

        // On API 17 and later, the dialog is created and shown directly and both buttons are
        // coloured black. Earlier versions post the same steps through runOnUiThread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                }
            });

        }
    }

    /**
     * 开始APP
     */
    public void appStart() {
        // Each attempt first refreshes HTTPCaller's common field dno with the value from
        // Util.getDno.
        HTTPCaller.Instance().updateCommonField("dno", Util.getDno(this));

        // 参数检查
        if (RuntimeData.getInstance().getAppConfig() == null) {
            if (MLog.debug) {
                showToast("进程重启导致内存数据无效");
            }
            restrtAppConfig();
            appStart();
            return;
        }

        // For dynamic tabs served from a zip: if the unpacked dist/app.json is missing, the theme
        // version is set to "0" and startup continues. If the file exists but
        // Util.getAnalysisZipJson returns null, a retry-or-exit dialog appears and startup stops.
        if (RuntimeData.getInstance().getAppConfig().isDynamicTab() &&
                RuntimeData.getInstance().getAppConfig().isUseZip()) {
            if (!FileUtil.fileExists(WeexUtil.getWeexJsPath() + "/dist/app.json")) {
                RuntimeData.getInstance().setThemeVersion("0");
            } else if (Util.getAnalysisZipJson() == null) {
                showMessagenetUnale(getString(R.string.the_data_is_being_parsed));
                return;
            }
        }

        // With the network usable: if ACT already succeeded in this process, only the template
        // step runs, with isAct true; otherwise ACT is requested first.
        if (RuntimeData.getInstance().isNetUsable) {
            // 已经获取了ACT的信息了
            if (RuntimeData.getInstance().isAct()) {
                getTemplate(true);
            } else {
                ControllerFactory.getAppController().ACT(new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP resultP) {
                        // On success, ACT is marked done, the sid is updated and the stable
                        // Android version is checked. The guide flag is saved to MMKV as
                        // show_guide == 1, and the template step runs with isAct false. An error
                        // shows the server's reason, and a null result asks the user to check the
                        // network. Both dialogs offer retry, which reruns appStart, or exit.
                        if (resultP != null) {
                            if (resultP.isErrorNone()) {
                                RuntimeData.getInstance().setAct(true);
                                ControllerFactory.getAppController().getFunctionRouter().updateSid(resultP.getSid(), null);
                                ControllerFactory.getAppController().getFunctionRouter().judgingSoftwareVersion(resultP.getAndroid_stable_version());
                                MMKV.defaultMMKV().putBoolean("IS_SHOW_GUIDE", resultP.show_guide == 1);
                                getTemplate(false);
                            } else {
                                showMessagenetUnale(resultP.getError_reason());
                            }
                        } else {
                            showMessagenetUnale(getString(R.string.check_the_network_and_retry));
                        }
                    }
                });
            }
        } else {
            // Without a usable network and with no weex adapter, netUnable shows the open-network
            // dialog and, once connected, calls netCallback and so appStart. With an adapter,
            // startup finishes using the current ACT state, unless the zip-based tab bundle has
            // never been unpacked, in which case a retry-or-exit dialog appears.
            if (ControllerFactory.getAppController().getFunctionRouter().getWeexAdapter() == null) {
                netUnable(this);
            } else {
                if (RuntimeData.getInstance().getAppConfig().isDynamicTab() &&
                        RuntimeData.getInstance().getAppConfig().isUseZip() &&
                        !FileUtil.fileExists(WeexUtil.getWeexJsPath() + "/dist/app.json")) {
                    showMessagenetUnale(getString(R.string.check_the_network_and_retry));
                } else {
                    startFinish(RuntimeData.getInstance().isAct());
                }
            }
        }
    }

    /**
     * 获取协议地址和主题, 主题获取成功后结束启动
     *
     * @param isAct
     */
    private void getTemplate(final boolean isAct) {
        // Without a weex adapter, startup finishes immediately. Otherwise the protocol URL list
        // and the theme are both requested. The protocol result only updates the adapter when it
        // arrives and never gates startup; the theme result alone decides whether startFinish
        // runs.
        if (ControllerFactory.getAppController().getFunctionRouter().getWeexAdapter() == null) {
            startFinish(isAct);
        } else {
            ControllerFactory.getAppController().getProtocolUrls(new RequestDataCallback<ProtocolUrlListP>() {
                @Override
                public void dataCallback(ProtocolUrlListP protocolUrlListP) {
                    super.dataCallback(protocolUrlListP);
                    if (protocolUrlListP != null && protocolUrlListP.isErrorNone()) {
                        RuntimeData.getInstance().getWeexAdapter().setProtocols(protocolUrlListP.getProtocol_urls());
                    }
                }
            });
            ControllerFactory.getAppController().getFunctionRouter().getTheme(true, new RequestDataCallback<Boolean>() {
                @Override
                public void dataCallback(Boolean success) {
                    super.dataCallback(success);
                    if (success) {
                        CoreActivity.this.startFinish(isAct);
                    } else {
                        // A failed theme fetch shows a dialog whose only button, retry, reruns
                        // getTemplate with the same isAct; the empty cancel label leaves the
                        // second button out.
                        CoreActivity.this.showMessageDialog(CoreActivity.this.getString(R.string.txt_prompt),
                                CoreActivity.this.getString(R.string.network_suck_please_try_again),
                                CoreActivity.this.getString(R.string.txt_retry),
                                "",
                                CoreActivity.this,
                                new ICustomDialogClick() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int btnId) {
                                        dialog.dismiss();
                                        CoreActivity.this.getTemplate(isAct);
                                    }
                                });
                    }
                }
            });
        }
    }

    protected void showGuide() {
    }

    /**
     * Final startup step. type is true when ACT had succeeded before this attempt, and false when
     * this attempt performed it or, offline, when it never has. The base version does nothing.
     */
    protected void startFinish(boolean type) {
    }

    /**
     * The poll task from showOpenNetToast, created once and reused.
     */
    private Runnable runnable = null;
    /**
     * Number of failed network checks in the current poll; cancelTimer resets it.
     */
    private int timerCount = 0;

    private void cancelTimer() {
        // Removes any pending poll run and resets the count. It runs when a new poll starts, when
        // a poll ends either way, and in onDestroy.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        timerCount = 0;
    }

    /**
     * When true, the next onResume runs checkPermissions once.
     */
    private boolean isCheckPermission = false;

    @Override
    public void netCallback() {
        // When netUnable finds a connection, the activity, passed as its own callback, restarts
        // startup.
        appStart();
    }

    /**
     * Hook that appStart calls when the app config is missing; it is empty here, and appStart
     * retries as soon as it returns.
     */
    public void restrtAppConfig() {

    }

    private void initTimer() {
        // Stops any running poll, then creates the handler once. The no-argument Handler
        // constructor binds it to the calling thread's looper; here the first call comes from a
        // dialog click on the main thread.
        cancelTimer();
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Message 1: the connection is back, so the poll stops, a success toast shows
                    // and the NetCallback in obj is called. Message 2: retries are used up, so the
                    // poll stops and a dialog offers the system network settings (button 0).
                    // Message 3: another failed check, shown as a long toast of the resource ID in
                    // arg1.
                    switch (msg.what) {
                        case 1:
                            cancelTimer();
                            showToast(R.string.net_unable_open_net_success);
                            Object callback = msg.obj;
                            if (callback != null && callback instanceof NetCallback) {
                                ((NetCallback) callback).netCallback();
                            }
                            break;
                        case 2:
                            cancelTimer();
                            cancelToast();
                            showMessageDialog(
                                    R.string.dialog_title_err_net,
                                    R.string.net_unable_prompt,
                                    R.string.net_unable_open_netsetting,
                                    R.string.btn_open_net_cancel,
                                    CoreActivity.this,
                                    new ICustomDialogClick() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int btnId) {
                                            dialog.dismiss();
                                            if (btnId == 0) {
                                                openNetSetting();
                                            }
                                        }
                                    });
                            break;
                        case 3:
                            CustomToast.Instance().showToastLong(CoreActivity.this, msg.arg1);
                            break;
                    }
                }
            };
        }
    }

    protected void openNetSetting() {
        Intent intent;
        // Above API 10 the standard wireless settings action is used; older versions target the
        // settings app's WirelessSettings component directly.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        this.startActivity(intent);
    }

    /**
     * Listener for the outcome of permission requests, set with setOnRequestPermissionInterface.
     */
    public interface onRequestPermissionsResult {
        void storageAccepted();

        void storageRefuse();
    }

    /**
     * Created on demand by initTimer and never replaced, so all polls share it.
     */
    private Handler handler = null;

    private void showMessagenetUnale(String message) {
        // Retry-or-exit dialog used by startup failures. Button 0 reruns appStart; the other asks
        // the controller to exit the app and then ends the process with System.exit(0).
        this.showMessageDialog(getString(R.string.txt_prompt),
                message,
                getString(R.string.txt_retry),
                getString(R.string.sign_out),
                CoreActivity.this,
                new ICustomDialogClick() {
                    @Override
                    public void onClick(DialogInterface dialog, int btnId) {
                        dialog.dismiss();
                        if (btnId == 0) {
                            appStart();
                        } else {
                            ControllerFactory.getAppController().appExit();
                            System.exit(0);
                        }
                    }
                });
    }

    /**
     * Set in onBeforeCreate or through setPresenter. It receives activity results and is destroyed
     * and cleared in onDestroy.
     */
    private Presenter presenter = null;
    /**
     * The widget from onCreateWidget; when non-null it is also kept in widgetSet.
     */
    private CoreWidget iWidget = null;

    protected Presenter getPresenter() {
        // The base class supplies no presenter; subclasses return their own.
        return null;
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Request code for the startup permission request; onRequestPermissionsResult calls appStart
     * only for this code.
     */
    private final int PERMS_REQUEST_CODE = 200;

    public void setOnRequestPermissionInterface(onRequestPermissionsResult onRequestPermissionInterface) {
        this.onRequestPermissionInterface = onRequestPermissionInterface;
    }
}
