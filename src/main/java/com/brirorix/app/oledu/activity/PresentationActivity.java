/*
 * Withdrawal-request form: binds the amount, name and account inputs, lets the user choose one of
 * two payout methods and relabels the account field to match. The choice is held both in isZfb and
 * in the selected state of the two option labels, which every switch updates together. Amount
 * edits are debounced through messageHandler: each change cancels the pending delayRun and reposts
 * it 800 ms later. The top-right views open the search screen.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.yuewangame.SearchModuleActivity;
import com.brirorix.app.oledu.R;

/**
 * 申请提现
 */
public class PresentationActivity extends BaseActivity implements View.OnClickListener{

	private EditText edit_money,edit_name,edit_account_number;
	private TextView txt_pay_type,txt_wxpay,txt_zhifubaopay;
	private Button bnt_all_money,bnt_get_money;
	/**
	 * False means the first payout option, matching the default selection made in onCreateContent.
	 */
	private boolean isZfb=false;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		txt_wxpay=(TextView)findViewById(R.id.txt_presentation_wxpay);
		txt_zhifubaopay=(TextView)findViewById(R.id.txt_presentation_zhifubaopay);
		edit_money=(EditText)findViewById(R.id.edit_presentation_money);
		bnt_all_money=(Button)findViewById(R.id.bnt_presentation_all_money);
		edit_name=(EditText)findViewById(R.id.edit_presentation_name);
		txt_pay_type=(TextView)findViewById(R.id.txt_presentation_pay_type);
		edit_account_number=(EditText)findViewById(R.id.edit_presentation_account_number);
		bnt_get_money=(Button)findViewById(R.id.bnt_presentation_get_money);

		// The first option starts selected so the labels agree with isZfb's initial false.
		txt_wxpay.setSelected(true);
		txt_zhifubaopay.setSelected(false);
	}
	
	@Override
	protected void addViewAction() {
		super.addViewAction();
		txt_wxpay.setOnClickListener(this);
		txt_zhifubaopay.setOnClickListener(this);
		bnt_all_money.setOnClickListener(this);
		bnt_get_money.setOnClickListener(this);
		setTitle("申请提现");
		setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightText("明细", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("明细");
			}
		});
		edit_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
                                          int paramInt2, int paramInt3){}
			@Override
			public void afterTextChanged(Editable paramEditable) {
				// Removing the pending runnable before reposting means only the last edit within
				// 800 ms reaches delayRun.
				if (delayRun != null)
					messageHandler.removeCallbacks(delayRun);
				String str = paramEditable.toString().trim();
				TextUtils.isEmpty(str);
				messageHandler.postDelayed(delayRun, 800);
				TextUtils.isEmpty(paramEditable.toString());
			}
		});
		// Registers this activity for the top-right picture, so its clicks reach the search cases
		// in onClick.
		setRightPic(R.drawable.icon_search_big, this);
	}
	  private Runnable delayRun = new Runnable() {
	        @Override
	        public void run() {
	        }
	    };
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_right:
		case R.id.iv_top_right:
		case R.id.view_top_right://查找搜索
				goTo(SearchModuleActivity.class);
			break;
		case R.id.txt_presentation_wxpay:
			// Both labels, the account-field caption and isZfb change together so they stay in
			// step.
			txt_wxpay.setSelected(true);
			txt_zhifubaopay.setSelected(false);
			txt_pay_type.setText("提现人微信号");
			isZfb=false;
			break;
		case R.id.txt_presentation_zhifubaopay:
			txt_wxpay.setSelected(false);
			txt_zhifubaopay.setSelected(true);
			txt_pay_type.setText("提现人支付宝账号");
			isZfb=true;
			break;
		default:
			break;
		}
	}

    /**
     * Shows the invalid-amount toast for messages with what equal to 1, and also serves as the
     * Handler for the amount debounce.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showToast("请输入正确的金额");
            }
        }
    };

}
