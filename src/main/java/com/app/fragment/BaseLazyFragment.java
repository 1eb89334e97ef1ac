/*
 * Lets a subclass build its view inside initView by calling setContentView, instead of overriding
 * onCreateView. onCreateView stores the inflater and container, calls initView, and returns the
 * view that was set, or the superclass view if none was set. findViewById searches only that
 * content view. onDestroyView clears the view, container and inflater, so setContentView(int)
 * works only from onCreateView until onDestroyView.
 */
package com.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.app.presenter.Presenter;

public class BaseLazyFragment extends YwBaseFragment {

    private View contentView;
    private ViewGroup container;
    private Context mApplicationContext;
    protected LayoutInflater layoutInflater;

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        // Returns null before a content view is set and after onDestroyView has cleared it.
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once in onCreate, so getApplicationContext returns null before onCreate runs.
        mApplicationContext = getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        layoutInflater = inflater;
        this.container = container;
        // initView runs after the inflater and container are stored, so setContentView(int) called
        // inside it can inflate against the real parent.
        initView(savedInstanceState);
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return contentView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
        layoutInflater = null;
    }

    public void setContentView(@LayoutRes int res) {
        // Passing the container with attachToRoot false gives the root its layout params while
        // leaving the fragment machinery to attach it; the cast requires the layout's root to be a
        // ViewGroup.
        setContentView((ViewGroup) layoutInflater.inflate(res, container, false));
    }

    public void setContentView(View view) {
        contentView = view;
    }

    /**
     * 初始化时调用
     */
    protected void initView(Bundle savedInstanceState) {
    }
}
