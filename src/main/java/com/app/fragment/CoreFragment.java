/*
 * Base fragment that ties a presenter, an optional set of widgets, a single progress dialog and
 * analytics page tracking to the fragment lifecycle. onAttach stores the activity, onCreate picks
 * the subclass presenter, and onActivityCreated builds the widget, which may replace that
 * presenter with its own. Later lifecycle callbacks are passed on to the presenter, to each
 * registered widget, or to both. Navigation helpers pack a Form under the extra key "param", which
 * getParam reads back. Most helpers use the stored activity, so they work only after onAttach.
 */
package com.app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.core.R;
import com.app.model.form.Form;
import com.app.presenter.Presenter;
import com.app.ui.CustomToast;
import com.app.util.MLog;
import com.app.widget.CoreWidget;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Fragment核心基类
 *
 */
public abstract class CoreFragment extends Fragment {

    /**
     * 取消显示Toast信息
     */
    protected void cancelToast() {
        // Cancels the toast held by the shared CustomToast instance, the same one used by
        // showToast.
        CustomToast.Instance().cancel();
    }

    protected String resolveString(int resId){
        return getString(resId);
    }

    /**
     * 初始化小部件
     *
     * @param savedInstanceState Bundle savedInstanceState
     */
    protected void initWidget(Bundle savedInstanceState) {
        // Runs from onActivityCreated, after onCreate has set the subclass presenter; a non-null
        // widget's presenter replaces it, even when that presenter is null.
        iWidget = createWidget();
        if (iWidget != null) {
            presenter = iWidget.getPresenter();
        }
        // addWidget ignores null, so a fragment without a widget ends up with an empty set. The
        // widget then receives the hosting activity's launch intent, and addViewAction runs last,
        // after the widget has its intent.
        addWidget(iWidget);
        if (iWidget != null)
            iWidget.onIntent(this.getActivity().getIntent());
        addViewAction();
    }

    /**
     * 隐藏所有小部件的进度条
     */
    public void cancelProgress() {
        // widgetSet stays null until the first addWidget call, so every loop over it checks for
        // null first.
        if (widgetSet != null) {
            for (CoreWidget coreWidget : widgetSet) {
                coreWidget.hideProgress();
            }
        }
    }

    /**
     * 初始化业务处理，小部件提供的业务处理类优先
     *
     * @param savedInstanceState Bundle savedInstanceState
     */
    protected void initPresenter2(Bundle savedInstanceState) {
        // In the normal lifecycle this runs in onCreate, before initWidget, so iWidget is still
        // null and the subclass presenter is kept; the widget branch matters only if a widget was
        // created earlier.
        presenter = getPresenter();
        if (iWidget != null) {
            presenter = iWidget.getPresenter();
        }
    }

    /**
     * 添加小部件
     *
     * @param coreWidget 小部件接口
     */
    protected void addWidget(CoreWidget coreWidget) {
        // A widget already in the set, by equals and hashCode, is not added twice, so it receives
        // each lifecycle call only once.
        if (widgetSet == null) {
            widgetSet = new HashSet<CoreWidget>();
        }
        if (coreWidget != null && !widgetSet.contains(coreWidget)) {
            widgetSet.add(coreWidget);
        }
    }

    protected void showProgressById(int resId) {
        showProgress(resolveString(resId));
    }

    /**
     * 返回支持业务处理类，每个子类业务处理由自己来定义
     *
     * @return 业务支持类
     */
    protected abstract Presenter getPresenter();

    /**
     * 添加事件监听
     *
     */
    protected void addViewAction() {
    }

    /**
     * 创建小部件接口
     *
     * @return {@link CoreWidget}
     */
    protected CoreWidget createWidget() {
        // Returning null, the default, leaves the fragment with no widget and keeps the
        // getPresenter result.
        return null;
    }

    public String getFragmentTAG(){
        // The class name serves as the analytics page name for the MobclickAgent page start and
        // end events.
        return this.getClass().getName();
    }

    public <T> T getParam() {
        // Reads the Form that goTo put under "param" in the hosting activity's intent; activity is
        // set in onAttach, so this must not run before attach.
        Intent intent=activity.getIntent();
        return getParam(intent);
    }

    @Override
    public boolean getUserVisibleHint(){
        return super.getUserVisibleHint();
    }

    public void goTo(Class<? extends Activity> cls) {
        goTo(cls, null);
    }

    public void goToForResult(Class<? extends Activity> cls,Form param,int requestCode) {
        // Same packing as goTo; the result comes back through this fragment's onActivityResult
        // with requestCode.
        Intent intent = new Intent();
        if (null != param) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("param", param);
            intent.putExtras(bundle);
        }
        intent.setClass(activity,cls);
        startActivityForResult(intent,requestCode);
    }

    public void hideProgress() {
        // When the activity is finishing, the dialog is not dismissed, but the field is still
        // cleared below, so the next showProcess builds a new dialog.
        if (proDialog != null && proDialog.isShowing()) {
            try {
                if(!activity.isFinishing()){
                    proDialog.dismiss();
                    proDialog=null;
                }
            } catch (Exception ex) {
                // Dismiss failures are swallowed and only printed when MLog.debug is set.
                if (MLog.debug) {ex.printStackTrace();}
            }
        }
        proDialog=null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Widget setup waits for activity creation because initWidget reads
        // getActivity().getIntent().
        super.onActivityCreated(savedInstanceState);
        initWidget(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for dialogs, toasts and intents; this onAttach(Activity) overload is the only
        // place the field is set.
        this.activity=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter2(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed and dropped first; the widgets are then told to hide their
        // progress and are destroyed, but they stay in widgetSet.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        cancelProgress();
        if (widgetSet != null) {
            for (CoreWidget coreWidget : widgetSet) {
                coreWidget.onDestroy();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            // Hiding or showing the fragment without pausing it ends or restarts the analytics
            // page, matching the pairs sent from onPause and onResume.
            MobclickAgent.onPageEnd(getFragmentTAG());
        }else{
            MobclickAgent.onPageStart(getFragmentTAG());
        }
    }

    public boolean onKeyDownWidget(int keyCode,KeyEvent event){
        // Every widget still receives the key, but once one returns true the later results are
        // ignored; the result is true if any widget consumed it. HashSet iteration order is
        // unspecified, so no widget has priority.
        if (widgetSet == null){return false;}
        boolean _needReturn = false;
        for (CoreWidget coreWidget : widgetSet) {
            if(_needReturn){
                coreWidget.onKeyDown(keyCode,event);
            }else{
                _needReturn = coreWidget.onKeyDown(keyCode,event);
            }
        }
        return _needReturn;
    }

    public boolean onKeyUpWidget(int keyCode, KeyEvent event){
        // Same rule as onKeyDownWidget: all widgets see the event, and any true makes the result
        // true.
        if (widgetSet == null){return false;}
        boolean _needReturn = false;
        for (CoreWidget coreWidget : widgetSet) {
            if(_needReturn){
                coreWidget.onKeyUp(keyCode, event);
            }else{
                _needReturn = coreWidget.onKeyUp(keyCode,event);
            }
        }
        return _needReturn;
    }

    public void onNewIntent(Intent intent){
        // Fragment has no onNewIntent callback of its own, so the hosting activity has to call
        // this to pass a new intent on to the widgets.
        if (widgetSet != null) {
            for (CoreWidget coreWidget : widgetSet) {
                coreWidget.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Order on pause: cancel the toast, pause the presenter, end the analytics page, then
        // pause each widget.
        cancelToast();
        if (presenter != null) {
            presenter.onPause();
        }
        MobclickAgent.onPageEnd(getFragmentTAG());
        if (widgetSet != null) {
            for (CoreWidget coreWidget : widgetSet) {
                coreWidget.onPause();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resume mirrors onPause: presenter first, then the analytics page start, then each
        // widget.
        if (presenter != null) { presenter.onResume();}
        MobclickAgent.onPageStart(getFragmentTAG());
        if (widgetSet != null) {
            for (CoreWidget coreWidget : widgetSet) {
                coreWidget.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (widgetSet != null) {
            for (CoreWidget coreWidget : widgetSet) {
                coreWidget.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (widgetSet != null) {
            for (CoreWidget coreWidget : widgetSet) {
                coreWidget.onStop();
            }
        }
    }

    public void requestDataFinish() {
        // Only this fragment's own dialog is hidden; widget progress is closed separately by
        // cancelProgress.
        hideProgress();
    }

    public void setFragmentView(IFragmentView fragmentView) {
        this.fragmentView=fragmentView;
    }

    /**
     * 显示进度条
     *
     * @param message 提示信息
     * @param layoutId -1:为空，默认
     * @param cancelable 是否可以取消
     */
    public void showProcess(String message,int layoutId,boolean cancelable) {
        // Nothing is shown for a finishing activity. Any earlier dialog is closed first, so
        // proDialog holds at most one dialog.
        if (!activity.isFinishing()) {
            hideProgress();
            proDialog = new ProgressDialog(activity, R.style.customProgreesDialog);
            proDialog.setMessage(message);
            proDialog.setCancelable(cancelable);
            proDialog.show();
            // layoutId -1 keeps the standard ProgressDialog look. Any other value replaces the
            // content with that layout on a transparent background, and that layout must contain a
            // TextView with id message whenever message is not empty.
            if(layoutId!=-1){
                proDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                proDialog.setContentView(layoutId);
                if(!TextUtils.isEmpty(message)){
                    TextView view = (TextView) proDialog.findViewById(R.id.message);
                    view.setText(message);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    public void showProgress(String message) {
        // Default progress: standard look, not cancelable by the user.
        showProcess(message, -1, false);
    }

    public void showToast(int resId) {
        showToast(resolveString(resId));
    }

    public void goTo(Class<? extends Activity> cls,Form param) {
        // Flag -1 means no intent flags are set.
        goTo(cls,param,-1);
    }

    /**
     * 显示进度条
     *
     * @param message 提示文字信息
     * @param cancelable 是否可以取消，true:可以，false:不可以
     */
    public void showProgress(String message, boolean cancelable) {
        showProcess(message,-1,cancelable);
    }

    public <T> T getParam(Intent intent) {
        // Returns null when the intent has no extras or no "param" entry. The cast is unchecked,
        // so a wrong T fails with ClassCastException where the result is assigned.
        Bundle bundle = intent.getExtras();
        if(null!=bundle){
            Serializable obj = bundle.getSerializable("param");
            if(null!=obj)return (T)obj;
        }
        return null;
    }

    public void goTo(Class<? extends Activity> cls,Form param,int flag) {
        Intent intent = new Intent();
        if(null!=param){
            Bundle bundle = new Bundle();
            bundle.putSerializable("param", param);
            intent.putExtras(bundle);
        }
        // setFlags replaces all flags, and 0 is allowed; only negative values skip it. Example:
        // goTo(cls, form) passes -1, so the intent keeps no flags.
        if(flag>-1){
            intent.setFlags(flag);
        }
        intent.setClass(activity, cls);
        startActivity(intent);
    }

    protected void showProgressById(int resId, boolean cancelable) {
        showProgress(resolveString(resId), cancelable);
    }

    public void showToast(String message) {
        // Centered toast through the shared CustomToast; SimpleCoreFragment overrides this with
        // its own centered variant.
        CustomToast.Instance().showToastCenter(activity,message);
    }

    /**
     * 业务处理类
     */
    private Presenter presenter = null;

    /**
     * 进度条提示
     */
    private ProgressDialog proDialog = null;

    protected Activity activity = null;

    /**
     * 小部件相关
     */
    private CoreWidget iWidget = null;
    /**
     * 小部件集合
     */
    private Set<CoreWidget> widgetSet = null;

    /**
     * 界面Fragment接口
     */
    private IFragmentView fragmentView=null;
}
