/*
 * Shows a bottom-anchored gift panel for a live chat room: a horizontal seat list picks the
 * recipient, a three-page pager holds star, regular and backpack gift fragments, and a quantity
 * list sets how many to send. One shared instance is handed out by getInstance, which rebinds
 * presenter and context on each call. Callers pass seats through setSendUsers and balances or gift
 * lists through initGiftInfo, and onStart reconciles the recipient selection each time the dialog
 * shows. sendGift checks the choice, calls the presenter, records a ContinueGiftB and dismisses;
 * sendGiftSuccess later refreshes balances and clears the all-seat selection.
 */
package com.app.chatRoom.dialog;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.chatRoom.Iview.IgiftNumSelectListener;
import com.app.chatRoom.adapter.GiftNumSelectAdapter;
import com.app.chatRoom.adapter.GiftPopAdater;
import com.app.chatRoom.adapter.GiftReceiveUserAdapter;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.popup.RoomBackPackGiftFragment;
import com.app.chatRoom.views.popup.RoomGiftFragment;
import com.app.chatRoom.views.popup.RoomStarGiftFragment;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.iview.IVideoChatGiftListener;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNumInfo;
import com.app.model.protocol.bean.LiveSeatB;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class RoomGiftDialog extends DialogFragment implements View.OnClickListener, IgiftNumSelectListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Shared instance returned by getInstance, so fields such as acceptUserId, allSeal and the
     * cached gift info carry over from one showing to the next.
     */
    private static RoomGiftDialog roomGiftDialog;
    private FragmentActivity context;
    private View view;
    private View rootView;
    private boolean isReuseView;
    private RecyclerView recyclerView_avatar;
    private GiftReceiveUserAdapter giftReceiveUserAdapter;
    private List<LiveSeatB> liveSeatBS;
    private List<GiftB> giftBList;

    //界面显示数据
    private TextView tv_gold_count;
    private TextView tv_diamond_count;
    private List<Fragment> fragmentList;
    private ViewPager view_pager;
    private SlidingTabLayout tabLayout;
    private RoomGiftFragment roomGiftFragment;
    private RoomBackPackGiftFragment backpackgiftFragment;
    private RoomStarGiftFragment starGiftFragment;


    private IVideoChatGiftListener listener;
    private int acceptUserId;
    private RecyclerView recyclerView_giftNum;
    private TextView tv_send_num;
    private Button btn_send;
    private ContinueGiftB continueGiftB = null;

    /**
     * Seat list passed in through setSendUsers; onStart sets selection flags on these same
     * objects, and an all-seat send takes its uids from it.
     */
    private List<LiveSeatB> currentSeatList = null;
    private GiftInfoP backPackInfoP;
    private GiftInfoP giftNormalInfoP;
    private ImageView img_allSeat;
    /**
     * Mirrors the all-seat toggle so that onStart can restore it when the dialog is shown again;
     * release and sendGiftSuccess set it back to false.
     */
    private boolean allSeal = false;
    private LiveRoomPresenter presenter;
    private GiftPopAdater giftPopAdater;
    private TextView tv_gold_num_tag;
    private TextView tv_diamond_num_tag;
    /**
     * Title of the first (star) tab; setStartTitle replaces it only with a non-empty string.
     */
    private String startTitle = "周星";

    /**
     * Each string-array entry is split on "_" and used only if it gives exactly two parts, e.g.
     * "abc_10" yields des "abc" and num 10; a second part that is not an integer makes
     * Integer.parseInt throw.
     */
    private List<GiftNumInfo> getGiftNumData(){
        List<GiftNumInfo> giftNumInfos = new ArrayList<>();
        String[] des = context.getResources().getStringArray(R.array.gift_num_des);
        for (int index = 0; index < des.length; index ++) {
            String desItem = des[index];
            GiftNumInfo giftNumInfo = new GiftNumInfo();
            String[] values = desItem.split("_");
            if (values.length != 2) {
                continue;
            }
            giftNumInfo.des = values[0];
            giftNumInfo.num = Integer.parseInt(values[1]);
            giftNumInfos.add(giftNumInfo);
        }
        return giftNumInfos;
    }

    /**
     * Creates the shared dialog on first use, then on every call rebinds presenter and context
     * before the view is built, since initView needs both.
     */
    public static RoomGiftDialog getInstance(FragmentActivity context, LiveRoomPresenter presenter) {
        if (roomGiftDialog == null) {
            roomGiftDialog = new RoomGiftDialog();
        }
        roomGiftDialog.setPresenter(presenter);
        roomGiftDialog.setContext(context);
        // Asks the shared star and regular gift fragments to reset their gift data each time the
        // dialog is fetched; the backpack fragment is not reset here.
        RoomGiftFragment.getInstance(presenter).resetGiftData();
        RoomStarGiftFragment.getInstance(presenter).resetGiftData();
        return roomGiftDialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
    }

    /**
     * Runs on both create and destroy, leaving rootView null and the reuse flag set.
     */
    private void initVariable() {
        rootView = null;
        isReuseView = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initVariable();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_room_gift, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView runs for every newly inflated view, so adapters, listeners and the fragment
        // list are rebuilt on each showing.
        initView();
        if (isReuseView && rootView != null) {
            view = rootView;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the window transparent, bottom-aligned, full screen width and undimmed;
        // getDialog() is only non-null once the dialog exists, which holds in onStart.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setWindowAnimations(R.style.popupwindow_anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        int width = getResources().getDisplayMetrics().widthPixels;
        wl.width = width;
        wl.dimAmount = 0f;
        window.setAttributes(wl);
        if (allSeal) {
            img_allSeat.setSelected(true);
        }
        // Syncs the seat selection flags with the current mode before handing the list to the
        // adapter.
        if (currentSeatList != null && giftReceiveUserAdapter != null) {
            if (img_allSeat.isSelected()) {
                for (LiveSeatB liveSeatB : currentSeatList) {
                    liveSeatB.setSelect(true);
                }
                giftReceiveUserAdapter.setData(currentSeatList);
            } else {
                LiveSeatB currentS = null;

                // Selects only the seat whose user id equals acceptUserId and clears the rest.
                for (int i = 0; i < currentSeatList.size(); i++) {
                    if (acceptUserId == currentSeatList.get(i).getUser_id()) {
                        currentSeatList.get(i).setSelect(true);
                        currentS = currentSeatList.get(i);
                    } else {
                        currentSeatList.get(i).setSelect(false);
                    }
                }

                // With no match, the first seat becomes the recipient: after release() sets
                // acceptUserId to 0 and seats hold users 5 and 7, seat 5 is selected and
                // acceptUserId becomes 5.
                if (currentS == null && currentSeatList.size() > 0) {
                    currentSeatList.get(0).setSelect(true);
                    acceptUserId = currentSeatList.get(0).getUser_id();
                    giftReceiveUserAdapter.setCurrentReceiveUseId(currentSeatList.get(0).getReceive_gift_uid());
                }
                giftReceiveUserAdapter.setData(currentSeatList);


            }


        }
        // Balances come from the last non-backpack gift info, which setGodCount, setDiamond_count
        // and sendGiftSuccess may have changed in the meantime.
        if (giftNormalInfoP != null) {
            tv_gold_count.setText(String.valueOf(giftNormalInfoP.getGold()));
            tv_diamond_count.setText(String.valueOf(giftNormalInfoP.getDiamond()));
        }
        getDialog().setCanceledOnTouchOutside(true);

    }

    /**
     * Does nothing until onCreateView has inflated the layout; context must already be set because
     * the drawables are loaded from it.
     */
    private void initView() {
        if (view == null) {
            return;
        }
        recyclerView_avatar = (RecyclerView) view.findViewById(R.id.recycle_send_user_avatar);
        tv_gold_count = (TextView) view.findViewById(R.id.tv_gold_num);
        tv_diamond_count = (TextView) view.findViewById(R.id.tv_diamond_num);
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout_top);


        img_allSeat = (ImageView) view.findViewById(R.id.img_all_seat);
        view.findViewById(R.id.view_all_seat);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_gift_coins);//gold
        Drawable drawable2 = ContextCompat.getDrawable(context, R.drawable.icon_sanjiao_gold);//gold
        // setCompoundDrawables uses the drawables' own bounds, so each one is sized here first:
        // 40x40 px for the coin and diamond icons, 18x18 px for the arrows.
        drawable.setBounds(0, 0, 40, 40);
        drawable2.setBounds(0, 0, 18, 18);
        Drawable drawable3 = ContextCompat.getDrawable(context, R.drawable.icon_gift_diamond);//diamond
        Drawable drawable4 = ContextCompat.getDrawable(context, R.drawable.icon_sanjiao_money);//diamond
        drawable3.setBounds(0, 0, 40, 40);
        drawable4.setBounds(0, 0, 18, 18);

        tv_gold_count.setCompoundDrawables(drawable, null, drawable2, null);
        tv_diamond_count.setCompoundDrawables(drawable3, null, drawable4, null);

        tv_send_num = (TextView) view.findViewById(R.id.tv_send_gift_num);
        btn_send = (Button) view.findViewById(R.id.btn_gift_send);

        tv_gold_num_tag = (TextView) view.findViewById(R.id.tv_gold_num_tag);
        tv_gold_num_tag.setOnClickListener(this);

        tv_diamond_num_tag = (TextView) view.findViewById(R.id.tv_diamond_num_tag);
        tv_diamond_num_tag.setOnClickListener(this);


        recyclerView_avatar.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView_avatar.setItemAnimator(new DefaultItemAnimator());
        recyclerView_avatar.setHasFixedSize(false);

        // The adapter starts with an empty list; onStart later supplies the real seats through
        // setData.
        liveSeatBS = new ArrayList<>();
        giftBList = new ArrayList<>();

        giftReceiveUserAdapter = new GiftReceiveUserAdapter(liveSeatBS, img_allSeat);
        recyclerView_avatar.setAdapter(giftReceiveUserAdapter);

        if (acceptUserId > 0) {
            giftReceiveUserAdapter.setCurrentReceiveUseId(acceptUserId);
        }
        // Choosing a single user switches off all-seat mode and makes that user the recipient for
        // the next send.
        giftReceiveUserAdapter.setOnItemChangedListener(new GiftReceiveUserAdapter.OnItemChangedListener() {
            @Override
            public void changeSelectUserId(int currentReceiveUseId) {
                acceptUserId = currentReceiveUseId;
                img_allSeat.setSelected(false);
            }
        });


        recyclerView_giftNum = (RecyclerView) view.findViewById(R.id.recycle_giftnum);
        recyclerView_giftNum.setLayoutManager(new LinearLayoutManager(context));
        recyclerView_giftNum.setHasFixedSize(false);
        recyclerView_giftNum.setItemAnimator(new DefaultItemAnimator());
        // This dialog is the adapter's listener, so choosing a quantity calls selectNum.
        GiftNumSelectAdapter giftNumSelectAdapter = new GiftNumSelectAdapter(getGiftNumData(), this);
        recyclerView_giftNum.setAdapter(giftNumSelectAdapter);

        btn_send.setOnClickListener(this);
        tv_send_num.setOnClickListener(this);
        img_allSeat.setOnClickListener(this);
        tv_gold_count.setOnClickListener(this);
        tv_diamond_count.setOnClickListener(this);


        // Page order star, regular, backpack must match getPageTitle and the page indexes sendGift
        // checks.
        fragmentList = new ArrayList<>();

        roomGiftFragment = RoomGiftFragment.getInstance(presenter);
        starGiftFragment = RoomStarGiftFragment.getInstance(presenter);
        backpackgiftFragment = RoomBackPackGiftFragment.getInstance(presenter);

        fragmentList.add(starGiftFragment);
        fragmentList.add(roomGiftFragment);
        fragmentList.add(backpackgiftFragment);

        // Uses the child fragment manager, so the gift pages belong to this dialog.
        view_pager.setAdapter(new MyGiftFragmentAdapter(getChildFragmentManager(), fragmentList));

        tabLayout.setViewPager(view_pager);

    }

    /**
     * Backpack info only refreshes the backpack page; other info goes to the star page when
     * gift_source_type is "star", else to the regular page, and updates the balance text, so the
     * view must already be built.
     */
    public void initGiftInfo(GiftInfoP giftInfoP, boolean isBackPack) {
        if (isBackPack) {
            backPackInfoP = giftInfoP;
            if (backpackgiftFragment != null)
                backpackgiftFragment.refreshData(giftInfoP.getBackpacks());
        } else {
            this.giftNormalInfoP = giftInfoP;
            if("star".equals(giftInfoP.getGift_source_type())){
                if (starGiftFragment != null) {
                    starGiftFragment.setGiftInfoP(giftNormalInfoP);
                    starGiftFragment.refreshData(giftInfoP.getGifts());
                }
            }else {
                if (roomGiftFragment != null) {
                    roomGiftFragment.setGiftInfoP(giftNormalInfoP);
                    roomGiftFragment.refreshData(giftInfoP.getGifts());
                }
            }


            tv_gold_count.setText(giftInfoP.getGold() + "");
            tv_diamond_count.setText(giftInfoP.getDiamond() + "");
        }


    }

    @Override
    public void onClick(View view) {
        // Handles clicks by view id; a click on the parent layout id does nothing.
        if (view.getId() == R.id.relative_pop_gift_parent) {
        } else if (view.getId() == R.id.btn_gift_send) {
            sendGift();
        } else if (view.getId() == R.id.img_all_seat) {
            // Flips the all-seat toggle, tells the adapter to select or clear every seat, and then
            // records the new state in allSeal.
            if (img_allSeat.isSelected()) {
                img_allSeat.setSelected(false);
                giftReceiveUserAdapter.cancelSeatAll();
            } else {
                img_allSeat.setSelected(true);
                giftReceiveUserAdapter.seatSelectAll();
            }
            allSeal = img_allSeat.isSelected();

        } else if (view.getId() == R.id.tv_send_gift_num) {
            // Tapping the count label shows or hides the quantity list.
            recyclerView_giftNum.setVisibility(recyclerView_giftNum.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        } else if(view.getId() ==R.id.tv_gold_num||view.getId() ==R.id.tv_gold_num_tag){
            // Both the gold amount and its tag open the earn-gold screen through the global
            // function router.
            BaseControllerFactory.getCurrentFunctionRouterImpl().goMakeMoney();
        }else if(view.getId() ==R.id.tv_diamond_num||view.getId() ==R.id.tv_diamond_num_tag){
            //跳转充值接口
            if (presenter != null) {
                // Both the diamond amount and its tag open the account web page, through the
                // presenter's controller when one is set, otherwise through the global controller.
                presenter.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
            } else {
                ControllerFactory.getAppController().getFunctionRouter().openWebView("/m/users/account", true);

            }
        }


    }

    @Override
    public void selectNum(GiftNumInfo giftNumInfo) {
        // The chosen count is kept only as this label's text, which sendGift later parses as an
        // integer.
        tv_send_num.setText(giftNumInfo.num + "");
        recyclerView_giftNum.setVisibility(View.GONE);
    }

    public void sendGift() {
        GiftB giftB=null;
        String type = "gift";
        // Takes the selected gift from the visible page: index 0 star, 1 regular, any other index
        // backpack, which is also sent with type "back_pack".
        if(view_pager.getCurrentItem()==0){
            giftB = starGiftFragment.getCurrentGift();
        }else if(view_pager.getCurrentItem()==1){
            giftB = roomGiftFragment.getCurrentGift();
        }else{
            giftB = backpackgiftFragment.getCurrentGift();
            type = "back_pack";
        }

        if (giftB ==null) {
            Toast.makeText(getContext(), "您还未选择要赠送的礼物", Toast.LENGTH_LONG).show();
            return;
        }
        // Needs at least one selected seat in the adapter, even in all-seat mode.
        if (giftReceiveUserAdapter.getSelectList() == null || giftReceiveUserAdapter.getSelectList().size() == 0) {
            Toast.makeText(getContext(), "您还未选择要赠送的主播", Toast.LENGTH_LONG).show();
            return;
        }
        if (continueGiftB == null) {
            continueGiftB = new ContinueGiftB();
        }
        List<String> uids = new ArrayList<>();

        // All-seat mode sends to every seat in currentSeatList whatever their individual flags;
        // otherwise only acceptUserId receives the gift.
        if (img_allSeat.isSelected()) {
            uids = new ArrayList<>();
            for (LiveSeatB liveSeatB : currentSeatList) {
                uids.add(String.valueOf(liveSeatB.getUser_id()));
            }
            continueGiftB.setUids(uids);
            presenter.sendAllSeatGift(giftB.getId(), Integer.parseInt(tv_send_num.getText().toString()), giftB.getPay_type(), type,uids);
        } else {
            uids = new ArrayList<>();
            uids.add(acceptUserId+"");
            continueGiftB.setUids(uids);
            presenter.sendGift(giftB.getId(), Integer.parseInt(tv_send_num.getText().toString()), acceptUserId, giftB.getPay_type(), type);
        }
        // The same ContinueGiftB is reused across sends and handed to the presenter with the last
        // uids, count, pay type and gift id.
        continueGiftB.setNums(Integer.parseInt(tv_send_num.getText().toString()));
        continueGiftB.setPay_type(giftB.getPay_type());
        continueGiftB.setGift_id(giftB.getId());
        presenter.setContinueGiftB(continueGiftB);
        dismiss();
    }

    /**
     * Returns early if the view was never built; otherwise copies the new balances into the cached
     * gift info so the next onStart shows them, then clears all-seat mode.
     */
    public void sendGiftSuccess(GiftBackP giftBackP) {
        if (img_allSeat == null) {
            return;
        }
        if (giftBackP != null && giftNormalInfoP != null) {
            giftNormalInfoP.setDiamond(giftBackP.getDiamond());
            giftNormalInfoP.setGold(giftBackP.getGold());
        }
        if(giftBackP!=null){
            tv_diamond_count.setText(giftBackP.getDiamond()+"");
            tv_gold_count.setText(giftBackP.getGold()+"");
        }

        allSeal = false;

        giftReceiveUserAdapter.cancelSeatAll();
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {

    }


    /**
     * Clears the recipient and all-seat mode so that the next onStart falls back to the first
     * seat.
     */
    public void release() {
        acceptUserId = 0;
        allSeal = false;
    }


    /**
     * Pager adapter over the list built in initView; the tab titles follow the same fixed order.
     */
    class MyGiftFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public MyGiftFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if(position ==0 ){
                return startTitle;
            }else if(position ==1){
                return "礼物";
            }
            return "背包";
        }

    }


    public void setContext(FragmentActivity context) {
        this.context = context;
    }

    public void setPresenter(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Keeps the list itself and takes acceptUserId from the last seat marked selected; with no
     * selected seat, acceptUserId stays as it was.
     */
    public void setSendUsers(List<LiveSeatB> liveSeatBS) {
        this.currentSeatList = liveSeatBS;
        for (LiveSeatB liveSeatB : liveSeatBS) {
            if (liveSeatB.isSelect()) {
                this.acceptUserId = liveSeatB.getUser_id();
            }
        }
    }

    /**
     * Changes only the cached info, not the label, which shows the new value at the next onStart.
     */
    public void setGodCount(int int_bean) {
        if (this.giftNormalInfoP != null) {
            this.giftNormalInfoP.setGold(int_bean);

        }
    }

    public void setDiamond_count(int int_diamond) {
        if (this.giftNormalInfoP != null) {
            this.giftNormalInfoP.setDiamond(int_diamond);

        }
    }

    /**
     * Ignores null or empty titles so the star tab keeps its current title.
     */
    public void setStartTitle(String startTitle) {
        if(!TextUtils.isEmpty(startTitle)){
            this.startTitle = startTitle;
        }
    }
}
