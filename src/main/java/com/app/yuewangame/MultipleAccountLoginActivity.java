/*
 * Lets a user choose one of several accounts and log in as that account. The presenter owns the
 * account list, and the inner ListAdapter reads it directly. select_id is shared by the header,
 * the adapter's check marks and the login button. A row tap moves select_id and the header to that
 * account, the "go" button calls selectLogin with select_id, and loginSuccess routes to
 * MainActivity or reports an error URL before closing this screen.
 */
package com.app.yuewangame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.UserSearchB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.yuewangame.iview.IMultipleAccountLoginView;
import com.app.yuewangame.presenter.MultipleAccountLoginPresenter;
import com.brirorix.app.oledu.activity.MainActivity;
import com.umeng.R;

/**
 * 多账户登录
 */
public class MultipleAccountLoginActivity extends YWBaseActivity implements IMultipleAccountLoginView, View.OnClickListener {

    private MultipleAccountLoginPresenter presenter = null;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    private TextView txt_id;
    private TextView txt_name;
    private ImageView imgView_avatar;
    private ListView listView;
    private ListAdapter adapter;
    /**
     * Holds the getId() of the chosen account, not the uid shown on screen; it starts as the first
     * account's id.
     */
    private int select_id;

    @Override
    public void getDataSucess() {
        // The adapter has no copy of the data, so notifying it is enough for the list to show the
        // presenter's latest list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loginSuccess(UserDetailP userDetailP) {
        // An empty error URL counts as a normal login; otherwise the URL goes to the router and
        // MainActivity is not opened.
        if (TextUtils.isEmpty(userDetailP.getError_url())) {
            // A positive register room id is sent to MainActivity with click_from "register"; zero
            // or less opens MainActivity without a form.
            if (userDetailP.getRegister_room_id() > 0) {
                UserForm userForm = new UserForm();
                userForm.room_id = userDetailP.getRegister_room_id();
                userForm.click_from = "register";
                goTo(MainActivity.class, userForm);
            } else {
                goTo(MainActivity.class);
            }
        } else {
            BaseControllerFactory.getCurrentFunctionRouterImpl().notifyClientUrl(userDetailP.getError_url());
        }
        // RESULT_OK is set and the screen finishes on both branches, including the error-URL
        // branch.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Has no list of its own: count, items and rows all come from presenter.getList(), so the
     * presenter must exist before the adapter is used.
     */
    public class ListAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater inflater;
        private Context context;

        public ListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return presenter.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return presenter.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UserSearchB userSearchB = presenter.getList().get(position);
            ViewHolder viewHolder;
            // A view counts as reusable only when its default tag holds a ViewHolder.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(com.brirorix.app.oledu.R.layout.activity_multipleaccountlogin_item, parent, false);
                convertView.setTag(null);
                viewHolder.txt_name = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_name);
                viewHolder.imgView_avatar = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.imgView_avatar);
                viewHolder.txt_id = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_id);
                viewHolder.imgView_check = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.imgView_check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Concatenating with "" shows a null nickname as the text "null" and does not throw.
            viewHolder.txt_name.setText("" + userSearchB.getNickname());
            if (!TextUtils.isEmpty(userSearchB.getAvatar_small_url())) {
                imagePresenter.displayImageWithCacheable(userSearchB.getAvatar_small_url(), viewHolder.imgView_avatar);
            }
            viewHolder.txt_id.setText("ID：" + userSearchB.getUid());
            // Compares getId() with select_id, so exactly the rows whose id matches show the
            // checked icon.
            if (userSearchB.getId() == select_id) {
                viewHolder.imgView_check.setImageResource(com.brirorix.app.oledu.R.drawable.activity_multipleaccountlogin_item_check);
            } else {
                viewHolder.imgView_check.setImageResource(com.brirorix.app.oledu.R.drawable.activity_multipleaccountlogin_item_uncheck);
            }
            // Stores the row's account under a keyed tag, kept apart from the ViewHolder in the
            // default tag, so onClick can read it back from the tapped view.
            convertView.setTag(com.brirorix.app.oledu.R.layout.activity_multipleaccountlogin_item, userSearchB);
            convertView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            UserSearchB userSearchB = (UserSearchB) v.getTag(com.brirorix.app.oledu.R.layout.activity_multipleaccountlogin_item);
            if (null != userSearchB) {
                // A tap updates the shared selection and the header together, and then redraws the
                // list so the check mark moves.
                select_id = userSearchB.getId();
                if (!TextUtils.isEmpty(userSearchB.getAvatar_small_url())) {
                    imagePresenter.displayImageWithCacheable(userSearchB.getAvatar_small_url(), imgView_avatar);
                }
                txt_name.setText("" + userSearchB.getNickname());
                txt_id.setText("ID：" + userSearchB.getUid());
                notifyDataSetChanged();
            }
        }

        private class ViewHolder {
            private TextView txt_name;
            private ImageView imgView_avatar;
            private TextView txt_id;
            private ImageView imgView_check;
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(R.string.app_name);
        setLeftPic(com.brirorix.app.oledu.R.drawable.icon_return_arrow, this);
        // The list is checked right after getFirst, so getFirst is expected to fill the
        // presenter's list before it returns.
        presenter.getFirst();
        if (null == presenter.getList() || presenter.getList().size() <= 0) {
            // With no stored accounts, MainActivity opens as a new task and the existing task is
            // cleared; the adapter is still set up below.
            goTo(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            // The first account is preselected, so the "go" button has a valid select_id even if
            // the user taps no row.
            UserSearchB userSearchB = presenter.getList().get(0);
            if (!TextUtils.isEmpty(userSearchB.getAvatar_small_url())) {
                imagePresenter.displayImageWithCacheable(userSearchB.getAvatar_small_url(), imgView_avatar);
            }
            txt_name.setText("" + userSearchB.getNickname());
            txt_id.setText("ID：" + userSearchB.getUid());
            select_id = userSearchB.getId();
        }
        adapter = new ListAdapter(this);
        listView.setAdapter(adapter);
        findViewById(com.brirorix.app.oledu.R.id.txt_go).setOnClickListener(this);
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new MultipleAccountLoginPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the findViewById calls below, so they can find the header views
        // and the ListView.
        setContentView(com.brirorix.app.oledu.R.layout.activity_multipleaccountlogin);
        super.onCreateContent(savedInstanceState);
        listView = (ListView) findViewById(com.brirorix.app.oledu.R.id.listView);
        txt_id = (TextView) findViewById(com.brirorix.app.oledu.R.id.txt_id);
        txt_name = (TextView) findViewById(com.brirorix.app.oledu.R.id.txt_name);
        imgView_avatar = (ImageView) findViewById(com.brirorix.app.oledu.R.id.imgView_avatar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.brirorix.app.oledu.R.id.txt_go) {
            startRequestData();
            // Logs in as the account whose id is in select_id; the progress shown here is closed
            // by the presenter's callbacks.
            presenter.selectLogin(select_id);
        } else if (id == com.app.hx.R.id.view_top_left) {
            // Before closing from the back arrow, the temporary value "action_type" is set to
            // "login" in the app controller.
            presenter.getAppController().setTempData("action_type", "login");
            finish();
        }
    }
}
