/*
 * Lets a user edit their nickname, introduction and avatar. onCreateContent shows progress and
 * asks PersonalProfilePresenter for the profile. The first getUserDetailSucceed binds and fills
 * the views, and later calls only replace the stored UserP. A picked avatar is uploaded at once
 * and updateAvatarSuccess reloads the profile. The title's save button sends nickname and
 * description as name-value pairs, and the screen finishes on updateSuccess.
 */
package com.brirorix.app.oledu.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.activity.BaseCameraActivity;
import com.app.activity.CropBaseActivity;
import com.app.controller.RequestDataCallback;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.UserP;
import com.app.presenter.ImagePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IPersonalProfileView;
import com.brirorix.app.oledu.presenter.PersonalProfilePresenter;

import java.util.LinkedList;
import java.util.List;

public class PersonalProfileActivity extends BaseCameraActivity implements View.OnClickListener, IPersonalProfileView{

    private PersonalProfilePresenter presenter;
    private ImageView imageView_avatar;
    private EditText edtTxt_nickname;
    private EditText edit_introduction;
    private ImageView imageView_icon_nickname;
    /**
     * Holds the latest profile from the presenter. The save button creates an empty one if no
     * profile has arrived yet.
     */
    private UserP userP;
    private ImagePresenter imagePresenter;

    private void init(){
        imageView_avatar = (ImageView) findViewById(R.id.image_avatar);
        edtTxt_nickname = (EditText) findViewById(R.id.edit_nickname);
        edit_introduction = (EditText) findViewById(R.id.edit_introduction);
        imageView_icon_nickname = (ImageView) findViewById(R.id.icon_rename_nick);
        imageView_avatar.setOnClickListener(this);
        imageView_icon_nickname.setOnClickListener(this);
        initView(userP);
    }

    /**
     * Moves the cursor to the end of the nickname. The avatar is loaded without the image cache,
     * so a newly uploaded picture is not shown from an older cached copy.
     */
    private void initView(UserP userP){
        if(userP != null){
            edtTxt_nickname.setText(userP.getNickname());
            edit_introduction.setText(userP.getDescription());
            edtTxt_nickname.setSelection(edtTxt_nickname.getText().length());
            if(!TextUtils.isEmpty(userP.getAvatar_url())){
                imagePresenter.displayImageWithNoCache(userP.getAvatar_url(), imageView_avatar);
            }
        }
    }

    @Override
    public void getUserDetailSucceed(UserP userP) {
        // Runs again after each avatar upload, because updateAvatarSuccess reloads the profile.
        // Once the views are bound they are left as they are, so unsaved edits stay.
        this.userP = userP;
        if(imageView_avatar != null) return;
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_avatar:
                updateAvatar();
                break;
        }
    }

    private void updateAvatar(){
        takePicture(callback, CropBaseActivity.class, 0);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("个人资料");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NameValuePair> list = new LinkedList<>();
                // The views are bound only after the profile loads, so a save tapped before then
                // looks them up here.
                if(edtTxt_nickname == null) edtTxt_nickname = (EditText) findViewById(R.id.edit_nickname);
                if(!TextUtils.isEmpty(edtTxt_nickname.getText().toString().trim())){
                    String nickname = edtTxt_nickname.getText().toString().trim();
                    // The limit counts the untrimmed text: twelve characters including surrounding
                    // spaces are refused even if the trimmed name has ten.
                    if(edtTxt_nickname.getText().length() > 10){
                        showToast("昵称不可超过10个字符");
                        return;
                    }
                    if(edit_introduction == null) edit_introduction = (EditText) findViewById(R.id.edit_introduction);
                    String introduction = "";
                    if(!TextUtils.isEmpty(edit_introduction.getText().toString().trim())){
                        introduction = edit_introduction.getText().toString().trim();
                    }
                    // Values are stored locally before the request. An empty introduction is sent
                    // as an empty string, which lets the user clear it.
                    if(userP == null) userP = new UserP();
                    userP.setNickname(nickname);
                    userP.setDescription(introduction);
                    list.add(new NameValuePair("nickname", nickname));
                    list.add(new NameValuePair("description", introduction));

                    if(list.size() > 0){
                        presenter.updateUserInfo(list);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    showToast("昵称不能为空");
                }

            }
        });
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Created before the profile request, so init can load the avatar with it.
        if(imagePresenter == null) imagePresenter = new ImagePresenter(-1);
        showProgress("正在加载", true);
        presenter.getProfile();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void updateAvatarSuccess(UserP userP) {
        if(userP!= null &&!TextUtils.isEmpty(userP.getAvatar_url())){
            imagePresenter.displayImageWithNoCache(userP.getAvatar_url(), imageView_avatar);
        }
        // Marks the result OK right after the upload, so the calling screen sees a change even if
        // the user leaves without saving.
        setResult(RESULT_OK);
        presenter.getProfile();
    }


    @Override
    public void updateFailed(String message) {
        showToast("更新失败");
    }

    @Override
    public void updateSuccess() {
        showToast("更新成功");
        // Only a successful text save closes the screen. On failure the edits stay on screen for
        // another try.
        finish();
    }

    @Override
    public PersonalProfilePresenter getPresenter() {
        if(presenter == null) presenter = new PersonalProfilePresenter(this);
        return presenter;
    }

    private RequestDataCallback<String> callback = new RequestDataCallback<String>() {
        @Override
        public void dataCallback(String object) {
            // A null or empty path is ignored. Otherwise the upload starts and the local image is
            // shown at once, before the server confirms it.
            if(!TextUtils.isEmpty(object)){
                showProgress("");
                presenter.updateAvatar(object);
                imageView_avatar.setImageURI(Uri.parse(object));
            }
        }
    };

}
