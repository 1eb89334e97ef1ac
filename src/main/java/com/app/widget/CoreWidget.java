/*
 * Abstract RelativeLayout base for screen components. A subclass supplies the view interface it
 * binds, its presenter and three init steps, and start runs them in a fixed order: bind,
 * presenter, views, listeners, data. The lifecycle, intent and hideProgress hooks are empty here,
 * so a subclass overrides only the ones it needs.
 */
package com.app.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.app.iview.IView;
import com.app.presenter.Presenter;

/**
 * 界面组件的基类. 组件由activity或fragment注册后, 接收它们的生命周期、Intent和按键事件
 * (按键事件用View本身的onKeyDown/onKeyUp).
 * start把组件和界面接口绑定, 然后依次初始化presenter、视图、监听和数据.
 */
public abstract class CoreWidget extends RelativeLayout {

    public CoreWidget(Context context) {
        super(context);
    }

    public CoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定界面接口并初始化组件
     *
     * @param view 组件回调的界面
     */
    public void start(IView view) {
        // The view interface is bound first so that everything start calls afterwards can already
        // use it.
        setWidgetView(view);
        // The presenter exists before initView, which may already use it.
        getPresenter();
        initView();
        initListener();
        initData();
    }

    /**
     * 把布局加载到组件中
     */
    protected void inflateLayout(int layoutId) {
        // The layout is inflated with attachToRoot true, so its views become children of this
        // widget and subclasses can find them with findViewById on this.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    /**
     * 设置组件回调的界面
     */
    public abstract void setWidgetView(IView view);

    /**
     * 组件的业务处理类
     */
    public abstract Presenter getPresenter();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * 所在界面启动时的Intent
     */
    public void onIntent(Intent intent) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * 隐藏组件的进度提示
     */
    public void hideProgress() {
    }
}
