/*
 * Runs a room mini-game dialog in which the user spends kettles, free draws or diamonds to water a
 * tree and receive gift prizes. show() binds the layout's views and fetches the prize pool, rules,
 * balances and recent winners once. It then fills a paged prize grid, a winners marquee and the
 * draw-count buttons. Clicks go through onClick to tab switching, count selection (repeatNum), the
 * kettle purchase panel and smashEgg, which plays a GIF while the draw request runs. The animation
 * callbacks and the network callback share isSmashing and hisoriesPRes, so the result panel opens
 * only after both the animation and the response have finished. Several async callbacks check
 * dialog for null, because tapping the root sets it to null after dismissing.
 */
package com.app.chatRoom.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.EggsPrizePopAdater;
import com.app.chatRoom.views.MarqueeView;
import com.app.chatRoom.views.popup.PopupRoomGift;
import com.app.chatRoom.widget.XXFrameAnimation;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.dialog.YBaseDialog;
import com.app.model.protocol.DrawV3HisoriesP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.DrawV3HistoriesB;
import com.app.model.protocol.bean.MarqueeB;
import com.app.model.protocol.bean.PrizeB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.marqueeView.Utils;
import com.app.widget.YwDialogManager;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the frame-animation listener so that onStart and onEnd of animationDrawable set
 * isSmashing. The GIF path in smashEgg manages the same flag through its own completion listener.
 */
public class WaterTreesDialog extends YBaseDialog implements XXFrameAnimation.OnFrameAnimationListener {

    /**
     * Image loader built with a jewel drawable resource and shared by all image loads in this
     * dialog: result rows, the pool gift icon and the purchase panel icon.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(R.drawable.dialog_egg_prize_jewel);

    /**
     * Parent gift dialog. openTreeResult pushes the new diamond balance into it, and onDismiss
     * sets it to null.
     */
    private RoomGiftDialog roomGiftDialog;


    /**
     * Assigned in show() before any request. smashEgg and the buy button call it, so they depend
     * on show() having run first.
     */
    private IUserController controller;
    private XXFrameAnimation animationDrawable;

    private TextView txt_myPrize, txt_share, txt_tab_egg, txt_tab_award, imgView_exclamation,
            txt_win_record_name, txt_remaining_number, txt_free_number, txt_gold, txt_diamond_num;
    private TextView txt_frequency_1, txt_frequency_2, txt_frequency_3, txt_buy_kettle,
            txt_buy_sucess, txt_get_maho_num, txt_buy_gift, txt_buy_maho, txt_buy_diamond, txt_buy_immediately, txt_buy_cancel;
    private View layout_frequency_3, layout_frequency_2, layout_buy, layout_price, layout_num, layout_rules, layout_result;
    private View view_bg, view_bg_green, layout_egg_main, layout_view_pager;
    private ImageView imgView_egg, txt_result_title, imgView_buy_maho, imgView_buy_bubble_left, imgview_small_gift,
            imgView_buy_gift;

    private EditText txt_buy_num;


    /**
     * Pool state from the first successful load, or from the last kettle purchase. While it is
     * null, show() requests it again and smashEgg returns without drawing.
     */
    private DrawV3HisoriesP hisoriesP;

    private LinearLayout layout_small_round;
    private MarqueeView marqueeView;
    /**
     * list_viewPager holds the prize list split into pages. list_view, list_img and adapter_list
     * hold one grid view, indicator dot and adapter per page in the same order, so index i in each
     * refers to page i.
     */
    private List<View> list_view = new ArrayList<>();
    private List<ImageView> list_img = new ArrayList<>();
    private List<List<PrizeB>> list_viewPager = new ArrayList<>();
    private List<PrizeB> total_list = new ArrayList<>();
    private List<EggsPrizePopAdater> adapter_list = new ArrayList<>();
    /**
     * Single-entry label lists in white 13sp, built by the constructor for the 10x and 100x
     * options.
     */
    private List<CharSequence> list_frequency2_select, list_frequency3_select;
    private ViewPager view_pager;
    /**
     * Number of prizes per page. With the three-column grid built in initPages, a full page is two
     * rows.
     */
    private int pageSize = 6;

    private GiftInfoP giftInfoP;
    private PopupRoomGift popupRoomGift;
    private View bug_view;
    private LinearLayout layout_rules_content;
    /**
     * Promo texts for the 10x and 100x options, taken from the pool load. When they are empty,
     * txtChangeRunable keeps the plain count labels.
     */
    private String draw_num100_text, draw_num10_text;

    /**
     * Draw count chosen by the 1/10/100 buttons. The smash-one and prize-confirm buttons draw this
     * many times, and the kettle purchase request also sends it.
     */
    private int repeatNum = 1;

    /**
     * Stores the owning activity and the parent dialog, and prepares white 13sp label spans for
     * the 10x and 100x options. Views are not looked up here; show() does that after super.show().
     */
    public WaterTreesDialog(YWBaseActivity activity, RoomGiftDialog roomGiftDialog) {
        super(activity);
        this.context = activity;
        this.roomGiftDialog = roomGiftDialog;
        list_frequency2_select = new ArrayList<>();
        SpannableString spannableString = new SpannableString("浇树x10次");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // context must be assigned before this line, because sp2px reads its display metrics.
        // Passing dip=false makes 13sp an absolute pixel size.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(sp2px(context, 13f), false);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        list_frequency2_select.add(spannableString);

        list_frequency3_select = new ArrayList<>();
        SpannableString spannableString3 = new SpannableString("浇树x100次");
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.WHITE);
        spannableString3.setSpan(foregroundColorSpan3, 0, spannableString3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan3 = new AbsoluteSizeSpan(sp2px(context, 13f), false);
        spannableString3.setSpan(absoluteSizeSpan3, 0, spannableString3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        list_frequency3_select.add(spannableString3);
    }

    /**
     * Builds one RecyclerView per entry in list_viewPager, each a three-column vertical grid fed
     * by an adapter that also receives its page index. It adds a matching indicator dot for each
     * page, then hands the views to the ViewPager. Must run after initBreakUpList has filled
     * list_viewPager.
     */
    void initPages() {
        for (int i = 0; i < list_viewPager.size(); i++) {
            RecyclerView recyclerView = new RecyclerView(activity);
            EggsPrizePopAdater adapter = new EggsPrizePopAdater(list_viewPager.get(i), i);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            //设置加载动画
            DefaultItemAnimator animator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(animator);
            //设置固定大小
            recyclerView.setHasFixedSize(false);
            //配置适配器
            recyclerView.setAdapter(adapter);
            // A zero change duration removes the default cross-fade when the adapter reports an
            // item change, so cells update without flicker.
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            initSmallRound(i);
            adapter_list.add(adapter);
            list_view.add(recyclerView);
        }
        initPagerListener();
    }

    /**
     * Returns a new list holding one page slice of total_list. Example with 14 prizes and pageSize
     * 6: page 0 gives indices 0-5, page 1 gives 6-11, and page 2 clamps toIndex from 18 to 14 and
     * gives 12-13.
     */
    private List<PrizeB> getData(int page) {
        int fromIndex = page * pageSize;
        int toIndex = fromIndex + pageSize;
        if (toIndex > total_list.size())
            toIndex = total_list.size();

        List<PrizeB> newList = new ArrayList<>();
        // A page past the end, where fromIndex exceeds the list size, makes subList throw. The
        // exception is swallowed and an empty page is returned.
        try {
            newList.addAll(total_list.subList(fromIndex, toIndex));
        } catch (Exception e) {
        }
        return newList;
    }

    /**
     * Pager adapter over prebuilt page views. It adds and removes the same view objects and uses
     * each view as its own key, which is why isViewFromObject compares by identity.
     */
    class viewPagerAdapter extends PagerAdapter {
        private List<View> lists = new ArrayList<>();

        /**
         * Copies the given list, so later changes to list_view do not reach an adapter already set
         * on the pager. A reload has to install a new adapter, as initPagerListener does.
         */
        public viewPagerAdapter(List<View> lists) {
            if (this.lists.size() > 0)
                this.lists.clear();
            this.lists.addAll(lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(lists.get(position));
        }

        /**
         * Adds the prebuilt view for this position to the pager container and returns it as the
         * key. destroyItem removes the same instance, so a page view is attached at most once at a
         * time.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(lists.get(position));
            return lists.get(position);
        }
    }

    /**
     * Installs a new adapter over list_view, keeps neighbouring pages attached, moves the
     * indicator dot as pages change, and resets the pager to the first page.
     */
    private void initPagerListener() {
        view_pager.setAdapter(new viewPagerAdapter(list_view));
        // With several pages, two pages on each side stay attached. For a single page 0 is
        // requested, which ViewPager raises to its minimum of 1.
        if (list_view.size() > 1) {
            view_pager.setOffscreenPageLimit(2);
        } else {
            view_pager.setOffscreenPageLimit(0);
        }
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Highlights the dot whose index equals the selected page and resets every other
                // dot. This relies on list_img holding one dot per page, in page order.
                if (list_img == null)
                    return;
                for (int j = 0; j < list_img.size(); j++)
                    if (i == j) {
                        list_img.get(j).setImageResource(R.drawable.img_vp_point_presss);
                    } else {
                        list_img.get(j).setImageResource(R.drawable.img_vp_point_normal);
                    }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Starts on the first page, which matches the dot that initSmallRound marked as pressed.
        view_pager.setCurrentItem(0);
    }

    /**
     * 初始化小圆点
     */
    private void initSmallRound(int position) {
        // Adds one indicator dot per page. Page 0 starts pressed, so the dots agree with
        // setCurrentItem(0) in initPagerListener.
        ImageView imageView = new ImageView(activity);
        if (position == 0)
            imageView.setImageResource(R.drawable.img_vp_point_presss);
        else
            imageView.setImageResource(R.drawable.img_vp_point_normal);

        // Dot size and margins are raw pixel values, not density-scaled. Each dot is 20 by 20
        // pixels, with 10 pixels on each side.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llp.leftMargin = 10;
        llp.rightMargin = 10;
        llp.width = 20;
        llp.height = 20;
        llp.gravity = Gravity.CENTER_VERTICAL;
        layout_small_round.addView(imageView, llp);
        list_img.add(imageView);
    }

    /**
     * Inflates one text row per rule string from the loaded pool and inserts it into the rules
     * panel. Does nothing before the pool has loaded.
     */
    private void initRules() {
        if (hisoriesP == null)
            return;
        String[] rules = hisoriesP.getRules();
        int length = rules.length;
        for (int i = 0; i < length; i++) {
            TextView textView = (TextView) View.inflate(activity, R.layout.dialog_egg_rules_item, null);
            textView.setText(rules[i]);
            // Inserting at childCount - 2 keeps the last two existing children at the bottom. With
            // 3 children, rule one goes to index 1 and rule two to index 2, so the rules keep
            // their original order. The container needs at least two children here, otherwise the
            // index is negative.
            layout_rules_content.addView(textView, layout_rules_content.getChildCount() - 2);
        }
    }

    /**
     * Ids of the ten fixed prize slots (container, label, image), matched by index. show()
     * resolves them into the three arrays below, so all of these must stay the same length.
     */
    private final int[] prizeItemRes = new int[]{R.id.layout_item_1, R.id.layout_item_2, R.id.layout_item_3, R.id.layout_item_4,
            R.id.layout_item_5, R.id.layout_item_6, R.id.layout_item_7, R.id.layout_item_8, R.id.layout_item_9, R.id.layout_item_10};
    private final int[] prizeItemTxtRes = new int[]{R.id.txt_item_1, R.id.txt_item_2, R.id.txt_item_3, R.id.txt_item_4,
            R.id.txt_item_5, R.id.txt_item_6, R.id.txt_item_7, R.id.txt_item_8, R.id.txt_item_9, R.id.txt_item_10};
    private final int[] prizeItemImgRes = new int[]{R.id.imgView_item_1, R.id.imgView_item_2, R.id.imgView_item_3, R.id.imgView_item_4,
            R.id.imgView_item_5, R.id.imgView_item_6, R.id.imgView_item_7, R.id.imgView_item_8, R.id.imgView_item_9, R.id.imgView_item_10};
    private View[] layoutPrizeItems;
    private TextView[] layoutPrizeItemsTxt;
    private ImageView[] layoutPrizeItemsImgView;


    /**
     * Rebuilds the paged prize grid from a new prize list. It first empties every per-page list so
     * that pages and adapters are not duplicated, then splits the list into pages and builds them
     * again.
     */
    private void initViewPager(List<PrizeB> datas) {
        if (list_viewPager.size() > 0)
            list_viewPager.clear();
        if (total_list.size() > 0)
            total_list.clear();
        if (adapter_list.size() > 0)
            adapter_list.clear();
        if (list_view.size() > 0)
            list_view.clear();
        if (list_img.size() > 0)
            list_img.clear();
        total_list.addAll(datas);
        initBreakUpList();
        initPages();
    }

    /**
     * Splits total_list into pages of pageSize items, using getData for each page.
     */
    private void initBreakUpList() {
        int remainder = total_list.size() % pageSize;
        int quotient = total_list.size() / pageSize;
        // Exact multiple: 12 prizes give a quotient of 2 and two full pages. An empty list gives
        // zero pages.
        if (remainder == 0) {
            for (int i = 0; i < quotient; i++) {//整除
                list_viewPager.add(getData(i));
            }
        } else {
            // With a remainder, total/pageSize is integer division, so adding 0.1 and taking the
            // ceiling yields quotient + 1. Example: 14 prizes give 14/6 = 2 and ceil(2.1) = 3
            // pages, the last holding 2 prizes.
            for (int j = 0; j < (int) Math.ceil(total_list.size() / pageSize + 0.1); j++) {
                list_viewPager.add(getData(j));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_trees;
    }

    /**
     * Created with the constructing thread's looper. It runs the delayed marquee resume and the
     * txtChangeRunable ticker, whose callbacks onDismiss removes.
     */
    private Handler handler = new Handler();

    /**
     * Shows the dialog, looks up every view, prepares the idle egg frame animation and the
     * quantity field, requests pool data only if none is cached, and finally registers the click
     * listeners. Views are looked up again on every call.
     */
    @Override
    public void show() {
        super.show();
        // Must be set before the pool request below and before any click reaches smashEgg or the
        // buy button.
        controller = BaseControllerFactory.getUserController();

        txt_myPrize = dialog.findViewById(R.id.txt_myPrize);
        txt_share = dialog.findViewById(R.id.txt_share);
        view_bg = dialog.findViewById(R.id.view_bg);
        view_bg_green = dialog.findViewById(R.id.view_bg_green);
        txt_tab_egg = dialog.findViewById(R.id.txt_tab_egg);
        txt_tab_award = dialog.findViewById(R.id.txt_tab_award);
        marqueeView = dialog.findViewById(R.id.txt_win_record);
        txt_win_record_name = dialog.findViewById(R.id.txt_win_record_name);
        layout_egg_main = dialog.findViewById(R.id.layout_egg_main);
        bug_view = dialog.findViewById(R.id.layout_content);
        layout_rules_content = dialog.findViewById(R.id.layout_rules_content);
        int[] anims = new int[]{R.drawable.dialog_egg_0, R.drawable.dialog_egg_1, R.drawable.dialog_egg_2,
                R.drawable.dialog_egg_3, R.drawable.dialog_egg_4, R.drawable.dialog_egg_5, R.drawable.dialog_egg_6,
                R.drawable.dialog_egg_7, R.drawable.dialog_egg_8, R.drawable.dialog_egg_9};
        // Builds a ten-frame one-shot animation on the static egg view. It is stopped straight
        // away, so the first frame stays visible until a draw starts.
        animationDrawable = new XXFrameAnimation(activity, anims);
        animationDrawable.setOneShot(true);
        imgView_egg = dialog.findViewById(R.id.imgView_egg);
        imgView_egg.setImageDrawable(animationDrawable);
        animationDrawable.stop();
        txt_remaining_number = dialog.findViewById(R.id.txt_remaining_number);
        txt_free_number = dialog.findViewById(R.id.txt_free_number);
        txt_gold = dialog.findViewById(R.id.txt_gold);
        txt_diamond_num = dialog.findViewById(R.id.txt_diamond_num);
        layout_rules = dialog.findViewById(R.id.layout_rules);
        view_pager = dialog.findViewById(R.id.view_pager);
        layout_small_round = dialog.findViewById(R.id.layout_small_round);
        layout_view_pager = dialog.findViewById(R.id.layout_view_pager);
        txt_result_title = dialog.findViewById(R.id.txt_result_title);
        layout_result = dialog.findViewById(R.id.layout_result);
        listView = dialog.findViewById(R.id.listView);
        // Sized from the id arrays, so index i in each view array matches prizeItemRes[i]. The
        // loops further down fill them.
        layoutPrizeItems = new View[prizeItemRes.length];
        layoutPrizeItemsTxt = new TextView[prizeItemTxtRes.length];
        layoutPrizeItemsImgView = new ImageView[prizeItemImgRes.length];
        gif_egg = dialog.findViewById(R.id.giftView_egg);
        txt_frequency_1 = dialog.findViewById(R.id.txt_frequency_1);
        txt_frequency_2 = dialog.findViewById(R.id.txt_frequency_2);
        layout_frequency_2 = dialog.findViewById(R.id.layout_frequency_2);
        layout_frequency_3 = dialog.findViewById(R.id.layout_frequency_3);
        txt_frequency_22 = dialog.findViewById(R.id.txt_frequency_22);
        txt_frequency_3 = dialog.findViewById(R.id.txt_frequency_3);
        txt_frequency_33 = dialog.findViewById(R.id.txt_frequency_33);
        txt_buy_kettle = dialog.findViewById(R.id.txt_buy_kettle);
        layout_buy = dialog.findViewById(R.id.layout_buy);
        layout_price = dialog.findViewById(R.id.layout_price);
        layout_num = dialog.findViewById(R.id.layout_num);
        txt_buy_sucess = dialog.findViewById(R.id.txt_buy_sucess);
        txt_get_maho_num = dialog.findViewById(R.id.txt_get_maho_num);
        txt_buy_gift = dialog.findViewById(R.id.txt_buy_gift);
        txt_buy_maho = dialog.findViewById(R.id.txt_buy_maho);
        txt_buy_diamond = dialog.findViewById(R.id.txt_buy_diamond);
        txt_buy_immediately = dialog.findViewById(R.id.txt_buy_immediately);
        imgView_buy_maho = dialog.findViewById(R.id.imgView_buy_maho);
        imgview_small_gift = dialog.findViewById(R.id.imgview_small_gift);
        txt_buy_cancel = dialog.findViewById(R.id.txt_buy_cancel);
        imgView_buy_bubble_left = dialog.findViewById(R.id.imgView_buy_bubble_left);
        imgView_buy_gift = dialog.findViewById(R.id.imgView_buy_gift);

        txt_buy_num = dialog.findViewById(R.id.txt_buy_num);
        // Keeps buyNum and the diamond price label in step with what the user types in the
        // quantity field.
        txt_buy_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty or non-numeric text, or a number beyond int range, throws
                    // NumberFormatException and is ignored, leaving buyNum unchanged. Zero or
                    // negative input is treated as 1.
                    int buyNum = Integer.parseInt(s.toString());
                    if (buyNum < 1)
                        buyNum = 1;
                    // The equality check skips the update when plus or minus call setText with the
                    // value buyNum already holds. Example: with buyPrice 10, typing 3 sets buyNum
                    // to 3 and the label to 30 diamonds.
                    if (buyNum != WaterTreesDialog.this.buyNum) {
                        WaterTreesDialog.this.buyNum = buyNum;
                        txt_buy_diamond.setText((buyNum * buyPrice) + "钻石");
                    }
                } catch (NumberFormatException e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Clearing this window flag lets the input method attach to the quantity EditText inside
        // the dialog, so the soft keyboard can appear.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // A false tag means the buy button still has to send the purchase request. When the tag is
        // true, a click only closes the panel (see the txt_buy_immediately branch).
        txt_buy_immediately.setTag(false);
        txt_buy_immediately.setOnClickListener(this);
        txt_buy_cancel.setOnClickListener(this);
        layout_buy.setOnClickListener(this);
        bug_view.setOnClickListener(this);
        dialog.findViewById(R.id.imgView_minus).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_plus).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_buy_close).setOnClickListener(this);

        imgView_exclamation = dialog.findViewById(R.id.imgView_exclamation);

        for (int i = 0; i < prizeItemRes.length; i++) {
            layoutPrizeItems[i] = dialog.findViewById(prizeItemRes[i]);
        }
        for (int i = 0; i < prizeItemTxtRes.length; i++) {
            layoutPrizeItemsTxt[i] = dialog.findViewById(prizeItemTxtRes[i]);
        }
        for (int i = 0; i < prizeItemImgRes.length; i++) {
            layoutPrizeItemsImgView[i] = dialog.findViewById(prizeItemImgRes[i]);
        }
        // Pool data is requested only the first time. Later show() calls reuse hisoriesP, and the
        // data-driven setup inside this callback is not repeated for them.
        if (hisoriesP == null) {
            activity.startRequestData();
            controller.drawV3Hisories(new RequestDataCallback<DrawV3HisoriesP>() {
                @Override
                public void dataCallback(DrawV3HisoriesP object) {
                    // checkProtocol comes from the base dialog. Only a passing response with error
                    // 0 is applied; any other error code shows its reason as a toast.
                    if (checkProtocol(object, true)) {
                        if (object.getError() == 0) {
                            hisoriesP = object;
                            if (object.getGift() != null) {
                                // Sets the unit diamond price for the kettle purchase panel. A
                                // missing gift keeps the current value, and a zero or negative
                                // price falls back to 10.
                                buyPrice = object.getGift().getGift_price();
                                if (buyPrice <= 0)
                                    buyPrice = 10;
                            }
                            initRules();
                            initViewPager(object.getPrize_list());
                            txt_gold.setText(object.getGold() + "");
                            txt_diamond_num.setText(object.getDiamond() + "");
                            draw_num10_text = object.getDraw_num10_text();
                            draw_num100_text = object.getDraw_num100_text();
                            // When both promo texts are present, the 10x and 100x buttons are
                            // replaced by two-line flipping marquees that alternate a green 13sp
                            // label with the orange 10sp promo text, and the plain text views are
                            // hidden. Without both texts the plain buttons stay, and
                            // selectFrequency takes its simple path because txt_frequency_22 then
                            // has no messages.
                            if (!TextUtils.isEmpty(draw_num10_text) && !TextUtils.isEmpty(draw_num100_text)) {
                                List<CharSequence> list_l = new ArrayList<>();
                                SpannableString spannableString = new SpannableString("浇树x10次");
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(0x29, 0x91, 0x03));
                                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(sp2px(context, 13f), false);
                                spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                list_l.add(spannableString);
                                SpannableString spannableString2 = new SpannableString(draw_num10_text);
                                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.rgb(0xff, 0x79, 0x12));
                                spannableString2.setSpan(foregroundColorSpan2, 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(sp2px(context, 10f), false);
                                spannableString2.setSpan(absoluteSizeSpan2, 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                list_l.add(spannableString2);

                                List<CharSequence> list_2 = new ArrayList<>();
                                SpannableString spannableString1 = new SpannableString("浇树x100次");
                                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.rgb(0x29, 0x91, 0x03));
                                spannableString1.setSpan(foregroundColorSpan1, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(sp2px(context, 13f), false);
                                spannableString1.setSpan(absoluteSizeSpan1, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                list_2.add(spannableString1);
                                SpannableString spannableString21 = new SpannableString(draw_num100_text);
                                ForegroundColorSpan foregroundColorSpan21 = new ForegroundColorSpan(Color.rgb(0xff, 0x79, 0x12));
                                spannableString21.setSpan(foregroundColorSpan21, 0, spannableString21.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                AbsoluteSizeSpan absoluteSizeSpan21 = new AbsoluteSizeSpan(sp2px(context, 10f), false);
                                spannableString21.setSpan(absoluteSizeSpan21, 0, spannableString21.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                list_2.add(spannableString21);

                                txt_frequency_22.setMessages(list_l);
                                txt_frequency_33.setMessages(list_2);
                                txt_frequency_22.startWithList(list_l);
                                txt_frequency_33.startWithList(list_2);
                                txt_frequency_2.setVisibility(View.GONE);
                                txt_frequency_3.setVisibility(View.GONE);
                                // Tapping a marquee forwards the tap to the hidden plain button,
                                // which selects that count through onClick. The marquee is then
                                // stopped and hidden, so the selected plain button shows in its
                                // place.
                                txt_frequency_22.setOnItemClickListener(new com.app.views.marqueeView.MarqueeView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, TextView textView) {
                                        txt_frequency_2.performClick();
                                        txt_frequency_22.stopFlipping();
                                        txt_frequency_22.setVisibility(View.GONE);
                                    }
                                });
                                txt_frequency_33.setOnItemClickListener(new com.app.views.marqueeView.MarqueeView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, TextView textView) {
                                        txt_frequency_3.performClick();
                                        txt_frequency_33.stopFlipping();
                                        txt_frequency_33.setVisibility(View.GONE);
                                    }
                                });
                            }
                            // Tapping the root sets dialog to null after dismissing, so a response
                            // that arrives later stops here before touching window views.
                            if (dialog == null)
                                return;
                            // With purchase status 1 and no kettles, the owned-count text and the
                            // buy hints are hidden; with kettles, the count is shown. With any
                            // other status the count view is shown, and its text is updated only
                            // when the count is positive.
                            if (object.getBuy_kettle_status() == 1) {
                                if (object.getKettle_num() <= 0) {
                                    txt_remaining_number.setVisibility(View.GONE);
                                    dialog.findViewById(R.id.imgView_tree_bubble_small).setVisibility(View.GONE);
                                    dialog.findViewById(R.id.imgView_tree_bubble_arrow).setVisibility(View.GONE);
                                    dialog.findViewById(R.id.txt_buy_tip).setVisibility(View.GONE);
                                    imgview_small_gift.setVisibility(View.GONE);
                                } else {
                                    txt_remaining_number.setVisibility(View.VISIBLE);
                                    txt_remaining_number.setText("拥有的水壶数量：" + object.getKettle_num());
                                }
                            } else {
                                if (object.getKettle_num() > 0) {
                                    txt_remaining_number.setVisibility(View.VISIBLE);
                                    txt_remaining_number.setText("拥有的水壶数量：" + object.getKettle_num());
                                } else {
                                    txt_remaining_number.setVisibility(View.VISIBLE);
                                }
                            }
                            txt_free_number.setText("剩余免费浇树次数：" + object.getFree_draw_num());
                            // Each recent win becomes a marquee entry built from the masked uid
                            // and the gift name. A null history gives an empty marquee.
                            List<MarqueeB> textList = new ArrayList<>();
                            List<DrawV3HistoriesB> history = object.getDraw_v5_histories();
                            if (history != null) {
                                for (DrawV3HistoriesB bean : history) {
                                    MarqueeB marqueeB = new MarqueeB("恭喜 " + bean.getUser_masked_uid(), " 砸中了", bean.getGift_name() + "");
                                    textList.add(marqueeB);
                                }
                            }
                            marqueeView.setTextList(textList);
                            // Scrolling of the winners marquee is resumed 888 ms after the list is
                            // set, through the shared handler.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    marqueeView.resume();
                                }
                            }, 888);
                            if (object.getGift() != null) {
                                // Picks the small gift image, falls back to the full image when
                                // the small one is empty, and passes an empty string rather than
                                // null to the loader. The same image is shown on the pool gift
                                // icon and in the purchase panel.
                                String image_url = "";
                                image_url = object.getGift().getImage_small_url();
                                if (TextUtils.isEmpty(image_url)) {
                                    image_url = object.getGift().getImage_url();
                                }
                                if (image_url == null)
                                    image_url = "";
                                if (dialog == null)
                                    return;
                                final ImageView giftView = dialog.findViewById(R.id.imgView_gift_needbuy);
                                if (giftView != null) {
                                    imagePresenter.displayImageWithCacheable(image_url, giftView);
                                    imagePresenter.displayImageWithCacheable(image_url, imgView_buy_maho);
                                }
                            } else {
                                // Without a gift in the pool, the large bubble on the tree is
                                // hidden.
                                dialog.findViewById(R.id.imgView_tree_bubble_big).setVisibility(View.GONE);

                            }
                        } else {
                            activity.showToast(object.getError_reason());
                        }

                    }
                    activity.requestDataFinish();
                }
            });
        }
        // Listeners are registered on every show, whether or not the pool request was made. All of
        // them route to onClick.
        imgView_egg.setOnClickListener(this);
        txt_tab_egg.setOnClickListener(this);
        txt_tab_award.setOnClickListener(this);
        layout_result.setOnClickListener(this);
        layout_rules.setOnClickListener(this);
        txt_gold.setOnClickListener(this);
        txt_frequency_1.setOnClickListener(this);
        txt_frequency_2.setOnClickListener(this);
        txt_frequency_3.setOnClickListener(this);
        txt_buy_kettle.setOnClickListener(this);
        dialog.findViewById(R.id.txt_myPrize).setOnClickListener(this);
        dialog.findViewById(R.id.txt_share).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_rules).setOnClickListener(this);
        imgView_exclamation.setOnClickListener(this);
        dialog.findViewById(R.id.imgView_egg_prize_confirm).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_egg_smash_one).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_egg_smash_ten).setOnClickListener(this);
        dialog.findViewById(R.id.layout_root).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_egg_prize_close).setOnClickListener(this);
        dialog.findViewById(R.id.txt_diamond).setOnClickListener(this);
    }

    /**
     * Set in the constructor from the activity. sp2px reads its display metrics.
     */
    private Context context;

    /**
     * Converts sp to whole pixels using the font scale, rounding to nearest. Example: 13sp at
     * scaledDensity 3.0 gives 39 + 0.5 = 39.5, which truncates to 39.
     */
    public int sp2px(Context context, float spVal) {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * buyNum is the kettle quantity in the purchase panel and is at least 1. buyPrice is the
     * diamond cost per unit, defaulting to 10 until the pool load sets it.
     */
    private int buyNum = 1, buyPrice = 10;

    /**
     * Single dispatcher, chosen by view id, for every clickable view that show() registered.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Main tab: shows the watering area and the prize and share links, and bolds its title.
        // Unlike the other two tabs, it is not blocked while a draw is running.
        if (viewId == R.id.txt_tab_egg) {
            layout_rules.setVisibility(View.GONE);
            layout_egg_main.setVisibility(View.VISIBLE);
            layout_view_pager.setVisibility(View.GONE);
            txt_tab_egg.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_selected));
            txt_tab_award.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_unselect));
            imgView_exclamation.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_unselect));
            view_bg.setVisibility(View.VISIBLE);
            view_bg_green.setVisibility(View.GONE);
            txt_tab_egg.getPaint().setFakeBoldText(true);
            txt_tab_award.getPaint().setFakeBoldText(false);
            imgView_exclamation.getPaint().setFakeBoldText(false);
            txt_myPrize.setVisibility(View.VISIBLE);
            txt_share.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.txt_tab_award) {
            // Switching to the prize list or the rules is refused while a draw is running, so the
            // draw screen stays in view until its animation ends.
            if (isSmashing)
                return;
            layout_rules.setVisibility(View.GONE);
            layout_result.setVisibility(View.GONE);
            layout_egg_main.setVisibility(View.GONE);
            layout_view_pager.setVisibility(View.VISIBLE);
            txt_tab_egg.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_unselect));
            txt_tab_award.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_selected));
            imgView_exclamation.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_unselect));
            view_bg.setVisibility(View.VISIBLE);
            view_bg_green.setVisibility(View.GONE);
            txt_tab_egg.getPaint().setFakeBoldText(false);
            txt_tab_award.getPaint().setFakeBoldText(true);
            imgView_exclamation.getPaint().setFakeBoldText(false);
            txt_myPrize.setVisibility(View.GONE);
            txt_share.setVisibility(View.GONE);
        } else if (viewId == R.id.imgView_exclamation) {
            if (isSmashing)
                return;
            layout_egg_main.setVisibility(View.GONE);
            layout_result.setVisibility(View.GONE);
            layout_view_pager.setVisibility(View.GONE);
            txt_tab_egg.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_unselect));
            txt_tab_award.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_unselect));
            imgView_exclamation.setTextColor(activity.getResources().getColor(R.color.dialog_trees_tabcolor_selected));
            layout_rules.setVisibility(View.VISIBLE);
            view_bg.setVisibility(View.INVISIBLE);
            view_bg_green.setVisibility(View.VISIBLE);
            txt_tab_egg.getPaint().setFakeBoldText(false);
            txt_tab_award.getPaint().setFakeBoldText(false);
            imgView_exclamation.getPaint().setFakeBoldText(true);
            txt_myPrize.setVisibility(View.GONE);
            txt_share.setVisibility(View.GONE);
        } else if (R.id.imgView_egg_smash_one == viewId) {
            // Draws repeatNum times, as set by the 1/10/100 buttons.
            smashEgg(repeatNum);
        } else if (viewId == R.id.txt_myPrize) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("/m/draw_v5_histories/list");
        } else if (viewId == R.id.txt_share) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("url://m/activities/share_draw");
        } else if (viewId == R.id.imgView_rules) {
            layout_rules.setVisibility(View.GONE);
        } else if (viewId == R.id.imgView_egg_prize_close) {
            closeResult();
        } else if (viewId == R.id.imgView_egg_prize_confirm) {
            // Draw again: the result panel has to be hidden first, because smashEgg refuses to
            // start while layout_result is visible.
            closeResult();
            smashEgg(repeatNum);
        } else if (viewId == R.id.imgView_egg_smash_ten) {
            // The ten-times button draws 10 times regardless of repeatNum.
            smashEgg(10);
        } else if (viewId == R.id.layout_root) {
            // Dismisses the dialog and sets it to null. Pending request callbacks test dialog for
            // null and return early.
            dialog.dismiss();
            dialog = null;
        } else if (viewId == R.id.layout_result) {
            // clicks on the result panel are consumed without action
        } else if (viewId == R.id.txt_gold || viewId == R.id.txt_diamond) {
            ControllerFactory.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
        } else if (viewId == R.id.txt_frequency_1) {
            unSelectFrequency(txt_frequency_2);
            unSelectFrequency(txt_frequency_3);
            selectFrequency(txt_frequency_1);
            repeatNum = 1;
        } else if (viewId == R.id.txt_frequency_2) {
            unSelectFrequency(txt_frequency_1);
            unSelectFrequency(txt_frequency_3);
            selectFrequency(txt_frequency_2);
            txt_frequency_2.setText("浇树x10次");
            txt_frequency_2.setTextSize(13);
            repeatNum = 10;
        } else if (viewId == R.id.txt_frequency_3) {
            unSelectFrequency(txt_frequency_1);
            unSelectFrequency(txt_frequency_2);
            selectFrequency(txt_frequency_3);
            repeatNum = 100;
            txt_frequency_3.setText("浇树x100次");
            txt_frequency_3.setTextSize(13);
        } else if (viewId == R.id.txt_buy_kettle) {
            txt_buy_sucess.setVisibility(View.GONE);
            txt_get_maho_num.setVisibility(View.GONE);
            txt_buy_cancel.setVisibility(View.VISIBLE);
            layout_price.setVisibility(View.VISIBLE);
            layout_num.setVisibility(View.GONE);
            txt_buy_immediately.setText("立即购买");
            // Opening the purchase panel resets the quantity to 1. The setText call also runs the
            // TextWatcher, which finds no change because buyNum already holds 1.
            buyNum = 1;
            txt_buy_num.setText(buyNum + "");
            txt_buy_diamond.setText((buyNum * buyPrice) + "钻石");
            if (hisoriesP != null && hisoriesP.getGift() != null)
                txt_buy_gift.setText(hisoriesP.getGift().getName() + "x1个");
            txt_buy_maho.setText("水壶x1个");
            layout_buy.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.imgView_buy_close || viewId == R.id.txt_buy_cancel) {
            layout_buy.setVisibility(View.GONE);
        } else if (viewId == R.id.imgView_minus) {
            // The quantity floor is 1; below that, minus does nothing.
            if (buyNum > 1) {
                buyNum -= 1;
                txt_buy_num.setText(buyNum + "");
                txt_buy_diamond.setText((buyNum * buyPrice) + "钻石");
            }
        } else if (viewId == R.id.imgView_plus) {
            // Stops at Integer.MAX_VALUE, so the increment itself cannot wrap.
            if (buyNum < Integer.MAX_VALUE) {
                buyNum += 1;
                txt_buy_num.setText(buyNum + "");
                txt_buy_diamond.setText((buyNum * buyPrice) + "钻石");
            }
        } else if (viewId == R.id.txt_buy_immediately) {
            // The tag chooses between sending the purchase and only closing the panel.
            if ((boolean) txt_buy_immediately.getTag()) {
                layout_buy.setVisibility(View.GONE);
                txt_buy_immediately.setTag(false);
            } else {
                activity.startRequestData();
                // The purchase request sends repeatNum. buyNum appears only in the texts set after
                // a successful purchase.
                controller.drawV3HisoriesGetKettle(repeatNum, new RequestDataCallback<DrawV3HisoriesP>() {
                    @Override
                    public void dataCallback(DrawV3HisoriesP object) {
                        activity.requestDataFinish();
                        if (checkProtocol(object, true)) {
                            if (object.getError() == 0) {
                                // If the dialog was dismissed while the request ran, nothing is
                                // updated.
                                if (dialog == null)
                                    return;
                                layout_buy.setVisibility(View.GONE);
                                // The purchase response replaces the cached pool, so later draws
                                // check its buy_kettle_status. The response is then shown like a
                                // draw result.
                                hisoriesP = object;
                                openTreeResult(object);
                                String giftName = "限定礼物";
                                if (hisoriesP.getGift() != null)
                                    giftName = hisoriesP.getGift().getName();
                                txt_buy_sucess.setText("购买“" + giftName + "”成功");
                                txt_get_maho_num.setText("赠送水壶x" + buyNum + "个");
                                txt_buy_gift.setText(giftName + "x" + buyNum + "个");
                                txt_buy_maho.setText("水壶x" + buyNum + "个");
                                txt_buy_sucess.setVisibility(View.GONE);
                                txt_get_maho_num.setVisibility(View.GONE);
                                txt_buy_cancel.setVisibility(View.GONE);
                                txt_buy_immediately.setText("确定");
                                layout_price.setVisibility(View.GONE);
                                layout_num.setVisibility(View.GONE);
                                txt_diamond_num.setText(object.getDiamond() + "");
                                // Status 1 hides the remaining-count row and the buy hints after a
                                // purchase.
                                if (object.getBuy_kettle_status() == 1) {
                                    dialog.findViewById(R.id.layout_remaining_number).setVisibility(View.GONE);
                                    dialog.findViewById(R.id.imgView_tree_bubble_small).setVisibility(View.GONE);
                                    dialog.findViewById(R.id.imgView_tree_bubble_arrow).setVisibility(View.GONE);
                                    dialog.findViewById(R.id.txt_buy_tip).setVisibility(View.GONE);
                                    imgview_small_gift.setVisibility(View.GONE);
                                }
                                txt_free_number.setText("剩余免费浇树次数：" + object.getFree_draw_num());
                            } else {
                                // Any error shows its reason, then the low-balance prompt through
                                // notSufficienfunds, which also resets the frame animation and
                                // isSmashing.
                                activity.showToast(object.getError_reason());
                                notSufficienfunds();
                            }
                        }
                    }
                });
            }
        } else if (viewId == R.id.txt_buy_num) {
            MLog.d("XX", "点击txt_buy_num");
        }

    }

    /**
     * Hiding layout_result is what allows smashEgg to start another draw.
     */
    private void closeResult() {
        layout_result.setVisibility(View.GONE);
    }


    /**
     * 取消选中
     */
    private void unSelectFrequency(TextView textView) {
        // Returns a count button to the unselected green style. For the 10x and 100x options, the
        // wrapping layout's background is reset along with the text view, since selectFrequency
        // may have highlighted either one.
        if (textView.getId() == R.id.txt_frequency_1) {
            txt_frequency_1.setBackgroundResource(R.drawable.shape_dialog_frequency_unselect);
            txt_frequency_1.setTextColor(Color.parseColor("#FF299103"));
        } else if (textView.getId() == R.id.txt_frequency_2) {
            txt_frequency_2.setTextColor(Color.parseColor("#FF299103"));
            layout_frequency_2.setBackgroundResource(R.drawable.shape_dialog_frequency_unselect);
            txt_frequency_2.setBackgroundResource(R.drawable.shape_dialog_frequency_unselect);
        } else if (textView.getId() == R.id.txt_frequency_3) {
            txt_frequency_3.setTextColor(Color.parseColor("#FF299103"));
            layout_frequency_3.setBackgroundResource(R.drawable.shape_dialog_frequency_unselect);
            txt_frequency_3.setBackgroundResource(R.drawable.shape_dialog_frequency_unselect);
        }
    }

    /**
     * 选择浇树频率
     */
    private void selectRepeadNum(int num) {
        // Highlights only the wrapping layout, for 10 or 100. Any other count is ignored.
        if (num == 10)
            layout_frequency_2.setBackgroundResource(R.drawable.shape_dialog_frequency_select);
        else if (num == 100)
            layout_frequency_3.setBackgroundResource(R.drawable.shape_dialog_frequency_select);
    }

    /**
     * Two-line flipping promo marquees for the 10x and 100x options. They receive messages only
     * when the pool provides both promo texts.
     */
    private com.app.views.marqueeView.MarqueeView txt_frequency_22, txt_frequency_33;

    /**
     * 选中浇树
     */
    private void selectFrequency(TextView textView) {
        // Without marquee messages, the chosen button just gets the selected background and white
        // text. Otherwise visibility is swapped so the selected option shows its plain highlighted
        // button and each unselected 10x/100x option shows its flipping marquee. Choosing 1 shows
        // both marquees; choosing 10 shows the plain 10x button plus the 100x marquee; choosing
        // 100 does the reverse. txt_frequency_22 must already have been looked up by show().
        if (Utils.isEmpty(txt_frequency_22.getMessages())) {
            textView.setBackgroundResource(R.drawable.shape_dialog_frequency_select);
            textView.setTextColor(Color.parseColor("#ffffffff"));
        } else {
            textView.setTextColor(Color.parseColor("#ffffffff"));
            if (textView.getId() == R.id.txt_frequency_1) {
                txt_frequency_1.setBackgroundResource(R.drawable.shape_dialog_frequency_select);
                txt_frequency_2.setVisibility(View.GONE);
                txt_frequency_3.setVisibility(View.GONE);
                txt_frequency_22.setVisibility(View.VISIBLE);
                txt_frequency_33.setVisibility(View.VISIBLE);
                txt_frequency_22.startFlipping();
                txt_frequency_33.startFlipping();
            } else if (textView.getId() == R.id.txt_frequency_2) {
                layout_frequency_2.setBackgroundResource(R.drawable.shape_dialog_frequency_select);
                txt_frequency_2.setBackgroundResource(R.drawable.shape_dialog_frequency_select);
                txt_frequency_2.setVisibility(View.VISIBLE);
                txt_frequency_22.setVisibility(View.GONE);
                txt_frequency_3.setVisibility(View.GONE);
                txt_frequency_33.setVisibility(View.VISIBLE);
                txt_frequency_33.startFlipping();
            } else if (textView.getId() == R.id.txt_frequency_3) {
                layout_frequency_3.setBackgroundResource(R.drawable.shape_dialog_frequency_select);
                txt_frequency_3.setBackgroundResource(R.drawable.shape_dialog_frequency_select);
                txt_frequency_33.setVisibility(View.GONE);
                txt_frequency_2.setVisibility(View.GONE);
                txt_frequency_3.setVisibility(View.VISIBLE);
                txt_frequency_22.setVisibility(View.VISIBLE);
                txt_frequency_22.startFlipping();
            }
        }
    }

    /**
     * Result list inside layout_result, filled by openResult.
     */
    private ListView listView;

    /**
     * Called when the one-shot frame animation finishes. A result that arrived during the
     * animation is shown now and then cleared. With no result yet, a funds failure just rewinds to
     * frame 0; otherwise openRes is set and the loading state is started to wait for the response.
     */
    @Override
    public void onEnd() {
        isSmashing = false;
        MLog.d("XX", "浇水动画结束");
        if (hisoriesPRes == null) {
            if (isNotSufficienfunds) {
                animationDrawable.selectDrawable(0);
            } else {
                openRes = true;
                activity.startRequestData();
            }
        } else {
            openResult(hisoriesPRes);
            hisoriesPRes = null;
        }
    }

    /**
     * Marks a draw as running, so tab switches and repeated draws are refused.
     */
    @Override
    public void onStart() {
        isSmashing = true;
    }

    private GifImageView gif_egg;
    /**
     * Draw response that arrived while the animation was still running. It is held until the
     * animation ends, then shown and cleared. While it is non-null, smashEgg refuses to start
     * another draw.
     */
    private DrawV3HisoriesP hisoriesPRes = null;
    /**
     * Set by notSufficienfunds so that onEnd rewinds the frame animation instead of waiting for a
     * result. Reset at the start of each draw.
     */
    private boolean isNotSufficienfunds = false;
    /**
     * True from the start of a draw until the end of its animation. The draw callback reads it to
     * decide whether to show the result now or hold it.
     */
    private boolean isSmashing = false;
    /**
     * Set in onEnd when the animation ends before a result has arrived.
     */
    private boolean openRes = false;

    /**
     * 砸蛋
     */
    private void smashEgg(int num) {
        // Starts a draw of num waterings: it plays the watering GIF and sends the draw request in
        // parallel. Whichever of the two finishes last opens the result panel, with hisoriesPRes
        // carrying the response across.
        if (hisoriesP == null)//如果没有请求到奖池，直接中断
            return;
        // Status 0 means kettles must be bought first, so the tap opens the purchase panel instead
        // of drawing.
        if (hisoriesP.getBuy_kettle_status() == 0) {
            txt_buy_kettle.performClick();
            return;
        }
        // Refuses a new draw while an animation is running, a result is waiting, or the result
        // panel is open. The activity's request state is ended before returning.
        if (isSmashing || hisoriesPRes != null || layout_result.getVisibility() == View.VISIBLE) {
            //这里判断是否由于多次点击浇树而引发的错误
            MLog.d("XX", "浇水:正在浇水中,hisoriesPRes:" + hisoriesPRes);
            activity.requestDataFinish();
            return;
        }

        // isSmashing is set before the request is sent, so even a fast response is held in
        // hisoriesPRes rather than shown over the animation.
        activity.startRequestData(false);
        isSmashing = true;
        // Swaps the static egg for the GIF view only when the GIF is not already showing. The GIF
        // resource and its completion listener are attached only when the view has no drawable,
        // which is the state a previous run's completion leaves behind.
        if (gif_egg.getVisibility() != View.VISIBLE) {
            imgView_egg.setVisibility(View.GONE);
            gif_egg.setVisibility(View.VISIBLE);
            if (gif_egg.getDrawable() == null) {//当获取不到gif动画时，才进行赋值，从而开始动画。
                gif_egg.setImageResource(R.drawable.dialog_trees_anime_gif);
                final GifDrawable drawable = ((GifDrawable) gif_egg.getDrawable());
                drawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int i) {
                        // On completion the GIF is detached and recycled to free its bitmap
                        // memory, the static egg returns, and the draw stops counting as running.
                        // A response already stored in hisoriesPRes is shown at this point.
                        gif_egg.setImageDrawable(null);
                        if (!drawable.isRecycled()) {
                            drawable.recycle();
                        }
                        gif_egg.setVisibility(View.GONE);
                        imgView_egg.setVisibility(View.VISIBLE);
                        isSmashing = false;
                        if (hisoriesPRes != null)
                            openTreeResult(hisoriesPRes);
                    }
                });
            }
        }


        // Clears any funds failure left from the previous draw, so onEnd behaves normally.
        isNotSufficienfunds = false;

        controller.drawV3HisoriesDraw(num, new RequestDataCallback<DrawV3HisoriesP>() {
            @Override
            public void dataCallback(DrawV3HisoriesP object) {
                activity.requestDataFinish();
                if (dialog == null)
                    return;
                if (checkProtocol(object, true)) {
                    if (object.getError() == 0) {
                        // While the GIF is still playing, the response is parked in hisoriesPRes
                        // for the completion listener; otherwise it is shown at once.
                        if (isSmashing) {
                            hisoriesPRes = object;
                        } else {//获取到结果，则可以显示ui
                            openTreeResult(object);
                        }
                    } else if (object.getError() == -2) {
                        // Error -2 is treated as an insufficient diamond balance: the result panel
                        // is hidden and a prompt offers to open the account page.
                        closeResult();
                        YwDialogManager.Instance().showCommonDialog(activity, "温馨提示", "您的钻石余额不足，请先充值",
                                "取消", "去充值", new YwDialogManager.EventListener() {
                                    @Override
                                    public void sureListener() {
                                        ControllerFactory.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
                                    }

                                    @Override
                                    public void cancleListener() {

                                    }

                                    @Override
                                    public void customListener(Object data) {

                                    }
                                });
                    } else {
                        // Any other error code shows the server's reason and hides the result
                        // panel.
                        activity.showToast(object.getError_reason());
                        closeResult();
                    }
                }
            }
        });
    }

    /**
     * Handles a failed purchase. It flags the funds failure for onEnd, rewinds the frame animation
     * to its first frame, clears the running state, offers the recharge page and ends the request
     * state.
     */
    private void notSufficienfunds() {
        isNotSufficienfunds = true;
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
        isSmashing = false;
        YwDialogManager.Instance().showCommonDialog(activity, "温馨提示", "您的钻石余额不足，请先充值",
                "取消", "去充值", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        ControllerFactory.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object data) {

                    }
                });
        activity.requestDataFinish();
    }

    /**
     * Opens the result panel for a response and refreshes the balances, the kettle count and the
     * free-draw count from it. It then clears hisoriesPRes so the next draw is allowed.
     */
    private void openTreeResult(DrawV3HisoriesP object) {
        // The list and the confirm button are hidden first, and openResult makes them visible
        // again once the new adapter is set.
        listView.setVisibility(View.INVISIBLE);
        dialog.findViewById(R.id.imgView_egg_prize_confirm).setVisibility(View.GONE);
        layout_result.setVisibility(View.VISIBLE);
        openResult(object);
        txt_gold.setText(object.getGold() + "");
        txt_diamond_num.setText(object.getDiamond() + "");
        // The count text is shown only for a positive kettle number. The first check hides it and
        // the second sets the text and shows it again, so the second check alone decides the
        // result.
        if (object.getKettle_num() > 0) {
            txt_remaining_number.setVisibility(View.GONE);
        }
        if (object.getKettle_num() > 0) {
            txt_remaining_number.setText("拥有的水壶数量：" + object.getKettle_num());
            txt_remaining_number.setVisibility(View.VISIBLE);
        } else {
            txt_remaining_number.setVisibility(View.GONE);
        }
        txt_free_number.setText("剩余免费浇树次数：" + object.getFree_draw_num());
        // Passes the new diamond balance back to the parent gift dialog, unless onDismiss has
        // already cleared it.
        if (roomGiftDialog != null)
            roomGiftDialog.setDiamond_count(object.getDiamond());
        hisoriesPRes = null;
    }

    /**
     * Fills the result list from the response. Free prizes are flagged, and for multi-prize
     * results they are appended after the won prizes so each gets its own row. A single prize
     * keeps one row, and the free list goes to the adapter, which shows its first entry beside the
     * prize.
     */
    private void openResult(DrawV3HisoriesP object) {
        List<DrawV3HistoriesB> histories = object.getDraw_v5_histories();
        if (object.getFree_send_prize_list() != null) {
            for (DrawV3HistoriesB bean : object.getFree_send_prize_list()) {
                bean.setFreeGift(true);
            }
        }
        // Example: 10 won prizes and 2 free ones give 12 rows, while 1 won prize and 1 free one
        // give a single row showing both. addAll appends into the response's own history list.
        if (histories != null && histories.size() > 1) {
            if (object.getFree_send_prize_list() != null)
                histories.addAll(object.getFree_send_prize_list());
        }
        ListAdapter adapter = new ListAdapter(histories);
        adapter.setFreesGift(object.getFree_send_prize_list());
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.imgView_egg_prize_confirm).setVisibility(View.VISIBLE);
    }

    /**
     * Adapter over the result rows. A list with exactly one entry uses a two-item layout for the
     * prize and its free gift; larger lists use a plain row layout per entry.
     */
    public class ListAdapter extends BaseAdapter {
        List<DrawV3HistoriesB> histories;
        private Context context;
        private LayoutInflater inflater = LayoutInflater.from(activity);
        List<DrawV3HistoriesB> freeGiftList;

        /**
         * A null list becomes an empty one, so getCount returns 0.
         */
        public ListAdapter(List<DrawV3HistoriesB> histories) {
            this.histories = histories;
            if (histories == null)
                this.histories = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return histories.size();
        }

        @Override
        public Object getItem(int position) {
            return histories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            DrawV3HistoriesB bean = histories.get(i);
            View view = null;
            ViewHolder holder = null;
            ViewHolder1 holder1 = null;

            // histories does not change within one adapter, and a new adapter is set for each
            // result. Every row of an adapter therefore uses the same layout and holder type,
            // matching the holder tag on views recycled from it.
            if (histories.size() == 1) {
                // A recycled view is reused only if it carries a holder; otherwise a new row is
                // inflated.
                if (convertView == null || convertView.getTag() == null) {
                    holder1 = new ViewHolder1();
                    view = inflater.inflate(R.layout.item_dialog_tree_result_only_one, viewGroup, false);
                    view.setTag(null);
                    holder1.layout_root = view.findViewById(R.id.layout_root);
                    holder1.txt_name = view.findViewById(R.id.txt_name);
                    holder1.txt_name1 = view.findViewById(R.id.txt_name1);
                    holder1.imgView_avatar1 = view.findViewById(R.id.imgView_avatar1);

                    holder1.imgView_avatar = view.findViewById(R.id.imgView_avatar);

                    view.setTag(holder1);
                } else {
                    view = convertView;
                    holder1 = (ViewHolder1) view.getTag();
                }
            } else {
                if (convertView == null || convertView.getTag() == null) {
                    holder = new ViewHolder();
                    view = inflater.inflate(R.layout.item_dialog_tree_result, viewGroup, false);
                    view.setTag(null);
                    holder.layout_root = view.findViewById(R.id.layout_root);
                    holder.txt_name = view.findViewById(R.id.txt_name);

                    holder.imgView_avatar = view.findViewById(R.id.imgView_avatar);

                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }

            }

            // Binding uses the same size test as the layout choice: holder is set when there is
            // more than one entry, and holder1 otherwise. An empty small image url shows the
            // launcher icon instead.
            if (histories.size() > 1) {
                if (TextUtils.isEmpty(bean.getGift_image_small_url())) {
                    holder.imgView_avatar.setImageResource(R.mipmap.ic_launcher);
                } else {
                    imagePresenter.displayImageWithCacheable(bean.getGift_image_small_url(), holder.imgView_avatar);
                }
                // Free entries, flagged in openResult, read as a quoted gift line. Won entries
                // show the name, a tab and the count.
                if (!bean.isFreeGift())
                    holder.txt_name.setText(bean.getGift_name() + "\t x" + bean.getGift_num());
                else
                    holder.txt_name.setText("赠送“" + bean.getGift_name() + "”x" + bean.getGift_num());
            } else {
                if (TextUtils.isEmpty(bean.getGift_image_small_url())) {
                    holder1.imgView_avatar.setImageResource(R.mipmap.ic_launcher);
                } else {
                    imagePresenter.displayImageWithCacheable(bean.getGift_image_small_url(), holder1.imgView_avatar);
                }
                // The free gift beside a single prize is shown only when the free list has a first
                // entry with a small image. Its count is taken from the won prize's gift_num, not
                // from the free entry's.
                if (freeGiftList != null && freeGiftList.size() > 0 && !TextUtils.isEmpty(freeGiftList.get(0).getGift_image_small_url())) {
                    holder1.imgView_avatar1.setVisibility(View.VISIBLE);
                    holder1.txt_name1.setVisibility(View.VISIBLE);
                    imagePresenter.displayImageWithCacheable(freeGiftList.get(0).getGift_image_small_url(), holder1.imgView_avatar1);
                    holder1.txt_name1.setText("赠送“" + freeGiftList.get(0).getGift_name() + "”x" + bean.getGift_num());
                } else {
                    holder1.imgView_avatar1.setVisibility(View.GONE);
                    holder1.txt_name1.setVisibility(View.GONE);
                }
                // A zero or negative count shows the gift name alone.
                if (bean.getGift_num() > 0)
                    holder1.txt_name.setText(bean.getGift_name() + "\t x" + bean.getGift_num());
                else
                    holder1.txt_name.setText(bean.getGift_name() + "");
            }
            return view;
        }

        public void setFreesGift(List<DrawV3HistoriesB> list) {
            freeGiftList = list;
        }

        private class ViewHolder {
            View layout_root;
            TextView txt_name;
            ImageView imgView_avatar;
        }

        private class ViewHolder1 {
            View layout_root;
            TextView txt_name, txt_name1;
            ImageView imgView_avatar, imgView_avatar1;
        }
    }

    /**
     * Releases what show() and the draw started: destroys the winners marquee, stops the frame
     * animation, drops the parent dialog references, removes the label-toggle callback and stops
     * both promo marquees.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();

        if (marqueeView != null)
            marqueeView.destory();

        if (animationDrawable != null && animationDrawable.isRunning())
            animationDrawable.stop();

        popupRoomGift = null;
        roomGiftDialog = null;
        if (handler != null) {
            handler.removeCallbacks(txtChangeRunable);
        }
        if (txt_frequency_22 != null) {
            txt_frequency_22.stopFlipping();
        }
        if (txt_frequency_33 != null) {
            txt_frequency_33.stopFlipping();
        }
    }

    /**
     * Ticker that toggles the 10x and 100x buttons every second between their count label and
     * their promo text. It reposts itself until onDismiss removes it.
     */
    private Runnable txtChangeRunable = new Runnable() {
        @Override
        public void run() {
            if (txt_frequency_2 != null) {
                // A label starting with the count prefix switches to the orange 10sp promo text
                // when that option is not selected and a promo text exists. If it is the selected
                // option, or there is no promo text, selectFrequency reapplies the selected look
                // instead. Promo text switches back to the green 13sp label. Example: with
                // repeatNum 1, the 10x button alternates label, promo, label each second.
                if (txt_frequency_2.getText().toString().startsWith("浇树")) {
                    if (repeatNum != 10 && !TextUtils.isEmpty(draw_num10_text)) {
                        txt_frequency_2.setText(draw_num10_text);
                        txt_frequency_2.setTextColor(Color.rgb(0xff, 0x79, 0x12));
                        txt_frequency_2.setTextSize(10);
                    } else {
                        selectFrequency(txt_frequency_2);
                    }
                } else {
                    txt_frequency_2.setText("浇树x10次");
                    txt_frequency_2.setTextSize(13);
                    txt_frequency_2.setTextColor(Color.rgb(0x29, 0x91, 0x03));
                }


                // Same toggle for the 100x button, keyed on repeatNum 100 and draw_num100_text. It
                // runs only inside the txt_frequency_2 null check.
                if (txt_frequency_3.getText().toString().startsWith("浇树")) {
                    if (repeatNum != 100 && !TextUtils.isEmpty(draw_num100_text)) {
                        txt_frequency_3.setText(draw_num100_text);
                        txt_frequency_3.setTextColor(Color.rgb(0xff, 0x79, 0x12));
                        txt_frequency_3.setTextSize(10);
                    } else {
                        selectFrequency(txt_frequency_3);
                    }
                } else {
                    txt_frequency_3.setText("浇树x100次");
                    txt_frequency_3.setTextSize(13);
                    txt_frequency_3.setTextColor(Color.rgb(0x29, 0x91, 0x03));
                }
            }
            // Reposts itself one second later, so it keeps running until its handler callbacks are
            // removed.
            handler.postDelayed(this, 1000);
        }
    };
}
