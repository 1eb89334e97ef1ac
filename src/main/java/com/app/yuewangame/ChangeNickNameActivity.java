/*
 * Edits the user's nickname and returns it to the caller as an InfoForm. The starting name comes
 * from the page parameter, input is capped by a weighted length filter, and save is only clickable
 * while the trimmed text is non-empty. Save returns the name with all spaces removed. Back, from
 * the toolbar or the key, goes through finishPage, which closes directly only when the cleaned
 * text equals the starting name and otherwise asks in a reusable dialog whether to discard the
 * change.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.InfoForm;
import com.app.util.Util;
import com.brirorix.app.oledu.APPConst;
import com.brirorix.app.oledu.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改个人信息昵称界面
 */
public class ChangeNickNameActivity extends YWBaseActivity {
    Dialog dialog;
    View dialogView;
    Button saveButton;     //保存按钮
    EditText nameInput; //昵称输入框
    private String currentName = "";

    private void initEvent() {
        // 保存按钮点击事件监听
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSuccess();
            }
        });
        // The starting name is set before this filter and watcher are attached, so neither applies
        // to it, and the button state follows only later edits.
        InputFilter[] filters = {new NameLengthFilter(20)};
        nameInput.setFilters(filters);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty and disables the save button.
                if (nameInput.getText().toString().trim().length() > 0) {
                    saveButton.setClickable(true);
                    saveButton.setBackgroundResource(R.drawable.selector_perfect_btn);
                } else {
                    saveButton.setClickable(false);
                    saveButton.setBackgroundResource(R.drawable.shape_loginregister_btn);
                }
            }
        });


    }


    /**
     * Limits the weighted length of the whole text: each character counts 1, and each character in
     * U+4E00 to U+9FA5 counts 2.
     */
    private class NameLengthFilter implements InputFilter {
        int maxLength;
        String chineseRegex = "[\\u4e00-\\u9fa5]";

        public NameLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        private int getChineseCount(String content) {

            int count = 0;
            Pattern pattern = Pattern.compile(chineseRegex);
            Matcher matcher = pattern.matcher(content);
            // The pattern has no groups, so groupCount is 0 and the inner loop adds exactly one
            // per matched character.
            while (matcher.find()) {
                for (int i = 0; i <= matcher.groupCount(); i++) {
                    count++;
                }
            }

            return count;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Example with maxLength 20: existing text of 9 Chinese characters weighs 18, so
            // typing one more Chinese character (weight 2) gives 20 and is accepted, while a
            // second one would give 22 and be refused.
            int destLen = dest.toString().length() + getChineseCount(dest.toString());
            int sourceLen = source.toString().length() + getChineseCount(source.toString());
            if (destLen + sourceLen > maxLength) {
                showToast("输入字数超过限制！");
                // Returning an empty string drops the whole inserted text rather than truncating
                // it; returning source accepts it unchanged.
                return "";
            }
            return source;
        }
    }


    void finishPage() {
        // This is the same cleaning as sendSuccess, so a starting name of Tom compared with input
        // ' T om ' counts as unchanged and the page just closes.
        String data = nameInput.getText().toString().trim().replaceAll(" ", "");
        // 判断name是否修改
        if (!TextUtils.isEmpty(currentName)) {
            if (currentName.equals(data)) {
                finish();
            } else {
               showDialogs();
            }
        } else {
           showDialogs();
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_nickname);
        super.onCreateContent(savedInstanceState);
        setTitle("昵称");
        saveButton = (Button) findViewById(R.id.btn_nickname_sava);
        nameInput = (EditText) findViewById(R.id.edt_nickname);
        if (getParam() != null) {// 若不等于空初始化EditText显示参数值
            InfoForm infoForm = (InfoForm) getParam();
            String name = infoForm.getName();
            currentName = name;
            nameInput.setText(name);
        }
        setLeftPic(com.app.hx.R.drawable.icon_back_finish, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        initEvent();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键时检查昵称是否修改
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            // Super is not called for back, so the press goes only through finishPage; returning
            // false reports the key as unhandled.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void sendSuccess() {
        Intent intent = new Intent();
        InfoForm infoForm = new InfoForm();
        // Spaces anywhere in the name are removed, not just those at the ends.
        infoForm.setName(nameInput.getText().toString().trim().replaceAll(" ", ""));
        intent.putExtra("data", infoForm);
        // The cleaned name goes back under the data extra with RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showDialogs() {
        // The dialog and its view are built once and reused; the text and listeners are set again
        // on each call.
        if (dialog == null) {
            dialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
        }
        if (dialogView == null) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.pop_details_delete, null, false);
        }
        dialog.setContentView(dialogView);
        Button btn_pop_cancel = (Button) dialogView.findViewById(R.id.btn_pop_cancel);
        Button btn_pop_define = (Button) dialogView.findViewById(R.id.btn_pop_define);
        TextView txt_center_content = (TextView) dialogView.findViewById(R.id.txt_center_content);
        txt_center_content.setText("你已修改昵称，是否放弃修改？");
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
                // Discarding finishes without setting a result.
                finish();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
        // When APPConst.X86 is false, the window is resized after show to 80% of the screen width,
        // centred, with wrap-content height; a 1080 px wide screen gives 864 px.
        if (!APPConst.X86) {
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.gravity = Gravity.CENTER;
            p.width = (int) (Util.getScreenWidth(this) * 0.8);
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(p);
        }
    }

    public void dissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
