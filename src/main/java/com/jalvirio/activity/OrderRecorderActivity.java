/*
 * Shows the user's order-taking records as two tabs, running and completed, each a fragment in the
 * same container. The running-list fragment is added as soon as view actions are set up. The
 * completed-list fragment is created on the first switch to its tab; after that, tab changes only
 * show one fragment and hide the other. The top-right button appears only on the completed tab and
 * switches that fragment's delete-management mode on and off.
 */
package com.jalvirio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.activity.YWBaseActivity;
import com.app.hx.R;
import com.app.hx.utils.EaseCommonUtils;
import com.app.model.protocol.OrderDetailsP;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.jalvirio.fragment.OrderRecorderCompleteListFragment;
import com.jalvirio.fragment.OrderRecorderListFragment;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class OrderRecorderActivity extends YWBaseActivity {

    private RadioGroup radioGroup;
    private RadioButton rb_running;
    private RadioButton rb_complete;
    private OrderRecorderListFragment orderRecorderListFragment;
    /**
     * Stays null until the completed tab is first chosen, so the button handler checks for null
     * before using it.
     */
    private OrderRecorderCompleteListFragment completeListFragment;
    /**
     * Its own label holds the management state: "管理" means the mode is off, "取消" means it is on.
     */
    private Button btn_right;

    /**
     * 在本地会话中删除与该订单相关的卡片消息
     */
    private void deleteOrderMsg(OrderDetailsP details){
        EMConversation.EMConversationType conversationType = EaseCommonUtils.getConversationType(1);
        if(details.getPlay_with_order() == null)
            return;
        EMConversation conversation =
                EMClient.getInstance().chatManager().getConversation(details.getPlay_with_order().getUser_id()+"", conversationType, true);
        if(conversation == null){
            return;
        }
        List<EMMessage> allMessages = conversation.getAllMessages();
        if(allMessages == null){
            return;
        }
        for(int i = allMessages.size() -1;i>=0; i--){
            EMMessage e = allMessages.get(i);
            String play_with_order = e.getStringAttribute("play_with_order", "");
            if(!TextUtils.isEmpty(play_with_order)){
                OrderDetailsinfoB detailsinfoB = new Gson().fromJson(e.getStringAttribute("play_with_order", ""),OrderDetailsinfoB.class);
                if(detailsinfoB.getOrder_no().equals(details.getPlay_with_order().getOrder_no())){
                    conversation.removeMessage(e.getMsgId());
                }
            }
        }
    }

    private void initView(){
        btn_right = (Button)findViewById(R.id.btn_top_right);
        btn_right.setText("管理");
        radioGroup = (RadioGroup) findViewById(com.brirorix.app.oledu.R.id.rgroup);
        rb_running = (RadioButton) findViewById(com.brirorix.app.oledu.R.id.rb_running);
        rb_complete = (RadioButton) findViewById(com.brirorix.app.oledu.R.id.rb_complete);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        orderRecorderListFragment = new OrderRecorderListFragment();
        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved, at the cost of the change being lost if that state is later restored.
        getSupportFragmentManager().beginTransaction().add(com.brirorix.app.oledu.R.id.framelayout_container,orderRecorderListFragment).commitAllowingStateLoss();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The running tab hides the management button; any other checked id is treated as
                // the completed tab and shows it.
                if (checkedId == com.brirorix.app.oledu.R.id.rb_running) {
                    getSupportFragmentManager().beginTransaction().show(orderRecorderListFragment).hide(completeListFragment).commitAllowingStateLoss();
                    btn_right.setVisibility(View.GONE);
                }else{
                    btn_right.setVisibility(View.VISIBLE);
                    // Only the first visit adds the fragment; later visits just show and hide, so
                    // each list keeps its loaded content instead of being rebuilt.
                    if(completeListFragment == null){
                        completeListFragment = new OrderRecorderCompleteListFragment();
                        getSupportFragmentManager().beginTransaction().add(com.brirorix.app.oledu.R.id.framelayout_container,completeListFragment).hide(orderRecorderListFragment).commitAllowingStateLoss();
                    }else{
                        getSupportFragmentManager().beginTransaction().show(completeListFragment).hide(orderRecorderListFragment).commitAllowingStateLoss();
                    }

                }
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is compared as text, so a tap while it reads "管理" turns the mode on
                // and any other label turns it off and resets the text.
                if(btn_right.getText().toString().equals("管理")){
                    if(completeListFragment!=null)
                        completeListFragment.showDelManager(true);
                    btn_right.setText("取消");
                }else{
                    if(completeListFragment!=null)
                        completeListFragment.showDelManager(false);
                    btn_right.setText("管理");
                }
            }
        });
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(com.brirorix.app.oledu.R.layout.activity_order_recorder);
        // initView runs before super.onCreateContent, so the views are already found when the base
        // class's setup runs.
        initView();
        super.onCreateContent(savedInstanceState);
        setTitle("接单记录");
        setLeftFinishIcon();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }
}
