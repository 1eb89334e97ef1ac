/*
 * Shows a course payment screen with two payment choices, Alipay and WeChat, kept mutually
 * exclusive through each view's selected state. onCreateContent binds the views, and addViewAction
 * then sets the title and click listeners and starts with WeChat selected.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.brirorix.app.oledu.R;

public class PayCoursesActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_paycourses_name;
    private TextView tv_paycourses_price;
    private TextView tv_paycourses_confirm;
    private TextView tv_paycourses_alipay;
    private TextView tv_paycourses_wechat;


    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(getString(R.string.paycourses_title));
        setLeftPic(R.mipmap.icon_title_back, this);
        tv_paycourses_confirm.setOnClickListener(this);
        tv_paycourses_wechat.setOnClickListener(this);
        tv_paycourses_alipay.setOnClickListener(this);
        // WeChat is the default. Each click selects one option and clears the other, so exactly
        // one is selected at any time.
        tv_paycourses_wechat.setSelected(true);
        tv_paycourses_alipay.setSelected(false);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        tv_paycourses_name = (TextView) findViewById(R.id.txt_paycourses_name);
        tv_paycourses_price = (TextView) findViewById(R.id.txt_paycourses_price);
        tv_paycourses_alipay = (TextView) findViewById(R.id.txt_paycourses_alipay);
        tv_paycourses_wechat = (TextView) findViewById(R.id.txt_paycourses_wechat);
        tv_paycourses_confirm = (TextView) findViewById(R.id.txt_paycourses_confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the option that is already selected leaves the state unchanged.
            case R.id.txt_paycourses_alipay:
                tv_paycourses_wechat.setSelected(false);
                tv_paycourses_alipay.setSelected(true);
                break;
            case R.id.txt_paycourses_wechat:
                tv_paycourses_wechat.setSelected(true);
                tv_paycourses_alipay.setSelected(false);
                break;
        }
    }
}
