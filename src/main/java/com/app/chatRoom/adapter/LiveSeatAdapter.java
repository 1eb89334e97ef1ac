/*
 * Binds seat data to grid cells for a live room. getView picks one of three looks per seat: closed
 * when status is 0, empty when user_id is 0, otherwise occupied with avatar, ornament and
 * nickname. It also shows the mute icon for open seats whose microphone flag is off. Each cell
 * carries its position and seat bean as view tags, which onClick reads back to pass a debounced
 * tap to the room presenter. setData replaces the contents of the list passed to the constructor,
 * while updateItemView writes emoji and game fields into one stored bean and redraws only that
 * cell's emoji view through the grid.
 */
package com.app.chatRoom.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.ChatRoomActivity;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.model.RuntimeData;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.presenter.ImagePresenter;
import com.app.utils.GifHelper;
import com.app.views.CircleImageView;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 麦位adapter
 */
public class LiveSeatAdapter extends BaseAdapter implements View.OnClickListener {

    private List<LiveSeatB> list;
    private ImagePresenter imagePresenter;
    private LiveRoomPresenter presenter;
    /**
     * Time of the last tap on any seat, in milliseconds; it is updated on every tap, including
     * suppressed ones.
     */
    private long ClickTime;
    private GridView gridView;
    /**
     * Only 1 shows the love-value counters; any other value hides them and resets each bound
     * seat's value to "0".
     */
    private int love_value_status;

    public LiveSeatAdapter(List<LiveSeatB> list, ImagePresenter imagePresenter, LiveRoomPresenter presenter, GridView gridView) {
        this.list = list;
        seatGifDrawables = new SparseArray<GifDrawable>();
        this.imagePresenter = imagePresenter;
        this.presenter = presenter;
        this.gridView = gridView;
        initImageArray();
    }

    private void initImageArray() {
        RuntimeData.getInstance().getCurrentActivity();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getLove_value_status() {
        return love_value_status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveSeatB liveSeatB = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_seat1, parent, false);
        }

        CircleImageView img_seat = ViewHolder.get(convertView, R.id.img_seat_avatar);
        ImageView img_mute = ViewHolder.get(convertView, R.id.img_seat_mute);
        TextView tv_nickname = ViewHolder.get(convertView, R.id.tv_seat_usrrname);
        View layout_love_value = ViewHolder.get(convertView, R.id.layout_love_value);
        final TextView tv_love_value = (TextView) ViewHolder.get(convertView, R.id.tv_love_value);


        if (love_value_status == 1) {
            layout_love_value.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(liveSeatB.getLove_value())) {
                tv_love_value.setText("0");
            } else {
                tv_love_value.setText(liveSeatB.getLove_value());
            }

        } else {
            layout_love_value.setVisibility(View.GONE);
            // Hiding the counter also writes "0" into the seat bean itself, so the stored data
            // holds that value from then on.
            liveSeatB.setLove_value("0");
        }

        GifImageView img_ornamentunder = ViewHolder.get(convertView, R.id.img_seat_ornament);
        // Position and bean are stored under two view-id keys that onClick reads back; they are
        // set on every bind because a recycled cell may now show another seat.
        convertView.setTag(R.id.img_seat_mute, position);
        convertView.setTag(R.id.tv_seat_usrrname, liveSeatB);
        convertView.setOnClickListener(this);
        // Reset to white first, since a recycled cell may still carry the highlight color set for
        // seat 7 below.
        tv_nickname.setTextColor(Color.WHITE);
        // A closed seat returns early, so the mute-icon step at the end never runs for it.
        if (liveSeatB.getStatus() == 0) {
            img_seat.setImageResource(R.drawable.icon_liveroom_seat_close);
            img_mute.setVisibility(View.GONE);
            tv_nickname.setVisibility(View.INVISIBLE);
            img_ornamentunder.setVisibility(View.INVISIBLE);
            layout_love_value.setVisibility(View.GONE);
            return convertView;
        } else if (liveSeatB.getUser_id() == 0) {//空闲 无人
            layout_love_value.setVisibility(View.GONE);
            tv_nickname.setVisibility(View.INVISIBLE);
            img_ornamentunder.setVisibility(View.INVISIBLE);

            // A room-wide seat background URL from the presenter, when present, is used for every
            // empty seat and takes precedence over the seat-7 case.
            if (!TextUtils.isEmpty(presenter.getSeat_background_image_small_url())) {
                imagePresenter.displayImageWithCacheable(presenter.getSeat_background_image_small_url(), img_seat);
            } else {
                // With play-with status 1, the empty seat at index 7 gets its own label, label
                // color, icon and background; every other empty seat clears the background so a
                // recycled cell drops it.
                if (presenter.getPlay_with_status() == 1 && position == 7) {
                    tv_nickname.setVisibility(View.VISIBLE);
                    tv_nickname.setText("老板位");
                    tv_nickname.setTextColor(0xffffd61d);
                    img_seat.setImageResource(R.drawable.icon_room_type_sendorder_liveseat_free);
                    img_seat.setBackgroundResource(R.drawable.bg_liveseat_free_in_order_room);
                } else {
                    img_seat.setImageResource(R.drawable.icon_liveroom_seat_free);
                    img_seat.setBackground(null);
                }

            }

        } else {
            // The 100x100 avatar is preferred; the small avatar is the fallback.
            if (!TextUtils.isEmpty(liveSeatB.getAvatar_100x100_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(liveSeatB.getAvatar_100x100_url(), img_seat, R.drawable.img_load_default);
            } else if (!TextUtils.isEmpty(liveSeatB.getAvatar_small_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(liveSeatB.getAvatar_small_url(), img_seat, R.drawable.img_load_default);
            }

            if (!TextUtils.isEmpty(liveSeatB.ornament_dynamic_image_url)) {
                // The ornament loads while its view is hidden or when its URL changes. A row that
                // already shows the same ornament keeps its current image.
                if (img_ornamentunder.getVisibility() != View.VISIBLE
                        || !liveSeatB.ornament_dynamic_image_url.equals(img_ornamentunder.getTag(R.id.img_seat_ornament))) {
                    img_ornamentunder.setTag(R.id.img_seat_ornament, liveSeatB.ornament_dynamic_image_url);
                    if (liveSeatB.ornament_dynamic_image_url.endsWith(".gif")) {
                        img_ornamentunder.setVisibility(View.VISIBLE);
                        com.app.utils.GifHelper.displayImage(liveSeatB.ornament_dynamic_image_url, img_ornamentunder, null);
                    } else {
                        img_ornamentunder.setVisibility(View.VISIBLE);
                        imagePresenter.displayImageWithCacheable(liveSeatB.ornament_dynamic_image_url, img_ornamentunder);
                    }

                }
            } else {
                // With no ornament, any stored GIF drawable for this position that is not yet
                // recycled is recycled, then the view is cleared and hidden, which makes the check
                // above reload once an ornament returns.
                if (seatGifDrawables.get(position) != null &&
                        !seatGifDrawables.get(position).isRecycled()) {
                    seatGifDrawables.get(position).recycle();
                }
                img_ornamentunder.setImageDrawable(null);
                img_ornamentunder.setVisibility(View.INVISIBLE);
            }

            // In play-with status 1, seat 7 keeps the highlight color for an occupied seat's
            // nickname too.
            if (presenter.getPlay_with_status() == 1 && position == 7) {
                tv_nickname.setTextColor(0xffffd61d);
            }
            tv_nickname.setText(liveSeatB.getNickname());
            tv_nickname.setVisibility(View.VISIBLE);
        }

        // A false microphone flag shows the mute icon, for empty and occupied seats alike.
        if (!liveSeatB.isMicrophone()) {//麦状态
            img_mute.setVisibility(View.VISIBLE);
        } else {
            img_mute.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of the previous tap are dropped, and ClickTime moves even then: taps
        // at t, t+300 and t+900 ms fire at t and t+900 (900 − 300 = 600 > 500) but not at t+300.
        int position = (int) v.getTag(R.id.img_seat_mute);
        LiveSeatB data = (LiveSeatB) v.getTag(R.id.tv_seat_usrrname);
        if ((System.currentTimeMillis() - ClickTime) > 500) {
            presenter.seatClick(position, data);
        }
        ClickTime = System.currentTimeMillis();

    }

    /**
     * Clears and refills the list given to the constructor in place, so its other holders see the
     * new contents; data must be a different list, because clearing first would leave nothing to
     * add.
     */
    public void setData(List<LiveSeatB> data) {
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    public void setLove_value_status(int love_value_status) {
        this.love_value_status = love_value_status;
    }

    /**
     * GIF drawables keyed by seat position; getView reads this array and recycles the entry of a
     * seat that has no ornament.
     */
    SparseArray<GifDrawable> seatGifDrawables = null;

    /**
     * Redraws one seat's emoji without rebinding the grid. The child index is position minus the
     * first visible position, e.g. position 5 with first visible 2 is child 3. A seat off screen
     * (negative offset or no child) is skipped entirely, stored bean included. Code, bySelf and
     * any non-empty random data are copied into the stored bean before the presenter reads it.
     */
    public synchronized void updateItemView(int position, LiveSeatB liveSeatB) {

        int start = gridView.getFirstVisiblePosition();

        if (position - start >= 0) {
            View itemView = gridView.getChildAt(position - start);
            if (itemView == null) return;
            GifImageView img_emoji = (GifImageView) itemView.findViewById(R.id.img_seat_emoji);
            list.get(position).setCode(liveSeatB.getCode());
            list.get(position).setBySelf(liveSeatB.isBySelf());
            if (liveSeatB.getColorRandomNumber() != null && liveSeatB.getColorRandomNumber().size() > 0) {
                list.get(position).setColorRandomNumber(liveSeatB.getColorRandomNumber());
            }
            if (liveSeatB.getRandomArrays() != null) {
                list.get(position).setRandomArrays(liveSeatB.getRandomArrays());
            }
            // Drawing-lots, rock-paper-scissors, dice and coin codes go to showSeatEmoji, and the
            // slot-machine code does nothing here. Any other non-empty code plays a plain GIF,
            // whose URL and duration are copied only when a URL is given. An empty code hides the
            // emoji view.
            if(!TextUtils.isEmpty(liveSeatB.getCode())){
                if (liveSeatB.getCode().equals(ChatRoomActivity.CODE_PUMPING_NUMBER)) {//抽签
                    presenter.showSeatEmoji(position, list.get(position), img_emoji, null);
                } else if (liveSeatB.getCode().equals(ChatRoomActivity.CODE_MORA)) {//剪刀石头布
                    presenter.showSeatEmoji(position, list.get(position), img_emoji, null);
                } else if (liveSeatB.getCode().equals(ChatRoomActivity.CODE_DICE)) {//骰子
                    presenter.showSeatEmoji(position, list.get(position), img_emoji, null);
                } else if (liveSeatB.getCode().equals(ChatRoomActivity.CODE_SLOT_MACHINE)) {//老虎机
                } else if (liveSeatB.getCode().equals(ChatRoomActivity.CODE_FILP_CONINS)) {//硬币
                    presenter.showSeatEmoji(position, list.get(position), img_emoji, null);
                } else {
                    if (!TextUtils.isEmpty(liveSeatB.getGifPicUrl())) {
                        list.get(position).setGifPicUrl(liveSeatB.getGifPicUrl());
                        list.get(position).setGifDuration(liveSeatB.getGifDuration());
                    }
                    img_emoji.setVisibility(View.VISIBLE);
                    presenter.showSeatNormalGif(position, list.get(position), img_emoji);
                }
            }else{
                img_emoji.setVisibility(View.GONE);
            }

        }
    }
}
