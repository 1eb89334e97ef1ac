/*
 * Feeds a paginated room list. The pagination base asks for pages through loadFirstPage and
 * loadNextPage, which hand the request to SearchModulePresenter, and the results come back through
 * dataChanged. Each row shows the owner's avatar, the room name, a time text built from
 * getLast_at, the online count and the lock state. Tapping the avatar logs an analytics event and
 * opens the owner's details screen. Tapping the row area asks the presenter to enter the room with
 * an empty password.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.widget.PaginationAdapter;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.presenter.SearchModulePresenter;
import com.brirorix.app.oledu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindRoomAdapter extends PaginationAdapter<RoomListB> {

    private Context context;
    private SearchModulePresenter presenter;
    private ImagePresenter imagePresenter = null;

    public FindRoomAdapter(Context context, SearchModulePresenter presenter, ListView lv) {
        super(lv);
        this.context = context;
        this.presenter = presenter;
        imagePresenter = new ImagePresenter(R.drawable.img_load_default);
    }

    /**
     * When the presenter reports the first page, old rows are cleared before the new models are
     * passed on, so a refresh replaces the list instead of adding to it. Later pages are passed on
     * without clearing. A null or empty result clears the list either way, even on a later page.
     */
    public void dataChanged(List<RoomListB> models) {
        if (models != null && models.size() > 0) {
            if (presenter.isFirst()) {
                clearData();
                notifyDataSetChanged(models, 200);
            } else {
                notifyDataSetChanged(models, 200);
            }
        } else {
            clearData();
            notifyDataSetChanged();
        }
    }


    @Override
    protected void loadFirstPage() {
        presenter.firstPageData();
    }

    @Override
    protected void loadNextPage() {
        presenter.nextPageData();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Kept final so the click listeners below act on this row's room.
        final RoomListB modeTemp = get(position);
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_room_list, parent, false);
        }

        CircleImageView iv_user_avatar = (CircleImageView) ViewHolder.get(convertView, R.id.iv_user_avatar);
        TextView txt_room_name = (TextView) ViewHolder.get(convertView, R.id.txt_room_name);
        TextView txt_online_nums = (TextView) ViewHolder.get(convertView, R.id.txt_online_nums);
        ImageView icon_room_lock = (ImageView) ViewHolder.get(convertView, R.id.icon_room_lock);
        TextView txt_create_room_timer = (TextView) ViewHolder.get(convertView, R.id.txt_create_room_timer);
        View layout_go_room = ViewHolder.get(convertView, R.id.layout_go_room);
        View ll_rooms_game =  ViewHolder.get(convertView,R.id.ll_rooms_game);
        // The game area is hidden on every bind in this adapter.
        ll_rooms_game.setVisibility(View.GONE);
        // The avatar is reset first, so a recycled row does not keep the previous room's picture
        // when this room has no avatar URL.
        iv_user_avatar.setImageResource(com.app.hx.R.mipmap.ic_launcher);

        if(!TextUtils.isEmpty(modeTemp.getAvatar_small_url())){
            imagePresenter.displayImageUseCacheDefaultImage(modeTemp.getAvatar_small_url(),
                    iv_user_avatar, R.drawable.img_load_default);
        }

        String roomName = !TextUtils.isEmpty(modeTemp.getName())? modeTemp.getName(): "";
        txt_room_name.setText(roomName);
        txt_create_room_timer.setText(BaseUtils.contrastTimer(modeTemp.getLast_at()));

        CharSequence online_nums = "";
        // A count of zero or less leaves the text blank. For 5 users, the full label 5人在线 and its
        // 5人 part are passed with the online-count colour to BaseUtils.matcherSearchTitle.
        if(modeTemp.getUser_num() > 0){
            String number = String.valueOf(modeTemp.getUser_num())+"人在线";
            String shower_number = String.valueOf(modeTemp.getUser_num())+"人";
            online_nums = BaseUtils.matcherSearchTitle(context.getResources().getColor(R.color.color_online_usersnums),
                    number, shower_number);
        }
        txt_online_nums.setText(online_nums);

        // Both branches set visibility because the row may be recycled from a locked room.
        if(modeTemp.isLock()){
            icon_room_lock.setVisibility(View.VISIBLE);
        }else {
            icon_room_lock.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so a recycled row never acts on the room it
        // showed before.
        iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("src", "房间列表");
                MobclickAgent.onEvent(context, "10013", map);
                UserForm userForm = new UserForm();
                userForm.user_id = modeTemp.getUser_id();
                presenter.getAppController().goTo(DetailsActivity.class,userForm);
            }
        });

        layout_go_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.enterRoom(modeTemp.getId(), modeTemp.getUser_id(), "");
            }
        });

        return convertView;
    }
}
