/*
 * Screen that sends a friend request to the user passed in as the page parameter, along with a
 * short message typed by the sender. onCreateContent reads the UserForm and binds the views, and
 * addViewAction wires the live character counter and the send button. The request goes through
 * AddFriendPresenter, and its success callback addFriendSuccer closes the page. Touches that no
 * view consumes hide the soft keyboard.
 */
package com.app.yuewangame;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.utils.BaseUtils;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IAddFriendView;
import com.brirorix.app.oledu.presenter.AddFriendPresenter;

public class AddFriendActivity extends YWBaseActivity implements IAddFriendView {

    private EditText ext_user_personality;
    private Button btn_friend_add;
    UserForm userForm;
    AddFriendPresenter presenter;
    TextView signatureNum;

    /**
     * Success callback of the add-friend request; the page simply closes without setting a result.
     */
    @Override
    public void addFriendSuccer() {
        finish();
    }

    @Override
    protected void addViewAction() {
        ext_user_personality.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character of the full text, so typing hello shows 5/15; the 15 is
                // only label text in this listener.
                int num = ext_user_personality.getText().toString().length();

                signatureNum.setText(num + "/15");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_friend_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A message containing emoji is rejected with a toast; otherwise the target user's
                // id and the raw message text go to the presenter.
                if (BaseUtils.containsEmoji(ext_user_personality.getText().toString())) {
                    showToast("不能含有非法字符或表情");
                } else {
                    presenter.addFriend(userForm.user_id, ext_user_personality.getText().toString());
                }
            }
        });

    }

    @Override
    protected AddFriendPresenter getPresenter() {
        // Created lazily once and then reused, with this activity passed as both constructor
        // arguments.
        if (presenter == null) {
            presenter = new AddFriendPresenter(this, this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_friend);
        super.onCreateContent(savedInstanceState);
        setTitle("添加好友");
        // The page parameter is cast to UserForm, and its user_id is the target of the request.
        userForm = (UserForm) getParam();
        ext_user_personality = (EditText) findViewById(R.id.ext_user_personality);
        signatureNum = (TextView) findViewById(R.id.tv_signature_num);
        btn_friend_add = (Button) findViewById(R.id.btn_friend_add);
        setLeftPic(com.app.hx.R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Activity.onTouchEvent only sees touches that no view consumed, so tapping empty space
        // hides the focused view's keyboard on ACTION_DOWN, if that view has a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
