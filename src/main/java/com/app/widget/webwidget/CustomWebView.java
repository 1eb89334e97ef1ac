/*
 * WebView subclass whose painting can be switched off: while setIsDraw(false) is in effect, draw
 * skips the superclass so nothing is painted, and setIsDraw(true) restores normal painting; the
 * context menu hook only delegates.
 */
package com.app.widget.webwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;

import com.tencent.smtt.sdk.WebView;

public class CustomWebView extends WebView {

    /**
     * Starts true, so a new view draws normally until told otherwise.
     */
    private boolean isDraw = true;

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        if (isDraw) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }

    public void setIsDraw(boolean bool) {
        this.isDraw = bool;
    }
}
