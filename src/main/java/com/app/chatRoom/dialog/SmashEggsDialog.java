/*
 * Runs an egg-smashing prize draw inside a dialog. On the first show it loads the prize list,
 * rules, balances and a winner marquee. The user can then smash one or ten eggs: a one-shot frame
 * animation plays while the draw request is in flight, and the prizes won appear afterwards. The
 * draw reply and the animation end can arrive in either order, so three fields coordinate them:
 * hisoriesPRes buffers a reply that arrives early, openRes tells a late reply to display at once,
 * and isSmashing blocks new draws and tab switches while the animation runs. Tabs switch between
 * the egg view, a paged prize grid and the rules panel, with one indicator dot per page kept in
 * step by the pager listener.
 */
package com.app.chatRoom.dialog;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.app.widget.YwDialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener and as the listener of the egg animation, whose onStart and onEnd
 * callbacks drive the smashing state.
 */
public class SmashEggsDialog extends YBaseDialog implements XXFrameAnimation.OnFrameAnimationListener {
    /**
     * Posts the delayed marquee resume after the first data load.
     */
    private Handler handler = new Handler();
    /**
     * Obtained in show(), which therefore has to run before smashEgg can send a request.
     */
    private IUserController controller;

    private LinearLayout layout_small_round;
    private ImageView imgView_egg;
    private TextView txt_tab_egg;
    private TextView txt_tab_award;
    private View layout_egg_main;
    private LinearLayout layout_rules_content;
    private TextView txt_remaining_number;
    private TextView txt_gold;
    private TextView txt_diamond;
    private View layout_rules;

    private View layout_result;
    private ScrollView layout_egg_prize_ten;
    private ImageView imgView_egg_prize_once;
    private TextView txt_egg_prize_once;
    private TextView txt_result_title;
    private View view_result;
    /**
     * These three arrays hold the ten result slots of a multi draw and are filled in show() from
     * the id arrays below; index i in each array refers to the same slot.
     */
    private View[] layoutPrizeItems;
    private TextView[] layoutPrizeItemsTxt;
    private ImageView[] layoutPrizeItemsImgView;
    private TextView imgView_exclamation;
    /**
     * Loads prize images, with the jewel drawable passed as its resource.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(R.drawable.dialog_egg_prize_jewel);

    private MarqueeView marqueeView;
    private TextView txt_win_record_name;
    private ViewPager view_pager;
    private View layout_view_pager;
    private XXFrameAnimation animationDrawable;


    /**
     * Paging state rebuilt by initViewPager: list_view holds one RecyclerView per page, list_img
     * one indicator dot per page, list_viewPager the prize sublists, total_list the full prize
     * list and adapter_list the page adapters, all sharing page indexes.
     */
    private List<View> list_view = new ArrayList<>();
    private List<ImageView> list_img = new ArrayList<>();
    private List<List<PrizeB>> list_viewPager = new ArrayList<>();
    private List<PrizeB> total_list = new ArrayList<>();
    private List<EggsPrizePopAdater> adapter_list = new ArrayList<>();
    /**
     * With the four-column grid built in buildPages, a full page shows two rows.
     */
    int pageSize = 8;//页内的item数

    private boolean repeatEggs = false;//是否反复开蛋.
    /**
     * Ten slot ids, one per egg of the ten-egg draw; openResult hides the slots beyond the number
     * of prizes returned.
     */
    private final int[] prizeItemRes = new int[]{
            R.id.layout_item_1, R.id.layout_item_2, R.id.layout_item_3, R.id.layout_item_4,
            R.id.layout_item_5, R.id.layout_item_6, R.id.layout_item_7, R.id.layout_item_8,
            R.id.layout_item_9, R.id.layout_item_10
    };
    private final int[] prizeItemTxtRes = new int[]{
            R.id.txt_item_1, R.id.txt_item_2, R.id.txt_item_3, R.id.txt_item_4,
            R.id.txt_item_5, R.id.txt_item_6, R.id.txt_item_7, R.id.txt_item_8,
            R.id.txt_item_9, R.id.txt_item_10
    };
    private final int[] prizeItemImgRes = new int[]{
            R.id.imgView_item_1, R.id.imgView_item_2, R.id.imgView_item_3, R.id.imgView_item_4,
            R.id.imgView_item_5, R.id.imgView_item_6, R.id.imgView_item_7, R.id.imgView_item_8,
            R.id.imgView_item_9, R.id.imgView_item_10
    };
    private GiftInfoP giftInfoP;

    /**
     * Set only by a successful history load in show(); while it is null, smashEgg refuses to draw
     * and show() requests the history again.
     */
    private DrawV3HisoriesP hisoriesP;
    /**
     * Buffers a successful draw reply that arrived before the animation ended; onEnd displays it
     * and then clears it.
     */
    private DrawV3HisoriesP hisoriesPRes = null;

    private PopupRoomGift popupRoomGift;
    /**
     * isNotSufficienfunds marks a draw refused for balance, so onEnd only resets the egg;
     * isSmashing is true between animation start and end; openRes tells a draw reply that the
     * animation has already ended and the result should be shown immediately.
     */
    private boolean isNotSufficienfunds = false;
    private boolean isSmashing = false;
    private boolean openRes = false;

    /**
     * The popup is kept so the new diamond balance can be mirrored into it after each draw; it is
     * released on dismiss.
     */
    public SmashEggsDialog(YWBaseActivity activity, PopupRoomGift popupRoomGift) {
        super(activity);
        this.popupRoomGift = popupRoomGift;
    }


    /**
     * Hides the result overlay and its backing view together; the confirm button uses this.
     */
    private void closeResult() {
        view_result.setVisibility(View.GONE);
        layout_result.setVisibility(View.GONE);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Stops the marquee and any running animation so neither keeps working after the dialog
        // closes. Clearing popupRoomGift makes later draw callbacks skip the balance sync through
        // the null check in smashEgg.
        if (null != marqueeView) {
            marqueeView.destory();
        }
        if (null != animationDrawable && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        popupRoomGift = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_egg;
    }

    /**
     * Starts a draw of count eggs by sending the request and starting the animation without
     * waiting for the reply. Example: the ten button calls smashEgg(10). If the reply comes while
     * frames are still playing, it is parked in hisoriesPRes and shown by onEnd. If the animation
     * ends first, onEnd sets openRes and the reply opens the result itself.
     */
    private void smashEgg(int count) {
        // Cleared on every attempt so that a previous balance refusal does not change how this
        // draw's animation end is handled.
        isNotSufficienfunds = false;
        // Ignores taps while the animation is running and before the initial history has loaded.
        if (isSmashing || hisoriesP == null) {
            MLog.d("XX", "砸蛋:正在砸蛋中,hisoriesP:" + hisoriesP);
            return;
        }
        if (count > 1) {
            repeatEggs = true;
        } else {
            repeatEggs = false;
        }
        controller.drawV3HisoriesDraw(count, new RequestDataCallback<DrawV3HisoriesP>() {
            @Override
            public void dataCallback(DrawV3HisoriesP protocol) {
                // Closes the loading state that onEnd opens when the animation finished before
                // this reply arrived.
                activity.requestDataFinish();
                // Read and reset before any branch, so the flag never carries over into the next
                // draw, even when the reply is an error.
                boolean showNow = openRes;
                openRes = false;
                if (checkProtocol(protocol, true)) {
                    if (protocol.getError() == protocol.ERROR_SUCCESS) {
                        // Displays the result now if the animation is already over; otherwise
                        // leaves it for onEnd.
                        if (showNow) {
                            openResult(protocol);
                        } else {
                            hisoriesPRes = protocol;
                        }
                        txt_gold.setText(protocol.getGold() + "");
                        txt_diamond.setText(protocol.getDiamond() + "");
                        txt_remaining_number.setText("剩余免费砸蛋次数：" + protocol.getFree_draw_num());
                        if (null != popupRoomGift) {
                            popupRoomGift.setDiamondNum(protocol.getDiamond());
                        }
                    } else if (protocol.getError() == -2) {
                        notSufficienfunds();
                    } else {
                        activity.showToast(protocol.getError_reason());
                    }
                }
            }
        });
        // The animation starts right after the request is sent, so it plays while the request is
        // pending; an animation that is already running is left alone.
        if (null != animationDrawable && !animationDrawable.isRunning()) {
            animationDrawable.start(this);
        }

    }

    @Override
    public void show() {
        super.show();
        controller = BaseControllerFactory.getUserController();
        // Looks up all views each time show() runs; the callbacks and click handlers below rely on
        // these fields.
        txt_tab_egg = (TextView) dialog.findViewById(R.id.txt_tab_egg);
        txt_tab_award = (TextView) dialog.findViewById(R.id.txt_tab_award);
        marqueeView = dialog.findViewById(R.id.txt_win_record);
        txt_win_record_name = dialog.findViewById(R.id.txt_win_record_name);
        layout_egg_main = dialog.findViewById(R.id.layout_egg_main);
        layout_rules_content = (LinearLayout) dialog.findViewById(R.id.layout_rules_content);
        // The ten egg frames play in index order as a one-shot animation; stop() right after
        // binding leaves the egg idle until smashEgg starts it.
        int[] eggFrames = new int[10];
        eggFrames[0] = R.drawable.dialog_egg_0;
        eggFrames[1] = R.drawable.dialog_egg_1;
        eggFrames[2] = R.drawable.dialog_egg_2;
        eggFrames[3] = R.drawable.dialog_egg_3;
        eggFrames[4] = R.drawable.dialog_egg_4;
        eggFrames[5] = R.drawable.dialog_egg_5;
        eggFrames[6] = R.drawable.dialog_egg_6;
        eggFrames[7] = R.drawable.dialog_egg_7;
        eggFrames[8] = R.drawable.dialog_egg_8;
        eggFrames[9] = R.drawable.dialog_egg_9;
        animationDrawable = new XXFrameAnimation(activity, eggFrames);
        animationDrawable.setOneShot(true);
        imgView_egg = (ImageView) dialog.findViewById(R.id.imgView_egg);
        imgView_egg.setImageDrawable(animationDrawable);
        animationDrawable.stop();
        txt_remaining_number = (TextView) dialog.findViewById(R.id.txt_remaining_number);
        txt_gold = (TextView) dialog.findViewById(R.id.txt_gold);
        txt_diamond = (TextView) dialog.findViewById(R.id.txt_diamond);
        layout_rules = dialog.findViewById(R.id.layout_rules);
        view_pager = (ViewPager) dialog.findViewById(R.id.view_pager);
        layout_small_round = (LinearLayout) dialog.findViewById(R.id.layout_small_round);
        layout_view_pager = dialog.findViewById(R.id.layout_view_pager);
        txt_result_title = (TextView) dialog.findViewById(R.id.txt_result_title);
        layout_result = dialog.findViewById(R.id.layout_result);
        view_result = dialog.findViewById(R.id.view_result);
        imgView_egg_prize_once = (ImageView) dialog.findViewById(R.id.imgView_egg_prize_once);
        txt_egg_prize_once = (TextView) dialog.findViewById(R.id.txt_egg_prize_once);
        layout_egg_prize_ten = (ScrollView) dialog.findViewById(R.id.layout_egg_prize_ten);
        // The slot arrays are sized from the id arrays so all three stay parallel.
        layoutPrizeItems = new View[prizeItemRes.length];
        layoutPrizeItemsTxt = new TextView[prizeItemTxtRes.length];
        layoutPrizeItemsImgView = new ImageView[prizeItemImgRes.length];
        imgView_exclamation = (TextView) dialog.findViewById(R.id.imgView_exclamation);

        for (int i = 0; i < prizeItemRes.length; i++) {// find Views.
            layoutPrizeItems[i] = dialog.findViewById(prizeItemRes[i]);
        }
        for (int i = 0; i < prizeItemTxtRes.length; i++) {// find Views.
            layoutPrizeItemsTxt[i] = dialog.findViewById(prizeItemTxtRes[i]);
        }
        for (int i = 0; i < prizeItemImgRes.length; i++) {// find Views.
            layoutPrizeItemsImgView[i] = dialog.findViewById(prizeItemImgRes[i]);
        }
        // The history, rules, prize pages and marquee load only while hisoriesP is still null, so
        // an instance that already loaded successfully keeps its content when shown again.
        if (hisoriesP == null) {
            activity.startRequestData();
            controller.drawV3Hisories(new RequestDataCallback<DrawV3HisoriesP>() {
                @Override
                public void dataCallback(DrawV3HisoriesP protocol) {
                    if (checkProtocol(protocol, true)) {
                        if (protocol.getError() == protocol.ERROR_SUCCESS) {
                            hisoriesP = protocol;
                            // hisoriesP is assigned before this call because initRules reads the
                            // rules from it.
                            initRules();//构造砸蛋规则
                            initViewPager(protocol.getPrize_list());
                            txt_gold.setText(protocol.getGold() + "");
                            txt_diamond.setText(protocol.getDiamond() + "");
                            txt_remaining_number.setText("剩余免费砸蛋次数：" + protocol.getFree_draw_num());
                            // Each recent winner becomes one marquee line; the marquee resumes
                            // after an 888 ms delay.
                            List<MarqueeB> bPropertyList = new ArrayList<>();
                            for (DrawV3HistoriesB gift : protocol.getDraw_v5_histories()) {
                                bPropertyList.add(new MarqueeB("恭喜 " + gift.getUser_masked_uid(), " 砸中了", gift.getGift_name() + ""));
                            }
                            marqueeView.setTextList(bPropertyList);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    marqueeView.resume();
                                }
                            }, 888);

                        } else {
                            activity.showToast(protocol.getError_reason());
                        }
                    }
                    // Ends the loading state in every outcome, including a failed protocol check.
                    activity.requestDataFinish();
                }
            });
        }

        imgView_egg.setOnClickListener(this);
        txt_tab_egg.setOnClickListener(this);
        txt_tab_award.setOnClickListener(this);
        layout_result.setOnClickListener(this);
        layout_rules.setOnClickListener(this);
        txt_gold.setOnClickListener(this);
        txt_diamond.setOnClickListener(this);
        dialog.findViewById(R.id.txt_myPrize).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_rules).setOnClickListener(this);
        imgView_exclamation.setOnClickListener(this);
        dialog.findViewById(R.id.imgView_egg_prize_confirm).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_egg_smash_one).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_egg_smash_ten).setOnClickListener(this);
        dialog.findViewById(R.id.layout_root).setOnClickListener(this);

    }

    /**
     * Handles a draw refused for balance. It stops the egg on its first frame and clears
     * isSmashing so the user can tap again. It then offers a recharge page, and only the confirm
     * button acts.
     */
    private void notSufficienfunds() {
        isNotSufficienfunds = true;
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
        isSmashing = false;
        YwDialogManager.Instance().showCommonDialog(activity, "温馨提示"
                , "您的钻石余额不足，请先充值", "取消", "去充值", new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        //跳转充值
                        ControllerFactory.getAppController().getFunctionRouter()
                                .openWebView("/m/users/account", true);
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object o) {

                    }
                });
        // Also closes any loading state that onEnd may have opened while waiting for this reply.
        activity.requestDataFinish();
    }

    /**
     * The egg tab is always reachable, while the prize and rules tabs are ignored during a smash
     * so the result overlay is not hidden mid-draw. The active tab gets the pink colour and the
     * others the translucent white. Tapping either balance opens the recharge page.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_tab_egg) {
            layout_rules.setVisibility(View.GONE);
            layout_egg_main.setVisibility(View.VISIBLE);
            layout_view_pager.setVisibility(View.GONE);
            txt_tab_egg.setTextColor(Color.parseColor("#ffff508e"));
            txt_tab_award.setTextColor(Color.parseColor("#ccffffff"));
            imgView_exclamation.setTextColor(Color.parseColor("#ccffffff"));
        } else if (id == R.id.txt_tab_award && !isSmashing) {
            layout_rules.setVisibility(View.GONE);
            view_result.setVisibility(View.GONE);
            layout_result.setVisibility(View.GONE);
            layout_egg_main.setVisibility(View.GONE);
            layout_view_pager.setVisibility(View.VISIBLE);
            txt_tab_egg.setTextColor(Color.parseColor("#ccffffff"));
            txt_tab_award.setTextColor(Color.parseColor("#ffff508e"));
            imgView_exclamation.setTextColor(Color.parseColor("#ccffffff"));
        } else if (id == R.id.imgView_exclamation && !isSmashing) {
            layout_egg_main.setVisibility(View.GONE);
            view_result.setVisibility(View.GONE);
            layout_result.setVisibility(View.GONE);
            layout_view_pager.setVisibility(View.GONE);
            txt_tab_egg.setTextColor(Color.parseColor("#ccffffff"));
            txt_tab_award.setTextColor(Color.parseColor("#ccffffff"));
            imgView_exclamation.setTextColor(Color.parseColor("#ffff508e"));
            layout_rules.setVisibility(View.VISIBLE);
        } else if (id == R.id.imgView_egg_smash_one) {
            smashEgg(1);
        } else if (id == R.id.txt_myPrize) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("url://m/draw_v3_histories/list");
        } else if (id == R.id.imgView_rules) {
            layout_rules.setVisibility(View.GONE);
        } else if (id == R.id.imgView_egg_prize_confirm) {
            closeResult();
        } else if (id == R.id.imgView_egg_smash_ten) {
            smashEgg(10);
        } else if (id == R.id.layout_root) {
            // Tapping the root layout dismisses the dialog and clears the dialog field.
            dialog.dismiss();
            dialog = null;
        } else if (id != R.id.layout_result && (id == R.id.txt_gold || id == R.id.txt_diamond)) {
            //跳转充值
            ControllerFactory.getAppController().getFunctionRouter()
                    .openWebView("/m/users/account", true);
        }
    }

    /**
     * Creates one RecyclerView with a four-column grid for each prize sublist and adds a matching
     * indicator dot, then installs the pager. Pages and dots are appended in the same order, so
     * page i pairs with dot i.
     */
    void buildPages() {
        for (int i = 0; i < list_viewPager.size(); i++) {
            RecyclerView rvPops = new RecyclerView(activity);
            EggsPrizePopAdater adapter = new EggsPrizePopAdater(list_viewPager.get(i), i);
// 设置动画
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false);
            rvPops.setLayoutManager(gridLayoutManager);
            rvPops.setItemAnimator(new DefaultItemAnimator());
            rvPops.setHasFixedSize(false);
            rvPops.setAdapter(adapter);
            // A zero change duration keeps item updates from animating.
            rvPops.getItemAnimator().setChangeDuration(0);
            rvPops.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            initSmallRound(i);
            adapter_list.add(adapter);
            list_view.add(rvPops);
        }
        initPagerListener();
    }

    /**
     * Clears all paging state before rebuilding so that a reload does not append duplicate pages.
     */
    private void initViewPager(List<PrizeB> list) {
        if (list_viewPager.size() > 0) {
            list_viewPager.clear();
        }
        if (total_list.size() > 0) {
            total_list.clear();
        }
        if (adapter_list.size() > 0) {
            adapter_list.clear();
        }
        if (list_view.size() > 0) {
            list_view.clear();
        }
        if (list_img.size() > 0) {
            list_img.clear();
        }
        total_list.addAll(list);
        initBreakUpList();
        buildPages();
    }

    private void initBreakUpList() {
        int remband = 0;
        // Page count is the ceiling of size / 8. The integer quotient plus 0.1 rounds up to the
        // next whole page. Example: 17 prizes give 17 / 8 = 2, then ceil(2.1) = 3 pages (8, 8, 1).
        // An empty list gives 0 pages.
        if (total_list.size() % pageSize == 0) {
            remband = total_list.size() / pageSize;
        } else {
            remband = (int) Math.ceil(total_list.size() / pageSize + 0.1);
        }

        for (int i = 0; i < remband; i++) {
            list_viewPager.add(getData(i));
        }
    }

    /**
     * Returns the i-th slice of total_list, with the end clamped to the list size. Example: with
     * 17 prizes, page 2 spans indexes 16 to 24, clamped to 17, giving one item.
     */
    private List<PrizeB> getData(int i) {
        int startIndex = i * pageSize;
        int endIndex = startIndex + pageSize;
        if (endIndex > total_list.size()) {
            endIndex = total_list.size();
        }
        List<PrizeB> pageList = new ArrayList<>();
        try {
            pageList.addAll(total_list.subList(startIndex, endIndex));
        } catch (Exception e) {

        }
        return pageList;
    }

    /**
     * Adds the indicator dot for page i. Only the first dot starts pressed, which matches
     * setCurrentItem(0). The margins and size are raw pixel values.
     */
    private void initSmallRound(int i) {
        ImageView mImageView = new ImageView(activity);
        if (i == 0) {
            mImageView.setImageResource(R.drawable.img_vp_point_presss);
        } else {
            mImageView.setImageResource(R.drawable.img_vp_point_normal);
        }
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayoutParams.leftMargin = 10;
        mLayoutParams.rightMargin = 10;
        mLayoutParams.width = 20;
        mLayoutParams.height = 20;
        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        layout_small_round.addView(mImageView, mLayoutParams);
        list_img.add(mImageView);
    }

    /**
     * Wraps the prebuilt page views in an adapter and keeps the dots in step with the selected
     * page.
     */
    private void initPagerListener() {
        view_pager.setAdapter(new viewPagerAdapter(list_view));
        if (list_view.size() > 1) {
            // With several pages, up to two pages on each side of the current one stay attached.
            view_pager.setOffscreenPageLimit(2);
        } else {//如果只有一页，则不进行预加载处理了
            view_pager.setOffscreenPageLimit(0);
        }
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Marks only the dot at the selected position as pressed.
                if (null != list_img) {
                    for (int i = 0; i < list_img.size(); i++) {
// 获得当前的小圆点 ViewPager.
                        if (position == i) {
                            list_img.get(i).setImageResource(R.drawable.img_vp_point_presss);
                        } else {
                            list_img.get(i).setImageResource(R.drawable.img_vp_point_normal);
                        }
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        view_pager.setCurrentItem(0);
    }

    /**
     * Adds one text row per rule string from the loaded history; it does nothing before that load.
     */
    private void initRules() {
        if (null == hisoriesP) {
            return;
        }
        String[] ruleList = hisoriesP.getRules();
        for (int i = 0; i < ruleList.length; i++) {
            TextView rules = (TextView) View.inflate(activity, R.layout.dialog_egg_rules_item, null);
            rules.setText(ruleList[i]);
            // The index is taken from the current child count on each insert, so rules keep their
            // server order. Example: with two trailing children, the first rule goes to index 0
            // and the second to index 1.
            layout_rules_content.addView(rules, layout_rules_content.getChildCount() - 2);//插在最后两个子视图之前
        }
    }

    /**
     * Shows the draw result. A single prize uses the one-prize view with the title; any other
     * count uses the scrolling list of ten slots.
     */
    private void openResult(DrawV3HisoriesP protocol) {
        List<DrawV3HistoriesB> prize_list = protocol.getDraw_v5_histories();
        if (prize_list.size() != 1) {
            // Scrolls back to the top so the scroll position of an earlier multi result does not
            // carry over.
            layout_egg_prize_ten.fullScroll(ScrollView.FOCUS_UP);
            for (int i = 0; i < layoutPrizeItems.length; i++) {
                View layoutItem = layoutPrizeItems[i];
                // Example: three prizes fill slots 0 to 2 and hide slots 3 to 9; entries past the
                // tenth are not shown.
                if (prize_list.size() > i) {
                    DrawV3HistoriesB prize = prize_list.get(i);
                    layoutItem.setVisibility(View.VISIBLE);
                    // The quantity suffix is added only when more than one of the gift was won.
                    if (prize.getTotal_gift_num() > 1) {
                        layoutPrizeItemsTxt[i].setText("获得" + prize.getGift_name() + "x" + prize.getTotal_gift_num());
                    } else {
                        layoutPrizeItemsTxt[i].setText("获得" + prize.getGift_name() + "");
                    }
                    imagePresenter.displayImageWithCacheable(prize.getGift_image_small_url(), layoutPrizeItemsImgView[i]);
                } else {
                    layoutItem.setVisibility(View.GONE);
                }
            }
            txt_result_title.setVisibility(View.GONE);
            imgView_egg_prize_once.setVisibility(View.GONE);
            txt_egg_prize_once.setVisibility(View.GONE);
            layout_egg_prize_ten.setVisibility(View.VISIBLE);
        } else {
            DrawV3HistoriesB prize = prize_list.get(0);
            // For a single prize, the count is placed before the gift name whenever it is
            // positive.
            if (prize.getTotal_gift_num() > 0) {
                txt_egg_prize_once.setText("获得" + prize.getTotal_gift_num() + prize.getGift_name() + "");
            } else {
                txt_egg_prize_once.setText("获得" + prize.getGift_name() + "");
            }
            imagePresenter.displayImageWithCacheable(prize.getGift_image_small_url(), imgView_egg_prize_once);
            imgView_egg_prize_once.setVisibility(View.VISIBLE);
            txt_egg_prize_once.setVisibility(View.VISIBLE);
            layout_egg_prize_ten.setVisibility(View.GONE);
            txt_result_title.setVisibility(View.VISIBLE);
        }
        // Returns the egg to its first frame under the overlay, ready for the next smash.
        animationDrawable.selectDrawable(0);
        view_result.setVisibility(View.VISIBLE);
        layout_result.setVisibility(View.VISIBLE);
    }


    @Override
    public void onEnd() {
        isSmashing = false;
        MLog.d("XX", "砸蛋动画结束");
        if (null == hisoriesPRes) {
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

    @Override
    public void onStart() {
        isSmashing = true;
    }

    /**
     * Pager adapter over prebuilt views. Each page object is the view itself, so an identity
     * comparison matches them, and views are added to or removed from the pager as it asks.
     */
    class viewPagerAdapter extends PagerAdapter {

        private List<View> lists = new ArrayList<>();

        public viewPagerAdapter(List<View> list) {
            if (lists.size() > 0) {
                lists.clear();
            }
            lists.addAll(list);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(lists.get(position));
        }

        @Override
        public int getCount() {
            return lists.size();
        }


        @Override
        public Object instantiateItem(View parent, int position) {
            ((ViewPager) parent).addView(lists.get(position));
            return lists.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
