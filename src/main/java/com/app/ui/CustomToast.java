/*
 * A singleton, created on first use, that holds the last Toast it showed. Each show method cancels
 * that toast first and then builds and shows a new one, so messages replace each other instead of
 * queueing.
 */
package com.app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's single toast: showing a new message replaces the one on screen.
 */
public class CustomToast {

    private static CustomToast instance;
    private Toast toast;

    /**
     * Checked again inside the lock so that two threads arriving together create only one
     * instance.
     */
    public static CustomToast Instance() {
        if (instance == null) {
            synchronized (CustomToast.class) {
                if (instance == null) {
                    instance = new CustomToast();
                }
            }
        }
        return instance;
    }

    /** A short toast in the middle of the screen. */
    public void showToastCenter(Context context, String message) {
        if (context == null) {
            return;
        }
        cancel();
        // The toast is made with the application context, not the caller's.
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** A long toast with the string resource messageId. */
    public void showToastLong(Context context, int messageId) {
        if (context == null) {
            return;
        }
        cancel();
        toast = Toast.makeText(context.getApplicationContext(), messageId, Toast.LENGTH_LONG);
        toast.show();
    }

    /** A short toast drawn from layoutId, with the message in its TextView textViewId, centred. */
    public void showToastCustom(Context context, String message, int layoutId, int textViewId) {
        showToastCustom(context, message, layoutId, textViewId, Gravity.CENTER, 0, 0);
    }

    /** Like showToastCustom, placed with gravity and the offsets x, y. */
    public void showToastCustom(Context context, String message, int layoutId, int textViewId, int gravity,
                                int xOffset, int yOffset) {
        if (context == null) {
            return;
        }
        cancel();
        // The layout is inflated with the caller's context; the Toast itself is built with the
        // application context.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView textView = (TextView) view.findViewById(textViewId);
        // If the layout has no such TextView, the toast still shows, without the message.
        if (textView != null) {
            textView.setText(message);
        }
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public void cancel() {
        // Clearing the field makes later cancel calls do nothing.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
