package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.UserP;
import com.app.presenter.Presenter;
import com.app.utils.BaseUtils;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IMyPurseView;
import com.brirorix.app.oledu.presenter.MyPursePresenter;

import java.text.DecimalFormat;

/**
 * 我的钱包
 */
public class MyPurseActivity extends BaseActivity implements View.OnClickListener,IMyPurseView {
    private RelativeLayout rl_recharge;
    private RelativeLayout rl_take_money;
    private RelativeLayout rl_recharge_take_record;
    private RelativeLayout rl_spend;
    private MyPursePresenter presenter;
    private TextView txt_balance_num;
    private TextView txt_balance_num_freeze;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        init();
    }
    private void init(){
        rl_recharge = (RelativeLayout) findViewById(R.id.rl_recharge);
        rl_take_money = (RelativeLayout) findViewById(R.id.rl_take_money);
        rl_recharge_take_record = (RelativeLayout) findViewById(R.id.rl_recharge_take_record);
        rl_spend = (RelativeLayout) findViewById(R.id.rl_spend);
        txt_balance_num = (TextView) findViewById(R.id.txt_balance_num);
        txt_balance_num_freeze = (TextView) findViewById(R.id.txt_balance_num_freeze);
        rl_recharge.setOnClickListener(this);
        rl_take_money.setOnClickListener(this);
        rl_recharge_take_record.setOnClickListener(this);
        rl_spend.setOnClickListener(this);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("我的钱包");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Created on first request and reused after that.
     */
    @Override
    protected Presenter getPresenter() {
        if (presenter == null)
            presenter = new MyPursePresenter(this);

        return presenter;
    }
    /**
     * Reloads on every resume, so the balances are current after returning from recharge or
     * withdraw.
     */
    @Override
    protected void onResume(){
        super.onResume();
        presenter.getProfile();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_recharge:
                BaseUtils.redirection("url://km/money_histories/recharge");
                break;
            case R.id.rl_take_money:
                BaseUtils.redirection("url://km/money_histories/withdraw");
                break;
            case R.id.rl_recharge_take_record:
                goTo(SaveTakeParticularsActivity.class);
                break;
            case R.id.rl_spend:
                goTo(SpendDetailActivity.class);
                break;
        }
    }

    @Override
    public void getUserDetailSucceed(UserP userP) {
        // The balance is shown as received, while the frozen amount below is reformatted.
        txt_balance_num.setText(userP.getBalance());

        // Always shows two decimals: "12.5" becomes "12.50" and "3" becomes "3.00".
        // Double.parseDouble throws on a null or non-numeric value.
        DecimalFormat df = new DecimalFormat("0.00");

        txt_balance_num_freeze.setText(df.format(Double.parseDouble(userP.getLock_balance())));
    }
}
