/*
 * Screen for creating a custom topic: the user types text, taps the confirm action, and the
 * trimmed text goes to JokesBaseController.creatFeedsTopic together with the callback field. When
 * the TopicInfoP reply reports no error, returnTopic puts it in the result Intent with RESULT_OK
 * and finishes. An error reason is toasted and the progress hidden. The back action hides the soft
 * keyboard before finishing, and the screen uses no presenter.
 */
package com.app.jokes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.RequestDataCallback;
import com.app.jokes.controller.JokesBaseController;
import com.app.jokes.protocol.TopicInfoP;
import com.app.presenter.Presenter;
import com.example.funnyjokeprojects.R;

public class BaseTopicSelectionActivity extends YWBaseActivity {


    private EditText edit_content;
    private TextView txt_max_size;
    /**
     * The two checks are independent: a success returns the topic, a non-empty error_reason goes
     * to requestDataFail (even on success), and an error without a reason or a null reply only
     * hides the progress.
     */
    private RequestDataCallback<TopicInfoP> callback = new RequestDataCallback<TopicInfoP>() {
        @Override
        public void dataCallback(TopicInfoP topicInfoP) {
            if (topicInfoP != null) {
                if (topicInfoP.isErrorNone() ) {
                returnTopic(topicInfoP);
                }
                if (!TextUtils.isEmpty(topicInfoP.getError_reason())) {
                    requestDataFail(topicInfoP.getError_reason());
                } else if (!topicInfoP.isErrorNone()) {
                    hideProgress();
                }
            } else {
                hideProgress();
            }
        }
    };

    /** 写好话题数据返回*/
    void returnTopic(TopicInfoP topicInfoP){
        // 点击跳转传回数据
        Intent intent = new Intent();
        intent.putExtra("data", topicInfoP);
        // The calling screen reads the created TopicInfoP from the "data" extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected Presenter getPresenter() {
        // No presenter; topic creation calls JokesBaseController directly.
        return null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topselection);
        super.onCreateContent(savedInstanceState);
    }


    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle("话题选择");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hide the keyboard before finishing, while the focused view still has a window
                // token.
                hideKeyboard();
                finish();
            }
        });
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edit_content.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected with a toast instead of
                // being sent.
                if (!TextUtils.isEmpty(content)) {
                    // Progress stays up until the callback hides it on a failure path or the
                    // screen finishes on success.
                    showProgress("",true);
                    JokesBaseController.getIntance().creatFeedsTopic( content, callback);
                } else {
                    showToast("话题不能为空!");
                }
            }
        });
        edit_content = (EditText) findViewById(R.id.edit_content);
        txt_max_size = (TextView) findViewById(R.id.txt_max_size);
        edit_content.addTextChangedListener(textWatcher);
    }

    /**自定义话题文本框数据监听*/
    private TextWatcher textWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    @Override
    public void requestDataFail(String error) {
        showToast(error);
        hideProgress();
    }


    void hideKeyboard(){
    // Both the focused view and its window token are checked, since nothing may have focus;
    // HIDE_NOT_ALWAYS leaves a keyboard that was forced open on screen.
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (getActivity().getCurrentFocus() != null) {
        if (getActivity().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    }


}
