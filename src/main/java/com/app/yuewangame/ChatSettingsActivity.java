/*
 * Shows chat settings for the one contact carried in the GroupChatP activity parameter: avatar,
 * display name, ID, and switches for blocking and do-not-disturb. onCreateContent loads that
 * contact and sets both switches, one from the stored profile flag and the other from the
 * Hyphenate local blacklist. Switch changes go to ChatSettingsPresenter, and the IChatSettingsView
 * callbacks then apply the result locally. Do-not-disturb edits the "disturb_users" list in
 * BaseSPManager, while blocking adds the contact to or removes it from the Hyphenate blacklist.
 * The other rows open the profile, set a note through a dialog, clear the conversation, or open
 * the complaint page, and all of them read the contact from chatInfo.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.protocol.GroupChatP;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.utils.BaseSPManager;
import com.app.utils.BaseUtils;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.iview.IChatSettingsView;
import com.app.yuewangame.presenter.ChatSettingsPresenter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.suke.widget.SwitchButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatSettingsActivity extends YWBaseActivity implements IChatSettingsView
        ,View.OnClickListener {

    private ChatSettingsPresenter presenter = null;
    /**
     * Contact being configured, assigned in onCreateContent from the activity parameter; every
     * click handler and callback takes its user from here.
     */
    private GroupChatP chatInfo ;
    private SwitchButton switch_shielding ,switch_messagefree;
    private TextView txt_name ;

    private View view_userdata;
    //本地存储管理器
    private BaseSPManager baseSPManager =new BaseSPManager();
    /**
     * Shows the new note as the name, or falls back to the nickname when the note is empty or
     * null, so clearing the note brings the nickname back.
     */
    @Override
    public void addFriendNoteSucceed(String note) {

        if(TextUtils.isEmpty(note ))
        {
            txt_name.setText(chatInfo.getUser().getNickname());
        }else
        {
           txt_name.setText(note);
        }

    }


    @Override
    protected void addViewAction() {
        super.addViewAction();

        setTitle("消息设置");
        setLeftPic(R.drawable.icon_back_finish,this);
        presenter.getData();


        findViewById(com.brirorix.app.oledu.R.id.view_userdata).setOnClickListener(this);
        //设置备注
        findViewById(com.brirorix.app.oledu.R.id.tv_remark).setOnClickListener(this);
        //清空聊天记录
        findViewById(com.brirorix.app.oledu.R.id.txt_clear_chat_logs).setOnClickListener(this);
        //举报
        findViewById(com.brirorix.app.oledu.R.id.txt_report).setOnClickListener(this);
    }

    /**
     * Mirrors do-not-disturb into the locally stored "disturb_users" list, which holds user ids as
     * decimal strings. Turning it on appends the id only if absent, so repeated calls leave one
     * entry. Turning it off removes the first match and writes the list back even when nothing
     * matched.
     */
    @Override
    public void disturbSucceed(boolean disturb)
    {
        /**
         *
         * 免打扰设置与程序内设置
         */
        List<String> disturbs= baseSPManager.getDataList("disturb_users");

        if (disturb)//如果免打扰
        {
            boolean isExist = false;
            for (String s : disturbs) {
                if (s.equals(""+chatInfo.getUser().getId())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                disturbs.add(""+chatInfo.getUser().getId());
                baseSPManager.setDataList("disturb_users", disturbs);
            }

        }else//不免打扰
        {
            for (String s : disturbs) {
                if (s.equals(""+chatInfo.getUser().getId())) {
                    // Breaking right after the remove leaves the for-each loop before its iterator
                    // advances again, so the changed list does not throw
                    // ConcurrentModificationException.
                    disturbs.remove(s);
                    break;
                }
            }
            baseSPManager.setDataList("disturb_users", disturbs);
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new ChatSettingsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getDataSucceed() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.view_top_left:

                finish();

                break;
            //查看用户资料
            case com.brirorix.app.oledu.R.id.view_userdata:
                UserForm userForm = new UserForm();
                userForm.user_id=chatInfo.getUser().getId();

                // When the contact is the signed-in user, DetailsActivity opens with no parameter;
                // any other user id is passed in a UserForm.
                if(BaseControllerFactory.getUserController().getCurrentLocalUser().getId() == userForm.user_id)
                {
                    goTo(DetailsActivity.class,null);
                }else {
                    goTo(DetailsActivity.class,userForm);
                }

                break;

            case com.brirorix.app.oledu.R.id.tv_remark://设置备注
                // The dialog's text comes back through customListener and is sent to the presenter
                // as the friend note; success shows up through addFriendNoteSucceed.
                YwDialogManager.Instance().showChangeInputDialog(this, "修改备注", "备注名:", "", 1, "", "确定", new YwDialogManager.EventListener() {
                    @Override
                    public void customListener(Object obj1) {
                        presenter.addFriendNote(chatInfo.getUser().getId(),obj1.toString());
                    }

                    @Override
                    public void sureListener() {

                    }

                    @Override
                    public void cancleListener() {

                    }
                }, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only warns at the moment the text reaches exactly ten characters; the
                        // watcher itself does not cut longer input.
                        if(s.length() == 10)
                        {
                            showToast("只能输入十个字符!");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                break;

                ///清空聊天记录
            case com.brirorix.app.oledu.R.id.txt_clear_chat_logs:
                YwDialogManager.Instance().showCommonDialog(this, "温馨提示", "是否清空聊天记录,清空后将无法找回!", "取消", "确认", new YwDialogManager.EventListener() {
                    @Override
                    public void customListener(Object obj1) {

                    }

                    @Override
                    public void sureListener() {
                        // Deletes the Hyphenate conversation keyed by the contact's id string,
                        // with true also deleting its messages. The activity instance is then
                        // posted on the default EventBus so subscribers for this type can react.
                        EMClient.getInstance().chatManager().deleteConversation(chatInfo.getUser().getId()+"",true);

                        EventBus.getDefault().post(ChatSettingsActivity.this);
                    }

                    @Override
                    public void cancleListener() {

                    }
                });

                break;
            //举报
            case com.brirorix.app.oledu.R.id.txt_report:
                // The complaint page is a relative path carrying the contact's numeric id as
                // user_id, opened through the presenter's function router.
                presenter.getAppController().getFunctionRouter().openWebView("/m/complaints?user_id=" + chatInfo.getUser().getId(), true);
                break;
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(com.brirorix.app.oledu.R.layout.activity_chatsettings);
        super.onCreateContent(savedInstanceState);

        switch_shielding = (SwitchButton) findViewById(com.brirorix.app.oledu.R.id.switch_shielding);
        switch_shielding.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked)
            {
                startRequestData();

                // Both switches encode on as 1 and off as 2. Shielding sends its code in the first
                // setting slot and 0 in the second, do-not-disturb does the reverse, and each also
                // passes the raw isChecked.
                int temp = isChecked ? 1 : 2;

                presenter.setFriendMessage(chatInfo.getUser().getId() , temp,0,isChecked);
            }
        });

        switch_messagefree = (SwitchButton) findViewById(com.brirorix.app.oledu.R.id.switch_messagefree);
        switch_messagefree.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                startRequestData();
                int temp = isChecked ? 1 : 2;
                presenter.setFriendMessage(chatInfo.getUser().getId(),0, temp, isChecked);
            }
        });

        chatInfo= (GroupChatP)getParam();

        // Without a GroupChatP parameter there is no contact to configure, so the screen closes
        // before any view is filled.
        if(chatInfo== null)
        {
            this.finish();
            return;
        }

        ImagePresenter imagePresenter=new ImagePresenter(-1);

        if(!TextUtils.isEmpty(chatInfo.getUser().getAvatar_small_url()))

        {
            imagePresenter.displayImageWithCacheable(chatInfo.getUser().getAvatar_small_url(),(android.widget.ImageView) findViewById(com.brirorix.app.oledu.R.id.imgView_avatar));
        }

        txt_name = (TextView) findViewById(com.brirorix.app.oledu.R.id.txt_name);
        // The friend note takes precedence over the nickname for the title, the same rule
        // addFriendNoteSucceed uses.
        if(!BaseUtils.isEmptyStr(chatInfo.getUser().getFriend_note()))
        {
            txt_name.setText(chatInfo.getUser().getFriend_note());
        }else
        {
            txt_name.setText(""+chatInfo.getUser().getNickname());
        }
        TextView txt_id = (TextView) findViewById(com.brirorix.app.oledu.R.id.txt_id);
        txt_id.setText("ID："+ chatInfo.getUser().getUid());

        //免打扰
        if(chatInfo.getUser().isIs_disturb_msg())
        {
            // Restores the do-not-disturb flag from chatInfo on the switch and re-applies it to
            // the local disturb list, so the list again contains this contact.
            switch_messagefree.setChecked(true);
            disturbSucceed(true);
        }

        //黑名单用户

        List<String> blackUsers = EMClient.getInstance().contactManager().getBlackListUsernames();


        // Blacklist membership is found by comparing Hyphenate usernames with the contact's id as
        // a string. A match turns the shielding switch on and re-runs shieldSucceed(true).
        for(String i : blackUsers)
        {
            if(i.equals(""+chatInfo.getUser().getId()))
            {
                switch_shielding.setChecked(true);
                shieldSucceed(true);
                break;
            }
        }


        //好友移除后隐藏设置备注
        if(chatInfo.getUser().getFriend_status() != 1)
        {
            // Any friend_status other than 1 hides the note row and its divider line.
            findViewById(com.brirorix.app.oledu.R.id.tv_remark).setVisibility(View.GONE);

            findViewById(com.brirorix.app.oledu.R.id.tv_remark_line).setVisibility(View.GONE);
        }

    }

    /**
     * Applies the shielding result to the Hyphenate blacklist using the contact's id string. A
     * HyphenateException is only logged under the "XX" tag, so the switch keeps its position even
     * when the blacklist call fails.
     */
    @Override
    public void shieldSucceed(boolean shield)
    {
        //true 屏蔽
        if(shield)
        {
            try {
                EMClient.getInstance().contactManager().addUserToBlackList(""+chatInfo.getUser().getId(), false);
            } catch (HyphenateException e) {
                MLog.d("XX","把用户加入到黑名:"+e.toString());
            }
        }else//不屏蔽
        {
            try {
                EMClient.getInstance().contactManager().removeUserFromBlackList(""+chatInfo.getUser().getId());
            } catch (HyphenateException e) {
                MLog.d("XX","把用户从黑名单中移除:"+e.toString());
            }

        }

    }
}
