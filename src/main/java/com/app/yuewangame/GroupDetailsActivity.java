/*
 * Shows a group chat's details and lets the user act on the group according to membership and
 * role. onCreateContent reads the launch parameter, builds the views and a hidden overlay popup,
 * and wires every control to onClick. Each onResume asks GroupDetailsPresenter for fresh details.
 * dataSuccess then redraws the screen from the reply and caches the group in groupChatB. onClick
 * reads that cached group to choose popup sections and target screens, while join, reminder, quit
 * and disband requests send the launch-time form, and results return through settingSuccess,
 * quitSuccess and requestDataFail.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.ui.ImagePreviewYLActivity;
import com.app.model.RuntimeData;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.Util;
import com.app.utils.BlurTransformation;
import com.app.views.CircleImageView;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.adapter.RecyGroupMemberAdapter;
import com.app.yuewangame.iview.IGroupDetailsView;
import com.app.yuewangame.presenter.GroupDetailsPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brirorix.app.oledu.APPConst;
import com.brirorix.app.oledu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 *群详情
 */
public class GroupDetailsActivity extends YWBaseActivity implements IGroupDetailsView, View.OnClickListener {

    private ImageView img_group_finish;
    private TextView txt_group_title;
    private ImageView img_group_gengduo;
    private ImageView iv_group_bg;
    private CircleImageView iv_group_photo;
    private TextView txt_group_id;
    private TextView txt_group_edit;
    private TextView txt_group_content;
    private TextView txt_group_create;
    private RelativeLayout ll_group_member;
    private TextView txt_member_count;
    private LinearLayout ll_group_member_invite;
    private RelativeLayout ll_group_manager;
    private RelativeLayout ll_ban_speak;
    private RelativeLayout ll_group_add_way;
    private RelativeLayout ll_group_setting;
    private TextView txt_manager_count;
    private TextView txt_add_way;
    private TextView txt_group_setting;
    private ImagePresenter imagePresenter = new ImagePresenter(0);
    private TextView txt_group_add;
    private RelativeLayout rl_group_menber;
    private View view_line;
    private RecyclerView recy_group_member;
    private RecyclerView recy_group_member_list;
    /**
     * One adapter class serves both member views: lsitGroupMemberAdapter (mode 1, vertical list)
     * fills the block shown to non-members, and recyGroupMemberAdapter (mode 0, horizontal strip)
     * fills the row shown to members; dataSuccess refreshes only the one it makes visible.
     */
    private RecyGroupMemberAdapter recyGroupMemberAdapter;
    private RecyGroupMemberAdapter lsitGroupMemberAdapter;
    private TextView txt_group_member_count;
    private LinearLayout ll_group_member_list;
    //弹窗
    private View popup;
    private TextView txt_more_quit;
    private View view_line_group;
    private LinearLayout ll_group_dismiss_pop;
    private LinearLayout ll_group_addway_pop;
    private LinearLayout ll_group_setting_pop;
    private LinearLayout ll_group_more_pop;
    private GroupDetailsPresenter presenter;
    /**
     * Group from the latest dataSuccess reply, or null before the first reply arrives; onClick
     * swaps a null for an empty GroupChatB so its getters can still be read.
     */
    private GroupChatB groupChatB;
    /**
     * Launch parameter; besides supplying id, it is the object sent with the join, reminder, quit
     * and disband requests, even after newer details have been cached in groupChatB.
     */
    private GroupChatB form;
    /**
     * 0 or 1; dataSuccess copies it from the server, and onClick sets it before sending a reminder
     * change so that settingSuccess can label the result without reading the response.
     */
    private int remind_type = 0;

    /**
     * Copied from form; it stays 0 when no parameter was passed, and it feeds both the details
     * request and the report page address.
     */
    private int id;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_groupdetails);
        form = (GroupChatB) getParam();
        // finish() only schedules the close and does not leave this method, so the setup calls
        // below still run when form is null.
        if (null != form) {
            id = form.getId();
        } else {
            finish();
        }
        // Order matters: addViewAction attaches listeners to fields that initView fills, including
        // the rows inside the popup.
        initView();
        iniDate();
        addViewAction();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so changes made in screens opened from onClick show
        // up once the new reply reaches dataSuccess; the id goes as a string alongside the fixed
        // argument "4".
        presenter.geGroupDetailt(String.valueOf(id),"4");
    }

    /**
     * Empty body; all of this screen's data arrives through the request made in onResume.
     */
    private void iniDate() {

    }

    private void initView() {
        img_group_finish = (ImageView) findViewById(R.id.img_group_finish);
        txt_group_title = (TextView) findViewById(R.id.txt_group_title);
        img_group_gengduo = (ImageView) findViewById(R.id.img_group_gengduo);
        iv_group_bg = (ImageView) findViewById(R.id.iv_group_bg);
        iv_group_photo = (CircleImageView) findViewById(R.id.iv_group_photo);
        txt_group_id = (TextView) findViewById(R.id.txt_group_id);
        txt_group_edit = (TextView) findViewById(R.id.txt_group_edit);
        txt_group_content = (TextView) findViewById(R.id.txt_group_content);
        txt_group_create = (TextView) findViewById(R.id.txt_group_create);
        ll_group_member = (RelativeLayout) findViewById(R.id.rl_group_member);
        txt_member_count = (TextView) findViewById(R.id.txt_member_count);
        ll_group_member_invite = (LinearLayout) findViewById(R.id.ll_group_member_invite);
        ll_group_manager = (RelativeLayout) findViewById(R.id.ll_group_manager);
        ll_ban_speak = (RelativeLayout) findViewById(R.id.ll_ban_speak);
        ll_group_add_way = (RelativeLayout) findViewById(R.id.ll_group_add_way);
        ll_group_setting = (RelativeLayout) findViewById(R.id.ll_group_setting);
        txt_manager_count = (TextView) findViewById(R.id.txt_manager_count);
        txt_add_way = (TextView) findViewById(R.id.txt_add_way);
        txt_group_setting = (TextView) findViewById(R.id.txt_group_setting);
        rl_group_menber = (RelativeLayout) findViewById(R.id.rl_group_menber);
        view_line = findViewById(com.app.hx.R.id.view_line);
        txt_group_member_count = (TextView) findViewById(R.id.txt_group_member_count);

        ll_group_member_list = (LinearLayout) findViewById(R.id.ll_group_member_list);
        recy_group_member_list = (RecyclerView) findViewById(R.id.recy_group_member_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_group_member_list.setLayoutManager(linearLayoutManager);
        lsitGroupMemberAdapter = new RecyGroupMemberAdapter(getActivity(), presenter, 1);
        recy_group_member_list.setAdapter(lsitGroupMemberAdapter);
        txt_group_add = (TextView) findViewById(R.id.txt_group_add);

        recy_group_member = (RecyclerView) findViewById(R.id.recy_group_member);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_group_member.setLayoutManager(linearLayoutManager1);
        recyGroupMemberAdapter = new RecyGroupMemberAdapter(getActivity(), presenter, 0);
        recy_group_member.setAdapter(recyGroupMemberAdapter);
        iv_group_photo.setBorder(Color.WHITE, 3);

        // The popup is inflated with attachToRoot false and then added to root once; after that it
        // stays in the hierarchy, and the rest of the code only flips it between GONE and VISIBLE.
        ViewGroup root = this.getRootView();
        popup = LayoutInflater.from(this).inflate(R.layout.activity_groupdetails_pop, root, false);
        root.addView(popup);
        popup.setVisibility(View.GONE);
        // These rows belong to the popup layout; they are looked up only after the popup has been
        // added to root, so the activity's findViewById reaches them.
        ll_group_dismiss_pop = (LinearLayout) findViewById(R.id.ll_group_dismiss_pop);
        ll_group_addway_pop = (LinearLayout) findViewById(R.id.ll_group_addway_pop);
        ll_group_setting_pop = (LinearLayout) findViewById(R.id.ll_group_setting_pop);
        ll_group_more_pop = (LinearLayout) findViewById(R.id.ll_group_more_pop);
        view_line_group = findViewById(R.id.view_line_group);
        txt_more_quit = (TextView) findViewById(R.id.txt_more_quit);
    }

    /**
     * Returns msgContent with its last character drawn as the edit icon: start equals the text
     * length, so for "abc" start is 3 and the span covers index 2, the letter c. The text must not
     * be empty, because start - 1 would then be -1. The only caller checks TextUtils.isEmpty
     * first.
     */
    private SpannableString txtAddImg(String msgContent) {
        SpannableString spannableString = new SpannableString(msgContent);
        int start = spannableString.length();
        // 给图片设置图片和大小
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.img_group_edit_white);
        // The bounds move the icon 10 px right and 5 px down at its natural size; a 40×40 drawable
        // gets bounds (10, 5, 50, 45).
        drawable.setBounds(10, 5, drawable.getIntrinsicWidth() + 10, drawable.getIntrinsicHeight() + 5);
        // 将图片放在最后一个字符位置
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // 由于图片占了一个位置，可能会覆盖掉你最后一个字，这时候你就可以，在字符串后面再加一个空格，把你的数据往前面挪，这样图片显示出来也就不会再覆盖你的字符
        spannableString.setSpan(imageSpan, start - 1, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Every control is routed to the single onClick, which switches on the view id.
     * txt_group_content is registered separately in dataSuccess, and only for owners of type 2
     * groups whose introduction is not empty.
     */
    @Override
    protected void addViewAction() {
        super.addViewAction();
        img_group_finish.setOnClickListener(this);
        img_group_gengduo.setOnClickListener(this);
        txt_group_edit.setOnClickListener(this);
        ll_group_member.setOnClickListener(this);
        ll_group_manager.setOnClickListener(this);
        ll_ban_speak.setOnClickListener(this);
        ll_group_setting.setOnClickListener(this);
        ll_group_member_invite.setOnClickListener(this);
        txt_group_add.setOnClickListener(this);
        iv_group_photo.setOnClickListener(this);
        // Giving the overlay root a listener makes it clickable, so taps on it are consumed
        // instead of reaching the screen beneath.
        popup.setOnClickListener(this);
        ll_group_dismiss_pop.setOnClickListener(this);
        findViewById(R.id.txt_need_audit).setOnClickListener(this);
        findViewById(R.id.txt_all_add).setOnClickListener(this);
        findViewById(R.id.txt_setting_remind).setOnClickListener(this);
        findViewById(R.id.txt_setting_no_remind).setOnClickListener(this);
        findViewById(R.id.txt_more_report).setOnClickListener(this);
        txt_more_quit.setOnClickListener(this);
    }

    /**
     * Redraws the whole screen from one reply. Membership picks between the list layout and the
     * member layout. Inside the member layout, role 0, 5 or 10 picks the management rows, and type
     * 2 changes the join text, the member badge and the editable introduction. The reminder label
     * is set last.
     */
    @Override
    public void dataSuccess(GroupChatP groupChatP) {
        // Cached before any view changes so that every later click reads this reply's role, type
        // and avatar.
        this.groupChatB = groupChatP.getGroup_chat();
        //发现未加入
        if (!groupChatP.getGroup_chat().isIs_member()) {
            rl_group_menber.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            ll_group_member_list.setVisibility(View.VISIBLE);
            ll_group_manager.setVisibility(View.GONE);
            ll_ban_speak.setVisibility(View.GONE);
            ll_group_add_way.setVisibility(View.GONE);
            ll_group_setting.setVisibility(View.GONE);
            txt_group_add.setVisibility(View.VISIBLE);
            img_group_gengduo.setVisibility(View.GONE);
            lsitGroupMemberAdapter.setAllData();
        } else {//模式加入展开
            rl_group_menber.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            ll_group_member_list.setVisibility(View.GONE);
            ll_group_setting.setVisibility(View.VISIBLE);
            txt_group_add.setVisibility(View.GONE);
            img_group_gengduo.setVisibility(View.VISIBLE);
            recyGroupMemberAdapter.setAllData();
            //成员
            if (groupChatP.getGroup_chat().getRole() == 0) {
                ll_group_member_invite.setVisibility(View.INVISIBLE);
                ll_group_manager.setVisibility(View.GONE);
                ll_ban_speak.setVisibility(View.GONE);
                ll_group_add_way.setVisibility(View.GONE);
                txt_group_edit.setVisibility(View.GONE);
            }
            //群主
            else if (groupChatP.getGroup_chat().getRole() == 5) {
                ll_group_manager.setVisibility(View.VISIBLE);
                ll_ban_speak.setVisibility(View.VISIBLE);
                ll_group_add_way.setVisibility(View.VISIBLE);

                //家族群的邀请成员显示/隐藏
                if (groupChatP.getGroup_chat().getType() == 2) {
                    txt_group_edit.setVisibility(View.INVISIBLE);
                    ll_group_member_invite.setVisibility(View.GONE);
                } else {
                    txt_group_edit.setVisibility(View.VISIBLE);
                    ll_group_member_invite.setVisibility(View.VISIBLE);
                }
            }
            //管理员
            else if (groupChatP.getGroup_chat().getRole() == 10) {
                ll_group_member_invite.setVisibility(View.INVISIBLE);
                ll_group_manager.setVisibility(View.GONE);
                ll_ban_speak.setVisibility(View.VISIBLE);
                ll_group_add_way.setVisibility(View.GONE);
                txt_group_edit.setVisibility(View.GONE);
            }
            // The manager count is written only in the member branch; non-members never see that
            // row.
            txt_manager_count.setText("管理员（" + groupChatP.getGroup_chat().getManager_num() + "）");
        }
        txt_member_count.setText("群成员（" + groupChatP.getGroup_chat().getUser_number() + "）");
        //群标题
        if (!TextUtils.isEmpty(groupChatP.getGroup_chat().getName())) {
            txt_group_title.setText(groupChatP.getGroup_chat().getName());
        }
        // The avatar and the background are updated only when the avatar URL is non-empty;
        // otherwise both keep whatever image they already had.
        if (!TextUtils.isEmpty(groupChatP.getGroup_chat().getAvatar_file_small_url())) {
            //头像
            imagePresenter.displayImageUseCacheDefaultImage(groupChatP.getGroup_chat().getAvatar_file_small_url(), iv_group_photo,
                    R.drawable.img_default_photo);
            // bg
            Glide.with(this).load(RuntimeData.getInstance().getURL(groupChatP.getGroup_chat().getAvatar_file_small_url()))
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 20)))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (!isFinishing()) {
                                iv_group_bg.setImageDrawable(resource);
                            }
                        }
                    });

        }
        //id
        txt_group_id.setText("ID:" + groupChatP.getGroup_chat().getUid());
        //加入方式
        if (groupChatP.getGroup_chat().getType() == 2) {//家族
            txt_add_way.setText("家族成员可加入");
            txt_group_create.setVisibility(View.INVISIBLE);
            // The first four members need no badge; for example, 7 members show "+3", and 4 or
            // fewer hide the badge.
            if (groupChatP.getGroup_chat().getUser_number() > 4) {
                txt_group_member_count.setVisibility(View.VISIBLE);
                txt_group_member_count.setText("+" + ((groupChatP.getGroup_chat().getUser_number() - 4)));
            } else {
                txt_group_member_count.setVisibility(View.GONE);
            }

            // Only the owner of a type 2 group gets the icon-suffixed introduction and the click
            // that opens GroupEditActivity; everyone else gets plain text. An empty introduction
            // leaves the previous text and listener in place.
            if (groupChatP.getGroup_chat().getRole() == 5) {
                if (!TextUtils.isEmpty(groupChatP.getGroup_chat().getIntroduce())) {
                    txt_group_content.setText(txtAddImg(groupChatP.getGroup_chat().getIntroduce()));
                    txt_group_content.setOnClickListener(this);
                }
            } else {
                if (!TextUtils.isEmpty(groupChatP.getGroup_chat().getIntroduce())) {
                    txt_group_content.setText(groupChatP.getGroup_chat().getIntroduce());
                }
            }

        } else {//群聊
            txt_group_create.setVisibility(View.VISIBLE);
            txt_group_member_count.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(groupChatP.getGroup_chat().getIntroduce())) {
                txt_group_content.setText(groupChatP.getGroup_chat().getIntroduce());
            }

            // "all" and "review" are the only join types with labels. Any other non-empty value
            // clears the label, and an empty value leaves the previous text.
            if (!TextUtils.isEmpty(groupChatP.getGroup_chat().getJoin_type())) {
                String type = groupChatP.getGroup_chat().getJoin_type();
                if ("all".equals(type)) {
                    txt_add_way.setText("直接进入");
                } else if ("review".equals(type)) {
                    txt_add_way.setText("需要审核");
                } else {
                    txt_add_way.setText("");
                }
            }

        }
        if (!TextUtils.isEmpty(groupChatP.getGroup_chat().getCreated_at_text())) {
            // If parsing throws, the stack trace is printed and date stays null, and that null is
            // still passed on to Util.getStrTime.
            Date date = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = sdf.parse(groupChatP.getGroup_chat().getCreated_at_text());
            } catch (Exception e) {
                e.printStackTrace();
            }
            txt_group_create.setText("本群创建于" + Util.getStrTime(date, "yyyy年MM月dd日"));
        }
        // Remind type 0 is labelled as receive without alert; any other value is labelled as
        // receive with alert. settingSuccess uses the same mapping.
        remind_type = groupChatP.getGroup_chat().getRemind_type();
        if (groupChatP.getGroup_chat().getRemind_type() == 0) {
            txt_group_setting.setText("接受消息不提醒");
        } else {
            txt_group_setting.setText("接受消息并提醒");
        }

    }

    /**
     * Creates the presenter on the first call and returns that same instance afterwards, so every
     * request made in this class goes through one GroupDetailsPresenter.
     */
    @Override
    protected Presenter getPresenter() {
        if (null == presenter) {
            presenter = new GroupDetailsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // A click can arrive before the first reply. The empty bean lets the role, type and avatar
        // checks below run, and no branch of them depends on real data.
        if (groupChatB == null) {
            groupChatB = new GroupChatB();
        }
        switch (v.getId()) {
            //返回
            case R.id.img_group_finish:
                finish();
                break;
            //群聊弹窗
            case R.id.img_group_gengduo:
                //成员
                if (groupChatB.getRole() == 0) {
                    ll_group_dismiss_pop.setVisibility(View.GONE);
                    ll_group_addway_pop.setVisibility(View.GONE);
                    ll_group_setting_pop.setVisibility(View.GONE);
                    ll_group_more_pop.setVisibility(View.VISIBLE);
                    //家族群
                    if (groupChatB.getType() == 2) {
                        txt_more_quit.setVisibility(View.GONE);
                        view_line_group.setVisibility(View.GONE);
                    } else {
                        txt_more_quit.setVisibility(View.VISIBLE);
                        view_line_group.setVisibility(View.VISIBLE);
                    }
                }
                //群主
                else if (groupChatB.getRole() == 5) {
                    //家族群
                    if (groupChatB.getType() == 2) {
                        ll_group_dismiss_pop.setVisibility(View.GONE);
                    } else {
                        ll_group_dismiss_pop.setVisibility(View.VISIBLE);
                    }
                    ll_group_addway_pop.setVisibility(View.GONE);
                    ll_group_setting_pop.setVisibility(View.GONE);
                    ll_group_more_pop.setVisibility(View.GONE);
                }
                //管理员
                else if (groupChatB.getRole() == 10) {
                    ll_group_dismiss_pop.setVisibility(View.GONE);
                    ll_group_addway_pop.setVisibility(View.GONE);
                    ll_group_setting_pop.setVisibility(View.GONE);
                    ll_group_more_pop.setVisibility(View.VISIBLE);
                    //家族群
                    if (groupChatB.getType() == 2) {
                        txt_more_quit.setVisibility(View.GONE);
                        view_line_group.setVisibility(View.GONE);
                    } else {
                        txt_more_quit.setVisibility(View.VISIBLE);
                        view_line_group.setVisibility(View.VISIBLE);
                    }
                }
                popup.setVisibility(View.VISIBLE);
                break;
            //添加
            case R.id.txt_group_add:
                // Joining sends the launch-time form rather than the cached group;
                // startRequestData runs before the request is sent.
                startRequestData();
                presenter.addGroupChatSync(form);
                break;
            //修改群信息(家族群)
            case R.id.txt_group_content:
                goTo(GroupEditActivity.class, groupChatB);
                break;

            //修改群信息(群聊)
            case R.id.txt_group_edit:
                goTo(CreateGroupActivity.class, groupChatB);
                break;
            //群成员
            case R.id.rl_group_member:
                goTo(GroupMemberActivity.class, groupChatB);
                break;
            //管理员
            case R.id.ll_group_manager:
                goTo(GroupManagerActivity.class, groupChatB);
                break;
            //邀请成员
            case R.id.ll_group_member_invite:
                goTo(GroupInviteActivity.class, groupChatB);
                break;
            //禁言管理
            case R.id.ll_ban_speak:
                goTo(GroupStopSpeakActivity.class, groupChatB);
                break;
            //群消息设置弹窗
            case R.id.ll_group_setting:
                // Reuses the same overlay but shows only the reminder section, hiding the other
                // three.
                popup.setVisibility(View.VISIBLE);
                ll_group_dismiss_pop.setVisibility(View.GONE);
                ll_group_addway_pop.setVisibility(View.GONE);
                ll_group_setting_pop.setVisibility(View.VISIBLE);
                ll_group_more_pop.setVisibility(View.GONE);
                break;
            //提醒icon
            case R.id.txt_setting_remind:
                // The value is stored before the request goes out; settingSuccess later reads it
                // to relabel the row, so a failed request leaves remind_type out of step with the
                // label.
                remind_type = 1;
                popup.setVisibility(View.GONE);
                presenter.setGroupRemindType(form, 1);
                break;
            //不提醒icon
            case R.id.txt_setting_no_remind:
                remind_type = 0;
                popup.setVisibility(View.GONE);
                presenter.setGroupRemindType(form, 0);
                break;
            //举报
            case R.id.txt_more_report:
                popup.setVisibility(View.GONE);
                presenter.getAppController().getFunctionRouter()
                        .openWebView("/m/complaints?group_chat_id=" + id +"", true);
                break;
            //退出群聊
            case R.id.txt_more_quit:
                // The popup closes before the confirm dialog appears. The quit request is sent
                // only from sureListener, and cancel and the custom button do nothing.
                popup.setVisibility(View.GONE);
                YwDialogManager.Instance().showGroupDialog(GroupDetailsActivity.this, "退出群聊"
                        , "是否确认退出该群？"
                        , "取消", "确认", ""
                        , new YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {
                                presenter.quitGroupChat(form);
                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object o) {

                            }
                        });
                break;

            //取消
            case R.id.txt_cancel:

                popup.setVisibility(View.GONE);
                break;

            //点击空白取消弹窗
            case R.id.rl_groupdetails_pop:
                popup.setVisibility(View.GONE);
                break;
            //照片查看
            case R.id.iv_group_photo:
                // The preview opens only when the avatar URL is non-empty; it receives a one-item
                // list with position 0, so it shows just that image.
                ArrayList<ImageItem> selImageList = new ArrayList<>();
                if (!TextUtils.isEmpty(groupChatB.getAvatar_file_small_url())) {
                    selImageList.clear();
                    selImageList.add(new ImageItem(groupChatB.getAvatar_file_small_url()));
                    // 用户点击了查看
                    Intent intent = new Intent(this, ImagePreviewYLActivity.class);
                    intent.putExtra("extra_image_items", selImageList);
                    intent.putExtra("selected_image_position", 0);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                }
                break;
            //解散群
            case R.id.ll_group_dismiss_pop:
                // Disbanding follows the same pattern as quitting: the popup closes first, and
                // presenter.groupDisband(form) runs only after the user confirms.
                popup.setVisibility(View.GONE);
                YwDialogManager.Instance().showGroupDialog(GroupDetailsActivity.this, "解散群"
                        , "解散群后，你将与群友失去联系，确认要解散吗？"
                        , "取消", "确认", ""
                        , new YwDialogManager.EventListener() {
                            @Override
                            public void sureListener() {
                                presenter.groupDisband(form);
                            }

                            @Override
                            public void cancleListener() {

                            }

                            @Override
                            public void customListener(Object o) {

                            }
                        });

                break;
            default:
                break;
        }
    }


    /**
     * Request code given to startActivityForResult when the avatar preview is opened.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;

    @Override
    public void requestDataFail(String error) {
        showToast(error);
    }

    @Override
    public void settingSuccess() {
        showToast("设置成功");
        if (remind_type == 0) {
            txt_group_setting.setText("接受消息不提醒");
        } else {
            txt_group_setting.setText("接受消息并提醒");
        }


    }

    @Override
    public void quitSuccess() {
        //退出更新群列表
        setResult(RESULT_OK);
        if (APPConst.X86) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 250);
        } else {
            finish();
        }
    }

}
