/*
 * Lets the user type a friend id, asks the presenter to look that user up, and opens
 * DetailsActivity for the result or shows the error as a toast. The find button is enabled or
 * disabled by a text watcher on the id field. Both listeners are set up in addViewAction and use
 * views and a presenter that onCreateContent and getPresenter must have created first.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.utils.StringUtils;
import com.app.yuewangame.iview.IFindFriendView;
import com.app.yuewangame.presenter.FindFriendPresenter;
import com.brirorix.app.oledu.R;

public class FindFriendActivity extends YWBaseActivity implements IFindFriendView {

    private FindFriendPresenter presenter;
    private EditText input_friend_id;
    private Button friend_find;

    @Override
    protected void addViewAction() {
        input_friend_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button follows the field on every edit, so it stays disabled whenever the
                // field is empty. Before the first edit, its state comes from the layout.
                if (TextUtils.isEmpty(s.toString())) {
                    friend_find.setEnabled(false);
                } else {
                    friend_find.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        friend_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = input_friend_id.getText().toString();
                input = StringUtils.replaceBlank(input);
                presenter.findUser(input);
            }
        });
    }

    @Override
    protected FindFriendPresenter getPresenter() {
        // Created once and then reused. The click handler and goToDetail read the presenter field
        // directly, so it must be created here before they run.
        if (presenter == null) {
            presenter = new FindFriendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void findFriendFail(String error) {
        showToast(error);
    }

    @Override
    public void goToDetail(int user_id) {
        // A found id equal to the signed-in user's id from the presenter (for example both 42)
        // opens DetailsActivity with no form. Any other id is passed in a UserForm so the details
        // screen loads that user.
        if (user_id == presenter.getUserDetailP().getId()) {
            goTo(DetailsActivity.class);
        } else {
            UserForm userForm = new UserForm();
            userForm.user_id = user_id;
            goTo(DetailsActivity.class, userForm);
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_friend);
        super.onCreateContent(savedInstanceState);
        setTitle("查找好友");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        input_friend_id = findViewById(R.id.input_friend_id);
        friend_find = findViewById(R.id.friend_find);
    }
}
