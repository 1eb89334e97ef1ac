/*
 * Text span that hands its URL to the router controller when tapped, passing the action as well
 * when one was given.
 */
package com.app.widget;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.controller.BaseControllerFactory;

public class URLClickable extends ClickableSpan
{
    private String url = "";
    private String action;

    public URLClickable(String url)
    {
        this.url = url;
    }

    public URLClickable(String url, String action)
    {
        this.url = url;
        this.action = action;
    }

    @Override
    public void onClick(View widget)
    {
        // TextUtils.isEmpty counts a null or empty action as absent, so the one-argument
        // constructor routes the URL alone.
        if (TextUtils.isEmpty(action))
        {
            BaseControllerFactory.getRouterController().urlRouter(url);
        } else
        {
            BaseControllerFactory.getRouterController().urlRouter(url, action);
        }

    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        super.updateDrawState(ds);
        // Draws in the link colour, in fake bold, with no underline.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
        ds.setFakeBoldText(true);
    }
}
