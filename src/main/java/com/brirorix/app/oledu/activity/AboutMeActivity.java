/*
 * About screen. onCreateContent binds the text views, then reads a Channels object passed as the
 * launch parameter; if one is present, initData copies its contact and company fields into the
 * views. The views must be bound before initData runs, since it writes to them directly.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.Channels;
import com.app.util.Util;
import com.brirorix.app.oledu.R;

public class AboutMeActivity extends BaseActivity {
    private TextView txt_name;
    private TextView txt_date;
    private TextView txt_cade;
    private TextView txt_service_phone;
    private TextView txt_cooperation_email;
    private TextView txt_cooperation_weixin;
    private TextView txt_company_name;
    private TextView txt_about_weixin_no;
    private TextView txt_about_cooperation_phone_number;

    private Channels channels;

    /**
     * The back icon only finishes this activity; nothing is returned to the caller.
     */
    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("关于我们");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each field is written only when non-empty, so a missing value keeps the text set in the
     * layout; the version line is always filled from the installed app. Appending "" yields a
     * string with the same content.
     */
    public void initData(Channels channels) {
        if (!TextUtils.isEmpty(channels.getName()))
            txt_name.setText(channels.getName() + "");

        txt_cade.setText(Util.getVersionName(this));
        if (!TextUtils.isEmpty(channels.getService_phone()))
            txt_service_phone.setText(channels.getService_phone()+"");


        if (!TextUtils.isEmpty(channels.getCooperation_email()))
            txt_cooperation_email.setText(channels.getCooperation_email() + "");
        if (!TextUtils.isEmpty(channels.getCooperation_weixin()))
            txt_cooperation_weixin.setText(channels.getCooperation_weixin() + "");
        if (!TextUtils.isEmpty(channels.getCompany_name()))
            txt_company_name.setText(channels.getCompany_name() + "");

        if (!TextUtils.isEmpty(channels.getWeixin_no()))
            txt_about_weixin_no.setText(channels.getWeixin_no() + "");

        // Combines a fixed prefix with the website, e.g. a value W shows "@2007  W" with two
        // spaces.
        if (!TextUtils.isEmpty(channels.getOfficial_website()))
            txt_date.setText("@2007" + "  " + channels.getOfficial_website() + "");

        if (!TextUtils.isEmpty(channels.getCooperation_phone_number()))
            txt_about_cooperation_phone_number.setText(channels.getCooperation_phone_number() + "");


    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_date = (TextView) findViewById(R.id.txt_date);

        txt_cade = (TextView) findViewById(R.id.txt_about_cade);
        txt_service_phone=(TextView)findViewById(R.id.txt_about_service_phone);
        txt_cooperation_email= (TextView) findViewById(R.id.txt_about_cooperation_email);
        txt_cooperation_weixin=(TextView)findViewById(R.id.txt_about_cooperation_weixin);
        txt_company_name=(TextView)findViewById(R.id.txt_about_company_name);

        txt_about_weixin_no = (TextView) findViewById(R.id.txt_about_weixin_no);

        txt_about_cooperation_phone_number = (TextView) findViewById(R.id.txt_about_cooperation_phone_number);


        // When no Channels parameter is present, every view keeps its layout default.
        channels = (Channels) getParam();
        if (channels != null) {
            initData(channels);

        }


    }


}
