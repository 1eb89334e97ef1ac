/*
 * Shows nearby users in a RecyclerView and routes taps to a voice or video call, a room entry, or
 * a profile page. dataChanged fills the shared list from a UserP response, and onBindViewHolder
 * draws each row from it. Each bind attaches listeners that hand work to RoomNearbyPresenter:
 * enterRoom, getDetails after setType, or navigation through its app controller. Entering a locked
 * room first asks for a password through showLockDialog. The presenter's isFisrt flag decides
 * whether a new response replaces the list or is appended to it.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.control.MedalControl;
import com.app.dialog.ExitRoomDialog;
import com.app.form.UserForm;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.presenter.RoomNearbyPresenter;
import com.brirorix.app.oledu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近的人
 */
public class NearByUserAdapter extends RecyclerView.Adapter<NearByUserAdapter.MyHolder>{
    /**
     * The list is held by reference and changed in place by dataChanged, so the caller's list and
     * the adapter's list stay the same object.
     */
    private Context context;
    private List<UserSimpleB> list_data;
    private RoomNearbyPresenter roomNearbyPresenter;
    /**
     * Created in the constructor with the default loading drawable, and shared by avatar, level
     * and medal image loads.
     */
    private ImagePresenter imagePresenter = null;

    public NearByUserAdapter(Context context, RoomNearbyPresenter roomNearbyPresenter, List<UserSimpleB> list_data) {
        this.list_data = list_data;
        this.context = context;
        this.roomNearbyPresenter = roomNearbyPresenter;
        imagePresenter = new ImagePresenter(R.drawable.img_load_default);
    }

    private Drawable getDrawable(int id) {
        // Resolves a drawable from the context's resources; used for the gender icon drawn beside
        // the age text.
        return context.getResources().getDrawable(id);
    }

    /**
     * Joins a room with an empty password; used when the room is already the local user's own or
     * current room, or is not locked.
     */
    private void enterRoom(int roomId, int id) {
        roomNearbyPresenter.enterRoom(roomId, "",id);
    }

    /**
     * Asks for a password with an input dialog and passes the typed text to the presenter as the
     * room password; only customListener acts, and the confirm and cancel callbacks do nothing.
     */
    private void showLockDialog(final int roomId, final int id) {
        YwDialogManager.Instance().showInputDialog(context, "房间已上锁", "密码", "请输入密码",0, "取消", "进入房间", new YwDialogManager.EventListener() {
            @Override
            public void sureListener() {

            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object obj) {
                // A null result is rejected with a toast instead of being sent to the presenter.
                if (obj != null) {
                    roomNearbyPresenter.enterRoom(roomId, (String) obj, id);
                } else {
                    roomNearbyPresenter.showToast("亲，密码不能为空哟!");
                }
            }
        });
    }

    /**
     * When the presenter reports a first-page load and rows already exist, they are dropped before
     * the new users are added, so a refresh replaces the list while later pages append. After that
     * the whole list is redrawn.
     */
    public void dataChanged(UserP userP) {
        if (roomNearbyPresenter.isFisrt() && list_data.size() > 0) {
            list_data.clear();
        }
        list_data.addAll(userP.getUsers());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        // Each bind resets every view it touches, because the holder may be recycled from a
        // different user.
        if (list_data != null) {
            final UserSimpleB user = list_data.get(position);
            // Shows the launcher icon first, so a row with no avatar URL does not keep the
            // previous user's picture.
            holder.avatar.setImageResource(com.app.hx.R.mipmap.ic_launcher);
            if (!TextUtils.isEmpty(user.getAvatar_100x100_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(
                        user.getAvatar_100x100_url(),
                        holder.avatar,
                        R.drawable.img_load_default);
            }
            holder.roomName.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
            holder.createTimer.setText(user.getDistance());
            // Sex value 0 gets the girl icon and background; any other value gets the boy style.
            if (user.getSex() == 0) {
                holder.age.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.icon_room_gril), null, null, null);
                holder.age.setBackground(context.getResources().getDrawable(R.drawable.shape_room_girl));
            } else {
                holder.age.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.icon_room_boy), null, null, null);
                holder.age.setBackground(context.getResources().getDrawable(R.drawable.shape_room_boy));
            }
            //显示等级信息
            if (!TextUtils.isEmpty(user.getSegment_image_small_url())) {
                holder.levelIcon.setVisibility(View.VISIBLE);
                imagePresenter.displayImageUseCacheDefaultImage(
                        user.getSegment_image_small_url(),
                        holder.levelIcon,
                        R.drawable.details_classless);
            } else {
                holder.levelIcon.setVisibility(View.GONE);
            }
            //显示勋章信息
            if (user.getMedal_image_urls() != null && user.getMedal_image_urls().size() > 0) {
                holder.medalLayout.setVisibility(View.VISIBLE);
                MedalControl.addImage(context, holder.medalLayout, user.getMedal_image_urls(), imagePresenter);
            } else {
                holder.medalLayout.setVisibility(View.GONE);
            }

            // An age of 0 or less leaves the badge with only its icon, and padding 0 keeps that
            // icon from being shifted by an empty label.
            if (user.getAge() > 0) {
                holder.age.setText(String.valueOf(user.getAge()));
                holder.age.setCompoundDrawablePadding(8);
            } else {
                holder.age.setCompoundDrawablePadding(0);
                holder.age.setText("");
            }
            if (user.getHas_red_packet() == 1) {
                holder.redPacketIcon.setVisibility(View.VISIBLE);
            } else {
                holder.redPacketIcon.setVisibility(View.GONE);
            }
            // 等级
            if (user.getTalent_status() == 1) {
                holder.homeIcon.setVisibility(View.GONE);
                holder.homeIcon.setOnClickListener(null);
                holder.monologue.setText("正在等你语音聊天…");
                holder.monologue.setTextColor(Color.parseColor("#FFFF3D80"));
                holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row tap goes through BaseUtils.inRoom with a listener. Only that
                        // listener's onExitListener sets the call type and requests the user's
                        // details, so setType always runs before getDetails.
                        BaseUtils.inRoom(context, null, new ExitRoomDialog.OnExitRoomListener() {
                            @Override
                            public void onExitListener() {
                                roomNearbyPresenter.setType(false);
                                roomNearbyPresenter.getDetails(user.getId() + "");
                            }
                        });

                    }
                });
            } else if (user.getTalent_status() == 2) {
                holder.homeIcon.setVisibility(View.GONE);
                holder.homeIcon.setOnClickListener(null);
                holder.monologue.setText("正在等你视频聊天…");
                holder.monologue.setTextColor(Color.parseColor("#FFFF3D80"));
                holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseUtils.inRoom(context, null, new ExitRoomDialog.OnExitRoomListener() {
                            @Override
                            public void onExitListener() {
                                roomNearbyPresenter.setType(true);
                                roomNearbyPresenter.getDetails(user.getId() + "");
                            }
                        });

                    }
                });
            } else if (user.getTalent_status() == 3) {
                holder.homeIcon.setVisibility(View.GONE);
                holder.homeIcon.setOnClickListener(null);
                holder.monologue.setText("正在等你视频聊天…");
                holder.monologue.setTextColor(Color.parseColor("#FFFF3D80"));
                holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseUtils.inRoom(context, null, new ExitRoomDialog.OnExitRoomListener() {
                            @Override
                            public void onExitListener() {
                                roomNearbyPresenter.setType(true);
                                roomNearbyPresenter.getDetails(user.getId() + "");
                            }
                        });

                    }
                });
            } else {
                // Normal row: shows the user's monologue, and shows a home icon only when the user
                // is in a room.
                holder.monologue.setText(TextUtils.isEmpty(user.getMonologue()) ? "" : user.getMonologue());
                holder.monologue.setTextColor(context.getResources().getColor(R.color.color_room_monologue));
                // A current room id of 0 is treated as not in any room.
                if (user.getCurrent_room_id() == 0) {
                    holder.homeIcon.setVisibility(View.GONE);
                    holder.homeIcon.setOnClickListener(null);
                } else {
                    holder.homeIcon.setVisibility(View.VISIBLE);
                    holder.homeIcon.setTag(user);
                    holder.homeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //判断当前的房间Id和服务器返回的房间Id是否一致
                            if (user.getCurrent_room_id() == roomNearbyPresenter.getCurrentLocalUser().getRoom_id()){
                                enterRoom(user.getCurrent_room_id(), user.getId());
                            } else {
                                if (user.getCurrent_room_id() == roomNearbyPresenter.getCurrentLocalUser().getCurrent_room_id()){
                                    enterRoom(user.getCurrent_room_id(), user.getId());
                                } else {
                                    if (user.isCurrent_room_lock()) {
                                        showLockDialog(user.getCurrent_room_id(), user.getId());
                                    } else {
                                        enterRoom(user.getCurrent_room_id(), user.getId());
                                    }
                                }
                            }
                        }
                    });
                }
                // Tapping a normal row logs an analytics event tagged with this list as the
                // source, then opens DetailsActivity with a UserForm that carries the user's id.
                holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserForm form = new UserForm();
                        form.user_id = user.getId();
                        Map<String, String> param = new HashMap<>();
                        param.put("src", "附近的人列表");
                        MobclickAgent.onEvent(context, "10013", param);
                        roomNearbyPresenter.getAppController().goTo(DetailsActivity.class, form);
                    }
                });
            }
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates one row of item_room_nearby without attaching it; RecyclerView attaches it
        // itself.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_nearby, parent, false));
    }

    /**
     * Holds the row's views, looked up once by id so that binds do not search the layout again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView roomName;
        TextView monologue;
        TextView createTimer;
        TextView age;
        View layoutItem;
        ImageView homeIcon;
        ImageView redPacketIcon;
        ImageView levelIcon;
        LinearLayout medalLayout;

        public MyHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_user_avatar);
            roomName = itemView.findViewById(R.id.txt_room_name);
            monologue = itemView.findViewById(R.id.txt_user_monologue);
            createTimer = itemView.findViewById(R.id.txt_create_room_timer);
            age = itemView.findViewById(R.id.icon_room_age);
            layoutItem = itemView.findViewById(R.id.layout_nearby_item);
            homeIcon = itemView.findViewById(R.id.icon_nearby_home);
            redPacketIcon = itemView.findViewById(R.id.icon_room_redpacket);
            levelIcon = itemView.findViewById(R.id.icon_ranking_level);
            medalLayout = itemView.findViewById(R.id.ll_ranking_medal);
        }
    }
}
