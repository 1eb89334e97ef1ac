/*
 * Privacy-settings screen: it loads the privacy page from the server, then shows either the
 * purchase panel or the two shield toggles. While the page loads, startRequestData and
 * requestDataFinish bracket the request. Once the service is active, each toggle writes 1 (on) or
 * 2 (off) into its own single-entry map and sends that map to the controller. The open_service
 * path confirms through a dialog, then either shows the active panel or opens a payment web page.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.jokes.controller.JokesBaseController;
import com.app.jokes.protocol.PrivacyPageP;
import com.app.jokes.protocol.SimpleResultP;
import com.app.model.protocol.UserDetailP;
import com.app.widget.YwDialogManager;
import com.example.funnyjokeprojects.R;

import java.util.HashMap;

/**
 * 隐私设置
 */
public class PrivateSettingActivity extends YWBaseActivity
{
    private CheckBox box_1;
    private CheckBox box_2;
    private TextView txt_content;
    private RelativeLayout ll_no_open;
    private LinearLayout ll_open_success;
    private TextView txt_diamond;
    private TextView txt_bottom_diamond;
    /**
     * Built in initCallback before the request is sent, and used once for the privacy page result.
     */
    private RequestDataCallback<PrivacyPageP> callback;
    private UserDetailP userDetailP;
    private JokesBaseController controller;

    /**
     * The controller and the local user must be set before the request, because getDataSuccess
     * reads userDetailP to show the diamond balance.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_privatesetting);
        super.onCreateContent(savedInstanceState);
        setLeftFinishIcon();
        setTitle("隐私设置");
        initView();
        controller = JokesBaseController.getIntance();
        userDetailP = controller.getCurrentLocalUser();
        initCallback();
        controller.goPrivacyPage(callback);
    }

    private void initView()
    {
        txt_content = (TextView) findViewById(R.id.txt_content);
        ll_no_open = (RelativeLayout) findViewById(R.id.ll_no_open);
        ll_open_success = (LinearLayout) findViewById(R.id.ll_open_success);
        txt_diamond = (TextView) findViewById(R.id.txt_diamond);
        txt_bottom_diamond = (TextView) findViewById(R.id.txt_bottom_diamond);
        box_1 = (CheckBox) findViewById(R.id.box_1);
        box_2 = (CheckBox) findViewById(R.id.box_2);
    }

    /**
     * Each toggle sends its whole map; calling setChecked with the value the box already has does
     * not fire the listener again.
     */
    @Override
    protected void addViewAction()
    {
        super.addViewAction();
        box_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                map_user_shield.put(key_user_shield,isChecked ? 1 : 2);
                controller.setPrivacySettingOptions(map_user_shield);
                box_1.setChecked(isChecked);
            }
        });
        box_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                map_feed_topic_shield.put(key_feed_topic_shield,isChecked ? 1 : 2);
                controller.setPrivacySettingOptions(map_feed_topic_shield);
                box_2.setChecked(isChecked);
            }
        });
    }

    /**
     * Loading starts here, and every callback path reaches requestDataFinish. A null result only
     * ends loading, while an error result closes the screen.
     */
    private void initCallback()
    {
        startRequestData();
        callback = new RequestDataCallback<PrivacyPageP>()
        {
            @Override
            public void dataCallback(PrivacyPageP p)
            {
                if (p != null)
                    if (p.isErrorNone())
                        getDataSuccess(p);
                    else
                        finish();
                requestDataFinish();
            }
        };
    }

    /**
     * Each map holds one entry under its server key, seeded from the loaded page and then
     * overwritten on each toggle.
     */
    private String key_user_shield = "follow_user_shield_status";
    private String key_feed_topic_shield = "follow_feed_topic_shield_status";
    private HashMap<String,Integer> map_user_shield = new HashMap<>();
    private HashMap<String,Integer> map_feed_topic_shield = new HashMap<>();
    /**
     * The content text is replaced only when it is non-empty, so the layout's default text stays
     * otherwise.
     */
    private void getDataSuccess(PrivacyPageP p)
    {
        if (p.getContent()!=null && !TextUtils.isEmpty(p.getContent())) {
            txt_content.setText(p.getContent());
        }
        // Status 1 means the service is open: a shield status of 1 checks its box (2 leaves it
        // unchecked), and the server values are copied into the maps.
        if (p.getPrivacy_config_status() == 1) {
            ll_no_open.setVisibility(View.GONE);
            ll_open_success.setVisibility(View.VISIBLE);
            box_1.setChecked(p.getFollow_user_shield_status()==1);
            box_2.setChecked(p.getFollow_feed_topic_shield_status()==1);
            map_user_shield.put(key_user_shield,p.getFollow_user_shield_status());
            map_feed_topic_shield.put(key_feed_topic_shield,p.getFollow_feed_topic_shield_status());
        } else {
            // When the service is not open, the price and the user's diamond balance are shown
            // only if they are above 0, so 0 leaves the layout's default text.
            if (p.getAmount()>0)
                txt_diamond.setText(String.valueOf(p.getAmount()));
            if (userDetailP!=null && userDetailP.getDiamond()>0)
                txt_bottom_diamond.setText(String.valueOf(userDetailP.getDiamond()));
        }
    }
    /**
     * On confirm, a successful open toasts the returned error_reason text and switches to the
     * toggle panel; error code -2 with a non-empty pay_url opens that URL instead; other results
     * and a null result change nothing.
     */
    public void open_service()
    {
        YwDialogManager.Instance().showCommonDialog(PrivateSettingActivity.this, "确认开通吗?", "", "取消", "开通", new YwDialogManager.EventListener()
        {
            @Override
            public void sureListener()
            {
                controller.openPrivacySetting(new RequestDataCallback<SimpleResultP>()
                {
                    @Override
                    public void dataCallback(SimpleResultP p)
                    {
                        if (p != null)
                            if (p.isErrorNone()) {
                                showToast(p.getError_reason());
                                ll_no_open.setVisibility(View.GONE);
                                ll_open_success.setVisibility(View.VISIBLE);
                            } else if (p.getError_code()==-2 && !TextUtils.isEmpty(p.getPay_url())) {
                                BaseControllerFactory.getCurrentFunctionRouterImpl().openWebView(p.getPay_url(),false);
                            }
                    }
                });
            }

            @Override
            public void cancleListener()
            {

            }

            @Override
            public void customListener(Object o)
            {

            }
        });
    }
}
