/*
 * Shows the members of one group chat in a pull-to-refresh list and lets the viewer search them,
 * open a member's profile, follow a member into a room and, depending on the viewer's role, mute
 * or remove a member. GroupMemberPresenter owns the member list, and the inner ListAdapter reads
 * that list directly on every call. The presenter reports back through getDataSucess and
 * requestDataFinish, which refresh the adapter and stop the pull indicator. Tapping a row stores
 * that member in currentUser and shows the action popup, whose entries then act on currentUser.
 * The group passed as the screen parameter is required; without it the screen closes at once.
 */
package com.app.yuewangame;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.iview.IGroupMemberView;
import com.app.yuewangame.presenter.GroupMemberPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class GroupMemberActivity extends YWBaseActivity implements IGroupMemberView, View.OnClickListener {
    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    private EditText edt_search;
    private View popup;
    private TextView txt_rbq;
    /**
     * The member whose row was tapped last. Only the row click handler sets it and the popup
     * actions read it, so it stays null until a row is tapped.
     */
    private UserSimpleB currentUser;

    /**
     * Assigned only in getPresenter; the rest of the class uses it without null checks.
     */
    private GroupMemberPresenter presenter = null;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    private ListAdapter adapter;

    /**
     * Pulling down asks the presenter for the first page and pulling up asks for the next one; the
     * adapter then shows whatever list the presenter holds.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> recyclerViewOnRefreshListener2 = new

            PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    presenter.getFirst();

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    presenter.getNext();
                }

            };

    @Override
    protected Presenter getPresenter() {
        // Created on the first call and reused afterwards, so every caller gets the same
        // presenter.
        if (presenter == null) {
            presenter = new GroupMemberPresenter(GroupMemberActivity.this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_groupsearch);
        super.onCreateContent(savedInstanceState);
        // The group arrives as the screen parameter. With none there is nothing to list, so the
        // screen finishes and the rest of setup, including the first load, is skipped.
        GroupChatB groupChatB = (GroupChatB) getParam();
        if (groupChatB == null) {
            finish();
            return;
        }
        // presenter is only assigned in getPresenter, so that method must have run before this
        // point. The group is handed over before getFirst, which takes no arguments.
        presenter.setGroupChatB(groupChatB);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new ListAdapter(getActivity());
        listView.setAdapter(adapter);
        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.setHint("请输入群成员昵称");
        TextView textView = (TextView) findViewById(R.id.txt_head);
        textView.setText("群成员");

        // The action popup is inflated into the root view rather than shown as a dialog, and it
        // starts hidden. Row clicks show it; the mute, kick, txt_cancel and layout_menu clicks
        // hide it, while the profile entry leaves it open.
        ViewGroup container = getRootView();
        popup = LayoutInflater.from(this)
                .inflate(R.layout.activity_groupmember_popup, container, false);
        container.addView(popup);
        popup.setVisibility(View.GONE);

        // Kept as a field because its label is rewritten on each row tap to match that member's
        // mute state.
        txt_rbq = (TextView) findViewById(R.id.txt_rbq);

        // A role of 0 hides both the mute and the kick entries along with their divider lines.
        // Otherwise a group type of 2 hides only the kick entry, and any other case shows every
        // entry.
        if (groupChatB.getRole() == 0) {
            // 只显示查看用户资料
            findViewById(R.id.txt_rbq).setVisibility(View.GONE);
            findViewById(R.id.txt_rbq_line).setVisibility(View.GONE);
            findViewById(R.id.txt_get_out).setVisibility(View.GONE);
            findViewById(R.id.txt_get_out_line).setVisibility(View.GONE);

        } else if (groupChatB.getType() == 2){
            findViewById(R.id.txt_get_out).setVisibility(View.GONE);
            findViewById(R.id.txt_get_out_line).setVisibility(View.GONE);

        }


        // Loads the first page. The tip text is set here, while its visibility is left to showTips
        // and hideTips.
        presenter.getFirst();
        TextView txt_tips = (TextView) findViewById(R.id.txt_tips);
        txt_tips.setText("无此群成员");

    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // pullToRefreshListView stays null when onCreateContent finished early for a missing
        // group, so no listeners are bound in that case.
        if (pullToRefreshListView == null) {
            return;
        }

        setTitle("群成员");
        setLeftPic(R.drawable.icon_return_arrow, this);
        pullToRefreshListView.setOnRefreshListener(recyclerViewOnRefreshListener2);
        findViewById(R.id.txt_search).setOnClickListener(this);
        findViewById(R.id.imgView_clear).setOnClickListener(this);
        findViewById(R.id.txt_profile).setOnClickListener(this);
        txt_rbq.setOnClickListener(this);
        findViewById(R.id.txt_get_out).setOnClickListener(this);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
        findViewById(R.id.layout_menu).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_search:
                // An empty search box does nothing. Otherwise the loading state starts before the
                // presenter searches the members for the typed text.
                String keyword = edt_search.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                startRequestData();
                presenter.searchGroupUsers(keyword);
                break;

            case R.id.imgView_clear:
                // Clears both the presenter's keyword and the text box, keeping the two in step.
                presenter.setKeyword("");
                edt_search.setText("");
                break;

            case R.id.txt_rbq:
                //禁言群成员
                if (currentUser != null) {
                    // When isUser_chat is true the entry acts as a mute and calls closeUserChat;
                    // when it is false, openUserChat lifts the mute. This matches the label set on
                    // the row tap. The popup hides whether or not a member was selected.
                    if (currentUser.isUser_chat()) {
                        presenter.closeUserChat(currentUser);
                    } else {
                        presenter.openUserChat(currentUser);
                    }
                }

                popup.setVisibility(View.GONE);
                break;

            case R.id.txt_get_out:
                //踢出该群
                if (currentUser != null) {
                    // Removal needs confirmation, and only the confirm button acts. It reads
                    // currentUser at the moment it is pressed. The popup is hidden right away
                    // while the dialog stays up.
                    YwDialogManager.Instance().showCommonDialog(this, "提示", "确认将" + currentUser.getNickname() + "踢出该群吗?", "取消", "确认", new YwDialogManager.EventListener() {
                        @Override
                        public void customListener(Object obj) {
                        }

                        @Override
                        public void cancleListener() {

                        }

                        @Override
                        public void sureListener() {
                            presenter.groupKick(currentUser);
                        }
                    });
                }

                popup.setVisibility(View.GONE);
                break;

            case R.id.txt_profile:
                //查看用户资料
                if (currentUser != null) {
                    // Opens the member's detail screen, keyed only by user id.
                    UserForm form = new UserForm();
                    form.user_id = currentUser.getId();
                    goTo(DetailsActivity.class, form);
                }
                break;

            case R.id.txt_cancel:
            case R.id.layout_menu:
                popup.setVisibility(View.GONE);
                break;

            // The view_top_left id comes from com.app.hx.R rather than this app's R; a click on it
            // closes the screen.
            case com.app.hx.R.id.view_top_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void getDataSucess() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataSucess(GroupChatP p) {
        //判断是否有群成员
        if (presenter.getList().size() <= 0) {

            showTips();
        } else {
            hideTips();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull-to-refresh indicator, whichever direction started it.
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void enterRoomView(int roomId, int user_id, String alias_name) {

        // Records a Umeng analytics event with this list as its src value, then asks the current
        // router to broadcast an enter-room request that carries only the user id.
        Map<String, String> map = new HashMap<>();
        map.put("src", "群成员列表");
        MobclickAgent.onEvent(this.getActivity(),
                "12450", map);
        UserForm userForm = new UserForm();
        userForm.user_id = user_id;
        BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(userForm);
    }

    /**
     * Backed directly by presenter.getList(), so count, items and views follow the presenter's
     * current list. It also handles row clicks and room-icon clicks.
     */
    public class ListAdapter extends BaseAdapter implements View.OnClickListener {
        private Context context;
        private LayoutInflater inflater;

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
            // Uses the position as the row id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            UserSimpleB model = presenter.getList().get(position);
            // A recycled view is reused only if its plain tag holds a holder. New rows store their
            // holder there, while the member goes under a keyed tag so the two do not collide.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();

            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_groupmember_item, parent, false);
                convertView.setTag(null);
                holder.imgView_avatar = (ImageView) convertView.findViewById(R.id.imgView_avatar);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_number = (TextView) convertView.findViewById(R.id.txt_number);
                holder.imgView_room = (ImageView) convertView.findViewById(R.id.imgView_room);
                holder.txt_tag = (TextView) convertView.findViewById(R.id.txt_tag);
                convertView.setTag(holder);
            }

            //绑定数据
            holder.txt_name.setText("" + model.getNickname()); // 昵称
            // The default avatar is set first, so a recycled row never keeps the previous member's
            // picture when the URL is empty or while the new image loads.
            holder.imgView_avatar.setImageResource(com.app.hx.R.drawable.
                    avatar_default_round);
            if (!TextUtils.isEmpty(model.getAvatar_small_url())) {
                imagePresenter.displayImageWithCacheable(model.getAvatar_small_url(),
                        holder.imgView_avatar);
            }
            holder.txt_number.setText("(" + model.getUid() + ")"); // UID

            // Only members with a room id above 0 get a clickable room icon. Otherwise the icon is
            // hidden and its tag cleared, so a reused row cannot pass an old member to gotoRoom.
            if (model.getCurrent_room_id() > 0) { // 房间
                holder.imgView_room.setVisibility(View.VISIBLE);
                holder.imgView_room.setTag(model);
                holder.imgView_room.setOnClickListener(this);
            } else {
                holder.imgView_room.setVisibility(View.GONE);
                holder.imgView_room.setTag(null);
            }

            // This keyed tag holds the member for row clicks; the layout id serves only as a
            // unique tag key.
            convertView.setTag(R.layout.activity_groupsearch_item, model);
            convertView.setOnClickListener(this);

            //显示标签
            switch (model.getRole()) {

                case 0:
                    holder.txt_tag.setVisibility(View.GONE);
                    break;

                case 5:
                    // 群主
                    holder.txt_tag.setText("群主");
                    holder.txt_tag.setBackgroundResource(R.drawable.shape_button_pink_round);
                    holder.txt_tag.setVisibility(View.VISIBLE);
                    break;

                case 10:
                    // 管理员
                    holder.txt_tag.setText("管理员");
                    holder.txt_tag.setBackgroundResource(R.drawable.shape_button_violet_round);
                    holder.txt_tag.setVisibility(View.VISIBLE);
                    break;

                default:
                    holder.txt_tag.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The room icon and the whole row share this listener and are told apart by view id.
            if (v.getId() == R.id.imgView_room) {
                UserSimpleB model = (UserSimpleB) v.getTag();
                if (model != null) {
                    gotoRoom(model);
                }
            } else {
                UserSimpleB model = (UserSimpleB) v.getTag(R.layout.activity_groupsearch_item);
                if (model == null) {
                    return;
                }
                // The tapped member becomes the target of the popup actions. The mute entry's
                // label is switched to mute or unmute before the popup is shown.
                currentUser = model;
                if (currentUser.isUser_chat()) {
                    txt_rbq.setText("禁言该用户");
                } else {
                    txt_rbq.setText("解除该用户禁言");
                }
                popup.setVisibility(View.VISIBLE);
            }
        }

        private class ViewHolder {
            private ImageView imgView_avatar;
            private TextView txt_name;
            private TextView txt_number;
            private ImageView imgView_room;
            private TextView txt_tag;
        }
    }

    /**
     * If the viewer is already in the member's room, the room is entered directly even when it is
     * locked; for example, current room 12 with the member in room 12 skips the password. A
     * different locked room asks for a password first, and an unlocked one is entered with an
     * empty password and name.
     */
    private void gotoRoom(UserSimpleB model) {

        // 当前用户已经进入该房间
        if (FRuntimeData.getInstance().getCurrentRoomId() == model.getCurrent_room_id()) {
            presenter.enterRoom(model.getCurrent_room_id(), model.getId(), "", "");
        } else {
            // 房间已上锁
            if (model.isCurrent_room_lock()) {
                showLockDialog(model.getCurrent_room_id(), model.getId(), "");
            } else {
                presenter.enterRoom(model.getCurrent_room_id(), model.getId(), "", "");
            }
        }
    }

    /**
     * Only the custom callback, fired with the typed value, triggers entry; a null value shows a
     * toast instead. The cancel and confirm callbacks do nothing here.
     */
    private void showLockDialog(final int roomId, final int userId, final String roomName) {
        YwDialogManager.Instance().showInputDialog(GroupMemberActivity.this, "房间已上锁",
                "密码", "请输入密码", 0, "取消", "进入房间",
                new YwDialogManager.EventListener() {
                    @Override
                    public void customListener(Object obj) {
                        if (obj != null) {
                            presenter.enterRoom(roomId, userId, (String) obj, roomName);
                        } else {
                            showToast("亲，密码不能为空哟!");
                        }
                    }

                    @Override
                    public void cancleListener() {
                    }

                    @Override
                    public void sureListener() {
                    }
                });
    }

    /**
     * Shows both the empty-state text and its image.
     */
    private void showTips(){
        findViewById(R.id.txt_tips).setVisibility(View.VISIBLE);
        findViewById(R.id.mgView_tips).setVisibility(View.VISIBLE);
    }

    private void hideTips(){
        findViewById(R.id.txt_tips).setVisibility(View.GONE);
        findViewById(R.id.mgView_tips).setVisibility(View.GONE);
    }

}
