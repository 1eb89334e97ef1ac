/*
 * Full-screen guide overlay that goes away on the first touch and tells an optional GuideTipClick
 * listener what happened. Tapping the volume icon reports voiceOpen, and touching elsewhere on the
 * root view reports guideTipClick. With no listener set, the dialog still dismisses.
 */
package com.brirorix.app.oledu.dialog;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.dialog.BasicDIalogFragment;
import com.brirorix.app.oledu.R;

public class GuideTipsDialog extends BasicDIalogFragment {


    private GuideTipClick mGuideTipClick;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guide_tips_layout;
    }

    /**
     * Dismisses before notifying the listener, and returns false so the touch is not consumed
     * here.
     */
    private boolean onTouchDismiss(View view, MotionEvent motionEvent) {
        view.performClick();
        dismissAllowingStateLoss();
        if (mGuideTipClick != null) {
            mGuideTipClick.guideTipClick();
        }
        return false;
    }

    @Override
    protected void initView() {
        View view = findView(R.id.ivVolume);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGuideTipClick != null) {
                    mGuideTipClick.voiceOpen();
                }
                dismissAllowingStateLoss();
            }
        });
        // The listener sits on the root view, so touches outside the volume icon land here; the
        // first event of a touch, the press, already dismisses.
        getView().setOnTouchListener((view1, motionEvent) -> onTouchDismiss(view1, motionEvent));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar plus the full-screen style; the size itself is forced in onStart below.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Passing 0 turns off the window's enter and exit animations.
        window.setWindowAnimations(0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height are set to the raw display size in pixels, so the overlay covers the
        // whole screen.
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(params);
    }

    public void setGuideTipClick(GuideTipClick mGuideTipClick) {
        this.mGuideTipClick = mGuideTipClick;
    }

    public interface GuideTipClick {
        void guideTipClick();

        void voiceOpen();
    }
}
