/*
 * Lets a class receive an activity's result data with the same arguments as
 * Activity.onActivityResult.
 */
package com.app.iview;

import android.content.Intent;

/**
 * 接收activity的onActivityResult事件
 */
public interface IActivityResult {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
