/*
 * Pages emojis into a ViewPager of five-column grids with indicator dots, and builds and reads the
 * channel messages that carry an emoji. initEmojiView copies the list, cuts it into pages of ten
 * and builds one EmojiAdapter grid and one dot per page. It then installs the pager adapter and a
 * page listener that swaps the dot drawables. sendEmojiChannel wraps an emoji into an AgroaMsg,
 * adds a random result for game codes and sends it as JSON on the current channel, and
 * dealWithEmoji parses that result from a received message.
 */
package com.app.chatRoom.roomwidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.adapter.EmojiAdapter;
import com.app.chatroomwidget.R;
import com.app.model.FRuntimeData;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.util.Util;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

import java.util.ArrayList;
import java.util.List;

public class EmojiManager {
    /**
     * Created lazily by getIntance and shared, so its state persists between initEmojiView calls.
     */
    private static EmojiManager intance;
    private EmojiListener emojiListener;
    private Context context;
    private List<EmojiAdapter> EAdapterList;
    private List<View> emojiView;
    /**每页显示多少表情**/
    private int pageSize = 10;
    private List<EmojiB> emojiList;
    private List<List<EmojiB>> list;
    private LinearLayout layout_small_zero;
    private List<ImageView> listSmallZero;
    private ViewPager view_pager_emoji;

    /**
     * Returns page index as exactly pageSize emojis: the slice starting at index*10, capped at the
     * list end, padded with blank EmojiB objects. For 23 emojis, page 2 holds items 20..22 plus
     * seven blanks. An exception from subList is swallowed, and the list comes back empty.
     */
    private List<EmojiB> getData(int index) {

        int size = pageSize;

        int startIndex = index * size;

        int endIndex = startIndex + size;

        if (endIndex > emojiList.size()) {

            endIndex = emojiList.size();
        }

        List<EmojiB> list = new ArrayList<>();
        try {
            List<EmojiB> sublist = emojiList.subList(startIndex, endIndex);
            list.addAll(sublist);

            if (list.size() < size) {

                for (int i = list.size(); i < size; i++) {

                    list.add(new EmojiB());
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static EmojiManager getIntance(){
        if (intance == null){
            intance = new EmojiManager();
        }

        return intance;
    }

    private void initEmojiList(){


        list = new ArrayList<>();

        int count = emojiList.size();
        // Example: 23 emojis gives 23/10 = 2, ceil(2.1) = 3 pages.
        int pageCount = count%pageSize == 0 ? count/pageSize : (int)Math.ceil(count/pageSize+0.1);
        for (int page = 0; page < pageCount; page++) {
            list.add(getData(page));
        }
    }


    /**
     * 初始化显示表情的adapter
     */
    private void initItemAdapter() {

        emojiView = new ArrayList<>();
        listSmallZero = new ArrayList<>();
        EAdapterList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            GridView view = new GridView(context);
            // emojiListener is read once here, so registerListener must come before initEmojiView
            // for the grids to report selections.
            EmojiAdapter EAdapter = new EmojiAdapter(context, list.get(i), emojiListener);
            view.setAdapter(EAdapter);
            EAdapterList.add(EAdapter);
            view.setNumColumns(5);
            view.setVerticalSpacing(5);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setVerticalScrollBarEnabled(false);
            view.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            view.setGravity(Gravity.CENTER);
            emojiView.add(view);
            // The dot is added right after its grid, so dot and page indexes stay aligned.
            initSmallZero();
        }

    }

    /**
     * 每一个小圆点
     */
    private void initSmallZero() {

        ImageView imageView = new ImageView(context);

        // Every dot, including the first, starts with the normal drawable; the pressed drawable
        // only appears once onPageSelected fires.
        imageView.setBackgroundResource(R.drawable.img_vp_point_normal);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        linearParams.leftMargin = 10;
        linearParams.rightMargin = 10;
        // The dot size and margins are raw pixels, not dp.
        linearParams.width = 18;
        linearParams.height = 18;
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        layout_small_zero.addView(imageView, linearParams);

        listSmallZero.add(imageView);


    }

    private void initViewPagerListener() {

        EmojiPagerAdapter vpAdapter = new EmojiPagerAdapter(emojiView);
        view_pager_emoji.setAdapter(vpAdapter);

        view_pager_emoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Both this list and context are cleared by unRegisterListener, so this check
                // returns before context would be read below.
                if (listSmallZero == null){
                    return;
                }
                // 遍历小圆点的所有子控件，判断当前页再哪个位置
                for (int i = 0; i < listSmallZero.size(); i++) {
                    if (position == i) {
                        listSmallZero.get(i).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_vp_point_presss));

                    } else {
                        listSmallZero.get(i).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_vp_point_normal));

                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    /**
     * Null or empty input returns without touching any field, leaving a previous setup in place.
     */
    public void initEmojiView(Context context, List<EmojiB> emojis,LinearLayout layout_small_zero,ViewPager view_pager_emoji){
        if (emojis == null || emojis.size() <= 0){
            return;
        }
        this.context = context;
        this.layout_small_zero = layout_small_zero;
        this.view_pager_emoji = view_pager_emoji;
        emojiList = new ArrayList<>();
        emojiList.addAll(emojis);
        initEmojiList();
        initItemAdapter();
        initViewPagerListener();
    }

    public void registerListener(EmojiListener emojiListener){
        this.emojiListener = emojiListener;
    }

    /**
     * Releases the Context, views and data held by the singleton; initEmojiView has to run again
     * before the manager is reused.
     */
    public void unRegisterListener(){
        emojiListener = null;
        context = null;
        layout_small_zero = null;
        view_pager_emoji = null;
        EAdapterList = null;
        emojiView = null;
        emojiList = null;
        list = null;
        listSmallZero = null;
    }


    /**
     * 返回表情界面的adapter
     */
    class EmojiPagerAdapter extends PagerAdapter {

        /**
         * Pages are prebuilt views. instantiateItem attaches the view for a position and returns
         * it as its key, so isViewFromObject compares by identity.
         */
        private List<View> emojiView;

        public EmojiPagerAdapter(List<View> emojiView) {
            super();
            this.emojiView = emojiView;
        }

        @Override
        public int getCount() {
            return emojiView.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(emojiView.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(emojiView.get(position));
            return emojiView.get(position);
        }
    }


    /**
     * Game codes compared with the emoji code in sendEmojiChannel to choose which random result
     * goes into the outgoing message.
     */
    public static String CODE_MORA = "mora";
    public static String CODE_PUMPING_NUMBER = "pumping_number";
    public static String CODE_SLOT_MACHINE = "slot_machine";
    public static String CODE_DICE = "dice";

    /**
     * Reads the random result from a received emoji message; data.seatInfo must be non-null. A
     * value containing '_' is split into at most three ints in randoms, so "3_7_1" gives {3,7,1}.
     * Any other non-empty value goes into random, so "2" gives 2. A part that is not an integer,
     * as in "4_x", resets both to zero.
     */
    public void dealWithEmoji(AgroaMsg data, int user_id ){
        int random_user_id = data.seatInfo.getUser_id();
        String code = data.seatInfo.getCode();
        String gifUrl = data.seatInfo.getGifPicUrl();
        final boolean isBySelf = data.isBySelf;
        String randomNumber = data.randomNumber;
        int random = 0;
        int[] randoms = new int[3];
        if (!TextUtils.isEmpty(randomNumber)){
            try {
                if (randomNumber.contains("_")){
                    String[] splits = randomNumber.split("_");
                    // Bounded by both lengths, so parts beyond the third are ignored and missing
                    // parts stay 0.
                    for (int i = 0; i < splits.length && i < randoms.length; i ++){
                        randoms[i] = Integer.valueOf(splits[i].trim());
                    }
                }else{
                    random = Integer.valueOf(randomNumber.trim());
                }
            } catch (NumberFormatException e) {
                random = 0;
                randoms = new int[3];
            }
        }

        if (random_user_id == user_id){
            initHostEmoji();

        }


    }

    /**
     * Builds a SENDGIF message marked as sent by this user, carrying the emoji code, user_id as
     * the seat user, the animated image URL and the duration. It then serializes the message with
     * Gson and sends it to the channel named by FRuntimeData. data.getCode() must be non-null,
     * because equals is called on it.
     */
    public void sendEmojiChannel(EmojiB data, int user_id) {
        AgroaMsg msgBean = new AgroaMsg();
        msgBean.action = AgroaMsg.ActionType.SENDGIF.getVelue();
        msgBean.isBySelf = true;
        LiveSeatB seatInfo = new LiveSeatB();
        seatInfo.setCode(data.getCode());
        seatInfo.setUser_id(user_id);
        seatInfo.setGifPicUrl(data.getDynamic_image_url());
        msgBean.seatInfo = seatInfo;
        msgBean.duration = data.getDuration();
        if (msgBean.seatInfo.getCode().equals(CODE_SLOT_MACHINE)){
            // The slot machine result is three values joined by '_', the form dealWithEmoji splits
            // back into randoms. Each of the other game codes sends a single value, and a code
            // matching none of them leaves randomNumber unset.
            msgBean.randomNumber = Util.getRandomInt(0,8)+"_"+Util.getRandomInt(0,8)+"_"+Util.getRandomInt(0,8);
        }else if (msgBean.seatInfo.getCode().equals(CODE_MORA)){
            msgBean.randomNumber = String.valueOf(Util.getRandomInt(0,2));
        }else if (msgBean.seatInfo.getCode().equals(CODE_PUMPING_NUMBER)){
            msgBean.randomNumber = String.valueOf(Util.getRandomInt(0,8));
        }else if (msgBean.seatInfo.getCode().equals(CODE_DICE)){
            msgBean.randomNumber = String.valueOf(Util.getRandomInt(0,5));
        }
        AgoraHelper.getInstance().sendChanalMsg(FRuntimeData.getInstance().getCurrentChannelName(), new Gson().toJson(msgBean));
    }


    private void initHostEmoji(){

    }
}
