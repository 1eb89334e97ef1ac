/*
 * Feeds the live room's public chat list with two row layouts. Rows with a bubble color, and plain
 * chat (msgType 0) from a user_id above 1, use the bubble layout; every other row uses the
 * standard layout, whose colors and clickability depend on msgType. Both layouts show segment and
 * medal images, pass taps to the view's topicClick, and copy message text to the clipboard with a
 * toast on long press. Messages enter through addAllMsg, the two addData overloads and
 * clearAllMsg, all acting on the list given to the constructor.
 */
package com.app.chatRoom.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.control.MedalControl;
import com.app.chatRoom.mode.FansConst;
import com.app.chatroomwidget.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.presenter.ImagePresenter;

import java.util.List;

/**
 * 公屏消息的adapter
 */
public class LiveTopicInfoAdapter extends BaseAdapter {

    /**
     * A trim in addData removes the oldest items from this same list in place, so a reference
     * taken from getList before the trim stays the same object.
     */
    private List<LiveSeatB> list;
    private ILiveRoomView iview;
    private Context context;
    private ImagePresenter imagePresenter;


    public LiveTopicInfoAdapter(List<LiveSeatB> list, ILiveRoomView iview, ImagePresenter imagePresenter, Context context) {
        this.list = list;
        this.iview = iview;
        this.context = context;
        this.imagePresenter = imagePresenter;
    }


    /**
     * Appends to the current messages, unlike the list overload of addData, which replaces them.
     */
    public void addAllMsg(List<LiveSeatB> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the list view changes only on a
     * later call that notifies.
     */
    public void clearAllMsg() {
        this.list.clear();
    }

    public List<LiveSeatB> getList() {
        return list;
    }

    /**
     * Trims before adding: once the list holds more than 500 items, the oldest 200 go. For
     * example, 501 items become 301 and then 302 after the add, so repeated single adds cycle
     * between 302 and 501.
     */
    public void addData(LiveSeatB msg) {
        if (list.size() > 500) {
            //丢掉最早的200条
            list.subList(0, 200).clear();
        }
        list.add(msg);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents: clears, then adds every item of the given list.
     */
    public void addData(List<LiveSeatB> list) {
        if (this.list != null && this.list.size() > 0) {
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 1 (bubble layout) when a bubble color is set, or for msgType 0 from a user_id above 1;
     * everything else is type 0. getView calls this again to pick the layout and holder class.
     */
    @Override
    public int getItemViewType(int position) {
        LiveSeatB item = (LiveSeatB) getItem(position);
        //气泡消息或其他用户的聊天消息
        if (!TextUtils.isEmpty(item.getAir_bubble_color()) || (item.getMsgType() == 0 && item.getUser_id() > 1)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LiveSeatB item = (LiveSeatB) getItem(position);
        MyHolder myHolder = null;
        MyCustomContentHolder myCustomContentHolder = null;
        int itemViewType = getItemViewType(position);
        // A new row inflates the layout for its type and keeps its child views in a holder stored
        // as the view tag; a recycled row reads that holder back.
        if (convertView == null) {
            if (itemViewType == 1) {//自定义气泡聊天消息
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_topic_msg_custom, parent, false);
                myCustomContentHolder = new MyCustomContentHolder();
                myCustomContentHolder.tv_fans_name = (TextView) convertView.findViewById(R.id.tv_fans_name);
                myCustomContentHolder.tv_fans_level = (TextView) convertView.findViewById(R.id.tv_fans_level);
                myCustomContentHolder.ll_medal = (LinearLayout) convertView.findViewById(R.id.ll_medal);
                myCustomContentHolder.img_segment = (ImageView) convertView.findViewById(R.id.img_segment);
                myCustomContentHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                myCustomContentHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                myCustomContentHolder.fansvieContentView = convertView.findViewById(R.id.fansvieContentView);
                convertView.setTag(myCustomContentHolder);
            } else {//聊天消息
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_topic_msg, parent, false);
                myHolder = new MyHolder();
                myHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                myHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                myHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.view_result);
                myHolder.img_medal = (ImageView) convertView.findViewById(R.id.img_medal);
                myHolder.img_segment = (ImageView) convertView.findViewById(R.id.img_segment);

                myHolder.ll_medal = (LinearLayout) convertView.findViewById(R.id.ll_medal);
                myHolder.layout_content = convertView.findViewById(R.id.layout_content);
                convertView.setTag(myHolder);
            }
        } else {
            if (itemViewType == 1) {
                myCustomContentHolder = (MyCustomContentHolder) convertView.getTag();
            } else {
                myHolder = (MyHolder) convertView.getTag();
            }

        }
        if (itemViewType == 1) {
            if (!TextUtils.isEmpty(item.getNickname())) {
                myCustomContentHolder.tv_username.setText(item.getNickname());
            } else {
                myCustomContentHolder.tv_username.setText("");
            }
            myCustomContentHolder.tv_content.setText(item.getLiveMsg());
            final MyCustomContentHolder contentHolder = myCustomContentHolder;
            // Line count is known only after layout, so gravity is chosen in a posted task:
            // multi-line text is left-aligned and vertically centered, single-line text is
            // centered.
            myCustomContentHolder.tv_content.post(new Runnable() {
                @Override
                public void run() {
                    if (contentHolder.tv_content.getLineCount() > 1) {
                        contentHolder.tv_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else {
                        contentHolder.tv_content.setGravity(Gravity.CENTER);
                    }
                }
            });
            if (!TextUtils.isEmpty(item.getSegment_image_small_url())) {
                imagePresenter.displayImageWithCacheable(item.getSegment_image_small_url(), myCustomContentHolder.img_segment);
                myCustomContentHolder.img_segment.setVisibility(View.VISIBLE);
            } else {
                myCustomContentHolder.img_segment.setVisibility(View.GONE);
            }
            if (item.getMedal_image_urls() != null && item.getMedal_image_urls().size() > 0) {
                myCustomContentHolder.ll_medal.setVisibility(View.VISIBLE);
                MedalControl.addRoomImage(context, myCustomContentHolder.ll_medal, item.getMedal_image_urls(), imagePresenter);
            } else {
                myCustomContentHolder.ll_medal.setVisibility(View.GONE);
            }
            // A fans level above 0 shows the card name and the level badge, with background, icon
            // and text color looked up from FansConst by level; otherwise the whole fans block is
            // hidden.
            if (item.getFans_level() > 0){
                myCustomContentHolder.tv_fans_name.setText(item.getCard_name());
                myCustomContentHolder.tv_fans_name.setBackgroundResource(FansConst.getLevelBgRes(item.getFans_level()));
                myCustomContentHolder.tv_fans_level.setBackgroundResource(FansConst.getLevelIconRes(item.getFans_level()));
                myCustomContentHolder.tv_fans_level.setTextColor(FansConst.getLevelColor(item.getFans_level()));
                myCustomContentHolder.tv_fans_level.setText(String.valueOf(item.getFans_level()));
                myCustomContentHolder.fansvieContentView.setVisibility(View.VISIBLE);
            }else {
                myCustomContentHolder.fansvieContentView.setVisibility(View.GONE);
            }
            // The bubble color picks the content background; without one the default topic
            // background is set, so a recycled row drops an earlier bubble.
            if (!TextUtils.isEmpty(item.getAir_bubble_color())){
                myCustomContentHolder.tv_content.setBackgroundResource(FansConst.getAirBubbleBgRes(item.getAir_bubble_color()));
            }else {
                myCustomContentHolder.tv_content.setBackgroundResource(R.drawable.shape_liveseat_topic_bg);
            }
            // A long press on bubble text copies the message with no type check and consumes the
            // event.
            myCustomContentHolder.tv_content.setOnLongClickListener(v -> copyLiveMsg(item, v));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iview.topicClick(item);
                }
            });
        } else {
            // These handlers run before the shared nickname step below, which overwrites the empty
            // name some of them set with the item's nickname. The red-packet handler clears the
            // nickname on the item itself, so its row stays blank. PK and red-packet rows make the
            // content non-clickable, and every other type sets it back to clickable because rows
            // are recycled.
            if (item.getMsgType() == 2) {//游戏结果
                myHolder.layout_content.setClickable(true);
                msgGameResult(item, myHolder);
            } else if (item.getMsgType() == 1) {//进房间
                myHolder.layout_content.setClickable(true);
                msgUserIntoRoom(item, myHolder);
            } else if (item.getMsgType() == 3) {//一般的游戏消息
                myHolder.layout_content.setClickable(true);
                msgNormalGame(item, myHolder);
            } else if (item.getMsgType() == 4) {//pk信息
                msgPKInfo(item, myHolder);
                myHolder.layout_content.setClickable(false);
            } else if (item.getMsgType() == 5) {//红包
                msgNormalRed_packet(item, myHolder);
                myHolder.layout_content.setClickable(false);
            } else if (item.getMsgType() == 6) {//抽签结果
                myHolder.layout_content.setClickable(true);
                msg_pumping_numberresult(item, myHolder);
            } else {
                myHolder.layout_content.setClickable(true);
                msgNaomal(item, myHolder);
            }

            if (!TextUtils.isEmpty(item.getNickname())) {
                myHolder.tv_username.setText(item.getNickname());
            } else {
                myHolder.tv_username.setText("");
            }
            // Game-result rows (msgType 2) leave the text unset; their content is the image strip
            // that msgGameResult fills.
            if (item.getLiveMsg() != null && !TextUtils.isEmpty(item.getLiveMsg())) {
                if (item.getMsgType() != 2) {
                    myHolder.tv_content.setText(item.getLiveMsg());
                }

            }
            // For every type but 2 the text is shown and the result strip hidden, undoing a
            // recycled game-result row; msgGameResult does the reverse for type 2.
            if (item.getMsgType() != 2) {//游戏结果消息 显示图片
                myHolder.tv_content.setVisibility(View.VISIBLE);
                myHolder.linearLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getSegment_image_small_url())) {
                imagePresenter.displayImageWithCacheable(item.getSegment_image_small_url(), myHolder.img_segment);
                myHolder.img_segment.setVisibility(View.VISIBLE);
            } else {
                myHolder.img_segment.setVisibility(View.GONE);
            }
            // A medal URL list takes precedence. Without it, a single medal URL fills img_medal,
            // and with neither, ll_medal stays hidden.
            if (item.getMedal_image_urls() != null && item.getMedal_image_urls().size() > 0) {
                //add medal images
                myHolder.ll_medal.setVisibility(View.VISIBLE);
                MedalControl.addRoomImage(context, myHolder.ll_medal, item.getMedal_image_urls(), imagePresenter);
            } else {
                myHolder.ll_medal.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getMedal_image_url())) {
                    myHolder.ll_medal.setVisibility(View.VISIBLE);
                    myHolder.img_medal.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageWithCacheable(item.getMedal_image_url(), myHolder.img_medal);
                } else {
                    myHolder.img_medal.setVisibility(View.GONE);
                }
            }

            myHolder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iview.topicClick(item);
                }
            });
            // The long press is always consumed, but copyUserLiveMsg copies only qualifying
            // messages.
            myHolder.layout_content.setOnLongClickListener(v -> copyUserLiveMsg(item, v));

        }
        return convertView;
    }

    /**
     * Copies the message text through the system clipboard of the app-wide context and confirms
     * with a toast. It returns true so the long press is consumed and no click follows.
     */
    private boolean copyLiveMsg(LiveSeatB item, View v) {
        ClipboardManager cm = (ClipboardManager) RuntimeData.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(item.getLiveMsg());
        iview.showToast("复制成功");
        return true;
    }

    /**
     * Copies only msgType 0 messages from a user_id above 0 with non-null text; other rows are
     * ignored without a toast, yet true is still returned.
     */
    private boolean copyUserLiveMsg(LiveSeatB item, View v) {
        if (item.getMsgType() == 0 && item.getUser_id() > 0&&item.getLiveMsg()!=null) {
            ClipboardManager cm = (ClipboardManager) RuntimeData.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(item.getLiveMsg());
            iview.showToast("复制成功");
        }
        return true;
    }

    /**
     * Views of the bubble layout, kept as the row's tag.
     */
    class MyCustomContentHolder {
        private TextView tv_username, tv_fans_name, tv_fans_level;
        private TextView tv_content;
        private LinearLayout ll_medal;
        private ImageView img_segment;
        private View fansvieContentView;


    }

    /**
     * Views of the standard layout; linearLayout holds the image slots for game results.
     */
    class MyHolder {
        private TextView tv_username;
        private TextView tv_content;
        private ImageView img_medal;
        private LinearLayout ll_medal;
        private ImageView img_segment;
        private LinearLayout linearLayout;
        private View layout_content;


    }


    /**
     * 游戏结果
     */
    private void msgGameResult(LiveSeatB item, MyHolder myHolder) {
        myHolder.tv_username.setTextColor(0xff8d8c91);
        myHolder.tv_content.setVisibility(View.GONE);
        myHolder.linearLayout.setVisibility(View.VISIBLE);
        // With no result, the strip is shown without touching its slots.
        if (item.getGameResult() == null || item.getGameResult().length <= 0) {
            return;
        }
        // Every slot is hidden first, then slot i shows drawable resource nums[i]. A result of
        // length 3 shows the first three children and leaves the rest hidden, and the array must
        // not be longer than the child count.
        for (int i = 0; i < myHolder.linearLayout.getChildCount(); i++) {
            myHolder.linearLayout.getChildAt(i).setVisibility(View.GONE);
        }
        int nums[] = item.getGameResult();
        for (int i = 0; i < nums.length; i++) {
            ((ImageView) myHolder.linearLayout.getChildAt(i)).setImageResource(nums[i]);
            myHolder.linearLayout.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 有人进房间
     */
    private void msgUserIntoRoom(LiveSeatB item, MyHolder myHolder) {
        myHolder.tv_content.setTextColor(0xffffffff);
        myHolder.tv_username.setTextColor(RuntimeData.getInstance().getContext().getResources().getColor(R.color.color_enter_room_name));
    }

    /**
     * 一般的游戏消息
     */
    private void msgNormalGame(LiveSeatB item, MyHolder myHolder) {
        myHolder.tv_content.setTextColor(0xfff1c762);
        myHolder.tv_username.setText("");
    }

    /**
     * 一般的红包消息
     */
    private void msgNormalRed_packet(LiveSeatB item, MyHolder myHolder) {
        // Clears the nickname on the item itself, so the shared nickname step in getView also
        // leaves the name empty.
        item.setNickname("");
        myHolder.tv_content.setTextColor(0xFFFF7470);
        myHolder.tv_username.setText("");
    }

    /**
     * pk信息
     */
    private void msgPKInfo(LiveSeatB item, MyHolder myHolder) {
        myHolder.tv_content.setTextColor(0xffc976e2);
        myHolder.tv_username.setText("");
    }

    /**
     * 普通公屏消息
     */
    private void msgNaomal(LiveSeatB item, MyHolder myHolder) {
        // A user_id of 0 or 1 gets the topic color from resources; a higher id gets a single-line
        // name in semi-transparent white. Both cases set gravity TOP.
        myHolder.tv_content.setTextColor(0xffffffff);
        if (item.getUser_id() <= 1) {
            myHolder.tv_username.setGravity(Gravity.TOP);
            myHolder.tv_username.setTextColor(context.getResources().getColor(R.color.color_live_topic));
        } else {
            myHolder.tv_username.setGravity(Gravity.TOP);
            myHolder.tv_username.setMaxLines(1);
            myHolder.tv_username.setTextColor(0x88ffffff);
        }

    }

    /**
     * 抽签结果公屏消息
     */
    private void msg_pumping_numberresult(LiveSeatB item, MyHolder myHolder) {
        myHolder.tv_content.setTextColor(0xffe74144);
        myHolder.tv_username.setTextColor(RuntimeData.getInstance().getContext().getResources().getColor(R.color.color_enter_room_name));
    }
}
