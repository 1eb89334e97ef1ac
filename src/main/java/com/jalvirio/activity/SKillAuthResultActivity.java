/*
 * Shows the result screen for a qualification application by setting its layout, finding the
 * result title and content views, and setting the back icon and title.
 */
package com.jalvirio.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.brirorix.app.oledu.R;

public class SKillAuthResultActivity extends YWBaseActivity {
    private TextView tv_result_title;
    private TextView tv_result_content;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_skill_auth_result);
        super.onCreateContent(savedInstanceState);
        tv_result_title =(TextView)findViewById(R.id.tv_result_title);
        tv_result_content = (TextView)findViewById(R.id.tv_result_content);
        setLeftFinishIcon();
        setTitle("资质申请");
    }
}
