/*
 * Edits the user's personal signature and returns it to the calling page. The caller passes an
 * InfoForm whose monologue prefills the editor, and a live counter shows the length against 250.
 * Saving sends the trimmed, space-free text back as the "data" extra with RESULT_OK. Leaving by
 * the back icon or back key with changed text first shows a confirm dialog that can discard the
 * edit. The layout and monologue must be ready from onCreateContent before initview and initAntion
 * run from onCreate.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.InfoForm;
import com.app.model.ActivityManager;
import com.app.util.Util;
import com.brirorix.app.oledu.R;

/**
 * 类描述：个性签名
 */
public class SignatureActivity extends YWBaseActivity implements View.OnClickListener {

    //编辑内容
    EditText editSignature;
    //签名长度
    TextView signatureCount;
    //保存按钮
    Button saveButton;

    //弹窗
    Dialog dialog;
    //弹窗内容
    View dialogView;

    //上一个页面传递过来的字符串
    private String monologue = "";

    /**
     * Wires the save button and a watcher that refreshes the counter on every edit, so typed,
     * pasted or deleted text all update it.
     */
    private void initAntion() {
        saveButton.setOnClickListener(this);
        // 监听用户输入
        editSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int lengTh = editSignature.getText().toString().length();

                // Shows the current length over 250, e.g. 12 characters gives 12/250.
                signatureCount.setText(lengTh + "/" + 250);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initview() {
        editSignature = (EditText) findViewById(R.id.edt_signature);
        signatureCount = (TextView) findViewById(R.id.tv_signature_num);
        saveButton = (Button) findViewById(R.id.btn_signature_sava);

        // 如果个人签名不为空
        if (!TextUtils.isEmpty(monologue)) {
            editSignature.setText(monologue);
            signatureCount.setText((monologue.length()) + "/" + 250);
            // 设置光标
            editSignature.setSelection(monologue.length());

        }
    }

    /**
     * 销毁弹窗
     */
    public void dissDialog() {
        // The dialog only exists after showDialog has run once.
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_signature_sava) {
            sendSignature();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        initAntion();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        super.onCreateContent(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        //上一个页面获取信息
        if (getParam() != null) {
            InfoForm form = (InfoForm) getParam();
            monologue = form.getMonologue();
        }
        setTitle("个性签名");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that differs from the original, e.g. "hi" versus "hi!", asks before
                // leaving; identical text closes at once.
                if (monologue != null && !monologue.equals(editSignature.getText().toString())) {
                    showDialog();
                } else {
                    finish();
                }

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //进入判断
            if (monologue != null && !monologue.equals(editSignature.getText().toString())) {
                showDialog();
            } else {
                finish();
            }
            // Super is skipped for the back key, so its default back handling does not run and
            // only the check above decides whether to leave.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);


        }
    }


    //发送信息
    public void sendSignature() {
        Intent intent = new Intent();
        InfoForm form = new InfoForm();
        //设置签名
        form.setMonologue(editSignature.getText().toString().trim().replaceAll(" ", ""));
        intent.putExtra("data", form);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The dialog and its view are built once and reused; the button listeners are reattached on
     * each call.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
        }
        if (dialogView == null) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.pop_details_delete, null, false);
        }
        dialog.setContentView(dialogView);
        final Button btn_pop_cancel = (Button) dialogView.findViewById(R.id.btn_pop_cancel);
        final Button btn_pop_define = (Button) dialogView.findViewById(R.id.btn_pop_define);
        TextView txt_center_content = (TextView) dialogView.findViewById(R.id.txt_center_content);
        txt_center_content.setText("你已修改我的签名，是否放弃修改？");
        btn_pop_define.setText("放弃");
        btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissDialog();
            }
        });

        btn_pop_define.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Discarding closes the page without setting a result, so no new signature is
                // passed back.
                finish();

            }
        });

        dialog.setCancelable(true);
        dialog.show();
        // Window attributes are changed after show(). The dialog is centred at 80% of screen
        // width, e.g. 1080 px gives 864.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = (int) (Util.getScreenWidth(this) * 0.8);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
    }
}
