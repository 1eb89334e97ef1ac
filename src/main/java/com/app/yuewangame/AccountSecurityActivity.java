/*
 * Account and security screen that shows the user's phone number masked, or a not-bound label, and
 * offers phone binding and password reset. Binding runs in a BindPhoneFragment that
 * changeFragement places in the fl_account_security container, with the visible fragment tracked
 * in mLastFragment. hideFragment, the back button and nextstep, which is the fragment's callback,
 * hide it again. bind_status, refreshed in onCreateContent and nextstep, decides whether taps open
 * the bind dialog. Started with a click_from value, the screen opens straight on the bind fragment
 * and back closes the activity.
 */
package com.app.yuewangame;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.activity.YWBaseActivity;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.model.protocol.UserDetailP;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.fragment.BindPhoneFragment;
import com.brirorix.app.oledu.R;

public class AccountSecurityActivity extends YWBaseActivity implements View.OnClickListener, BindPhoneFragment.INextStep {
    private LinearLayout layout_setting_bind_phone, layout_setting_new_pwd;
    private FragmentTransaction ft;
    private BindPhoneFragment bindPhoneFragment;
    private Fragment mLastFragment;
    /**
     * Holds the caller's click_from value; when it is non-empty, the bind fragment opens at once
     * and back finishes the activity.
     */
    private String from = "";
    private UserDetailP userDetailP;
    private TextView txt_bind_phone;
    /**
     * True when the local user has a mobile number; it gates both rows in onClick.
     */
    private boolean bind_status = false;

    /**
     * Shows the given fragment, reusing one already registered under its simple class name so that
     * no duplicate is added. It hides the previously visible fragment, adds or shows the target,
     * commits without state checks, and records the target as mLastFragment for hideFragment and
     * state saving.
     */
    private void changeFragement(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment2 = fm.findFragmentByTag(fragment.getClass().getSimpleName());
        if (null != fragment2) {
            fragment = fragment2;
        }
        // Passes the caller's origin on to the fragment as a "from" argument.
        if (!TextUtils.isEmpty(from)) {
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            fragment.setArguments(bundle);

        }
        if (null != mLastFragment && !mLastFragment.isHidden()) {
            transaction.hide(mLastFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_account_security, fragment, fragment.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
        mLastFragment = fragment;
    }

    /**
     * Returns the fragment registered under the class's simple name, or else a new instance made
     * by the no-argument constructor. If reflection fails it returns null.
     */
    protected Fragment findOrCreateFragment(Class clazz) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
        if (fragment != null) {
            return fragment;
        }

        try {
            fragment = (Fragment) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }


    /**
     * With a visible fragment it clears the bind form and hides it; with none it finishes the
     * activity, so a second back press leaves the screen. The cast holds because only
     * BindPhoneFragment is ever shown here.
     */
    public void hideFragment() {
        if (null != mLastFragment && !mLastFragment.isHidden()) {
            ((BindPhoneFragment) mLastFragment).clear();
            getSupportFragmentManager().beginTransaction().hide(mLastFragment).commitAllowingStateLoss();

        } else {
            finish();
        }
    }

    /**
     * Called by the bind fragment when it is done: it hides the fragment and re-reads the local
     * user so the row shows the newly bound number.
     */
    @Override
    public void nextstep() {
        hideFragment();
        userDetailP = UserControllerImpl.getInstance().getCurrentLocalUser();
        if (!TextUtils.isEmpty(userDetailP.getMobile())) {
            String before = userDetailP.getMobile();
            // Masks the middle digits, e.g. "13812345678" becomes "138" + "****" + "5678" =
            // "138****5678"; the mobile must have at least seven characters.
            String last = before.substring(0, 3) + "****"
                    + before.substring((7), before.length());
            txt_bind_phone.setText(last);
            bind_status = true;
        } else {
            txt_bind_phone.setText("未绑定");
            bind_status = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_setting_bind_phone) {
            // An already-bound user only gets a toast; otherwise a dialog offers to open the bind
            // fragment with the title cleared.
            if (bind_status) {
                showToast("你已经绑定过手机号了");
            } else {
                YwDialogManager.Instance().showGroupDialog(this, "提示",
                        "您还未绑定手机号！绑定后可以直接使用手机号登录和找回密码", "取消", "立即绑定", "#FFFF3D80", new YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {

                                AccountSecurityActivity.this.setTitle("");
                                changeFragement(bindPhoneFragment);
                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object custom) {

                            }
                        });
            }

        } else if (v.getId() == R.id.layout_setting_new_pwd) {
            // Password reset needs a bound phone; the form's click_from tells
            // ForgetPasswordActivity where it was opened from.
            if (bind_status) {
                UserForm userForm = new UserForm();
                userForm.click_from = "account_security";
                goTo(ForgetPasswordActivity.class, userForm);
            } else {
                YwDialogManager.Instance().showGroupDialog(this, "提示",
                        "您还未绑定手机号！绑定后可以直接使用手机号登录和找回密码", "取消", "立即绑定", "#FFFF3D80", new YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {
                                AccountSecurityActivity.this.setTitle("");
                                changeFragement(bindPhoneFragment);
                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object custom) {

                            }
                        });
            }

        }

    }


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base class runs, presumably so its setup can find the views
        // it needs.
        setContentView(R.layout.activity_account_security);
        super.onCreateContent(savedInstanceState);
        ft = getSupportFragmentManager().beginTransaction();
        if (null != getParam()) {
            UserForm userForm = (UserForm) getParam();
            from = userForm.click_from;
        }
        bindPhoneFragment = new BindPhoneFragment();
        // A non-empty origin means the caller came here only to bind, so the bind fragment is
        // shown right away with no title.
        if (!TextUtils.isEmpty(from)) {
            setTitle("");
            changeFragement(bindPhoneFragment);
        } else {
            setTitle("账号与安全");
        }

        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an origin, back closes the screen; otherwise it hides any visible fragment,
                // or finishes when none is visible, and restores the title. The soft keyboard is
                // closed in both cases.
                if (!TextUtils.isEmpty(from)) {
                    finish();
                } else {
                    hideFragment();
                    setTitle("账号与安全");
                }
                InputMethodManager imm =
                        (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

        });
        layout_setting_bind_phone = (LinearLayout) findViewById(R.id.layout_setting_bind_phone);
        txt_bind_phone = (TextView) findViewById(R.id.txt_bind_phone);
        layout_setting_new_pwd = (LinearLayout) findViewById(R.id.layout_setting_new_pwd);
        layout_setting_bind_phone.setOnClickListener(this);
        layout_setting_new_pwd.setOnClickListener(this);
        userDetailP = UserControllerImpl.getInstance().getCurrentLocalUser();
        // Same masking and bind_status rule as nextstep, applied when the screen is first built.
        if (!TextUtils.isEmpty(userDetailP.getMobile())) {
            String before = userDetailP.getMobile();
            String last = before.substring(0, 3) + "****"
                    + before.substring((7), before.length());
            txt_bind_phone.setText(last);
            bind_status = true;
        } else {
            txt_bind_phone.setText("未绑定");
            bind_status = false;
        }

    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Looks up the class name stored by onSaveInstanceState so the fragment that was last in
        // use can be tracked again.
        String fragmentClass = savedInstanceState.getString("account_fragment");
        if (!TextUtils.isEmpty(fragmentClass)) {
            try {
                mLastFragment = findOrCreateFragment(Class.forName(fragmentClass));
                // A restored fragment that is hidden is passed to changeFragement, which hides the
                // current one and shows it.
                if (mLastFragment.isHidden()) {
                    changeFragement(mLastFragment);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mLastFragment != null) {
            // Saves the full class name so that onRestoreInstanceState can use Class.forName on
            // it.
            outState.putString("account_fragment", mLastFragment.getClass().getName());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes the keyboard for the focused view, so tapping
        // outside an input dismisses it.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
