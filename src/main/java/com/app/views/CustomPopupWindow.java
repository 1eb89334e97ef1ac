/*
 * Shows a content view centred over a parent view. Just before it appears, the listener's initView
 * is called so it can set up the content. setBackgroundAlpha fades and dims the owning activity's
 * window, and nothing here undoes that when the popup closes, so the caller has to set it back to
 * 1.
 */
package com.app.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow showing a content view in the middle of a parent view; the screen behind can be
 * dimmed with setBackgroundAlpha.
 */
public class CustomPopupWindow extends PopupWindow {

    public interface PopupWindowListener {
        /** Called right before the window shows, to look up and wire the content's views. */
        void initView();
    }

    private final View parentView;
    private final Context context;
    private PopupWindowListener listener;

    public CustomPopupWindow(View parentView, Context context, View contentView, int width, int height,
                             boolean focusable) {
        super(contentView, width, height, focusable);
        this.parentView = parentView;
        this.context = context;
        // A fully transparent background drawable is set, which PopupWindow uses for outside-touch
        // dismissal, without covering the content's own look.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Touching outside dismisses the window only when it is focusable.
        setOutsideTouchable(focusable);
    }

    public void setOnPopupWindowListener(PopupWindowListener listener) {
        this.listener = listener;
    }

    /** Shows the window centred on the parent view. */
    public void showView() {
        if (listener != null) {
            // initView runs before showing, so the content is ready when it appears.
            listener.initView();
        }
        // With no parent view, initView still runs but nothing is shown.
        if (parentView != null) {
            showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    }

    /** Dims the activity behind the window: 1 is fully visible, lower is darker. */
    public void setBackgroundAlpha(float alpha) {
        // Only an Activity has a window to dim, so any other context makes this do nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The alpha applies to the whole activity window, so 0.5 makes everything behind the popup
        // half transparent.
        params.alpha = alpha;
        // FLAG_DIM_BEHIND is added below 1 and cleared at 1, so calling with 1 returns the window
        // to normal.
        if (alpha < 1f) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // setAttributes is needed for the changed alpha and flags to take effect.
        activity.getWindow().setAttributes(params);
    }
}
