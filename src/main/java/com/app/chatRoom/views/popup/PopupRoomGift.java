/*
 * Shows a bottom popup for choosing a gift, a count and recipients and then sending the gift, in
 * one of two modes. Room mode is built with a LiveRoomPresenter, and video chat mode is built with
 * gift and backpack data plus a listener. The active list (normal gifts or backpack items,
 * switched by the radio group) is copied into total_list, split into pages of pageSize items, and
 * each page becomes its own grid RecyclerView with its own GiftPopAdater inside a ViewPager with
 * indicator dots. The static GiftPopAdater.current_position chooses which page adapter's chosen
 * gift is sent, and the count is read back from the text of tv_send_num. Room sends go through the
 * presenter, while video chat sends go through UserControllerImpl and report back to the listener.
 */
package com.app.chatRoom.views.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.IgiftNumSelectListener;
import com.app.chatRoom.adapter.GiftNumSelectAdapter;
import com.app.chatRoom.adapter.GiftPopAdater;
import com.app.chatRoom.adapter.GiftReceiveUserAdapter;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.iview.IVideoChatGiftListener;
import com.app.model.RuntimeData;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNumInfo;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.ui.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for its own views, as the count picker's callback, and as the radio
 * group's listener for switching between the gift and backpack tabs.
 */
public class PopupRoomGift implements View.OnClickListener, IgiftNumSelectListener, RadioGroup.OnCheckedChangeListener {
    View   parentLayout;
    private RecyclerView             recyclerView_avatar;
    private RecyclerView             recyclerView_gift;
    private RecyclerView             recyclerView_giftNum;
    private GiftReceiveUserAdapter   giftReceiveUserAdapter;
    private List<LiveSeatB>          liveSeatBS;
    private List<GiftB>              giftBList;
    private TextView                 tv_gold_count,tv_diamond_count,tv_send_num,tv_gold_num_tag,tv_diamond_num_tag;
    private ViewPager                view_pager;
    private LinearLayout             layout_small_round;
    private View                     layout_view_pager;
    private Button                   btn_send;
    private PopupWindow              popupWindow;
    private View                     view;
    private Context                  context;
    /**
     * Starts at -1 so the first gift picked always counts as a change; changeSelect compares
     * against it to decide whether to reset the count.
     */
    private int                      currentGiftId=-1;
    /**
     * Created on the first send and then reused, so each later send overwrites the same object
     * before it is handed to the presenter.
     */
    private ContinueGiftB            continueGiftB=null;
    private IVideoChatGiftListener listener;
    private ImageView img_allSeat;
    private boolean                  show_guide;
    private RadioGroup               rgroup;
    private TextView                 txt_lucky_backage;
    private LiveRoomPresenter presenter;
    /**
     * True while the normal gift tab is active and false for the backpack tab; onCheckedChanged
     * flips it rather than reading which button is checked.
     */
    private boolean         isLastSeletor = true;       // 是否选择的礼物
    private GiftInfoP       giftInfoP;
    private GiftInfoP       backPackInfoP;

    /**
     * Set after the first video chat show builds the gift pages, so later shows keep the existing
     * pages and their selection.
     */
    private boolean isFirst;

    /**
     * Holds one list of pageSize gifts per pager page; its index matches adapter_list, list_view
     * and list_img, which initPages fills in the same loop.
     */
    private List<List<GiftB>> list_viewPager   = new ArrayList<>();
    /**
     * The full gift or backpack list of the current tab, before it is split into pages.
     */
    private List<GiftB>       total_list       = new ArrayList<>();
    private List<GiftPopAdater> adapter_list = new ArrayList<>();
    private List<View>        list_view        = new ArrayList<>();
    private List<ImageView>   list_img         = new ArrayList<>();

    /**
     * The single recipient used by sendVideoChatGift; room mode takes recipients from
     * giftReceiveUserAdapter instead.
     */
    private      int            acceptUserId;                     // 被配置送礼的人
    /**
     * For the page at position, finds the first item flagged as bought, clears the flag, redraws
     * that cell and clears the adapter's chosen gift; after this, sendGift sees null for that page
     * and refuses to send from it.
     */
    private GiftPopAdater.GiftItemListener giftItemListener = new GiftPopAdater.GiftItemListener() {
        @Override
        public void refresh_LastAdapter(int position) {
            for (int currentposition = 0; currentposition <list_viewPager.get(position).size(); currentposition++){
                if(list_viewPager.get(position).get(currentposition).isBuy_status()){
                    list_viewPager.get(position).get(currentposition).setBuy_status(false);
                    adapter_list.get(position).notifyItemChanged(currentposition);
                    adapter_list.get(position).setGift_buy(null);
                    // Stops at the first flagged item, so at most one cell per page is cleared per
                    // call.
                    break;
                }
            }
        }
    };
    /**
     * Resets the count to 1 only when a different gift is chosen; picking the same gift again
     * keeps the count the user set.
     */
    private GiftPopAdater.GiftClickListener giftClickListener = new GiftPopAdater.GiftClickListener() {
        @Override
        public void changeSelect(GiftB giftB) {
            // tv_send_num is assigned in initView, so the null check covers a callback that
            // arrives before the views exist.
            if (giftB.getId()!=currentGiftId&&null!=tv_send_num)
                tv_send_num.setText(String.valueOf(1));
            currentGiftId=giftB.getId();
        }
    };
    /**
     * Set only by the video chat constructor, before initView runs, so initView can hide the
     * all-seat row.
     */
    private boolean         isVideoChat;                            // 判断是否是私聊

    // 分页
    private List<GiftB> getData(int page){
        // Page p covers total_list indexes [p*8, p*8+8); with 10 gifts, page 1 gets start 8 and
        // end 16, which is clamped to 10, so it copies 2 gifts.
        int startIndex = page*pageSize;
        int endIndex   = startIndex + pageSize;
        if (endIndex>total_list.size())
            endIndex = total_list.size();
        List<GiftB> dataList      = new ArrayList<>();
        try {
            dataList.addAll(total_list.subList(startIndex,endIndex));
            // Short pages are padded with empty GiftB objects so each page always fills the 4x2
            // grid; the 2-gift page above gets 6 blanks.
            if (dataList.size()<pageSize){
                for (int i = dataList.size();i<pageSize;i++){
                    dataList.add(new GiftB());
                }
            }
        }catch (Exception e){
        }
        return dataList;
    }
    private List<GiftNumInfo> getGiftNumData() {
        List<GiftNumInfo> giftNumInfos = new ArrayList<>();
        // Each resource entry is a label and a number joined by one underscore, such as
        // "label_10", which gives des "label" and num 10.
        String[]          array = context.getResources().getStringArray(R.array.gift_num_des);
        for (int i = 0; i < array.length; i++){
            String      str     = array[i];
            GiftNumInfo giftNumInfo = new GiftNumInfo();
            String[]    strings = str.split("_");
            // Entries that do not split into exactly two parts are skipped; a non-numeric second
            // part makes parseInt throw.
            if (strings.length == 2) {
                giftNumInfo.des = strings[0];
                giftNumInfo.num = Integer.parseInt(strings[1]);
                giftNumInfos.add(giftNumInfo);
            }
        }
        return giftNumInfos;
    }

    /**
     * 将总的集合拆分
     */
    private void initBreakUpList() {
        int pagerCount = 1;
        int size       = total_list.size();
        // size/pageSize is integer division, so for 10 gifts this is ceil(1 + 0.1) = 2 pages. An
        // empty list gives 0 pages and no dots.
        if (size%pageSize==0)
            pagerCount = size/pageSize;
        else
            pagerCount=(int) Math.ceil((size/pageSize)+0.1);
        // Appends to list_viewPager without clearing it, so callers must clear it first, as
        // initViewPager does.
        for (int i = 0;i<pagerCount;i++){
            list_viewPager.add(getData(i));
        }
    }

    private void initPagerListener() {
        // Builds a fresh pager adapter over list_view; this replaces the old pages, so it must run
        // after list_view has been refilled.
        viewPagerAdapter adapter = new viewPagerAdapter(list_view);
        view_pager.setAdapter(adapter);
        // With several pages, keeping two off-screen pages on each side avoids rebuilding
        // neighbouring grids while swiping; ViewPager raises a limit below 1 to 1.
        if (list_view.size()>1)
            view_pager.setOffscreenPageLimit(2);
        else
            view_pager.setOffscreenPageLimit(0);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Marks only the dot whose index equals the selected page; this works because
                // initPages adds one dot per page in page order.
                if (null==list_img)
                    return;
                for (int i = 0;i<list_img.size();i++){
                    if (position==i)
                        list_img.get(i).setImageResource(R.drawable.img_vp_point_presss);
                    else
                        list_img.get(i).setImageResource(R.drawable.img_vp_point_normal);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initSmallRound(int position) {
        // Adds one indicator dot for a page; the size and margins are raw pixels, not
        // density-scaled units.
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.img_vp_point_normal);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;
        layoutParams.width = 20;
        layoutParams.height = 20;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layout_small_round.addView(imageView,layoutParams);
        list_img.add(imageView);
    }

    private void initView() {
        // Does nothing when no layout was inflated; both constructors inflate view before calling
        // this.
        if (view == null) {
            return;
        }
        recyclerView_avatar = view.findViewById(R.id.recycle_send_user_avatar);
        recyclerView_gift = view.findViewById(R.id.recycle_gift);
        tv_gold_count = view.findViewById(R.id.tv_gold_num);
        tv_diamond_count = view.findViewById(R.id.tv_diamond_num);
        view_pager = view.findViewById(R.id.view_pager);
        layout_small_round = view.findViewById(R.id.layout_small_round);
        rgroup = view.findViewById(R.id.rgroup);
        layout_view_pager = view.findViewById(R.id.layout_view_pager);
        txt_lucky_backage = view.findViewById(R.id.txt_lucky_backage);
        parentLayout = view.findViewById(R.id.relative_pop_gift_parent);
        View lay = view.findViewById(R.id.view_all_seat);
        // Video chat sends only to acceptUserId, so the seat selection row is hidden there.
        if (isVideoChat) {
            lay.setVisibility(View.GONE);
        } else {
            lay.setVisibility(View.VISIBLE);
        }


        Drawable d0 = ContextCompat.getDrawable(context, R.drawable.icon_gift_coins);
        Drawable d1 = ContextCompat.getDrawable(context, R.drawable.icon_sanjiao_gold);
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so each icon
        // is given an explicit pixel size first.
        d0.setBounds(0, 0, 40, 40);// 设置边界
        d1.setBounds(0, 0, 18, 18);// 设置边界
        Drawable d2 = ContextCompat.getDrawable(context, R.drawable.icon_gift_diamond);
        Drawable d3 = ContextCompat.getDrawable(context, R.drawable.icon_sanjiao_money);
        d2.setBounds(0, 0, 40, 40);// 设置边界
        d3.setBounds(0, 0, 18, 18);// 设置边界
        tv_gold_count.setCompoundDrawables(d0, null, d1, null);
        tv_diamond_count.setCompoundDrawables(d2, null, d3, null);
        tv_send_num = view.findViewById(R.id.tv_send_gift_num);
        btn_send = view.findViewById(R.id.btn_gift_send);
        img_allSeat = view.findViewById(R.id.img_all_seat);
        tv_gold_num_tag = view.findViewById(R.id.tv_gold_num_tag);
        tv_gold_num_tag.setOnClickListener(this);
        tv_diamond_num_tag = view.findViewById(R.id.tv_diamond_num_tag);
        tv_diamond_num_tag.setOnClickListener(this);

        //用户头像
        recyclerView_avatar.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .HORIZONTAL, false));
        recyclerView_avatar.setItemAnimator(new DefaultItemAnimator());
        recyclerView_avatar.setHasFixedSize(false);

        //礼物
        recyclerView_gift.setLayoutManager(new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false));
        recyclerView_gift.setItemAnimator(new DefaultItemAnimator());
        recyclerView_gift.setHasFixedSize(false);

        liveSeatBS = new ArrayList<>();
        giftBList = new ArrayList<>();
        // The recipient adapter receives img_allSeat together with the seat list, and the popup
        // reads the selection back through getSelectList.
        giftReceiveUserAdapter = new GiftReceiveUserAdapter(liveSeatBS, img_allSeat);
        recyclerView_avatar.setAdapter(giftReceiveUserAdapter);
        recyclerView_gift.setAdapter(giftPopAdater);
        recyclerView_giftNum = view.findViewById(R.id.recycle_giftnum);
        recyclerView_giftNum.setLayoutManager(new LinearLayoutManager(context));
        recyclerView_giftNum.setHasFixedSize(false);
        recyclerView_giftNum.setItemAnimator(new DefaultItemAnimator());
        // The count picker calls back into selectNum on this popup, which writes the chosen count
        // into tv_send_num.
        recyclerView_giftNum.setAdapter(new GiftNumSelectAdapter(getGiftNumData(), this));
        view.findViewById(R.id.img_gift_pop_guid).setOnClickListener(PopupRoomGift.this);
        //listener
        parentLayout.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        tv_send_num.setOnClickListener(this);
        img_allSeat.setOnClickListener(this);
        tv_gold_count.setOnClickListener(this);
        tv_diamond_count.setOnClickListener(this);
        RadioButton rb_nornal_gift = view.findViewById(R.id.rb_nornal_gift);
        // The default tab is checked before the listener is attached, so this initial check does
        // not fire onCheckedChanged and flip isLastSeletor.
        rb_nornal_gift.setChecked(true);
        rgroup.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化礼物
     *
     * @param s 礼物list
     */
    private void initViewPager(List<GiftB> s) {
        // Clears every per-page list and removes the dots so a rebuild does not add to the old
        // pages; it then splits s into pages and builds a grid for each.
        if (list_viewPager.size()>0 )
            list_viewPager.clear();
        if (total_list.size()>0)
            total_list.clear();
        if (adapter_list.size()>0)
            adapter_list.clear();
        if (list_view.size()>0)
            list_view.clear();
        if (list_img.size()>0)
            list_img.clear();
        if (null!=layout_small_round)
            layout_small_round.removeAllViews();
        total_list.addAll(s);
        initBreakUpList();
        initPages();
    }

    /**
     * Checks in order that a recipient is selected, that current_position names an existing page
     * adapter and that this adapter has a chosen gift; each failure shows a toast and sends
     * nothing.
     */
    private void sendGift() {
        // 用户头像
        List<LiveSeatB> dataList = giftReceiveUserAdapter.getSelectList();
        if (0 == dataList.size()) {
            CustomToast.Instance().showToastCenter(RuntimeData.getInstance().getContext(),
                    "您还没有选择赠送的用户");
            return;
        }
        if (GiftPopAdater.current_position < 0) {
            CustomToast.Instance().showToastCenter(RuntimeData.getInstance().getContext(),
                    "您还没有选择要赠送的礼物");
            return;
        }
        if (adapter_list == null) {
            CustomToast.Instance().showToastCenter(RuntimeData.getInstance().getContext(),
                    "您还没有选择要赠送的礼物");
            return;
        }
        if (adapter_list.size() == 0) {
            CustomToast.Instance().showToastCenter(RuntimeData.getInstance().getContext(),
                    "您还没有选择要赠送的礼物");
            return;
        }
        // A current_position equal to the page count has no adapter, so it is treated as no gift
        // chosen.
        if (adapter_list.size() == GiftPopAdater.current_position) {
            CustomToast.Instance().showToastCenter(RuntimeData.getInstance().getContext(),
                    "您还没有选择要赠送的礼物");
            return;
        }
        GiftB giftB = adapter_list.get(GiftPopAdater.current_position).getGift_buy();
        if (giftB==null) {
            CustomToast.Instance().showToastCenter(RuntimeData.getInstance().getContext(),
                    "您还没有选择要赠送的礼物");
            return;
        }
        currentGiftId = giftB.getId();
        if (continueGiftB==null)
            continueGiftB = new ContinueGiftB();
        List<String> target = new ArrayList<>();
        // When all seats are selected, every selected recipient's receive_gift_uid goes into ids
        // and is sent in one sendAllSeatGift call.
        if (img_allSeat.isSelected()) {
            List<String> ids = new ArrayList<>();
            if (dataList.size() == 1) {
                ids.add(dataList.get(0).getReceive_gift_uid() + "");
                target.add(dataList.get(0).getReceive_gift_uid() + "");
            } else {
                for (int i = 0; i < dataList.size(); i++) {
                    ids.add(dataList.get(i).getReceive_gift_uid() + "");
                    target.add(dataList.get(i).getReceive_gift_uid() + ",");
                }
            }
            // On the backpack tab the gift_type temp value is set to backpack before the presenter
            // call is made.
            if (!isLastSeletor){
                ControllerFactory.getAppController().setTempData("gift_type","backpack");
            }
            // The count is parsed from the tv_send_num text, which selectNum, changeSelect and
            // showOrHide set to a number.
            presenter.sendAllSeatGift(giftB.getId(), Integer.parseInt(tv_send_num.getText().toString()), giftB.getPay_type(), ids);
            continueGiftB.setUids(ids);
        } else {
            if (!isLastSeletor){
                ControllerFactory.getAppController().setTempData("gift_type","backpack");
            }
            // Without all seats, only the first selected recipient receives the gift.
            target.add(dataList.get(0).getReceive_gift_uid() + "");
            presenter.sendGift(giftB.getId(), Integer.parseInt(tv_send_num.getText().toString()), dataList.get(0).getReceive_gift_uid(), giftB.getPay_type());
            continueGiftB.setUids(target);
        }
        // Records the recipients, count, pay type and gift id of this send on continueGiftB and
        // passes it to the presenter.
        continueGiftB.setNums(Integer.parseInt(tv_send_num.getText().toString()));
        continueGiftB.setPay_type(giftB.getPay_type());
        continueGiftB.setGift_id(giftB.getId());
        presenter.setContinueGiftB(continueGiftB);
        // Dismissing runs the room constructor's dismiss listener, which clears the all-seat
        // selection.
        popupWindow.dismiss();
    }

    /**
     * Skips the recipient checks because the gift goes to acceptUserId, and uses historyid and the
     * talent_video tag as request arguments.
     */
    private void sendVideoChatGift() {
        if (GiftPopAdater.current_position < 0) {
            CustomToast.Instance().showToastCenter(RuntimeData.getInstance().getContext(),
                    "您还没有选择要赠送的礼物");
            return;
        }
        GiftB giftB = adapter_list.get(GiftPopAdater.current_position).getGift_buy();
        if (giftB==null) {
            CustomToast.Instance().showToastCenter(RuntimeData.getInstance().getContext(),
                    "您还没有选择要赠送的礼物");
            return;
        }
        if (!isLastSeletor){
            ControllerFactory.getAppController().setTempData("gift_type","backpack");
        }
        UserControllerImpl.getInstance().sendGift(giftB.getId(), Integer.parseInt(tv_send_num.getText().toString()), acceptUserId, historyid + "", "talent_video", new RequestDataCallback<GiftBackP>() {
            @Override
            public void dataCallback(GiftBackP object) {
                // A null response is ignored; on success the listener receives the response with
                // the new gold and diamond balances.
                if (object != null) {
                    if (object.isErrorNone()) {
                        listener.sendGift(object, object.getGold(), object.getDiamond());
                    } else {
                        if (!TextUtils.isEmpty(object.getError_reason()))
                            ((YWBaseActivity) context).showToast(object.getError_reason());
                    }
                }
            }
        });
        // The popup closes right after the request is issued, before the callback runs.
        popupWindow.dismiss();
    }

    /**
     * 选择礼物包或背包  true 是礼物  false 是背包
     */
    private void showGiftOrBackPack() {
        // Removes the old page views and dots without requesting a layout pass; the rebuild below
        // sets a new pager adapter.
        view_pager.removeAllViewsInLayout();
        layout_small_round.removeAllViewsInLayout();
        // Gift tab: clears any leftover bought flags so no gift starts selected, then rebuilds the
        // pages; with no gifts the pager stays empty.
        if (isLastSeletor) {
            //礼物
            if (giftInfoP!=null && giftInfoP.getGifts()!=null&& giftInfoP.getGifts().size()>0 ) {
                layout_view_pager.setVisibility(View.VISIBLE);
                txt_lucky_backage.setVisibility(View.GONE);
                for (GiftB giftB : giftInfoP.getGifts()) {
                    if (giftB.isBuy_status()) {
                        giftB.setBuy_status(false);
                    }
                }
                initViewPager(giftInfoP.getGifts());
            }
        } else {
            // 背包
            if (null == backPackInfoP || null == backPackInfoP.getBackpacks() || backPackInfoP.getBackpacks().size() == 0) {
                if (isVideoChat) {
                    initPacksack();
                } else {
                    presenter.getGiftBackPacketInfo();
                }
            } else {
                initGiftInfo(backPackInfoP,true);
            }
        }

    }

    private GiftPopAdater giftPopAdater;

    /**
     * A backpack result is stored and drawn straight away; a gift result updates both balances and
     * redraws whichever tab is active.
     */
    public void initGiftInfo(GiftInfoP giftInfo,boolean isBackPack) {
        if (isBackPack){
            backPackInfoP = giftInfo;
            initPacksack();
            return;
        }
        tv_gold_count.setText(giftInfo.getGold() + "");
        tv_diamond_count.setText(giftInfo.getDiamond() + "");
        giftInfoP = giftInfo;
        showGiftOrBackPack();
    }

    public void initPacksack() {
        // In room mode the backpack comes from presenter.getGiftInfoP(), not from backPackInfoP;
        // in video chat it comes from backPackInfoP.
        if (!isVideoChat) {
            //普通聊天
            if (null != presenter && null != presenter.getGiftInfoP() && presenter.getGiftInfoP().getBackpacks().size() > 0) {
                layout_view_pager.setVisibility(View.VISIBLE);
                txt_lucky_backage.setVisibility(View.GONE);
                for (GiftB giftB : presenter.getGiftInfoP().getBackpacks()) {
                    if (giftB.isBuy_status()) {
                        giftB.setBuy_status(false);
                    }
                }
                initViewPager(presenter.getGiftInfoP().getBackpacks());
            } else {
                // With no backpack items the pager is hidden and txt_lucky_backage is shown in its
                // place.
                layout_view_pager.setVisibility(View.GONE);
                txt_lucky_backage.setVisibility(View.VISIBLE);
            }
        } else {
            if (backPackInfoP!=null && backPackInfoP.getBackpacks()!=null &&backPackInfoP.getBackpacks().size() > 0) {
                layout_view_pager.setVisibility(View.VISIBLE);
                txt_lucky_backage.setVisibility(View.GONE);
                for (GiftB giftB : backPackInfoP.getBackpacks()) {
                    if (giftB.isBuy_status()) {
                        giftB.setBuy_status(false);
                    }
                }
                initViewPager(backPackInfoP.getBackpacks());
            } else {
                layout_view_pager.setVisibility(View.GONE);
                txt_lucky_backage.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isShow_guide() {
        return show_guide;
    }

    /**
     * 初始化每一页
     */
    int pageSize = 8; //因为一页的话,8个,布局是 4*2 的格式
    /**
     * For each page, builds a 4-column grid whose adapter knows its page index i, then adds its
     * dot, adapter and view in the same order so the indexes stay aligned.
     */
    void initPages(){
        for (int i = 0;i<list_viewPager.size();i++){
            RecyclerView mRecyclerView = new RecyclerView(context);
            GiftPopAdater giftPopAdater = new GiftPopAdater(list_viewPager.get(i),i);
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setHasFixedSize(false);
            giftPopAdater.setGiftItemListener(giftItemListener);
            giftPopAdater.setClickListener(giftClickListener);
            mRecyclerView.setAdapter(giftPopAdater);
            // A change duration of zero makes notifyItemChanged redraw a cell without a
            // cross-fade, so selection changes appear at once.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
            mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            initSmallRound(i);
            adapter_list.add(giftPopAdater);
            list_view.add(mRecyclerView);
        }
        initPagerListener();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Flipping instead of reading checkedId relies on the group holding exactly two buttons.
        isLastSeletor = !isLastSeletor;
        // Resetting the shared position means a send right after a tab switch fails the no-gift
        // check until a gift is chosen again.
        GiftPopAdater.current_position = -1;
        showGiftOrBackPack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_gift_send) {
            if (!isVideoChat) {
                // 礼物
                sendGift();
            } else {
                sendVideoChatGift();
            }
        } else if (v.getId() == R.id.img_gift_pop_guid) {
            // The guide overlay hides itself when tapped; showOrHide shows it again only while
            // show_guide is true.
            v.setVisibility(View.GONE);
        } else if (v.getId() == R.id.relative_pop_gift_parent) {

        } else if (v.getId() == R.id.tv_send_gift_num) {
            // Toggles the count list between VISIBLE and INVISIBLE; selectNum hides it with GONE
            // after a pick.
            recyclerView_giftNum.setVisibility(recyclerView_giftNum.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        } else if (v.getId() == R.id.img_all_seat) {
            // Toggles the all-seat flag and selects or clears every seat in the recipient adapter
            // to match; sendGift reads this flag to choose the all-seat path.
            if (img_allSeat.isSelected()) {
                img_allSeat.setSelected(false);
                giftReceiveUserAdapter.cancelSeatAll();
            } else {
                img_allSeat.setSelected(true);
                giftReceiveUserAdapter.seatSelectAll();
            }
        } else if (v.getId() == R.id.tv_gold_num || v.getId() == R.id.tv_gold_num_tag) {
            // Tapping gold opens the earning screen only in room mode.
            if (!isVideoChat) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().goMakeMoney();
            }
        } else if (v.getId() == R.id.tv_diamond_num || v.getId() == R.id.tv_diamond_num_tag) {
            // Opens the account web page through the presenter's controller when a presenter
            // exists, otherwise through the global app controller.
            if (null != presenter) {
                presenter.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
            } else {
                ControllerFactory.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
            }
        }
    }

    @Override
    public void selectNum(GiftNumInfo info) {
        // Writes the picked count, which both send paths parse, and closes the picker.
        tv_send_num.setText(info.num + "");
        recyclerView_giftNum.setVisibility(View.GONE);
    }

    private int historyid;

    /**
     * Room mode constructor: inflates the layout, wires the views, then wraps them in a full-width
     * popup that can be dismissed by touching outside it.
     */
    public PopupRoomGift(Context mContext, LiveRoomPresenter presenter) {
        this.context = mContext;
        this.presenter = presenter;
        view = View.inflate(mContext, R.layout.pop_room_gift_window, null);
        initView();
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it on all
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_allSeat.setSelected(false);
            }
        });
    }

    /**
     * Video chat constructor: stores the gift and backpack data, recipient and history id, and
     * sets isVideoChat before initView so the view setup follows video chat rules.
     */
    public PopupRoomGift(Context mContext,
                         int acceptUserId, int historyid,
                         GiftInfoP giftInfo,GiftInfoP backPackInfo,
                         IVideoChatGiftListener l) {
        this.context = mContext;
        if (l != null) {
            this.listener = l;
        }
        this.giftInfoP = giftInfo;
        backPackInfoP = backPackInfo;
        this.acceptUserId = acceptUserId;
        this.historyid = historyid;
        if (view != null) {
            view = null;
        }
        view = View.inflate(mContext, R.layout.pop_room_gift_window, null);
        isVideoChat = true;
        initView();
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /**
     * Updates both balances from the response when present and always clears the all-seat
     * selection.
     */
    public void sendGiftSuccess(GiftBackP giftBackP) {
        if (giftBackP != null) {
            tv_diamond_count.setText(giftBackP.getDiamond() + "");
            tv_gold_count.setText(giftBackP.getGold() + "");
        }
        img_allSeat.setSelected(false);
        giftReceiveUserAdapter.cancelSeatAll();
    }

    public void sendNormalGift(List<LiveSeatB> liveSeatBS) {
        giftReceiveUserAdapter.setData(liveSeatBS);
    }

    public void setDiamondNum(int diamondNum) {
        tv_diamond_count.setText(diamondNum + "");
    }

    public void setSendUser(LiveSeatB liveSeatB) {
        giftReceiveUserAdapter.setReceiveUser(liveSeatB);
    }

    /**
     * Marks every seat whose user id equals the adapter's current receiver as selected; for
     * example, with current id 5 and user ids [3, 5] only the second seat is marked.
     */
    public void setSendUsers(List<LiveSeatB> list) {
        LiveSeatB seatB        = null;
        for (int i = 0; i < list.size(); i++) {
            if (giftReceiveUserAdapter.getCurrentReceiveUseId() == list.get(i).getUser_id()) {
                list.get(i).setSelect(true);
                seatB = list.get(i);
            }
        }
        // With no match, the first seat is selected and its receive_gift_uid becomes the current
        // receiver.
        if (null == seatB) {
            if (null != list && list.size() > 0) {
                list.get(0).setSelect(true);
                giftReceiveUserAdapter.setCurrentReceiveUseId(list.get(0).getReceive_gift_uid());
            }
        }
        giftReceiveUserAdapter.setData(list);
    }

    public void setShow_guide(boolean show_guide) {
        this.show_guide = show_guide;
    }

    /**
     * Toggles the popup; on opening it prepares the data for the mode, resets the count to 1 and
     * shows the popup at the bottom of the screen.
     */
    public void showOrHide() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                if (isShow_guide()) {
                    view.findViewById(R.id.img_gift_pop_guid).setVisibility(View.VISIBLE);
                }
                if (!isVideoChat) {
                    // Room mode asks the presenter to load gifts whenever none are held; the
                    // result reaches initGiftInfo.
                    if (giftInfoP == null || giftInfoP.getGifts()==null || giftInfoP.getGifts().size() == 0) {
                        presenter.getGiftInfoData();
                    }
                    // Room mode on the backpack tab rebuilds the backpack pages from the
                    // presenter's data each time the popup opens, clearing old selections.
                    if (null != presenter && null != presenter.getGiftInfoP() && !isLastSeletor) {
                        if (presenter.getGiftInfoP().getBackpacks() != null && presenter.getGiftInfoP().getBackpacks().size() > 0) {
                            layout_view_pager.setVisibility(View.VISIBLE);
                            txt_lucky_backage.setVisibility(View.GONE);
                            for (int i = 0; i < presenter.getGiftInfoP().getBackpacks().size(); i++) {
                                presenter.getGiftInfoP().getBackpacks().get(i).setBuy_status(false);
                            }
                            initViewPager(presenter.getGiftInfoP().getBackpacks());
                        } else {
                            layout_view_pager.setVisibility(View.GONE);
                            txt_lucky_backage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Video chat builds the gift pages only on the first show and refreshes the
                    // balances on every show while gifts exist.
                    if (!isFirst && giftInfoP!=null && giftInfoP.getGifts()!=null && giftInfoP.getGifts().size()>0) {
                        initViewPager(giftInfoP.getGifts());
                        isFirst = true;
                    }
                    if (giftInfoP!=null &&giftInfoP.getGifts()!=null && giftInfoP.getGifts().size()>0 ){
                        tv_gold_count.setText(giftInfoP.getGold() + "");
                        tv_diamond_count.setText(giftInfoP.getDiamond() + "");
                    }
                }
                tv_send_num.setText(1 + "");
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        }
    }
}
