/*
 * Shows the settings screen by setting a layout, then placing a SettingFragment into the window's
 * content container. System bar tinting is turned on only for newer Android versions.
 */
package com.app.yuewangame;

import android.os.Build;
import android.os.Bundle;

import com.app.activity.YWBaseActivity;
import com.app.yuewangame.fragment.SettingFragment;
import com.brirorix.app.oledu.R;

public class SettingActivity extends YWBaseActivity {

    @Override
    protected boolean isApplySystemBarTint() {
        // API 23 and above tint; 22 and below do not.
        if (Build.VERSION.SDK_INT > 22) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_localmusic);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingFragment())
                .commitAllowingStateLoss();
        super.onCreateContent(savedInstanceState);
    }
}
