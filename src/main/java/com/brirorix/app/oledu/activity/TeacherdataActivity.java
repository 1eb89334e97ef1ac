/*
 * Edits a teacher's profile: nickname, introduction and avatar. onCreateContent binds the views,
 * reads the UserP handed over as the activity parameter and pre-fills the fields from it. The
 * title bar's save action checks the nickname and sends the fields to the presenter's
 * updateUserInfo; on success, updateSuccess shows a toast and closes the screen. Tapping the photo
 * row starts a capture-and-crop flow whose result goes through callback to presenter.updateAvatar.
 * updateAvatarSuccess then reloads the avatar from the URL the server returns.
 */
package com.brirorix.app.oledu.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.activity.BaseCameraActivity;
import com.app.activity.CropBaseActivity;
import com.app.controller.RequestDataCallback;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.UserP;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.ITeacherdataView;
import com.brirorix.app.oledu.presenter.TeacherDatePresenter;

import java.util.LinkedList;
import java.util.List;

public class TeacherdataActivity extends BaseCameraActivity implements View.OnClickListener, ITeacherdataView {
    private EditText edtTxt_name;
    private ImageView image_rename;
    private CircleImageView icon_photo;
    private RelativeLayout icon_user_photo;
    private TeacherDatePresenter presenter;
    private EditText edit_introduction;
    private UserP userP;
    private ImagePresenter imagePresenter;
    /**
     * Receives the result of the capture-and-crop flow started in onClick. An empty result means
     * no picture was picked, so only a toast is shown. Otherwise the result is sent to the
     * presenter for upload and shown in the photo view at once, before the server replies.
     */
    private RequestDataCallback<String> callback = new RequestDataCallback<String>() {
        @Override
        public void dataCallback(String result) {
            if (TextUtils.isEmpty(result)) {
                showToast("请添加图片");
            } else {
                showToast("上传成功");
                presenter.updateAvatar(result);
                icon_photo.setImageURI(Uri.parse(result));
            }

        }

    };

    /**
     * Toggles an edit icon against the text content. Any edit hides the icon. After the edit, it
     * is shown again only if the field is empty. For example, typing "a" hides it, and deleting
     * that "a" shows it again.
     */
    private static void hideEditTextPicture(final TeacherdataActivity teacherdataActivity, final EditText editText, final ImageView imageView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editText.getText().length() == 0) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initView(UserP userInfo) {
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                edtTxt_name.setText(userInfo.getNickname());
                // Puts the cursor after the pre-filled nickname instead of at the start.
                edtTxt_name.setSelection(edtTxt_name.getText().length());
            }

            if (!TextUtils.isEmpty(userInfo.getDescription())) {
                edit_introduction.setText(userInfo.getDescription());
            }

            if (!TextUtils.isEmpty(userInfo.getAvatar_url())) {
                // Loads without cache so that a changed avatar at the same URL is not served
                // stale.
                imagePresenter.displayImageWithNoCache(userInfo.getAvatar_url(), icon_photo);
            }
        }
    }
    @Override
    protected void addViewAction() {

        super.addViewAction();
        setTitle("讲师资料");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        setRightText("保存", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The nickname is required and is capped at 10 characters. For example, an
                // 11-character name only shows a toast and nothing is sent. The description pair
                // is added only when the introduction is non-empty, so an empty introduction is
                // simply left out of the request.
                List<NameValuePair> params = new LinkedList<>();
                String name = edtTxt_name.getText().toString().trim();
                String description = edit_introduction.getText().toString().trim();
                if (TextUtils.isEmpty(edtTxt_name.getText().toString())) {
                    showToast("请填写昵称");
                } else if (edtTxt_name.getText().length() > 10) {
                    showToast("昵称最多填写10个字符");
                } else {
                    params.add(new NameValuePair("nickname", name));
                    if (!TextUtils.isEmpty(edit_introduction.getText().toString())) {
                        params.add(new NameValuePair("description", description));
                    }
                    presenter.updateUserInfo(params);
                }
            }
        });
    }

    /**
     * The cast is unchecked. T is inferred from the assignment target, so a view id bound to the
     * wrong field type fails with ClassCastException where the result is assigned.
     */
    public <T extends View> T fvb(int id) {
        return (T) super.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_user_photo:
                // The picture result comes back through callback, which uploads it.
                takePicture(callback, CropBaseActivity.class, 0);
                break;
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Created here only if it has not been set yet; the avatar loaders in initView and
        // updateAvatarSuccess depend on it.
        if (imagePresenter == null) {
            imagePresenter = new ImagePresenter(-1);
        }

        edit_introduction = fvb(R.id.edit_introduction);
        image_rename = fvb(R.id.image_rename);
        icon_user_photo = fvb(R.id.icon_user_photo);
        edtTxt_name = fvb(R.id.edtTxt_name);
        icon_photo = fvb(R.id.icon_photo);
        edit_introduction.setOnClickListener(this);
        icon_user_photo.setOnClickListener(this);
        // Ties the edit icon to the introduction field only, not to the nickname.
        hideEditTextPicture(this, edit_introduction, image_rename);
        userP =(UserP)getParam();
        initView(userP);
    }

    @Override
    public void updateAvatarSuccess(UserP userP) {
        // Uses the avatar URL from the server response rather than the local result shown earlier
        // by callback.
        if (userP != null && !TextUtils.isEmpty(userP.getAvatar_url())) {
            imagePresenter.displayImageWithNoCache(userP.getAvatar_url(), icon_photo);
        }
    }

    @Override
    public void updateFailed(String message) {
        showToast(message);
    }

    @Override
    public void updateSuccess() {
        showToast("更新成功");
        // Closes the screen only after a successful save; a failure leaves the user's edits in
        // place (see updateFailed).
        finish();
    }

    @Override
    public TeacherDatePresenter getPresenter() {
        // Created lazily on first request and reused afterwards. callback relies on this instance
        // when calling updateAvatar.
        if (presenter == null) {
            presenter = new TeacherDatePresenter(this);
        }
        return presenter;
    }
}
