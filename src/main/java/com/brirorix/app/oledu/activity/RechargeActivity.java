/*
 * Lets the user pick a recharge amount and a payment channel, then opens the payment screen.
 * onCreateContent binds the views to fields. addViewAction uses those fields, so it needs
 * onCreateContent to have run first. It wires every button to onClick, sets the starting selection
 * and attaches a text watcher to the amount box. The six preset buttons form one single-choice
 * group through their selected state, and the two channel buttons form another. onClick and the
 * watcher both keep the amount box and the confirm label in step.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.brirorix.app.oledu.R;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_recharge_rmb_ten;
    private TextView tv_recharge_rmb_fifty;
    private TextView tv_recharge_rmb_hundred;
    private TextView tv_recharge_rmb_twohundred;
    private TextView tv_recharge_rmb_fivehundred;
    private TextView tv_recharge_rmb_thousand;
    private EditText edt_recharge_moneynum;
    private TextView tv_recharge_confirm;
    /**
     * Shared between the watcher callbacks: set in beforeTextChanged and checked for length in
     * afterTextChanged.
     */
    private CharSequence temp;//监听前的文本
    private TextView txt_recharge_wechat;
    private TextView txt_recharge_alipay;
    /**
     * Cursor bounds of the amount box, read in afterTextChanged to find which character to delete
     * when the input is too long.
     */
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置
    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(getString(R.string.recharge_title));
        setLeftPic(R.mipmap.icon_title_back,this);
        tv_recharge_rmb_ten.setOnClickListener(this);
        tv_recharge_rmb_fifty.setOnClickListener(this);
        tv_recharge_rmb_hundred.setOnClickListener(this);
        tv_recharge_rmb_twohundred.setOnClickListener(this);
        tv_recharge_rmb_fivehundred.setOnClickListener(this);
        tv_recharge_rmb_thousand.setOnClickListener(this);
        tv_recharge_confirm.setOnClickListener(this);
        txt_recharge_wechat.setOnClickListener(this);
        txt_recharge_alipay.setOnClickListener(this);
        // WeChat starts selected and Alipay does not, so exactly one channel is marked from the
        // start, and the two channel cases in onClick keep it that way; no preset amount is marked
        // at first.
        txt_recharge_wechat.setSelected(true);
        txt_recharge_alipay.setSelected(false);
        tv_recharge_rmb_ten.setSelected(false);
        tv_recharge_rmb_fifty.setSelected(false);
        tv_recharge_rmb_hundred.setSelected(false);
        tv_recharge_rmb_twohundred.setSelected(false);
        tv_recharge_rmb_fivehundred.setSelected(false);
        tv_recharge_rmb_thousand.setSelected(false);
        // Limits the typed amount and copies it into the confirm label on every edit, including
        // the setText calls made by the preset cases in onClick.
        edt_recharge_moneynum.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Rebuilds the label from the whole trimmed field, not from the changed span:
                // after typing 2, 0, 0 the label shows the fixed prefix, 200 and the fixed suffix.
                tv_recharge_confirm.setText("确认充值"+edt_recharge_moneynum.getText().toString().trim()+"元");
            }

            public void afterTextChanged(Editable s) {
                editStart = edt_recharge_moneynum.getSelectionStart();
                editEnd = edt_recharge_moneynum.getSelectionEnd();
                // When temp holds more than five characters, the character just before the cursor
                // is removed, the text is written back and the cursor is moved to the end.
                // Example: with the cursor after the sixth character of 123456, start = end = 6,
                // so delete(5, 6) drops the 6. Preset values have at most four characters, so they
                // never reach this branch.
                if (temp.length()>5) {
                    s.delete(editStart-1, editEnd);
                    edt_recharge_moneynum.setText(s);
                    edt_recharge_moneynum.setSelection(s.length());
                }
            }
        });
    }




    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Field names for the preset buttons use the tv_ prefix, but their layout ids use txt_,
        // and onClick matches on those ids.
        tv_recharge_rmb_ten=(TextView)findViewById(R.id.txt_recharge_rmb_ten);
        tv_recharge_rmb_fifty=(TextView)findViewById(R.id.txt_recharge_rmb_fifty);
        tv_recharge_rmb_hundred=(TextView)findViewById(R.id.txt_recharge_rmb_hundred);
        tv_recharge_rmb_twohundred=(TextView)findViewById(R.id.txt_recharge_rmb_twohundred);
        tv_recharge_rmb_fivehundred=(TextView)findViewById(R.id.txt_recharge_rmb_fivehundred);
        tv_recharge_rmb_thousand=(TextView)findViewById(R.id.txt_recharge_rmb_thousand);
        edt_recharge_moneynum=(EditText)findViewById(R.id.edt_recharge_moneynum);
        tv_recharge_confirm=(TextView)findViewById(R.id.txt_recharge_confirm);
        txt_recharge_wechat=(TextView)findViewById(R.id.txt_recharge_wechat);
        txt_recharge_alipay=(TextView)findViewById(R.id.txt_recharge_alipay);
    }

    @Override
    public void onClick(View v) {
        // Each preset case marks only its own button, writes the amount into the box and sets the
        // confirm label to that same amount.
        switch (v.getId()){
            case R.id.txt_recharge_rmb_ten: //点击之前都改为默认状态
                tv_recharge_rmb_ten.setSelected(true);
                tv_recharge_rmb_fifty.setSelected(false);
                tv_recharge_rmb_hundred.setSelected(false);
                tv_recharge_rmb_twohundred.setSelected(false);
                tv_recharge_rmb_fivehundred.setSelected(false);
                tv_recharge_rmb_thousand.setSelected(false);
                // Setting the box text fires the watcher, which already writes the label; the
                // explicit label text on the next line matches what the watcher produces, so the
                // two stay consistent.
                edt_recharge_moneynum.setText("10");
                tv_recharge_confirm.setText("确认充值10元");
                break;
            case R.id.txt_recharge_rmb_fifty: //点击之前都改为默认状态
                tv_recharge_rmb_ten.setSelected(false);
                tv_recharge_rmb_fifty.setSelected(true);
                tv_recharge_rmb_hundred.setSelected(false);
                tv_recharge_rmb_twohundred.setSelected(false);
                tv_recharge_rmb_fivehundred.setSelected(false);
                tv_recharge_rmb_thousand.setSelected(false);
                edt_recharge_moneynum.setText("50");
                tv_recharge_confirm.setText("确认充值50元");
                break;
            case R.id.txt_recharge_rmb_hundred: //点击之前都改为默认状态
                tv_recharge_rmb_ten.setSelected(false);
                tv_recharge_rmb_fifty.setSelected(false);
                tv_recharge_rmb_hundred.setSelected(true);
                tv_recharge_rmb_twohundred.setSelected(false);
                tv_recharge_rmb_fivehundred.setSelected(false);
                tv_recharge_rmb_thousand.setSelected(false);
                edt_recharge_moneynum.setText("100");
                tv_recharge_confirm.setText("确认充值100元");
                break;
            case R.id.txt_recharge_rmb_twohundred: //点击之前都改为默认状态
                tv_recharge_rmb_ten.setSelected(false);
                tv_recharge_rmb_fifty.setSelected(false);
                tv_recharge_rmb_hundred.setSelected(false);
                tv_recharge_rmb_twohundred.setSelected(true);
                tv_recharge_rmb_fivehundred.setSelected(false);
                tv_recharge_rmb_thousand.setSelected(false);
                edt_recharge_moneynum.setText("200");
                tv_recharge_confirm.setText("确认充值200元");
                break;
            case R.id.txt_recharge_rmb_fivehundred: //点击之前都改为默认状态
                tv_recharge_rmb_ten.setSelected(false);
                tv_recharge_rmb_fifty.setSelected(false);
                tv_recharge_rmb_hundred.setSelected(false);
                tv_recharge_rmb_twohundred.setSelected(false);
                tv_recharge_rmb_fivehundred.setSelected(true);
                tv_recharge_rmb_thousand.setSelected(false);
                edt_recharge_moneynum.setText("500");
                tv_recharge_confirm.setText("确认充值500元");
                break;
            case R.id.txt_recharge_rmb_thousand: //点击之前都改为默认状态
                tv_recharge_rmb_ten.setSelected(false);
                tv_recharge_rmb_fifty.setSelected(false);
                tv_recharge_rmb_hundred.setSelected(false);
                tv_recharge_rmb_twohundred.setSelected(false);
                tv_recharge_rmb_fivehundred.setSelected(false);
                tv_recharge_rmb_thousand.setSelected(true);
                edt_recharge_moneynum.setText("1000");
                tv_recharge_confirm.setText("确认充值1000元");
                break;
            case R.id.txt_recharge_confirm:
                goTo(PayCoursesActivity.class);
                break;
            // Both channel cases set the two buttons together, so exactly one stays selected.
            case R.id.txt_recharge_wechat:
                txt_recharge_wechat.setSelected(true);
                txt_recharge_alipay.setSelected(false);
                break;
            case R.id.txt_recharge_alipay:
                txt_recharge_wechat.setSelected(false);
                txt_recharge_alipay.setSelected(true);
                break;
            // Both top-left ids close the screen; this activity was passed as their listener
            // through setLeftPic in addViewAction.
            case R.id.iv_top_left:
            case R.id.view_top_left:
                finish();
                break;
            default:
                break;
        }
    }
}
