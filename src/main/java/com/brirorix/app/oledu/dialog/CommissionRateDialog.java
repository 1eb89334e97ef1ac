/*
 * Shows a hint for the allowed distribution commission range, computed from the "rate" value in
 * SPManager, and closes when txt_go is tapped.
 */
package com.brirorix.app.oledu.dialog;

import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.dialog.BaseDialog;
import com.app.util.SPManager;
import com.brirorix.app.oledu.R;

/**
 * 设置分销佣金比例提示
 */
public class CommissionRateDialog extends BaseDialog {
    private TextView txt_go;
    String rate;
    private TextView txt_tips;

    public CommissionRateDialog(BaseActivity activity ) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.txt_go){
            userDialog.dismiss();
        }

    }

    @Override
    public void show() {
        super.show();
        // Read on every show, so a rate changed since the last show is picked up.
        rate = SPManager.getInstance().getString("rate");


        txt_tips = (TextView) userDialog.findViewById(R.id.txt_tips);
        txt_go = (TextView) userDialog.findViewById(R.id.txt_go);

        // The upper bound is 100 minus the stored rate, so a stored "30" gives the range 1-70; the
        // stored value must parse as an integer.
        txt_tips.setText("请设置合理的分销佣金(1-"+(100-Integer.parseInt(rate))+")");
        txt_go.setOnClickListener(this);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_commission_rate;
    }

}
