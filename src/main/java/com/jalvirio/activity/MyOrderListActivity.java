/*
 * Shows the user's orders in two tabs that share one container: running orders, added at start,
 * and completed orders, added the first time that tab is chosen. Tabs switch by showing one
 * fragment and hiding the other, never by replacing it. The right button appears only on the
 * completed tab and toggles that fragment's delete mode. onCreateContent runs initView before
 * super, and addViewAction uses the views and fragment that initView sets up.
 */
package com.jalvirio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.activity.YWBaseActivity;
import com.app.hx.R;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.jalvirio.fragment.MyorderCompleteListFragment;
import com.jalvirio.fragment.MyorderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类介绍:我的订单
 */
public class MyOrderListActivity extends YWBaseActivity {

	private RadioGroup radioGroup;
	private RadioButton rb_running, rb_complete;
	private MyorderListFragment myorderListFragment;
	private MyorderCompleteListFragment completeListFragment;
	private List<OrderDetailsinfoB> list=new ArrayList<OrderDetailsinfoB>();
	private Button btn_right;

	private void initView() {
		// This button comes from the com.app.hx layout ids, while the tab views use the app
		// package ids.
		btn_right=(Button) findViewById(R.id.btn_top_right);
		btn_right.setText("管理");
		radioGroup=(RadioGroup) findViewById(com.brirorix.app.oledu.R.id.rgroup);
		rb_running=(RadioButton) findViewById(com.brirorix.app.oledu.R.id.rb_running);
		rb_complete=(RadioButton) findViewById(com.brirorix.app.oledu.R.id.rb_complete);
		myorderListFragment=new MyorderListFragment();
		// commitAllowingStateLoss lets the add go through even if state was already saved, at the
		// cost of it being lost on restore.
		getSupportFragmentManager().beginTransaction().add(com.brirorix.app.oledu.R.id.framelayout_container,myorderListFragment).commitAllowingStateLoss();
	}
	
	@Override
	protected void addViewAction() {
		super.addViewAction();
		setLeftFinishIcon();
		setTitle("我的订单");
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if(checkedId==com.brirorix.app.oledu.R.id.rb_running){
					getSupportFragmentManager().beginTransaction().show(myorderListFragment).hide(completeListFragment).commitAllowingStateLoss();
					btn_right.setVisibility(View.GONE);
				}else{
					btn_right.setVisibility(View.VISIBLE);
					// The completed fragment is added on the first visit and then reused through
					// show and hide, so its list and scroll state survive tab switches.
					if(completeListFragment==null){
						completeListFragment=new MyorderCompleteListFragment();
						getSupportFragmentManager().beginTransaction().add(com.brirorix.app.oledu.R.id.framelayout_container,completeListFragment).hide(myorderListFragment).commitAllowingStateLoss();
					}else{
						getSupportFragmentManager().beginTransaction().show(completeListFragment).hide(myorderListFragment).commitAllowingStateLoss();
					}
					
				}
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button's own text holds the mode: "管理" means delete mode is off, "取消" means
				// it is on. The text is not reset when the tabs change.
				if(btn_right.getText().toString().equals("管理")){
					if(completeListFragment!=null){
						completeListFragment.showDelManager(true);
					}
					btn_right.setText("取消");
				}else{
					if(completeListFragment!=null){
						completeListFragment.showDelManager(false);
					}
					btn_right.setText("管理");
				}
				
			}
		});

	}
	
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(com.brirorix.app.oledu.R.layout.activity_myorder_list);
		initView();
		super.onCreateContent(savedInstanceState);
		setTitle("我的订单");
		setLeftFinishIcon();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}



}
