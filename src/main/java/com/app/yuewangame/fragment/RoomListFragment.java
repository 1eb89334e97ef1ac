/*
 * Room list screen: a sliding tab strip over a ViewPager of room-category pages, with a banner
 * carousel, title-bar buttons and a sign-in badge above it. The presenter drives it through the
 * IRoomListView callbacks. successTypes or useNativeType rebuild the pages, setNewBanner fills the
 * carousel, showSignBox shows the badge, and setLocalRoomId_toGo opens a newly created room.
 * initFragmentList fills tabList and listFragment together, and the inner adapter reads both by
 * the same index. An EventBus subscription, registered in onCreateView and removed in onDestroy,
 * lets other code switch the pager back to the "热门" tab.
 */
package com.app.yuewangame.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.fragment.YwBaseFragment;
import com.app.model.FRuntimeData;
import com.app.model.GoHotRoomModel;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.picasso.RoundCornerTransformation;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.ui.CameraWifiCheckActivity;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.PersonalCenterActivity;
import com.app.yuewangame.SearchModuleActivity;
import com.app.yuewangame.iview.IRoomListView;
import com.app.yuewangame.presenter.RoomListPresenter;
import com.flyco.tablayout.SlidingTabLayout;
import com.brirorix.app.oledu.R;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 名称:房间列表fragment
 * 作用:这是房间列表fragment,做成viewpager 每个viewpager加载相应tablayout栏目的fragment
 */
public class RoomListFragment extends YwBaseFragment implements IRoomListView, View.OnClickListener {
    /**
     * Tab titles, kept index-aligned with listFragment: the title at position i labels the page at
     * position i in the adapter.
     */
    private List<String> tabList = new ArrayList<String>();
    /**
     * Holds its own copy of the last type list passed to successTypes; it is replaced, not
     * appended to, on each call.
     */
    private List<RoomsTypeB> type_array = new ArrayList<RoomsTypeB>();
    private List<Fragment> listFragment = new ArrayList<Fragment>();
    private SlidingTabLayout tabs_title_room;
    private ViewPager view_pager_room;
    private Context context;
    private LinearLayout layout_search;
    /**
     * Time of the last banner tap in milliseconds, used to drop taps that come within 200 ms of
     * the previous one.
     */
    private long ClickTime;//banner的点击时间
    /**
     * Paired by index with typeItems; useNativeType reads both arrays with the same index, so they
     * must keep the same length (eight each).
     */
    private String nameItems[] = {"最新", "热门", "娱乐", "开黑", "交友", "电台", "关注", "附近"};
    private String typeItems[] = {"new", "recommend", "amuse", "gang_up", "friend", "broadcast", "follow", "nearby"};
    private RoomListPresenter presenter;
    /**
     * These three pages are single instances; each rebuild of the tab list adds the same objects
     * again rather than new ones.
     */
    private HotRecommendFragment hotRecommendFragment = new HotRecommendFragment();
    private RoomNearbyFragment roomNearbyFragment = new RoomNearbyFragment();
    private HomeFollowFragment homeFollowFragment = new HomeFollowFragment();
    private Animator animator;
    private ImageView img_sign;
    private View layout_banner_view;
    private Banner banner = null;
    private UserDetailP userDetailP;
    private Button btn_right;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_roomlist,container,false);
        setRootView(view);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreateView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The banner is looked up here rather than in initView, and initBanerView relies on this
        // field being set.
        banner = (Banner) findViewById(R.id.banner);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MobclickAgent.onEvent(getActivity(), "lastonline");
        initView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            this.context = context;
        }
    }

    private void initView() {
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        tabs_title_room = (SlidingTabLayout) findViewById(R.id.tabs_title_room);
        view_pager_room = (ViewPager) findViewById(R.id.view_pager_room);
    }

    private void initBanerView(final List<BannerB> bannerList) {
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(7);
        final List<String> urlList = new ArrayList<>();
        final List<String> images = new ArrayList<>();
        // Inside the loop, banner names the BannerB item, not the field. The two lists are built
        // in step, so a carousel position maps to the same BannerB, URL and image.
        for (BannerB banner : bannerList) {
            urlList.add(banner.getUrl());
            images.add(banner.getImage_small_url());
        }
        if (banner != null) {
            // Auto-play only when there is more to rotate: one image gives a static banner, two or
            // more cycle every 5000 ms.
            if (images.size() > 1) {
                banner.isAutoPlay(true);
            } else {
                banner.isAutoPlay(false);
            }
            banner.setDelayTime(5000);
            banner.setImages(images);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imagePresenter.displayImageRoundDefaultImage((String) path, imageView, 10, RoundCornerTransformation.CornerType.ALL, R.drawable.icon_banner_default, null);
                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // ClickTime is updated on every tap, including ignored ones. With taps at 0,
                    // 150 and 300 ms, only the first fires, because each later tap is 150 ms after
                    // the one before it.
                    if (System.currentTimeMillis() - ClickTime > 200) {
                        // The click is reported with the banner id before its URL is opened
                        // through the function router.
                        presenter.bannerClickReport(bannerList.get(position).getId());
                        presenter.getAppController().getFunctionRouter().openWeex(urlList.get(position));
                    }
                    ClickTime = System.currentTimeMillis();
                }
            });
            banner.start();
        }
    }

    /**
     * Runs on every rebuild of the tab list, so it re-reads the current local user and reattaches
     * all title-bar and shortcut click listeners each time.
     */
    private void initTopTitle() {
        btn_right = (Button) findViewById(com.app.hx.R.id.btn_top_right);
        btn_right.setVisibility(View.VISIBLE);
        userDetailP = UserControllerImpl.getInstance().getCurrentLocalUser();
        setCenterTitle("房间");
        ImageView iv_top_left = (ImageView) findViewById(com.app.hx.R.id.iv_top_left);
        iv_top_left.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_titlebar_back));
        iv_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The right button label is chosen once here from the room id; a positive id means the
        // user already owns a room.
        if (userDetailP.getRoom_id() > 0) {
            btn_right.setText("我的房间");
        } else {
            btn_right.setText("创建房间");
        }
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room id is checked again at click time because setLocalRoomId_toGo can
                // change it after the label was set.
                if (userDetailP != null && userDetailP.getRoom_id() > 0) {
                    goChatRoom();
                } else {
                    showCreateRoomDialog();
                }
            }
        });
        findViewById(R.id.imgView_live).setOnClickListener(this);
        findViewById(R.id.imgView_profile).setOnClickListener(this);
        findViewById(R.id.img_sign).setOnClickListener(this);
        layout_search.setOnClickListener(this);
        findViewById(R.id.img_qr_code).setOnClickListener(this);
    }

    /**
     * Navigates to the user's own room. It does nothing when the fragment is detached (getActivity
     * is null), and it requires the host activity to be a CoreActivity because of the cast.
     */
    private void goChatRoom() {
        UserForm userForm = new UserForm();
        userForm.room_id = userDetailP.getRoom_id();
        if (getActivity() != null) {
            BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) getActivity(), userForm);
        }
    }

    private void initFragmentList(List<RoomsTypeB> type_array) {
        // Both lists are cleared first so a second call, for example server types after the
        // fallback list, replaces the pages instead of appending duplicates.
        tabList.clear();
        listFragment.clear();
        initTopTitle();
        if (type_array != null && type_array.size() > 0) {
            for (int i = 0; i < type_array.size(); i++) {
                // Entries with an empty name are skipped in both lists, which keeps titles and
                // pages aligned.
                if (TextUtils.isEmpty(type_array.get(i).getName())) {
                    continue;
                }
                tabList.add(type_array.get(i).getName());
                // A switch on a String throws NullPointerException for a null value, so every
                // named entry needs a non-null type.
                switch (type_array.get(i).getType()) {
                    case "recommend":// 热门
                        listFragment.add(hotRecommendFragment);
                        break;
                    case "follow":// 关注
                        listFragment.add(homeFollowFragment);
                        break;
                    case "nearby":// 附近
                        listFragment.add(roomNearbyFragment);
                        break;
                    default:
                        // Any other type gets a fresh generic page that receives the type string
                        // under the "type" argument key.
                        Fragment fragment = new RoomOnceFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type_array.get(i).getType());
                        fragment.setArguments(bundle);
                        listFragment.add(fragment);
                        break;
                }
            }
        }
        RoomPagerAdapter pagerAdapter = new RoomPagerAdapter(getChildFragmentManager());
        // The offscreen limit equals the page count, so all pages stay alive; eight tabs give a
        // limit of 8.
        view_pager_room.setOffscreenPageLimit(listFragment.size());
        view_pager_room.setAdapter(pagerAdapter);
        // There is no break, so the last tab titled "热门" becomes current; with no match the pager
        // stays on its first page.
        for (int i = 0; i < tabList.size(); i++) {
            if (tabList.get(i).equals("热门")) {
                view_pager_room.setCurrentItem(i);
            }
        }
        // The strip is bound after the adapter is set so it can read page titles from
        // getPageTitle.
        tabs_title_room.setViewPager(view_pager_room);
    }

    /**
     * 创建一个房间的dialog（多标签选择；没有标签时先请求房间类型）
     */
    private void showCreateRoomDialog() {
        YwDialogManager.Instance().setNumber(true);
        // The dialog is shown only when cached room tags exist; otherwise the types are requested,
        // and getCreatRoomTypesSuccess calls back into this method.
        if (FRuntimeData.getInstance().getRoomsTypeP() != null && FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags().size() > 0) {
            YwDialogManager.Instance().showRoomTypeDialog(getActivity(), FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(), null,
                    "创建房间", "创建", "", new YwDialogManager.TypeRoomListener() {
                        @Override
                        public void createListener(List<String> type) {
                            // An empty or null selection creates nothing.
                            if (type != null && type.size() > 0) {
                                presenter.createRoomByTag(type);
                            }
                        }
                    });
        } else {
            presenter.getCreatRoomTypes();
        }
    }

    @Override
    public void getCreatRoomTypesSuccess() {
        // Re-enters showCreateRoomDialog, which now looks for the cached room tags again.
        showCreateRoomDialog();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Runs once on first visibility, starting the live data request and the sign-in check.
        presenter.getLive();
        presenter.isSignBox();
    }

    @Override
    protected void onFragmentVisibilityChanged(boolean visible) {
        super.onFragmentVisibilityChanged(visible);
    }

    @Override
    protected Presenter getPresenter() {
        // Created lazily and then reused, so every later call returns the same presenter.
        if (presenter == null) {
            presenter = new RoomListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgView_live:
                // Same choice as the right title button: open the user's room if one exists,
                // otherwise start room creation.
                if (userDetailP != null && userDetailP.getRoom_id() > 0) {
                    goChatRoom();
                } else {
                    showCreateRoomDialog();
                }
                break;
            case R.id.imgView_profile:
                // The profile screen needs a logged-in user; otherwise the login flow is
                // requested.
                if (BaseControllerFactory.getUserController().isLogin()) {
                    goTo(PersonalCenterActivity.class);
                } else {
                    BaseControllerFactory.getCurrentFunctionRouterImpl().needLogin("", "");
                }
                break;
            case R.id.layout_search:
                goTo(SearchModuleActivity.class);
                break;
            case R.id.img_sign:// 签到跳转
                presenter.getAppController().getFunctionRouter().openWeex("url://m/users/sign_in_v3");
                // After opening the sign-in page, the badge is hidden and its heartbeat animation
                // cancelled. The animator is null if showSignBox never ran.
                v.setVisibility(View.GONE);
                if (animator != null) {
                    animator.cancel();
                }
                break;
            case R.id.img_qr_code:// 扫码打开摄像头wifi
                goTo(CameraWifiCheckActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void setNewBanner(List<BannerB> newBanner) {
        initBanerView(newBanner);
    }

    @Override
    public void successTypes(List<RoomsTypeB> type_array) {
        // The incoming list's items are copied into the field, and the field is passed on, so
        // later changes to the caller's list do not reach the pages.
        if (this.type_array.size() > 0) {
            this.type_array.clear();
        }
        this.type_array.addAll(type_array);
        initFragmentList(this.type_array);
    }

    @Override
    public void useNativeType() {
        // Fallback when server types are not used: it builds the eight built-in name/type pairs.
        // The size check always passes because both arrays are non-empty.
        List<RoomsTypeB> localArrays = new ArrayList<>();
        for (int i = 0; i < nameItems.length; i++) {
            RoomsTypeB typeP = new RoomsTypeB();
            typeP.setName(nameItems[i]);
            typeP.setType(typeItems[i]);
            localArrays.add(typeP);
        }
        if (localArrays.size() > 0) {
            initFragmentList(localArrays);
        }
    }

    /**
     * 创建房间后跳转
     */
    @Override
    public void setLocalRoomId_toGo(int room_id) {
        // Saves the new room id to the local user so later clicks go to the room, then relabels
        // the button and opens the room.
        userDetailP.setRoom_id(room_id);
        UserControllerImpl.getInstance().setCurrentLocalUser(userDetailP);
        btn_right.setText("我的房间");
        goChatRoom();
    }

    @Override
    public void showSignBox(SignBoxP signBoxP) {
        // The badge appears only for users who have not signed in. The animation starts only while
        // the fragment is attached, because isAdded guards it.
        if (signBoxP.isNoSign()) {
            ImageView img_sign = (ImageView) findViewById(R.id.img_sign);
            img_sign.setVisibility(View.VISIBLE);
            animator = AnimatorInflater.loadAnimator(getActivity(), R.animator.anim_heartbeat);
            animator.setTarget(img_sign);

            if (isAdded()){
                animator.start();
            }
        }
    }

    /**
     * 标题viewpager的适配器
     */
    class RoomPagerAdapter extends FragmentPagerAdapter {

        public RoomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Page count comes from tabList while getItem reads listFragment at the same index,
            // which relies on both lists having equal length.
            return tabList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }
    }

    /**
     * 切换回热门界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(GoHotRoomModel goHotRoomModel) {
        // The subscriber is registered in onCreateView before initView assigns the tabs, so an
        // early event can find this field null.
        if (tabs_title_room != null) {
            if (tabs_title_room.getTabCount() > 0) {
                for (int i = 0; i < tabs_title_room.getTabCount(); i++) {
                    // Tabs are matched by their visible title text; as in initFragmentList, the
                    // last match wins.
                    if (tabs_title_room.getTitleView(i).getText().toString().equals("热门")){
                        view_pager_room.setCurrentItem(i);
                    }
                }
            }
        }
    }
}
