/*
 * A WebView whose painting can be switched off: while the flag is false, draw skips the platform
 * rendering, so the view paints nothing.
 */
package com.app.widget.webwidgetoriginal;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.webkit.WebView;

/**
 * http网络网页信息显示容器widget
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts true so a new view draws normally; setIsDraw is the only way to change it.
     */
    private boolean isDraw = true;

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

    public void setIsDraw(boolean isDraw) { this.isDraw = isDraw; }
}
