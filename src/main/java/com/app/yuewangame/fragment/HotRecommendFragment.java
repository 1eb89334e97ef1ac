/*
 * Builds the hot-rooms home page: a banner carousel, one or two featured top rooms, a nine-slot
 * hot-room block and a star-user grid. onActivityCreated runs initView, which looks up the views,
 * builds the match dialog and banner, then asks the presenter for the first page. dataSuccess lays
 * out the top rooms, fills the hot-room block through hot_rooms_left, and only then requests the
 * star-user data that UserSuccess shows. Every room click builds a UserForm for
 * presenter.enterRoom, and the enterRoom view callback opens the chat room. The ctx field is
 * shared by these steps: it is set on attach, refreshed in dataSuccess and cleared on detach.
 */
package com.app.yuewangame.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.HotRoomListP;
import com.app.model.protocol.bean.RoomListB;
import com.app.picasso.RoundCornerTransformation;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.MatchRoomActivity;
import com.app.yuewangame.MoreRoomsActivity;
import com.app.yuewangame.adapter.HotStarAdapter;
import com.app.yuewangame.event.RefreshEvent;
import com.app.yuewangame.game.StartMatchGameActivity;
import com.app.yuewangame.iview.IHotRecommendView;
import com.app.yuewangame.presenter.HotRecommendPresenter;
import com.brirorix.app.oledu.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class HotRecommendFragment extends YwBaseFragment implements IHotRecommendView, View.OnClickListener{
    private LinearLayout ll_user_change, ll_more_room;
    private NoScrollGridView gridViewNew;
    private NoScrollGridView grid_view_other;
    /**
     * One image loader shared by the fragment's own views and by every HotItemAdatper cell.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(0);
    private LinearLayout layout_new_top;
    private CircleImageView icon_avatar;
    private com.app.views.CircleImageView img_hot_photo1, img_hot_photo2, img_hot_photo3;
    private TextView txt_top_name1, txt_top_name2, txt_top_name3,txt_top_count1,txt_top_count2,txt_top_count3,txt_type;
    private NoScrollGridView gv_hot_user;
    private HotStarAdapter hotStarAdapter;
    private LinearLayout ll_hot_top;
    private ImageView iv_hot2, iv_hot3,icon_room_lock_1,icon_room_lock1,icon_room_lock2,icon_room_lock3,icon_room_redpacket_1
            ,icon_room_redpacket1,icon_room_redpacket2,icon_room_redpacket3;
    private RelativeLayout rl_hot_bottom_1, rl_hot_bottom_2,rl_hot_top1,rl_hot_top2,rl_hot_room,rl_hot_star
            ;
    private TextView txt_count_1,txt_name_1;
    private FrameLayout layout_top_one,fl_hot_top;
    private Dialog dialog_match;
    private Handler handler=new Handler();
    private View layout_news_top_view,layout_banner_view;
    private Banner banner=null;
    private RelativeLayout rl_gif_loading;
    private GifImageView giftView_loading;
    /**
     * Time in milliseconds of the last banner tap, used to drop taps that come within 200 ms of
     * the previous one.
     */
    private long ClickTime;
    private Animator animator;
    /**
     * Context used for screen-width sizing, adapters and the dialog. It is set to the host
     * activity in onAttach and nulled in onDetach, and dataSuccess re-reads it before sizing
     * views.
     */
    private Context ctx;
    private boolean refreshStuts=true;
    /**
     * Layout params for the two-card top-room layout. They are created once, on the first two-room
     * refresh, from the screen width, then reused, so both cards share the same objects.
     */
    RelativeLayout.LayoutParams rlBottomParams=null;
    FrameLayout.LayoutParams photoParams=null;
    FrameLayout.LayoutParams roomIconParams=null;
    LinearLayout.LayoutParams topRoomParams=null;

    /**
     * Only assigned in getPresenter, so that method must have run before initView dereferences it.
     */
    private HotRecommendPresenter presenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container, because the fragment
        // framework adds the returned view itself. It is also handed to the base fragment through
        // setRootView.
        View rootView = inflater.inflate(R.layout.fragment_hotrecommend, container, false);

        setRootView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView must run before initEvent, because initEvent registers listeners on the fields
        // that initView assigns; the other order would dereference nulls.
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
    }

    /**
     * Registers this fragment as listener for the featured cards and the two "more" links;
     * onClick(View) then dispatches on the view id.
     */
    private void initEvent() {
        fl_hot_top.setOnClickListener(this);
        rl_hot_top1.setOnClickListener(this);
        rl_hot_top2.setOnClickListener(this);
        ll_more_room.setOnClickListener(this);
        ll_user_change.setOnClickListener(this);
    }

    /**
     * Looks up every view first and requests the first page last, so any data callback finds all
     * fields assigned.
     */
    private void initView() {
        rl_gif_loading=findViewById(R.id.rl_gif_loading);
        giftView_loading=findViewById(R.id.giftView_loading);
        fl_hot_top=(FrameLayout) findViewById(R.id.fl_hot_top);

        img_hot_photo1 = (com.app.views.CircleImageView) findViewById(R.id.img_hot_photo1);
        img_hot_photo2 = (CircleImageView) findViewById(R.id.img_hot_photo2);
        img_hot_photo3 = (CircleImageView) findViewById(R.id.img_hot_photo3);
        txt_top_name1 = findViewById(R.id.txt_top_name1);
        txt_top_name2 = findViewById(R.id.txt_top_name2);
        txt_top_name3 = findViewById(R.id.txt_top_name3);
        txt_top_count1=findViewById(R.id.txt_top_count1);
        txt_top_count2=findViewById(R.id.txt_top_count2);
        txt_top_count3=findViewById(R.id.txt_top_count3);
        ll_hot_top = (LinearLayout) findViewById(R.id.ll_hot_top);
        rl_hot_top1=(RelativeLayout)findViewById(R.id.rl_hot_top1);
        rl_hot_top2=(RelativeLayout)findViewById(R.id.rl_hot_top2);
        icon_room_lock1=(ImageView)findViewById(R.id.icon_room_lock1);
        icon_room_lock2=(ImageView)findViewById(R.id.icon_room_lock2);
        icon_room_lock3=(ImageView)findViewById(R.id.icon_room_lock3);
        icon_room_redpacket1=(ImageView)findViewById(R.id.icon_room_redpacket1);
        icon_room_redpacket2=(ImageView)findViewById(R.id.icon_room_redpacket2);
        icon_room_redpacket3=(ImageView)findViewById(R.id.icon_room_redpacket3);
        iv_hot2 = (ImageView) findViewById(R.id.iv_hot2);
        iv_hot3 = (ImageView) findViewById(R.id.iv_hot3);

        ll_more_room = (LinearLayout) findViewById(R.id.ll_more_room);
        ll_user_change = (LinearLayout) findViewById(R.id.ll_user_change);
        layout_new_top = (LinearLayout) findViewById(R.id.layout_new_top);
        gridViewNew = findViewById(R.id.grid_view);
        grid_view_other = findViewById(R.id.grid_view_other);
        icon_avatar = findViewById(R.id.icon_avatar);
        icon_room_lock_1=findViewById(R.id.icon_room_lock_1);
        icon_room_redpacket_1=findViewById(R.id.icon_room_redpacket_1);
        txt_count_1 = (TextView) findViewById(R.id.txt_count_1);
        ImageView imgView = (ImageView) findViewById(R.id.img_wawe);
        // The cast requires the layout's img_wawe drawable to be an AnimationDrawable; otherwise
        // it throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) imgView.getDrawable();
        animationDrawable.start();

        txt_name_1 = (TextView) findViewById(R.id.txt_name_1);
        txt_type=findViewById(R.id.tv_type);
        layout_top_one = (FrameLayout) findViewById(R.id.layout_top_one);
        rl_hot_bottom_1 = (RelativeLayout) findViewById(R.id.rl_hot_bottom_1);
        rl_hot_bottom_2 = (RelativeLayout) findViewById(R.id.rl_hot_bottom_2);
        rl_hot_star=(RelativeLayout)findViewById(R.id.rl_hot_star);
        rl_hot_room=(RelativeLayout)findViewById(R.id.rl_hot_room);
        layout_news_top_view=findViewById(R.id.layout_news_top_view);
        layout_banner_view=findViewById(R.id.layout_banner_view);
        banner = (Banner) findViewById(R.id.banner);
        gv_hot_user = (NoScrollGridView) findViewById(R.id.gv_hot_user);
        // At this point ctx is the activity set in onAttach, because onActivityCreated runs after
        // attach.
        hotStarAdapter = new HotStarAdapter(ctx, presenter);
        gv_hot_user.setAdapter(hotStarAdapter);
        initMatchDialog();
        initBanner();
        presenter.firstPageData();
        MLog.d("dev","hotrecommand initView end"+ System.currentTimeMillis());
    }



    @Override
    protected Presenter getPresenter() {
        // Lazy creation means repeated calls return the same presenter instance.
        if (null == presenter) {
            presenter = new HotRecommendPresenter(this);
        }
        return presenter;

    }

    /**
     * 显示热门房间列表（不足9个时补空）
     */
    private void  hot_rooms_left()
    {
        // With no hot rooms, the block, its header and the second grid are hidden and nothing else
        // is built.
        if(presenter.getLst_hot_room()!=null&&presenter.getLst_hot_room().size()>0)
        {
            layout_new_top.setVisibility(View.VISIBLE);
            rl_hot_room.setVisibility(View.VISIBLE);
            grid_view_other.setVisibility(View.VISIBLE);
            layout_news_top_view.setVisibility(View.VISIBLE);
        }else
        {
            layout_new_top.setVisibility(View.GONE);
            rl_hot_room.setVisibility(View.GONE);
            grid_view_other.setVisibility(View.GONE);
            return;
        }
        // The large card is sized to full screen width by half that width, and the second grid to
        // a quarter. For example, a 1080 px wide screen gives 1080x540 and 1080x270.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.getScreenWidth(ctx),
                (int) (Util.getScreenWidth(ctx) * 0.5));
        layout_new_top.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(Util.getScreenWidth(ctx),
                (int) (Util.getScreenWidth(ctx) * 0.25));
        grid_view_other.setLayoutParams(layoutParams);
        List<RoomListB> lstTemp = null;
        List<RoomListB> lstHotRoom=new ArrayList<>();
        // Normalises the list to exactly nine entries so the subList(1,5) and subList(5,9) calls
        // below stay in range. For example, 12 rooms keep the first 9, and 3 rooms get 6 empty
        // RoomListB entries appended. addAll copies the elements into a new list, so the
        // presenter's list is not modified.
        if (presenter.getLst_hot_room().size() >= 9) {
            lstTemp = presenter.getLst_hot_room().subList(0, 9);
            lstHotRoom.addAll(lstTemp);
        } else {
            int diff =9- presenter.getLst_hot_room().size();
            lstHotRoom.addAll(presenter.getLst_hot_room());
            for (int j = 0; j < diff; j++) {
                lstHotRoom.add(new RoomListB());
            }
        }
        // Entry 0 fills the large card. When the list was padded it is an empty RoomListB, so the
        // name falls back to "".
        if (null != lstHotRoom.get(0)) {
            icon_avatar.setRound(5, 5);
            imagePresenter.displayImageUseCacheDefaultImage(lstHotRoom.get(0).getAvatar_url(), icon_avatar, com.app.hx.R.drawable.icon_hotroom_defalut);
            txt_name_1.setText((!TextUtils.isEmpty(lstHotRoom.get(0).getName())) ? lstHotRoom.get(0).getName() : "");
            // The large card prints the user count even when it is zero, unlike the grid cells,
            // which blank counts that are not positive.
            txt_count_1.setText(""+lstHotRoom.get(0).getUser_num());
            // The tag badge is shown only when the room has a tag with a small image URL and the
            // fragment still has a context for Glide. The text is set at once, and the background
            // image arrives later when Glide delivers it.
            if(lstHotRoom.get(0).getRoom_tag()!=null&&!TextUtils.isEmpty(lstHotRoom.get(0).getRoom_tag().getImage_small_url())&&getContext()!=null)
            {
                String tagUrl= RuntimeData.getInstance().getURL(lstHotRoom.get(0).getRoom_tag().getImage_small_url()) ;
                txt_type.setVisibility(View.VISIBLE);
                Glide.with(getContext()).asDrawable().load(tagUrl).into(new SimpleTarget<Drawable>(){
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if(resource!=null)
                        {
                            txt_type.setBackground(resource);
                        }
                    }
                });
                txt_type.setText(lstHotRoom.get(0).getRoom_tag().getName());
            }else
            {
                txt_type.setVisibility(View.GONE);
            }

            if(lstHotRoom.get(0).isLock())
            {
                icon_room_lock_1.setVisibility(View.VISIBLE);
            }else
            {
                icon_room_lock_1.setVisibility(View.GONE);
            }
            // A value of 1 in has_red_packet marks a room with a red packet; any other value hides
            // the icon.
            if(lstHotRoom.get(0).getHas_red_packet()==1) //如果有红包
            {
              icon_room_redpacket_1.setVisibility(View.VISIBLE);
            }else
            {
                icon_room_redpacket_1.setVisibility(View.GONE);
            }

            // The listener is re-attached on every refresh and captures this room object, so the
            // avatar always opens the current first room.
            onClick(icon_avatar, lstHotRoom.get(0));
        }
        // Entries 1–4 go to the upper grid and entries 5–8 to the lower grid. The sublists are
        // views of lstHotRoom, which is local and never changed afterwards, so each adapter sees
        // stable data.
        HotItemAdatper hotItemAdatper = new HotItemAdatper(ctx,lstHotRoom.subList(1,5));
        gridViewNew.setAdapter(hotItemAdatper);

        HotItemAdatper adatper = new HotItemAdatper(ctx,lstHotRoom.subList(5,9));
        grid_view_other.setVisibility(View.VISIBLE);
        grid_view_other.setAdapter(adatper);
    }

    /**
     * 点击事件
     * @param view
     * @param rooms
     */
    private void onClick(View view, RoomListB rooms) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm userForm = new UserForm();
                userForm.room_id = rooms.getId();
                userForm.click_from="hot";
                presenter.enterRoom(userForm);
            }
        });
    }
    /**
     * Required by IHotRecommendView; it does nothing here.
     */
    @Override
    public void RoomSuccess()
    {

    }

    /**
     * Only visibility is decided from p here. The adapter is refreshed through addDate with no
     * argument; it was given the presenter when it was constructed.
     */
    @Override
    public void UserSuccess(HotRoomListP p) {
        if(p.getStar_rooms()!=null&&p.getStar_rooms().size()>0)
        {
            rl_hot_star.setVisibility(View.VISIBLE);
            gv_hot_user.setVisibility(View.VISIBLE);
        }else
        {
            rl_hot_star.setVisibility(View.GONE);
            gv_hot_user.setVisibility(View.GONE);
        }
        hotStarAdapter.addDate();
    }

    /**
     * Picks the featured layout from the number of top rooms. One room uses the single card
     * fl_hot_top, two rooms use the side-by-side pair ll_hot_top, and zero or three or more hide
     * both. It then fills the hot-room block and only after that requests the star-user data.
     */
    @Override
    public void dataSuccess(HotRoomListP p) {
        // The sizing code below and in hot_rooms_left needs a context. When the fragment has none,
        // the application-wide context from RuntimeData is used instead.
        ctx = getContext();
        if(null == ctx){
            ctx = RuntimeData.getInstance().getContext();
        }
        // Posts RefreshEvent before the views are filled, so any RefreshEvent subscriber learns
        // the load has finished.
        finishRefresh();

        if (presenter.getTop_rooms().size() == 1) {
            fl_hot_top.setVisibility(View.VISIBLE);
            ll_hot_top.setVisibility(View.GONE);
            // The image is loaded only for a non-empty URL; otherwise the view keeps whatever it
            // showed before.
            if (!TextUtils.isEmpty(presenter.getTop_rooms().get(0).getAvatar_big_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(presenter.getTop_rooms().get(0).getAvatar_big_url(), img_hot_photo1, com.app.hx.R.drawable.icon_hotroom_defalut);
            }
            // A positive count is printed as is; zero or a negative count shows "0".
            txt_top_count1.setText((presenter.getTop_rooms().get(0).getUser_num()>0)?""+String.valueOf(presenter.getTop_rooms().get(0).getUser_num()):"0");
            txt_top_name1.setText(!TextUtils.isEmpty(presenter.getTop_rooms().get(0).getName()) ? presenter.getTop_rooms().get(0).getName() : "");
            if(presenter.getTop_rooms().get(0).isLock())
            {
                icon_room_lock1.setVisibility(View.VISIBLE);
            }else
            {
                icon_room_lock1.setVisibility(View.GONE);
            }
            if(presenter.getTop_rooms().get(0).getHas_red_packet()==1) //如果有红包
            {
                icon_room_redpacket1.setVisibility(View.VISIBLE);
            }else
            {
                icon_room_redpacket1.setVisibility(View.GONE);
            }
        }
        else if (presenter.getTop_rooms().size() == 2) {
            fl_hot_top.setVisibility(View.GONE);
            ll_hot_top.setVisibility(View.VISIBLE);
           if(rlBottomParams==null)
           {
               // The bottom bar is 46% of screen width wide, and its height is a fifth of 47% of
               // the width, truncated before dividing. For example, at 1080 px: (int)496.8 = 496
               // wide and (int)507.6 / 5 = 507 / 5 = 101 high.
               rlBottomParams = new RelativeLayout.LayoutParams((int) (Util.getScreenWidth(ctx) * 0.46), (int) (Util.getScreenWidth(ctx) * 0.47) / 5);
               rlBottomParams.setMargins(4,0,4,3);
               rlBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
           }
            rl_hot_bottom_1.setLayoutParams(rlBottomParams);
            rl_hot_bottom_2.setLayoutParams(rlBottomParams);

            img_hot_photo3.setRound(8, 8);
            img_hot_photo2.setRound(8, 8);

            if(photoParams==null)
            {
                // The photo is 0.46 x 0.458 of the width, 496x494 at 1080 px. The frame and card
                // below are 0.47 x 0.475, 507x513 at 1080 px.
                photoParams = new FrameLayout.LayoutParams((int) (Util.getScreenWidth(ctx) * 0.46), (int) (Util.getScreenWidth(ctx) * 0.458));
            }
            if(roomIconParams==null)
            {
                roomIconParams =
                        new FrameLayout.LayoutParams((int) (Util.getScreenWidth(ctx) * 0.47), (int) (Util.getScreenWidth(ctx) * 0.475));
            }
            if(topRoomParams==null)
            {
                topRoomParams = new LinearLayout.LayoutParams((int) (Util.getScreenWidth(ctx) * 0.47), (int) (Util.getScreenWidth(ctx) * 0.475));
            }

            // The same photoParams object serves both photos, so the margins set here apply to
            // both cards.
            photoParams.setMargins(4,10,4,4);
            img_hot_photo2.setLayoutParams(photoParams);
            iv_hot2.setLayoutParams(roomIconParams);

            rl_hot_top1.setLayoutParams(topRoomParams);
            img_hot_photo3.setLayoutParams(photoParams);
            iv_hot3.setLayoutParams(roomIconParams);
            rl_hot_top2.setLayoutParams(topRoomParams);

            // Both images load only when the first room's big avatar URL is non-empty; the second
            // room's URL is not checked separately.
            if (!TextUtils.isEmpty(presenter.getTop_rooms().get(0).getAvatar_big_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(presenter.getTop_rooms().get(0).getAvatar_big_url(), img_hot_photo2, com.app.hx.R.drawable.icon_hotroom_defalut);
                imagePresenter.displayImageUseCacheDefaultImage(presenter.getTop_rooms().get(1).getAvatar_big_url(), img_hot_photo3, com.app.hx.R.drawable.icon_hotroom_defalut);
            }
            txt_top_count2.setText((presenter.getTop_rooms().get(0).getUser_num()>0)?""+String.valueOf(presenter.getTop_rooms().get(0).getUser_num()):"0");

            txt_top_name2.setText(!TextUtils.isEmpty(presenter.getTop_rooms().get(0).getName()) ? presenter.getTop_rooms().get(0).getName() : "");

            txt_top_count3.setText((presenter.getTop_rooms().get(1).getUser_num()>0)?""+String.valueOf(presenter.getTop_rooms().get(1).getUser_num()):"0");

            txt_top_name3.setText(!TextUtils.isEmpty(presenter.getTop_rooms().get(1).getName()) ? presenter.getTop_rooms().get(1).getName() : "");

            if(presenter.getTop_rooms().get(0).isLock())
            {
                icon_room_lock2.setVisibility(View.VISIBLE);
            }else
            {
                icon_room_lock2.setVisibility(View.GONE);
            }
            if(presenter.getTop_rooms().get(1).isLock())
            {
                icon_room_lock3.setVisibility(View.VISIBLE);
            }else
            {
                icon_room_lock3.setVisibility(View.GONE);
            } if(presenter.getTop_rooms().get(0).getHas_red_packet()==1) //如果有红包
            {
                icon_room_redpacket2.setVisibility(View.VISIBLE);
            }else
            {
                icon_room_redpacket2.setVisibility(View.GONE);
            }
            if(presenter.getTop_rooms().get(1).getHas_red_packet()==1) //如果有红包
            {
                icon_room_redpacket3.setVisibility(View.VISIBLE);
            }else
            {
                icon_room_redpacket3.setVisibility(View.GONE);
            }
        } else {
            // Reached for zero top rooms or for more than two.
            fl_hot_top.setVisibility(View.GONE);
            ll_hot_top.setVisibility(View.GONE);
        }

        // The star-user request is chained here, so it is made only after page data has arrived.
        hot_rooms_left();
        presenter.firstPageUserData();

    }


    @Override
    public void requestDataFail(String mess) {
        // Hides the GIF loader and drops its drawable so the animation stops holding its frames.
        showToast(mess);
        rl_gif_loading.setVisibility(View.GONE);
        giftView_loading.setImageDrawable(null);
        hideProgress();
    }

    @Override
    protected void onFragmentVisibilityChanged(boolean visible) {
        // Refetches on becoming visible only when the presenter reports the data as stale.
        if (visible && presenter.needRefresh()) {
                   MLog.d("onFragmentVisibleChange","hot");
            presenter.firstPageData();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Uses the Activity overload of onAttach; onDetach nulls the field so the fragment does
        // not keep the activity after detaching.
        this.ctx = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.ctx = null;
    }

    @Override
    public void onClick(View view) {
        // The single card sends only the room id, while the pair cards also send the room owner's
        // user id. rl_hot_top2 reads the second top room; it sits inside ll_hot_top, which
        // dataSuccess shows only when there are exactly two top rooms.
        if (view.getId() == R.id.fl_hot_top) {
            UserForm userForm = new UserForm();
            if (presenter.getTop_rooms().size() > 0) {
                userForm.room_id = presenter.getTop_rooms().get(0).getId();
                userForm.click_from="hot";
                presenter.enterRoom(userForm);
            }
        } else if (view.getId() == R.id.rl_hot_top1) {
            UserForm userForm = new UserForm();
            if (presenter.getTop_rooms().size() > 0) {
                userForm.room_id = presenter.getTop_rooms().get(0).getId();
                userForm.user_id = presenter.getTop_rooms().get(0).getUser_id();
                userForm.click_from="hot";
                presenter.enterRoom(userForm);
            }
        }  else if (view.getId() == R.id.rl_hot_top2) {
            if (presenter.getTop_rooms().size() > 0) {
                UserForm userForm = new UserForm();
                userForm.room_id = presenter.getTop_rooms().get(1).getId();
                userForm.user_id = presenter.getTop_rooms().get(1).getUser_id();
                userForm.click_from="hot";
                presenter.enterRoom(userForm);
            }

        }  else if (view.getId() == R.id.ll_more_room) {
            // Each "more" link opens the same rooms activity, with a different category label
            // string.
            MoreRoomsActivity.startActivity(getContext(),"推荐");

        }  else if (view.getId() == R.id.ll_user_change) {
            MoreRoomsActivity.startActivity(getContext(),"热门");
        }
        else if(view.getId()==R.id.ll_room_change)
        {
            MoreRoomsActivity.startActivity(getContext(),"感兴趣的");
        }

    }

    private void finishRefresh() {
        // Posts on the default EventBus; the event carries no data.
        EventBus.getDefault().post(new RefreshEvent());
    }





    @Override
    public void enterRoom(UserForm form) {
        //跳转到聊天室
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) getActivity(),form);
    }

    /**
     * Adapter over a fixed four-room slice of the padded hot list, with recycled rows reusing a
     * Holder stored in the view tag.
     */
    class HotItemAdatper extends BaseAdapter {
        List<RoomListB>  rooms;
        Context context;
        public HotItemAdatper(Context context,List<RoomListB> rooms) {
            this.rooms = rooms;
            this.context=context;
        }

        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return rooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because the slice never changes after construction.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder = null;
            final RoomListB rInfo = rooms.get(i);
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hot_view, viewGroup, false);
                holder = new Holder();
                holder.iconAvatar = (CircleImageView) view.findViewById(R.id.icon_item_avatar);
                holder.txtType=view.findViewById(R.id.tv_room_type);
                holder.imgView_wave = (ImageView) view.findViewById(R.id.imgView_wave);
                holder.txtCount = (TextView) view.findViewById(R.id.txt_count_1);
                holder.txtName = (TextView) view.findViewById(R.id.txt_name_1);
                holder.iconLock=(ImageView) view.findViewById(R.id.icon_room_lock_1);
                holder.iconRedPacket=(ImageView) view.findViewById(R.id.icon_room_redpacket_1);
                holder.iconAvatar.setRound(5, 5);
                // Each cell is a square 23.8% of screen width, for example (int)257.04 = 257 px on
                // a 1080 px screen. The width is taken from context and the height from the
                // fragment's ctx.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams((int)(Util.getScreenWidth(context) * 0.238), (int) (Util.getScreenWidth(ctx) * 0.238));
                view.setLayoutParams(layoutParams);
                view.setTag(holder);
            }else {
                holder = (Holder) view.getTag();
            }

            // Recycled cells get the default avatar when the room has no URL, so a previous room's
            // image is not left showing.
            if (!TextUtils.isEmpty(rInfo.getAvatar_small_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(rInfo.getAvatar_small_url(), holder.iconAvatar, com.app.hx.R.drawable.icon_hotroom_defalut);
            } else {
                holder.iconAvatar.setImageResource(com.app.hx.R.drawable.icon_hotroom_defalut);
            }

            holder.txtName.setText(!TextUtils.isEmpty(rInfo.getName()) ? rInfo.getName() : "");
            // Counts that are not positive show blank text.
            if(rInfo.getUser_num()>0)
            {
                holder.txtCount.setText(""+rInfo.getUser_num());
            }else
            {
                holder.txtCount.setText("");
            }
            if(rInfo.isLock())
            {
                holder.iconLock.setVisibility(View.VISIBLE);
            }else
            {
                holder.iconLock.setVisibility(View.GONE);
            }
            if(rInfo.getHas_red_packet()==1) //如果有红包
            {
                holder.iconRedPacket.setVisibility(View.VISIBLE);
            }else
            {
                holder.iconRedPacket.setVisibility(View.GONE);
            }

            // The cast requires imgView_wave's drawable to be an AnimationDrawable.
            AnimationDrawable animWave = (AnimationDrawable) holder.imgView_wave.getDrawable();

            // Only rooms with a positive user id get a click listener and a running wave
            // animation; the rest have the wave stopped and hidden.
            if (rInfo.getUser_id() > 0) {
                onClick(view, rInfo);
                animWave.start();
                holder.imgView_wave.setVisibility(View.VISIBLE);
            } else {
                animWave.stop();
                holder.imgView_wave.setVisibility(View.GONE);
            }
            // An effectively final copy, so the anonymous Glide target can reference this row's
            // holder.
            Holder itemHolder=holder;
            if(rInfo.getRoom_tag()!=null&&!TextUtils.isEmpty(rInfo.getRoom_tag().getImage_small_url()))
            {
                String tagUrl=RuntimeData.getInstance().getURL(rInfo.getRoom_tag().getImage_small_url()) ;
                holder.txtType.setText(rInfo.getRoom_tag().getName());
                holder.txtType.setVisibility(View.VISIBLE);
                Glide.with(viewGroup.getContext()).asDrawable().load(tagUrl).into(new SimpleTarget<Drawable>(){
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if(resource!=null)
                        {
                            itemHolder.txtType.setBackground(resource);
                        }
                    }
                });
            }else
            {
                holder.txtType.setVisibility(View.GONE);
            }

            return view;
        }

        class Holder{
            public ImageView imgView_wave;
            CircleImageView iconAvatar;
            TextView txtName;
            TextView txtCount;
            ImageView iconLock,iconRedPacket;
            TextView  txtType;
        }
    }
    /**
     * Builds the full-screen match dialog once; later calls skip it. Both the game and room
     * options navigate first and then dismiss, and the back view only dismisses. It needs ctx, so
     * it must run after attach.
     */
    private void initMatchDialog() {
        if (BaseUtils.isEmptyObj(dialog_match)) {
            dialog_match = new Dialog(ctx, com.app.hx.R.style.custom_dialog2);
            View inflate = LayoutInflater.from(ctx).inflate(R.layout.layout_fast_match_dialog, null);
            inflate.findViewById(R.id.ll_game_match).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTo(StartMatchGameActivity.class);
                    dialog_match.dismiss();
                }
            });
            inflate.findViewById(R.id.ll_room_match).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTo(MatchRoomActivity.class);
                    dialog_match.dismiss();
                }
            });
            inflate.findViewById(R.id.v_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_match.dismiss();
                }
            });
            dialog_match.setCancelable(true);
            dialog_match.setContentView(inflate);
            Window window = dialog_match.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = Util.getScreenWidth(ctx);
            lp.height = Util.getScreenHeight(ctx);
            window.setAttributes(lp);
        }
    }



    /**
     * 加载轮播图
     */
    private void initBanner() {
        // Uses the cached hot banners when the cache holds at least one. Otherwise it asks the
        // presenter, whose result comes back through setNewBanner.
        if (null != FRuntimeData.getInstance().getBannerP() && null != FRuntimeData.getInstance().getBannerP().getHot_banners()
                && FRuntimeData.getInstance().getBannerP().getHot_banners().size() > 0) {
            initBanerView(FRuntimeData.getInstance().getBannerP().getHot_banners());
        } else {
            presenter.getBannerData();
        }
    }

    private void initBanerView(List<BannerB> banners) {
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        List<String> list = new ArrayList<String>();
        List<String> urls = new ArrayList<>();
        //添加要被轮播的图片
        for (BannerB b : banners) {
            urls.add(b.getUrl());
            list.add(b.getImage_small_url());

        }
        if (null != banner) {
            // Auto-play runs only when there is more than one image, turning every 5000 ms.
            if (list.size() > 1) {
                banner.isAutoPlay(true);
            } else {
                banner.isAutoPlay(false);
            }
            banner.setDelayTime(5000);
            banner.setImages(list);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Images are drawn center-cropped with all corners rounded to radius 10, with
                    // a default banner drawable as fallback.
                    imagePresenter.displayImageRoundDefaultImage((String) path, imageView, 10, RoundCornerTransformation.CornerType.ALL, R.drawable.icon_banner_default, null);
                }

            });


            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Tap debounce. For taps at 1000 ms and 1150 ms, the second is 150 ms after
                    // the first and is ignored. ClickTime is updated on every tap, including
                    // ignored ones, so a continuous burst of taps stays suppressed. An accepted
                    // tap reports the banner id and then opens its link URL.
                    long TimeDifference = System.currentTimeMillis() - ClickTime;
                    if (TimeDifference > 200) {
                        presenter.bannerClickReport(banners.get(position).getId());
                        presenter.getAppController().getFunctionRouter().openWeex(urls.get(position));
                    }
                    ClickTime = System.currentTimeMillis();

                }
            });
            banner.start();
        }
    }



    @Override
    public void setNewBanner(List<BannerB> banners) {
        // Rebuilds the banner from the fetched list using the same path as the cached case.
        initBanerView(banners);
    }

    public void getNew_Banner() {
        // Unlike startRefresh, it guards against a presenter that has not been created yet.
        if (null != presenter) {
            presenter.getBannerData();
        }
    }

    @Override
    public void requestDataFinish() {
        // Same cleanup as requestDataFail, plus the RefreshEvent, but without a toast.
        finishRefresh();
        hideProgress();
        rl_gif_loading.setVisibility(View.GONE);
        giftView_loading.setImageDrawable(null);
    }

    public void startRefresh()
    {
        // Reloads the page data and the banner; presenter must already exist, since there is no
        // null check.
        presenter.firstPageData();
        presenter.getBannerData();
    }
}
