/*
 * Base for jokes screens: each activity result goes unchanged to the current function router's
 * web-widget result handler.
 */
package com.app.jokes.base;

import android.content.Intent;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;

public class JokeBaseActivity extends YWBaseActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseControllerFactory.getCurrentFunctionRouterImpl().onActivityResult_WebWidget(requestCode, resultCode, data);
    }
}
