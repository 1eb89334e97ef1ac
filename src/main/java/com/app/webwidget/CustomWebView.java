/*
 * WebView whose painting can be switched off: while isDraw is false, draw returns without painting
 * anything, and setIsDraw(true) restores normal drawing. The flag starts true, so a new view draws
 * as usual.
 */
package com.app.webwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.webkit.WebView;

/**
 * 可以通过 setIsDraw 暂停绘制的 WebView
 */
public class CustomWebView extends WebView {

    private boolean isDraw = true;
    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
         super.onCreateContextMenu(menu);
    }



    @Override
    public void draw(Canvas canvas) {
        if(isDraw){
            super.draw(canvas);
        }

    }

    /**
     * Changing the flag does not itself request a redraw; it takes effect at the next draw pass.
     */
    public void setIsDraw(boolean isDraw){
        this.isDraw = isDraw;

    }

}
