/*
 * Base DialogFragment that subclasses extend by supplying a layout id and initView. onCreateView
 * inflates the layout into rootView, and onViewCreated then calls initView, so findView works from
 * there on. onStart makes the window transparent, centered and full-width with an animation, and
 * installs the back-key hook. show is skipped once the manager's state is saved.
 */
package com.app.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.app.baseproduct.R;

/**
 * 一个用来实现通用dialog的基础构建类,需要使用Dialog时继承本类,尽量使用此种方法来替代Dailog
 * 此dialog是基于DialogFragment来实现的,其生命周期与DialogFragment相同,所以不需要再对dialog的生命周期进行管理
 */
public abstract class BasicDIalogFragment extends DialogFragment {
    public View rootView;
    private OnKeyBackListener mOnKeyBackListener;

    protected boolean canShow(FragmentManager manager) {
        // After onSaveInstanceState, committing the show transaction throws IllegalStateException,
        // so show returns early instead.
        return !manager.isStateSaved();
    }


    public <T extends View> T findView(int id) {
        // Returns null before onCreateView has run. The result is cast to whatever type the caller
        // expects.
        if (rootView == null)
            return null;

        return rootView.findViewById(id);
    }


    /**
     * 获取对应的资源文件
     *
     * @return
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.popupwindow_anim_style_center);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Only the width is forced to the screen width; the height keeps the window's existing
        // value.
        params.width = displayMetrics.widthPixels;
        window.setAttributes(params);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key up is handled, so the listener runs once per press.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mOnKeyBackListener != null) {
                        mOnKeyBackListener.dialogPressBack();
                    }
                }
                // Returning false keeps the default back handling, so the dialog still reacts to
                // back as usual after the listener runs.
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set rootView, so initView can look up views.
        initView();
    }

    public void setOnKeyBackListener(OnKeyBackListener onKeyBackListener) {
        mOnKeyBackListener = onKeyBackListener;
    }

    public interface OnKeyBackListener {
        void dialogPressBack();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        if (!canShow(manager)) {
            return;
        }

        super.show(manager, tag);
    }
}
