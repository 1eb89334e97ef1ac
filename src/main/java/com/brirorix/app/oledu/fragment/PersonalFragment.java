/*
 * Android fragment for the logged-in user's profile page, showing name, avatar over a blurred copy
 * of it, a sex badge, the user id and a four-column grid menu. Pulling the scroll view, resuming,
 * or un-hiding the fragment asks the presenter for the profile, and getUserDetailSucceed then
 * fills the views and merges server menu entries into the grid once. requestDataFinish ends the
 * refresh spinner and hides progress. Row clicks open activities, web views or Weex pages. The
 * live-room row enters the user's room or opens a room-type dialog that loads types first. Logout
 * leaves any seat, revokes third-party auth and moves to ThirdAuthActivity.
 */
package com.brirorix.app.oledu.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.MenuConfigB;
import com.app.presenter.ImagePresenter;
import com.app.service.VoicePlayer;
import com.app.ui.CameraWifiCheckActivity;
import com.app.util.SPManager;
import com.app.utils.BlurTransformation;
import com.app.views.CircleImageView;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.DistributionActivity;
import com.app.yuewangame.SafetyCenterActivity;
import com.app.yuewangame.SettingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvirio.activity.GameGodCenterActivity;
import com.jalvirio.activity.MyOrderListActivity;
import com.jalvirio.activity.SelectSkillsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.BuyRecordsActivity;
import com.brirorix.app.oledu.activity.ListenHistoryActivity;
import com.brirorix.app.oledu.activity.MyCourseActivity;
import com.brirorix.app.oledu.activity.MyFocusActivity;
import com.brirorix.app.oledu.activity.PersonalQuestionsActivity;
import com.brirorix.app.oledu.activity.ThirdAuthActivity;
import com.brirorix.app.oledu.iview.IPersonalView;
import com.brirorix.app.oledu.presenter.PersonalPresenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.ThirdManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PersonalFragment extends com.app.fragment.BaseFragment implements View.OnClickListener, IPersonalView {
    /**
     * Assigned only in getPresenter. The refresh listener, onHiddenChanged, the wallet row and the
     * logout paths use it without a null check, while onResume checks it.
     */
    private PersonalPresenter presenter;
    /**
     * One instance serves both the profile avatar and the icons of server-provided grid entries in
     * the adapter.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    private Button btn_top_right;
    private View layout_personal_details;
    private View rl_course, rl_personal_focus, rl_buy_record, rl_class_record, rl_question,
            rl_setting, rl_mypurse, rl_personal_scan_device, rl_distribution, rl_safecenter,
            rl_personal_safecenter;
    private TextView txt_name,txt_introduce,txt_details_sex,txt_course,txt_user_id;
    private ImageView imageView_rename,iv_details_sex,img_blur;
    private LinearLayout ll_details_sex;
    private CircleImageView imageView_avatar;
    private String imag_url = "";
    private TextView tv_my_qualification; //接单
    private TextView tv_mygame_order; //订单
    private TextView tv_my_liveroom; //直播间
    private RecyclerView recy_menu;
    private ConfigMenuAdapter adapter;
    /**
     * A pull on the scroll view reloads the profile; the spinner is stopped later in
     * requestDataFinish, not here.
     */
    private PullToRefreshBase.OnRefreshListener<ScrollView> recyclerViewOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            presenter.getProfile();
        }
    };
    private PullToRefreshScrollView scrollView;
    /**
     * Latest profile from getUserDetailSucceed, null until the first success. onClick passes it to
     * MyCourseActivity as is and reads it for the qualification row.
     */
    private UserP userP;
    private View ll_controller_view;
    /**
     * Set after server menu entries are inserted, so later refreshes never insert them again for
     * this fragment instance, even if the server list changes.
     */
    private boolean hasAddMenu = false;

    /**
     * Takes no arguments, so the fragment keeps no Bundle state.
     */
    public static PersonalFragment newInstance() {
        PersonalFragment fragment = new PersonalFragment();
        return fragment;
    }

    /**
     * Lazily creates the presenter with this fragment as its IPersonalView and returns the same
     * instance on later calls.
     */
    @Override
    protected PersonalPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PersonalPresenter(this);
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the one passed in, and registers the
        // root view before initView looks up its children.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_newest, container, false);
        setRootView(rootView);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {

        recy_menu = view.findViewById(R.id.recy_menu);

        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        txt_user_id = view.findViewById(R.id.txt_user_id);
        scrollView.setOnRefreshListener(recyclerViewOnRefreshListener);
        rl_course = view.findViewById(R.id.rl_personal_course);
        rl_personal_focus = view.findViewById(R.id.rl_personal_focus);
        rl_buy_record = view.findViewById(R.id.rl_personal_buy_record);
        rl_class_record = view.findViewById(R.id.rl_personal_class_record);
        rl_question = view.findViewById(R.id.rl_personal_question);
        rl_safecenter = view.findViewById(R.id.rl_personal_safecenter);
        rl_mypurse = view.findViewById(R.id.rl_personal_mypurse);
        rl_distribution = view.findViewById(R.id.rl_distribution);
        rl_setting = view.findViewById(R.id.rl_personal_setting);
        rl_personal_scan_device = view.findViewById(R.id.rl_personal_scan_device);
        layout_personal_details = view.findViewById(R.id.layout_personal_details);
        txt_name = view.findViewById(R.id.txt_name);
        txt_introduce = view.findViewById(R.id.txt_introduce);
        txt_course = view.findViewById(R.id.txt_course);
        imageView_rename = view.findViewById(R.id.image_rename);
        imageView_avatar = view.findViewById(R.id.image_avatar);
        txt_details_sex = view.findViewById(R.id.txt_details_sex);
        ll_details_sex = view.findViewById(R.id.ll_details_sex);
        iv_details_sex = view.findViewById(R.id.iv_details_sex);
        img_blur = view.findViewById(R.id.img_blur_avatar);
        ll_controller_view = view.findViewById(R.id.ll_controller_view);
        tv_my_qualification = view.findViewById(R.id.rl_mygame_qualification);
        tv_mygame_order = view.findViewById(R.id.rl_mygame_order);
        tv_my_liveroom = view.findViewById(R.id.rl_my_liveroom);
        // Every row, including the three game rows and the gift and honor rows, shares onClick;
        // initEventListener skips any id the layout lacks.
        initEventListener(layout_personal_details);
        initEventListener(rl_course);
        initEventListener(rl_personal_focus);
        initEventListener(rl_buy_record);
        initEventListener(rl_class_record);
        initEventListener(rl_question);
        initEventListener(rl_setting);
        initEventListener(rl_personal_scan_device);
        initEventListener(rl_mypurse);
        initEventListener(rl_distribution);
        initEventListener(rl_safecenter);

        initEventListener(tv_my_qualification);
        initEventListener(tv_mygame_order);
        initEventListener(tv_my_liveroom);

        initEventListener(findViewById(R.id.rl_my_gift));
        initEventListener(findViewById(R.id.rl_my_honor));

        // dataList is a field that outlives the view, so the four fixed titles are added only
        // once. Example: a first load gives 4 items plus 2 server items, 6 in total; when the view
        // is recreated the list stays at 6 instead of growing to 10.
        if (dataList.isEmpty()) {
            for (String item : titleItems) {
                MenuConfigB menuConfigB = new MenuConfigB();
                menuConfigB.setTitle(item);
                dataList.add(menuConfigB);
            }
        }

        // The adapter is reused across view recreations and wraps the same dataList, so the
        // in-place insert in getUserDetailSucceed is what it shows.
        if (adapter == null) {
            adapter = new ConfigMenuAdapter(dataList);
        }

        // Four columns: 4 fixed entries plus 3 server entries give 7 cells, laid out as rows of 4
        // and 3.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);

        recy_menu.setLayoutManager(layoutManager);
        recy_menu.setAdapter(adapter);
    }

    /**
     * Null-safe so that layouts missing an optional row do not crash.
     */
    private void initEventListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Cached local user used for room entry; refreshed from the user controller on each live-room
     * click, or filled lazily in setLocalRoomId_toGo.
     */
    private UserDetailP userDetailP;

    /**
     * Requires userDetailP to be non-null, since it reads its room id. It routes only while
     * attached to an activity, which is cast to CoreActivity.
     */
    private void goChatRoom() {

        UserForm userForm = new UserForm();
        userForm.room_id = userDetailP.getRoom_id();

        if (getActivity() != null) {
            BaseControllerFactory.getCurrentFunctionRouterImpl()
                    .gotoChatRoom((CoreActivity) getActivity(), userForm);
        }
    }

    /**
     * Stores the given room id on the cached local user, writes it back to UserControllerImpl so
     * other readers see it, then enters that room.
     */
    @Override
    public void setLocalRoomId_toGo(int localRoomId) {

        if (userDetailP == null) {
            userDetailP=BaseControllerFactory.getUserController().getCurrentLocalUser();
        }

        userDetailP.setRoom_id(localRoomId);
        UserControllerImpl.getInstance().setCurrentLocalUser(userDetailP);
        goChatRoom();
    }

    @Override
    public void onClick(View view) {

        // The first case returns and the others break; both end the method, because nothing
        // follows the switch.
        switch (view.getId()) {
            case R.id.layout_personal_details: //个人主页
                goTo(DetailsActivity.class, null);
                return;
            case R.id.rl_personal_course:
                goTo(MyCourseActivity.class, userP);
                break;
            case R.id.rl_personal_buy_record:  //购课记录
                goTo(BuyRecordsActivity.class);
                break;
            case R.id.rl_personal_class_record://上课记录
                goTo(ListenHistoryActivity.class);
                break;
            case R.id.rl_personal_question://我的问题
                goTo(PersonalQuestionsActivity.class);
                break;
            case R.id.rl_personal_setting: //设置
                goTo(SettingActivity.class);
                break;
            case R.id.txt_user_id:  //复制用户ID
                // The tag holds the uid set in getUserDetailSucceed. This listener is attached
                // only when the uid is non-empty, and an empty tag copies nothing.
                String tag = (String) view.getTag();
                if (TextUtils.isEmpty(tag)) {
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(tag);
                showToast("已复制");

                break;
            case R.id.rl_personal_scan_device:
                goTo(CameraWifiCheckActivity.class);
                break;
            case R.id.rl_personal_focus:
                goTo(MyFocusActivity.class);
                break;
            case R.id.rl_personal_mypurse: //我的钱包
                // Opens the in-app web view at the wallet path on the server.
                presenter.getAppController()
                        .getFunctionRouter()
                        .openWebView("/m/users/account", true);

                break;
            case R.id.rl_distribution://分销中心

                goTo(DistributionActivity.class);

                break;

            case R.id.rl_personal_safecenter:
                goTo(SafetyCenterActivity.class);
                break;
            // A play_with_status of 1 opens the god center and any other value opens skill
            // selection, matching the label chosen in getUserDetailSucceed. The toast is shown
            // even when userP is still null and nothing opens.
            case R.id.rl_mygame_qualification:
                if (userP != null) {
                    if (userP.getPlay_with_status() == 1) {
                        goTo(GameGodCenterActivity.class);
                    } else {
                        goTo(SelectSkillsActivity.class);
                    }
                }

                showToast("我的点单");
                break;
            case R.id.rl_mygame_order:
                showToast("我的订单");
                goTo(MyOrderListActivity.class);
                break;

            case R.id.rl_my_gift:
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("/m/gift_orders");
                break;
            case R.id.rl_my_honor:
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("m/medals");
                break;
            case R.id.rl_my_liveroom:

                // Re-reads the current local user on every click. A room id above 0 enters the
                // room; otherwise, for example with room_id 0 or no user, the create-room dialog
                // opens.
                userDetailP = UserControllerImpl.getInstance().getCurrentLocalUser();
                if (userDetailP != null && userDetailP.getRoom_id() > 0) {
                    goChatRoom();
                } else {
                    showCreateRoomDialog();
                }
                break;

        }
    }

    /**
     * Also called first in loginOutSuccess, so the spinner and progress are cleared before leaving
     * the page.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        scrollView.onRefreshComplete();
        hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when a presenter exists and the user is logged in; onHiddenChanged below
        // has no login check.
        if (presenter != null && presenter.isLogin()) {
            presenter.getProfile();
        }
    }

    /**
     * Runs when the fragment is shown or hidden without being recreated, for example by a
     * show/hide tab switch; becoming visible reloads the profile.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
        if (!hidden) {

            presenter.getProfile();


        }
    }
    /**
     * Called once room types have been fetched. It re-enters showCreateRoomDialog, which now reads
     * them from FRuntimeData.
     */
    @Override
    public void getCreatRoomTypesSuccess() {
        showCreateRoomDialog();
    }

    /**
     * The parameter shares its name with the userDetailP field but is a UserP. Every userDetailP
     * read in this method is the parameter, and the field is left unchanged.
     */
    @Override
    public void getUserDetailSucceed(UserP userDetailP) {

        this.userP = userDetailP;

        txt_name.setText(userP.getNickname());

        // Copies the id-card auth state onto the controller's current local user so it matches the
        // fresh profile; this assumes such a user exists.
        BaseControllerFactory.getUserController().getCurrentLocalUser().setId_card_auth(userDetailP.getId_card_auth());

        if (txt_introduce != null) {

            if (!TextUtils.isEmpty(userP.getDescription())) {
                txt_introduce.setText(userP.getDescription());
            } else {
                txt_introduce.setText("有趣的个人介绍会吸引更多的粉丝哦～");
            }
        }

        // The avatar is loaded twice: sharp through imagePresenter, and through Glide with a
        // radius-20 blur into the background view. With an empty URL, both views keep their
        // previous images.
        if (!TextUtils.isEmpty(userP.getAvatar_url())) {

            imagePresenter.displayImageWithCacheable(userP.getAvatar_url(), imageView_avatar);
            Glide.with(getActivity())
                    .load(RuntimeData.getInstance().getURL(userP.getAvatar_url()))
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(getActivity(), 20)))
                    .into(img_blur);
        }

        if (txt_course != null) {
            if (userP.isIs_teacher()) {
                txt_course.setText("我的课程");
            } else {
                txt_course.setText("创建课程");
            }
        }

        if (userP != null) {
            // The commission rate is stored under the key "rate" in SPManager on every successful
            // load.
            String rate = userP.getCommission_rate();
            SPManager.getInstance().putString("rate", rate);
        }

        // The tag written here is what the copy-id case in onClick puts on the clipboard.
        if (!TextUtils.isEmpty(userDetailP.getUid())) {
            txt_user_id.setTag(userDetailP.getUid());
            txt_user_id.setText(userDetailP.getUid());
            txt_user_id.setOnClickListener(this);
        }

        // Only 0 counts as female; every other value, including unknown ones, shows the male
        // badge.
        if (userDetailP.getSex() == 0) {
            txt_details_sex.setText("女");
            iv_details_sex.setImageDrawable(getResources().getDrawable(R.drawable.details_women));
            ll_details_sex.setBackgroundResource(R.drawable.shape_details_woman);
        } else {
            txt_details_sex.setText("男");
            ll_details_sex.setBackgroundResource(R.drawable.shape_details_man);
            iv_details_sex.setImageDrawable(getResources().getDrawable(R.drawable.details_men));
        }

        // The label mirrors the routing in onClick: status 1 leads to the god center, anything
        // else to applying.
        if (userDetailP.getPlay_with_status() == 1) {
            tv_my_qualification.setText("我的点单");
        } else {
            tv_my_qualification.setText("申请大神");
        }
        // server menu entries go in front of the fixed ones, only once
        if (userDetailP.getMenu_config() != null && userDetailP.getMenu_config().size() > 0
                && !hasAddMenu) {
            // Inserted at index 0, so server entries come first. Example: server entries s1 and s2
            // give [s1, s2, detector, safety center, switch account, settings].
            dataList.addAll(0, userDetailP.getMenu_config());
            adapter.notifyDataSetChanged();
            hasAddMenu = true;
        }

        // Only the size of the book menu config is read: a non-empty list shows the controller
        // row, while null or empty hides it.
        if (userDetailP.getBook_menu_config() != null
                && userDetailP.getBook_menu_config().size() > 0) {
            ll_controller_view.setVisibility(View.VISIBLE);
        } else {
            ll_controller_view.setVisibility(View.GONE);
        }

    }



    /**
     * Uses room types cached in FRuntimeData when they have at least one tag. Otherwise it fetches
     * them, and getCreatRoomTypesSuccess calls back into this method.
     */
    private void showCreateRoomDialog() {
        YwDialogManager.Instance().setNumber(true);
        if (FRuntimeData.getInstance().getRoomsTypeP() != null
                && FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags().size() > 0) {

            YwDialogManager.Instance()
                    .showRoomTypeDialog(getActivity(),
                            FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(),
                            null,
                            "创建房间",
                            "创建",
                            "",
                            new YwDialogManager.TypeRoomListener() {

                                @Override
                                public void createListener(List<String> tag_ids) {
                                    // Confirming with no tag selected does nothing; only a
                                    // non-empty tag list is sent to createRoomByTag.
                                    if (tag_ids != null && tag_ids.size() > 0) {

                                        presenter.createRoomByTag(tag_ids);
                                    }
                                }
                            });

        } else {
            presenter.getCreatRoomTypes();
        }
    }

    /**
     * Runs in order: end the spinner, stop voice playback, clear the third_auth flag, revoke any
     * recorded third-party OAuth, store the new sid, log out of third-party SDKs, open
     * ThirdAuthActivity, then post a route string.
     */
    @Override
    public void loginOutSuccess(GeneralResultP generalResultP) {
        requestDataFinish();
        //强制停止播放
        VoicePlayer.get().stop();
        if (SPManager.getInstance().getBoolean("third_auth")) {
            SPManager.getInstance().putBoolean("third_auth", false);
        }
        // Record values 1, 2 and 3 map to WeChat, QQ and Weibo. Any other positive value leaves
        // media null, so no OAuth is revoked. The record itself is not reset here.
        int auth_type = SPManager.getInstance().getInt("third_auth_record");
        if (auth_type > 0) {
            SHARE_MEDIA media = null;
            switch (auth_type) {
                case 1: //微信
                    media = SHARE_MEDIA.WEIXIN;
                    break;
                case 2: //QQ
                    media = SHARE_MEDIA.QQ;
                    break;
                case 3: //微博
                    media = SHARE_MEDIA.SINA;
                    break;
            }
            // isAdded guards getActivity, which the revoke call needs and which can be null once
            // the fragment is detached.
            if (media != null && isAdded()) {
                ThirdManager.getInstance().deleteOauth(getActivity(), media);
            }
        }
        // The sid returned by the logout request replaces the runtime sid before the auth screen
        // opens.
        RuntimeData.getInstance().setSid(generalResultP.getSid());
        BaseControllerFactory.getCurrentFunctionRouterImpl().thirdSDKlogOut();
        goTo(ThirdAuthActivity.class);

        // Posts the route string on the default EventBus.
        EventBus.getDefault().post("app://courses/hot");
    }

    private SharedPreferences.Editor editor;

    /**
     * One grid cell from item_config_menu, holding an icon and a title.
     */
    class MenuHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt;

        public MenuHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_menu);
            txt = itemView.findViewById(R.id.txt_menu);
        }
    }

    /**
     * The fixed entries. Their titles double as keys in both switches of ConfigMenuAdapter, so
     * renaming one here without changing those cases sends it to the default branch, which expects
     * a server icon and url.
     */
    private String[] titleItems = new String[] {
            "电子探测器",
            "安全中心",
            "切换账户",
            "设置",
    };

    /**
     * Backing list shared by reference with the adapter; initView fills it and
     * getUserDetailSucceed prepends to it.
     */
    private List<MenuConfigB> dataList = new ArrayList<>();

    class ConfigMenuAdapter extends RecyclerView.Adapter<MenuHolder> {
        private List<MenuConfigB> menu_config;

        /**
         * Keeps the caller's list itself, so changes to dataList followed by notifyDataSetChanged
         * are reflected.
         */
        ConfigMenuAdapter(List<MenuConfigB> menuConfigBList) {
            menu_config = menuConfigBList;
        }

        @Override
        public void onBindViewHolder(MenuHolder holder, int position) {
            MenuConfigB menuConfigB = menu_config.get(position);
            // Entries with an empty title are left unbound.
            if (!TextUtils.isEmpty(menuConfigB.getTitle())) {

                // Final so the click listener below can switch on it.
                final String title = menuConfigB.getTitle();

                holder.txt.setText(menuConfigB.getTitle());

                switch (title) {
                    case "电子探测器":
                        holder.img.setImageResource(R.drawable.icon_detector);
                        break;
                    case "安全中心":
                        holder.img.setImageResource(R.drawable.icon_safe);
                        break;

                    case "切换账户":
                        holder.img.setImageResource(R.drawable.icon_change_account);
                        break;
                    case "设置":
                        holder.img.setImageResource(R.drawable.icon_setting);

                        break;
                    default:
                        // Server entries show their icon only when a URL is present; otherwise the
                        // image view is left as it is.
                        if(!TextUtils.isEmpty(menuConfigB.getIcon())){

                            imagePresenter.displayImageWithCacheable(menuConfigB.getIcon(),
                                    holder.img);

                        }
                        break;
                }

                // A new listener is set on every bind, replacing the one a recycled holder carried
                // for its previous position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switch (title) {
                            case "电子探测器":
                                goTo(CameraWifiCheckActivity.class);
                                break;
                            case "设置":
                                goTo(SettingActivity.class);
                                break;

                            case "安全中心":

                                goTo(SafetyCenterActivity.class);

                                break;
                            case "切换账户":

                                loginOut();
                                break;
                            default:

                                // Server entries open their url as a Weex page; an empty url makes
                                // the click do nothing.
                                if(!TextUtils.isEmpty(menuConfigB.getUrl())){

                                    BaseControllerFactory.getCurrentFunctionRouterImpl()
                                            .openWeex(menuConfigB.getUrl());

                                }

                                break;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, although the adapter built in initView always
            // receives dataList.
            if (menu_config == null) {
                return 0;
            }
            return menu_config.size();
        }

        @Override
        public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_config_menu, parent, false));
        }
    }

    /**
     * Logs an analytics event first. If the user holds a seat, the room is left first and logout
     * proceeds only when leaving succeeds, so a failure keeps the user signed in. Without a seat
     * it logs out directly.
     */
    private void loginOut() {
        Map<String, String> map = new HashMap<>();
        map.put("name", "退出");
        MobclickAgent.onEvent(getActivity(), "10030", map);
        if (FRuntimeData.getInstance().getCurrentSeat() != null) {
            BaseControllerFactory.getCurrentFunctionRouterImpl()
                    .userLeaveRoom(new RequestDataCallback<Boolean>() {
                        @Override
                        public void dataCallback(Boolean success) {
                            if (success) {
                                presenter.loginOut();
                            }
                        }
                    });
        } else {
            presenter.loginOut();
        }
    }
}
