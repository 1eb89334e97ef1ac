/*
 * Input dialog for a chat-room top message. It shows an amount and unit set by setData, counts
 * typed characters against 30, and on send hands the amount and text to an OnTopChatSendListener.
 * setData must come before the dialog starts, because onStart copies the values into the views.
 * The send button always dismisses the dialog, with or without a listener.
 */
package com.brirorix.app.oledu.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.dialog.BasicDIalogFragment;
import com.brirorix.app.oledu.R;

public class SendChatroomTopDialog extends BasicDIalogFragment {
    private EditText mEditText;
    private TextView tv_tip;
    private View sendView;
    private OnTopChatSendListener mTopChatSendListener;
    /**
     * Amount from setData; it stays 0 when setData is never called and is passed unchanged to the
     * send listener.
     */
    private int amont;
    private String unit_txt;
    private TextView tv_amount;
    private TextView tv_unit;
    private InputMethodManager  imm;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_send_chat_room_top;
    }

    @Override
    protected void initView() {
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  //获取系统的输入管理
        mEditText = findView(R.id.edit_msg);
        tv_tip = findView(R.id.tv_tip);
        sendView = findView(R.id.layout_send_msg);
        tv_amount = findView(R.id.tv_amount);
        tv_unit = findView(R.id.tv_unit_txt);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // Shows the current length over 30, so 12 characters give "12/30"; this line only
                // reports the count.
                tv_tip.setText(sequence.length() + "/30");

            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTopChatSendListener != null) {
                    // The text is passed as typed, so an empty message is sent as an empty string.
                    mTopChatSendListener.send(amont, mEditText.getText().toString());
                    // The keyboard is hidden only when a listener exists; the dismiss below runs
                    // either way.
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); //隐藏键盘
                }
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        tv_unit.setText(unit_txt);
        // amont is converted to a string first, because passing the int directly would call the
        // resource-id overload of setText.
        tv_amount.setText(String.valueOf(amont));
    }


    public void setData(int amont, String unitTxt) {
        this.unit_txt = unitTxt;
        this.amont = amont;
    }


    public void setTopChatSendListener(OnTopChatSendListener topChatSendListener) {
        mTopChatSendListener = topChatSendListener;
    }

    public interface OnTopChatSendListener {
        void send(int amount, String msg);
    }
}
