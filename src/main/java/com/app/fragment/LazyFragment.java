/*
 * Returns an empty FrameLayout from onCreateView and fills it through onCreateViewLazy only when
 * the fragment is, or becomes, visible. isInit records whether the current container has content.
 * onStart, onResume and setUserVisibleHint check it before forwarding the lazy callbacks, and
 * onDestroyView clears it along with the container so the next view starts empty again.
 */
package com.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 懒加载的Fragment: 界面内容在Fragment第一次对用户可见时才由onCreateViewLazy创建
 * (例如ViewPager中的页面被选中时).
 * onResumeLazy、onFragmentStartLazy在内容已创建并且可见时随onResume、onStart调用;
 * onLazyLoad在可见的Fragment每次resume或者resume后变为可见时调用(自己创建界面的子类也会收到).
 */
public abstract class LazyFragment extends SimpleCoreFragment {

    private boolean isInit = false;
    /**
     * Kept so that a deferred onCreateViewLazy still receives the state given to onCreateView.
     */
    private Bundle savedInstanceState;
    private FrameLayout layout;
    private View contentView;
    protected LayoutInflater layoutInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.savedInstanceState = savedInstanceState;
        layout = new FrameLayout(inflater.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A new container has no content yet, even if an earlier view had some.
        isInit = false;
        if (getUserVisibleHint()) {
            initLazy();
        }
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            return;
        }
        // Before onCreateView there is no container yet; onCreateView then checks the hint itself.
        boolean created = false;
        // layout is null before onCreateView and after onDestroyView, so no content is built
        // without a container.
        if (layout != null && !isInit) {
            initLazy();
            created = true;
        }
        // Becoming visible while resumed counts as a resume of the visible page.
        if (isResumed()) {
            // Example: swiping to a resumed page for the first time runs onCreateViewLazy,
            // onFragmentStartLazy, onResumeLazy, then onLazyLoad. A page already built gets only
            // the last two.
            if (isInit) {
                if (created) {
                    onFragmentStartLazy();
                }
                onResumeLazy();
            }
            // onLazyLoad runs even when no content has been created.
            onLazyLoad();
        }
    }

    private void initLazy() {
        isInit = true;
        onCreateViewLazy(savedInstanceState);
    }

    /**
     * 设置界面内容, 在onCreateViewLazy中调用
     */
    protected void setContentView(int layoutResID) {
        // The container supplies the layout params, but attachToRoot is false; the View overload
        // adds the view. onCreateView must have run first.
        setContentView(layoutInflater.inflate(layoutResID, layout, false));
    }

    protected void setContentView(View view) {
        // Replaces any earlier content view.
        layout.removeAllViews();
        layout.addView(view);
        contentView = view;
        setRootView(view);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 第一次可见时创建界面内容
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * 界面内容已创建并且可见时, 随onStart调用
     */
    protected void onFragmentStartLazy() {
    }

    /**
     * 界面内容已创建并且可见时, 随onResume调用
     */
    protected void onResumeLazy() {
    }

    /**
     * 每次变为对用户可见时调用
     */
    public void onLazyLoad() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isInit && getUserVisibleHint()) {
            onFragmentStartLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (isInit) {
                onResumeLazy();
            }
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        layout = null;
        contentView = null;
    }
}
