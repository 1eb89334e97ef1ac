/*
 * Lets the user pick how many treasure box keys to buy and sends that count to the user
 * controller. show wires the four buttons, and onClick either steps the count or starts buyKeys. A
 * good reply is handed back to the TreasureDialog kept from the constructor.
 */
package com.app.chatRoom.views.treasure;

import android.view.View;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.dialog.YBaseDialog;
import com.app.model.protocol.TreasureDetailP;

/**
 * Buys treasure box keys for TreasureDialog: the count starts at 1 and steps with minus and plus
 * (never below 1). A successful purchase refreshes the diamonds and keys shown in the treasure
 * dialog and closes this one.
 */
public class TreasureBuyKeyDialog extends YBaseDialog {
    private TreasureDialog treasureDialog;
    private IUserController controller;
    private TextView txt_key_num;
    /**
     * Kept across shows of the same instance, because show never resets it: reopening after
     * picking 3 shows 3 again.
     */
    private int keyNum = 1;

    public TreasureBuyKeyDialog(YWBaseActivity activity, TreasureDialog treasureDialog) {
        super(activity);
        this.treasureDialog = treasureDialog;
        controller = BaseControllerFactory.getUserController();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_treasure_buy_key;
    }

    @Override
    public void show() {
        super.show();
        txt_key_num = dialog.findViewById(R.id.txt_key_num);
        // Listeners are set again on every show, after the base show, and the label starts from
        // whatever keyNum holds.
        txt_key_num.setText(String.valueOf(keyNum));
        dialog.findViewById(R.id.txt_key_minus).setOnClickListener(this);
        dialog.findViewById(R.id.txt_key_add).setOnClickListener(this);
        dialog.findViewById(R.id.txt_buy).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_key_minus) {
            // Minus stops at 1, so a press at 1 changes nothing; plus has no upper bound here.
            if (keyNum > 1) {
                keyNum--;
                txt_key_num.setText(String.valueOf(keyNum));
            }
        } else if (id == R.id.txt_key_add) {
            keyNum++;
            txt_key_num.setText(String.valueOf(keyNum));
        } else if (id == R.id.txt_buy) {
            buyKeys();
        } else if (id == R.id.imgView_close) {
            dialog.dismiss();
        }
    }

    /**
     * 购买钥匙
     */
    private void buyKeys() {
        activity.startRequestData();
        controller.buyTreasureBoxKey(keyNum, new RequestDataCallback<TreasureDetailP>() {
            @Override
            public void dataCallback(TreasureDetailP treasureDetailP) {
                // The loading state ends before any check, so it clears whether the reply is
                // accepted, rejected or turned down by checkProtocol.
                activity.requestDataFinish();
                if (checkProtocol(treasureDetailP, true)) {
                    if (treasureDetailP.isErrorNone()) {
                        treasureDialog.refreshData(treasureDetailP);
                        activity.showToast("购买成功");
                        dialog.dismiss();
                    } else {
                        activity.showToast(treasureDetailP.getError_reason());
                    }
                }
            }
        });
    }
}
