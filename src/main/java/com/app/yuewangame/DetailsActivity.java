/*
 * Displays one user's profile page, treating a userId of 0 as the signed-in user's own page, with
 * data, feed and skill tabs, gifts, badges, photos and a voice intro. The activity is the view for
 * DetailsPresenter: onResume asks it for details, and callbacks such as dataChange, GiftSucess,
 * getUserSkillListSuccess and the follow, friend and blacklist results write the answers into the
 * views. onClick turns taps into presenter requests, dialogs, popups or other screens, and ignores
 * taps on its views until dataChange has stored userDetail. Fields such as isFollowed, isDeFriend,
 * sendGift, giftB and detailsMoreListInfo carry what one callback learned over to later click
 * handlers.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.app.activity.CoreActivity;
import com.app.activity.YWBaseActivity;
import com.app.chatRoom.GiftStoreActivity;
import com.app.chatRoom.VioceRoomActivity;
import com.app.chatRoom.control.MedalControl;
import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.GifControl;
import com.app.form.BaseForm;
import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.OrderStatusForm;
import com.app.form.UserForm;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.loader.GlideImageLoader;
import com.app.imagePicker.ui.ImagePreviewYLActivity;
import com.app.jokes.activity.PersonalFeedsActivity;
import com.app.jokes.protocol.MessageForm;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserSkillP;
import com.app.model.protocol.bean.AlbumB;
import com.app.model.protocol.bean.DetailsMoreListInfo;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.UserSkillsInfoB;
import com.app.presenter.ImagePresenter;
import com.app.service.AudioPlayManager;
import com.app.service.OnVoicePlayerListener;
import com.app.service.VoicePlayer;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.utils.BitmapUtils;
import com.app.utils.BlurTransformation;
import com.app.views.CircleImageView;
import com.app.widget.AppBarStateChangeListener;
import com.app.widget.NoScrollGridView;
import com.app.widget.ProgressViewTest;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.adapter.DetailsPhotoAdapter;
import com.app.yuewangame.views.TagCloudView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvirio.activity.CreateOrderActivity;
import com.jalvirio.activity.SkillsAuthActivity;
import com.jalvirio.activity.UserSkillDerailsActivity;
import com.jalvirio.adapter.DetailsSkillItemAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.ContributionActivity;
import com.brirorix.app.oledu.adapter.EditViewPagerAdapter;
import com.brirorix.app.oledu.adapter.UserDeatilsGiftAdapter;
import com.brirorix.app.oledu.decorationmall.MyDecorationsActivity;
import com.brirorix.app.oledu.iview.IDetailsView;
import com.brirorix.app.oledu.iview.MyItemClickListener;
import com.brirorix.app.oledu.presenter.DetailsPresenter;
import com.brirorix.app.oledu.widget.recycler.LFRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.loginshare.ThirdManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class DetailsActivity extends YWBaseActivity implements IDetailsView, View.OnClickListener, OnVoicePlayerListener {

    /**
     * Request code passed to goToForResult when the edit icon opens EditProfileActivity.
     */
    public static final int REQUEST_CODE_HD = 1;
    /**
     * Request code used whenever ImagePreviewYLActivity is opened, both for album photos in
     * initPhoto and for the avatar in onClick.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Request code used when the add-tag control opens AddTagActivity; that control stays visible
     * on the user's own page.
     */
    private static final int REQUEST_CODE_ADD_TAG = 450;

    /**
     * Id of the profile being shown. onCreateContent resets it to 0 when it equals the signed-in
     * user's id, so throughout the class 0 stands for the own profile and selects edit, experience
     * and store views instead of follow, friend and gift-sending ones.
     */
    int userId = 0;
    /**
     * Last details delivered to dataChange. It stays null until the first load, and onClick
     * returns at once while it is null.
     */
    UserDetailP userDetail;
    DetailsPhotoAdapter photoAdapter;
    DetailsPresenter presenter;
    private List<View> viewPagerList;                    // 多张图片的集合
    private LinearLayout points;                                // 导航点的布局文件
    private ImageView[] ivPoints;                                // 点的数组
    /**
     * Number of photos per grid page; initPhoto divides the album size by it to work out how many
     * indicator dots to draw.
     */
    private int mPageSize = 9;
    private ViewPager viewPager;
    ProgressViewTest progressView;
    TextView attentionText;
    List<GiftB> giftList;
    UserDeatilsGiftAdapter giftAdapter;
    TextView titleText;
    private TextView txt_car_num; //座驾的数量
    private TextView txt_medal_num; //勋章的数量
    private TextView txt_decorate_num;  //装饰的数量
    GiftInfoP giftInfo;
    ImageView attentionImage;
    CircleImageView avatarImage;
    UserForm userForm;
    TextView nicknameText;
    private TextView txt_name_notes;//有备注时显示的原昵称
    TextView idText;
    TextView sexText;
    TextView heightText;
    TextView cityText;
    TextView signatureText;
    private ImageView img_details_edit;
    TextView referralText;
    TextView fansText;  //关注的数量
    public TextView txt_details_shengji;  //升级经验
    private TextView txt_details_level;
    ImageView finishImage;
    ImageView moreImage;
    private View details_toolbar;
    /**
     * Image loader shared by the grade, medal, background, gift and QR images; the avatar is
     * loaded through its own ImagePresenter that has a round default image.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(0);
    LFRecyclerView giftRecyclerView;
    private TextView txt_gift_num;
    private DetailsSkillItemAdapter skillItemAdapter;
    View callLayout;
    View frendchenlayout;
    View attemptLayout;
    View homeLayout;
    View messageLayout;
    private Handler handler = new Handler();
    View morePopupView, deleteDialogView;
    LinearLayout deleteFriendLayout, reportLayout;
    LinearLayout popAttentionLayout, popChangeLayout, popDefriendLayout, popCareLayout;
    private LinearLayout ll_name_notes;//显示备注的布局
    public LinearLayout ll_details_referral;
    private View layout_order_chat;
    private LinearLayout layout_haoyouliebiao;
    private LinearLayout ll_details_city;
    private LinearLayout ll_details_height;
    private LinearLayout ll_details_sex;
    private LinearLayout ll_level_beat;
    private TextView tv_order_with_chat;
    Button confirmButton, cancelButton;
    TextView dialogTitleText;
    TextView dialogContentText;
    /**
     * Follow state recorded by isfollow. Taps on the follow row and the popup follow item read it
     * to choose between an unfollow confirmation and a new follow request.
     */
    boolean isFollowed = false;
    /**
     * Set by showDialogs so the shared confirm button knows which action it confirms: true means
     * unfollow, false means delete the friend.
     */
    boolean isFollowDialog = false;
    /**
     * Media kind chosen just before presenter.getDetails: true after a tap on the video badge,
     * false after a tap on the sound badge. goDetails passes it on to the result.
     */
    private boolean type = false;
    /**
     * 背景图片
     */
    private ImageView iv_detail_bg;
    AppBarLayout appBarLayout;

    public ImageView img_details_grades;
    private ImageView img_pop_grade_close;
    private ImageView img_details_grade;
    public TextView txt_details_jiazu;//家族名字
    public ImageView txt_details_zhuce;
    private TextView txt_pop_grade_name;//礼物或者等级的标题name
    private TextView txt_pop_gift_name;//礼物的标题name
    private TextView txt_pop_gift_money;//礼物的标题money
    private TextView iv_peduncle_size;//动态的数量
    private TextView txt_pop_grade_share;//分享 海报
    private RelativeLayout rl_big_img_pop;
    private RelativeLayout rl_big_img_pop_share;
    private RelativeLayout rl_peduncle;
    private ImageView img_pop_big_grade;//弹出框内大圖标
    private GifImageView img_details_ornament;
    private TextView txt_pop_grade_more;
    private PopupWindow gredePop = null;  //等级和礼物的popwindows
    private TextView txt_pop_big_grade;
    private LinearLayout ll_pop_share; //分享到其他 平台
    private LinearLayout ll_pop_title;//展示RL 还是礼物详情
    private LinearLayout ll_pop_big_gift;//礼物的liner
    private ImageView iv_pop_code;//二维码
    private ImageView iv_details_sex;
    private TextView txt_details_pop_attention;
    private TextView txt_details_pop_defriend;
    private ImageView iv_details_pop_attention;
    /**
     * Starting value comes from the incoming form, and dataChange replays it through performClick
     * so a reload keeps the tab that was open.
     */
    private int selectTab = 0; //选中的标签 0资料 1动态 2技能
    /**
     * Mode for the action text in the shared popup: 0 for level details (the action opens the
     * level introduction page), 1 for a gift that can still be sent, and 2 for an expired gift,
     * where the action only closes the popup.
     */
    private int sendGift = 0;
    private RecyclerView recycle_skill_list;
    private View view_skill_details;
    private TextView tv_retry_skill;
    private View txt_addtag;
    private LinearLayout ll_user_medal;
    private View ll_medal; //勋章
    private View ll_car; //座驾
    private View ll_decorate; //装饰
    /**
     * Gift last opened in the popup. Sending it and showNotEnoughPay both read its id, type and
     * pay type. It starts as an empty GiftB so those reads have an object before any gift is
     * tapped.
     */
    private GiftB giftB;
    private TextView txt_madel_describe; //勋章描述
    /**
     * Gathers album, medal, ornament and car lists as they arrive. Before DetailsMoreListActivity
     * opens, it is stored as temp data under "details_more_list" with an info_type that picks the
     * list: 1 medals, 2 ornaments, 3 cars, 4 photos.
     */
    private DetailsMoreListInfo detailsMoreListInfo = null;
    private TextView txt_pop_expire_day;
    private View view_rec_bottom;//礼物列表底部线
    private TextView tv_loadmore;
    private LottieAnimationView lfrecyclerview_animation_view;
    public View rl_details_contribution;

    /**
     * Updated by isDeFriend. The blacklist menu item cancels the block when this is true and asks
     * for one when it is false.
     */
    private boolean isDeFriend = false; //是否被拉黑了
    private TextView txt_details_follow; //关注
    private TextView txt_details_sounds; //声音认证
    private TextView tv_photo_more; //相册更多查看
    private View ll_details_photo_line;
    private View ll_details_photo_text;
    private View ll_certification_video; //视频认证
    private View ll_certification_sounds; //声音认证
    private View ll_details_level;
    private LinearLayout ll_talent_certification; //才艺认证
    private View ll_talent_certification_text; //才艺认证
    private View ll_talent_certification_line; ///才艺认证

    //个性标签
    private TagCloudView tag_cloud_view;

    private TextView txt_data, txt_dynamic, txt_order;//资料、动态、技能

    /**
     * True while the voice intro started from this page is playing; a tap on the voice row uses it
     * to choose between closePlay and startPlay.
     */
    private boolean isPlay;

    private View ll_personal_voice, ll_details_peduncle;

    private View ll_personal_voice_play;
    private View ll_personal_voice_normal;

    private ClipboardManager clipboardManager;
    private Drawable drawableBtm;

    /**
     * Puts the voice row back in its idle look and stops the shared player. It runs on a second
     * tap, on onPause and from the player's stop and error callbacks.
     */
    private void closePlay() {
        ll_personal_voice_normal.setVisibility(View.VISIBLE);
        ll_personal_voice_play.setVisibility(View.GONE);
        isPlay = false;
        VoicePlayer.get().stop();
    }

    /**
     * Changes the row to its playing look before starting playback of the user's voice url. The
     * listener callbacks flip it back. userDetail has to be set already, and onClick's early
     * return makes sure of that for the voice row tap.
     */
    private void startPlay() {
        ll_personal_voice_normal.setVisibility(View.GONE);
        ll_personal_voice_play.setVisibility(View.VISIBLE);
        isPlay = true;
        VoicePlayer.get().playUrl(userDetail.getVoice_file_url());
    }

    /**
     * Player callback, registered in onCreateContent, that returns the row to idle when playback
     * ends without a tap from the user.
     */
    @Override
    public void onVoicePlayStop() {
        closePlay();
    }

    @Override
    public void onVoicePlayError(int type) {
        showToast("播放错误");
        closePlay();
    }

    @Override
    public void onVoicePlayStart() {

    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected boolean isApplySystemBarTint() {
        return false;
    }

    private int room_src;

    @Override
    public void detailsfriend(boolean isFriend) {
        isdeleteFriend(isFriend);
    }

    @Override
    public void call(CallInfoForm form) {
        // Logs an analytics event and then opens the voice call screen with the call details the
        // presenter returned.
        MobclickAgent.onEvent(getActivity(), "10020", new HashMap<String, String>());
        goTo(VioceRoomActivity.class, form);
    }

    @Override
    public void enterRoomView(UserForm form) {
        // From API 23 on, the microphone permission is checked at run time. When it is granted,
        // the page sends the enter-room broadcast and closes. Otherwise it registers a callback
        // and requests the permission with request code 201, and the same broadcast and finish
        // happen only in storageAccepted. Below API 23 it goes straight to the broadcast.
        if (Build.VERSION.SDK_INT > 22) {
            if (checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED) {
                BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(form);
                finish();
            } else {
                setOnRequestPermissionInterface(new CoreActivity.onRequestPermissionsResult() {
                    @Override
                    public void storageRefuse() {
                        showToast("您暂时无此权限，请打开麦克风或者录音权限再试");
                    }

                    @Override
                    public void storageAccepted() {
                        BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(form);
                        DetailsActivity.this.finish();
                    }
                });
                requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, 201);
            }
        } else {
            BaseControllerFactory.getCurrentFunctionRouterImpl().sendEnterRoomBrodCast(form);
            finish();
        }
    }

    /**
     * Switches the action bar and the more-menu between friend and non-friend layouts. A friend
     * gets the message button and the remark and delete-friend items, and the add-friend button is
     * hidden. A non-friend gets add-friend and follow, while call, message, remark and delete are
     * hidden. The friend branch leaves the call and follow views as they were.
     */
    public void isdeleteFriend(boolean isFriend) {
        if (isFriend) {
            frendchenlayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);
            deleteFriendLayout.setVisibility(View.VISIBLE);
            popChangeLayout.setVisibility(View.VISIBLE);
        } else {
            frendchenlayout.setVisibility(View.VISIBLE);
            callLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            attemptLayout.setVisibility(View.VISIBLE);
            deleteFriendLayout.setVisibility(View.GONE);
            popChangeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the bottom follow label, the header follow button and the popup follow item in step,
     * then records the state in isFollowed for later taps. The followed branch hides the header
     * button and does not change attentionImage.
     */
    public void isfollow(boolean isfollow) {
        if (isfollow) {
            attentionText.setText("已关注");
            txt_details_follow.setVisibility(View.GONE);
            txt_details_pop_attention.setText("已关注");
            iv_details_pop_attention.setImageResource(R.drawable.details_pop_attention);
        } else {
            txt_details_follow.setVisibility(View.VISIBLE);
            attentionText.setVisibility(View.VISIBLE);
            attentionImage.setImageResource(R.drawable.details_weijiaguangzhu);
            attentionText.setText("＋关注");
            txt_details_pop_attention.setText("＋关注");
            iv_details_pop_attention.setImageResource(R.drawable.details_pop_attention_none);
        }
        isFollowed = isfollow;
    }

    /**
     * Swaps the blacklist menu label and stores the state, which the blacklist item uses to pick
     * block or unblock.
     */
    public void isDeFriend(boolean isDefriend) {
        //拉黑切换 拉黑名称
        if (isDefriend) {
            txt_details_pop_defriend.setText("已拉黑");
        } else {
            txt_details_pop_defriend.setText("拉黑");
        }
        isDeFriend = isDefriend;
    }

    /**
     * Does nothing when the more-menu has not been created yet, so callers need not check for it.
     */
    public void dissPopWindows() {
        if (morePopup != null) {
            morePopup.dismiss();
        }
    }

    /**
     * Does nothing when the confirm dialog has not been created yet.
     */
    public void dissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public UserForm getPrame() {
        return (UserForm) getParam();
    }

    @Override
    public void showNotEnoughPay(GiftBackP result) {
        YwDialogManager.Instance().showNoPowerDialog(this, giftB.getPay_type(), result.getPay_url());
    }

    @Override
    public void sayHelloSucess(MessageChatForm form) {
        goTo(ChatActivity.class, form);
    }

    @Override
    public void sendSuccess(GiftBackP result) {
        showToast("赠送成功！");
        presenter.firstPageData(userId);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        System.currentTimeMillis();
        setContentView(R.layout.activity_details);
        super.onCreateContent(savedInstanceState);
        detailsMoreListInfo = new DetailsMoreListInfo();
        MobclickAgent.onEvent(this, "userdetails");
        if (getPrame() != null) {
            userForm = getPrame();
            // Tags later gift flows from this page with the "profile" source.
            userForm.gift_src = "profile";
            userId = userForm.user_id;
            room_src = userForm.room_src;
            selectTab = userForm.detailsSelectTab;
        } else {
            userForm = new UserForm();
        }
        // presenter is assigned only inside getPresenter, so that method must already have run by
        // this point. Comparing against the local user's id folds "opened my own id" into the
        // own-profile case.
        if (userId > 0 && userId == presenter.getLocalUser().getId()) {
            userId = 0;
        }
        // The presenter gets 0 for the own page at this point; dataChange later passes it the real
        // id from the response.
        presenter.setUserId(userId);
        detailsMoreListInfo.uid = userId;
        initView();
        initAtion();
        // Pads the toolbar below the status bar and asks for dark status icons. It runs after
        // initView because details_toolbar is bound there.
        ImmersionBar.with(this).titleBar(details_toolbar).statusBarDarkFont(true).init();
        // Registers for voice playback callbacks; onDestroy removes the registration.
        VoicePlayer.get().registListener(this);
    }

    /**
     * Binds the page's views, builds the more-menu and confirm-dialog views off screen, sets up
     * the gift grid and the tab handler, and shows either the own-page or the other-user controls
     * depending on userId.
     */
    private void initView() {
        ll_details_referral = findViewById(R.id.ll_details_referral);
        layout_haoyouliebiao = findViewById(R.id.layout_haoyouliebiao);
        layout_order_chat = findViewById(R.id.layout_chat_order);
        rl_details_contribution = findViewById(R.id.rl_details_contribution);
        progressView = findViewById(R.id.progress_bar_details);
        img_details_grades = findViewById(R.id.img_details_grades);
        txt_details_jiazu = findViewById(R.id.txt_details_jiazu);
        txt_details_zhuce = findViewById(R.id.txt_details_zhuce);
        txt_details_shengji = findViewById(R.id.txt_details_shengji);
        img_details_edit = findViewById(R.id.img_details_edit);
        recycle_skill_list = findViewById(R.id.recycle_skill_list);
        view_skill_details = findViewById(R.id.view_skill_details);
        tv_retry_skill = findViewById(R.id.tv_retry);
        recycle_skill_list.setLayoutManager(new LinearLayoutManager(this));
        points = (LinearLayout) findViewById(R.id.points);
        viewPager = (ViewPager) findViewById(R.id.vp_details);
        img_details_ornament = findViewById(R.id.img_details_ornament);
        ll_details_photo_text = findViewById(R.id.ll_details_photo_text);
        tv_photo_more = findViewById(R.id.tv_photo_more);
        ll_details_photo_line = findViewById(R.id.ll_details_photo_line);
        img_details_grade = findViewById(R.id.img_details_grade);
        referralText = findViewById(R.id.txt_details_referral);
        txt_details_level = findViewById(R.id.txt_details_level);
        ll_details_city = (LinearLayout) findViewById(R.id.ll_details_city);
        ll_details_height = (LinearLayout) findViewById(R.id.ll_details_hight);
        nicknameText = findViewById(R.id.txt_details_nickname);//昵称
        idText = findViewById(R.id.txt_details_id);
        sexText = findViewById(R.id.txt_details_sex);
        iv_details_sex = findViewById(R.id.iv_details_sex);
        ll_details_sex = (LinearLayout) findViewById(R.id.ll_details_sex);
        heightText = findViewById(R.id.txt_details_height);
        cityText = findViewById(R.id.txt_details_city);
        fansText = findViewById(R.id.txt_details_fans);
        avatarImage = findViewById(R.id.img_details_photo);
        signatureText = findViewById(R.id.txt_details_signature);
        moreImage = findViewById(R.id.img_details_gengduo);
        finishImage = findViewById(R.id.img_details_finish);
        frendchenlayout = findViewById(R.id.layout_frids);
        attemptLayout = findViewById(R.id.layout_attentiod);
        callLayout = findViewById(R.id.layout_call);
        homeLayout = findViewById(R.id.layout_home);
        messageLayout = findViewById(R.id.layout_message);
        attentionImage = findViewById(R.id.img_details_isattention);
        attentionText = findViewById(R.id.txt_details_isattention);
        titleText = findViewById(R.id.txt_details_title);
        txt_name_notes = findViewById(R.id.txt_name_notes);//昵称
        ll_name_notes = (LinearLayout) findViewById(R.id.ll_name_notes);
        iv_detail_bg = findViewById(R.id.iv_detail_bg);
        tv_loadmore = (TextView) findViewById(R.id.tv_loadmore);
        lfrecyclerview_animation_view = (LottieAnimationView) findViewById(R.id.lfrecyclerview_animation_view);
        view_rec_bottom = findViewById(R.id.view_rec_bottom);
        ll_talent_certification = findViewById(R.id.ll_talent_certification);
        ll_certification_video = findViewById(R.id.ll_certification_video);
        ll_certification_sounds = findViewById(R.id.ll_certification_sounds);
        ll_talent_certification_text = findViewById(R.id.ll_talent_certification_text);
        ll_talent_certification_line = findViewById(R.id.ll_talent_certification_line);
        ll_details_level = findViewById(R.id.ll_details_level);
        ll_user_medal = (LinearLayout) findViewById(R.id.ll_user_medal);
        txt_details_sounds = findViewById(R.id.txt_details_sounds);
        txt_details_follow = findViewById(R.id.txt_details_follow);
        ll_medal = findViewById(R.id.ll_medal);
        ll_car = findViewById(R.id.ll_car);
        ll_decorate = findViewById(R.id.ll_decorate);
        txt_medal_num = findViewById(R.id.txt_medal_num);
        txt_car_num = findViewById(R.id.txt_car_num);
        txt_decorate_num = findViewById(R.id.txt_decorate_num);
        //popupwindows
        morePopupView = LayoutInflater.from(this).inflate(R.layout.item_pop_detilst_ohter_follow, null, false);
        reportLayout = (LinearLayout) morePopupView.findViewById(R.id.layout_pop_report);
        deleteFriendLayout = (LinearLayout) morePopupView.findViewById(R.id.layout_pop_delete_frids);
        popDefriendLayout = (LinearLayout) morePopupView.findViewById(R.id.layout_pop_defriend);
        popAttentionLayout = (LinearLayout) morePopupView.findViewById(R.id.layout_pop_attention);
        popChangeLayout = (LinearLayout) morePopupView.findViewById(R.id.layout_pop_change);
        popCareLayout = (LinearLayout)  morePopupView.findViewById(R.id.layout_pop_care);
        iv_details_pop_attention = (ImageView) morePopupView.findViewById(R.id.iv_details_pop_attention);
        txt_details_pop_attention = (TextView) morePopupView.findViewById(R.id.txt_details_pop_attention);
        txt_details_pop_defriend = (TextView) morePopupView.findViewById(R.id.txt_details_pop_defriend);
        details_toolbar = findViewById(R.id.details_toolbar);
        ll_personal_voice = findViewById(R.id.ll_personal_voice);
        ll_details_peduncle = findViewById(R.id.ll_details_peduncle);
        rl_peduncle = (RelativeLayout) findViewById(R.id.rl_peduncle);
        iv_peduncle_size = (TextView) findViewById(R.id.iv_peduncle_size);
        appBarLayout = findViewById(R.id.details_appbarlayout);
        titleText.setVisibility(View.GONE);
        // Restyles the toolbar as the header scrolls. Fully collapsed gives a white bar, dark
        // icons and a visible title. Any in-between state gives a transparent bar, white icons and
        // a hidden title. The expanded branch leaves the views unchanged.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    titleText.setVisibility(View.VISIBLE);
                    details_toolbar.setBackgroundColor(Color.WHITE);
                    finishImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_black));
                    img_details_edit.setImageDrawable(getResources().getDrawable(R.drawable.details_edit_black));
                    moreImage.setImageDrawable(getResources().getDrawable(R.drawable.details_gengduo_black));
                } else {
                    titleText.setVisibility(View.GONE);
                    details_toolbar.setBackgroundColor(Color.parseColor("#00000000"));
                    finishImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_white));
                    img_details_edit.setImageDrawable(getResources().getDrawable(R.drawable.details_edit));
                    moreImage.setImageDrawable(getResources().getDrawable(R.drawable.details_gengduo));
                    //中间状态
                }
            }
        });
        // Sets the Glide-based loader on the ImagePicker singleton; the preview screen opened from
        // this page loads images through that singleton.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(GlideImageLoader.getInstance());   //设置图片加载器
        /***-----dialog*/
        deleteDialogView = LayoutInflater.from(this).inflate(R.layout.pop_details_delete, null, false);
        cancelButton = (Button) deleteDialogView.findViewById(R.id.btn_pop_cancel);
        confirmButton = (Button) deleteDialogView.findViewById(R.id.btn_pop_define);
        dialogTitleText = (TextView) deleteDialogView.findViewById(com.app.hx.R.id.txt_top_title);
        dialogContentText = (TextView) deleteDialogView.findViewById(R.id.txt_center_content);

        // Gives focus to this container, and the gift grid below is made unfocusable, so the grid
        // does not take focus when the page opens.
        View view = findViewById(R.id.view_details);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        giftInfo = new GiftInfoP();
        giftList = new ArrayList<GiftB>();
        giftB = new GiftB();
        giftRecyclerView = findViewById(R.id.details_recyclerview);
        txt_gift_num = findViewById(R.id.txt_gift_num);

        // Four gift columns. Nested scrolling is turned off so the grid moves with the outer page
        // instead of scrolling by itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        giftRecyclerView.setLayoutManager(gridLayoutManager);
        giftRecyclerView.setFocusable(false);
        giftRecyclerView.setFocusableInTouchMode(false);
        giftRecyclerView.setNestedScrollingEnabled(false);
        // The adapter receives userId and the presenter at this point, which is why userId has to
        // be final before initView runs.
        giftAdapter = new UserDeatilsGiftAdapter(giftList, this, userId, presenter);
        giftRecyclerView.setAdapter(giftAdapter);
        txt_addtag = findViewById(R.id.txt_addtag);
        tag_cloud_view = findViewById(R.id.tag_cloud_view);

        // On the own page, shows the edit icon, the contribution entry and the experience bar, and
        // hides the more-menu icon and the friend actions. Other users get the opposite, and the
        // add-tag control is hidden as well.
        if (userId == 0) {
            img_details_edit.setVisibility(View.VISIBLE);
            moreImage.setVisibility(View.GONE);
            rl_details_contribution.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            txt_details_shengji.setVisibility(View.VISIBLE);
            layout_haoyouliebiao.setVisibility(View.GONE);

        } else {
            layout_haoyouliebiao.setVisibility(View.VISIBLE);
            txt_details_shengji.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            img_details_edit.setVisibility(View.GONE);
            moreImage.setVisibility(View.VISIBLE);
            rl_details_contribution.setVisibility(View.GONE);
            txt_addtag.setVisibility(View.GONE);
        }

        /*************
         * -------------个人语音控制部门
         ************************************/
        ll_personal_voice_play = findViewById(R.id.ll_personal_voice_play);
        ll_personal_voice_normal = findViewById(R.id.ll_personal_voice_normal);

        txt_data = (TextView) findViewById(R.id.txt_data);
        txt_dynamic = (TextView) findViewById(R.id.txt_dynamic);
        txt_order = (TextView) findViewById(R.id.txt_order);
        tv_order_with_chat = (TextView) findViewById(R.id.tv_order_with_chat);
        tv_order_with_chat.setOnClickListener(this);
        drawableBtm = getResources().getDrawable(R.drawable.activity_details_indicator);
        // Shared handler for the three tabs. The data tab shows the profile block. The skills tab
        // shows the skill panel, plus the order-chat bar when the user offers play-with and is not
        // the viewer. Any other id is treated as the feed tab. selectTab records the choice so
        // dataChange can restore it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.txt_data) {
                    showHideDynamic(false);
                    selectTab(txt_data, txt_dynamic, txt_order);
                    layout_order_chat.setVisibility(View.GONE);
                    selectTab = 0;
                } else if (v.getId() == R.id.txt_order) {
                    if (userDetail != null) {
                        // The order-chat bar appears only for a user with play-with status 1 who
                        // is not the signed-in user.
                        if (userDetail.getPlay_with_status() == 1) {
                            //发起陪玩的功能
                            if (userDetail.getId() != presenter.getLocalUser().getId()) {
                                layout_order_chat.setVisibility(View.VISIBLE);
                                tv_order_with_chat.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    view_skill_details.setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_album).setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    rl_peduncle.setVisibility(View.GONE);
                    findViewById(R.id.layout_data).setVisibility(View.GONE);
                    selectTab = 2;
                    selectTab(txt_order, txt_data, txt_dynamic);
                    // skillItemAdapter is set only when getUserSkillListSuccess receives a
                    // non-null answer, so after a failed load a later tap on the tab asks again.
                    if (skillItemAdapter == null) {
                        presenter.getSkillList();
                    }
                } else {
                    selectTab = 1;
                    layout_order_chat.setVisibility(View.GONE);
                    showHideDynamic(true);
                    selectTab(txt_dynamic, txt_data, txt_order);
                }
            }
        };
        txt_data.setOnClickListener(onClickListener);
        txt_dynamic.setOnClickListener(onClickListener);
        txt_order.setOnClickListener(onClickListener);

    }

    /**
     * 是否显示动态
     *
     * @param isHide
     */
    public void showHideDynamic(boolean isHide) {
        view_skill_details.setVisibility(View.GONE);
        if (isHide) {
            findViewById(R.id.layout_album).setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            rl_peduncle.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_album).setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            rl_peduncle.setVisibility(View.GONE);
            findViewById(R.id.layout_data).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择 名字
     *
     * @param selectText    选择的处理
     * @param unselectText1 未选中01
     * @param unselectText2 未选中02
     */
    private void selectTab(TextView selectText, TextView unselectText1, TextView unselectText2) {
        selectText.getPaint().setFakeBoldText(true);
        unselectText1.getPaint().setFakeBoldText(false);
        unselectText2.getPaint().setFakeBoldText(false);

        selectText.setTextColor(Color.parseColor("#FE747F"));
        unselectText1.setTextColor(Color.parseColor("#1D1D1D"));
        unselectText2.setTextColor(Color.parseColor("#1D1D1D"));
        selectText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableBtm);
        //设置没有选中文字样式
        unselectText1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        unselectText2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Sends most taps to onClick and wires the gift-grid and skill-retry handlers. The tab
     * handlers were already set in initView.
     */
    private void initAtion() {
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        moreImage.setOnClickListener(this);
        img_details_edit.setOnClickListener(this);
        finishImage.setOnClickListener(this);
        attemptLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        frendchenlayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        deleteFriendLayout.setOnClickListener(this);
        popDefriendLayout.setOnClickListener(this);
        popAttentionLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        morePopupView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        referralText.setOnClickListener(this);
        popCareLayout.setOnClickListener(this);
        popChangeLayout.setOnClickListener(this);
        idText.setOnClickListener(this);
        rl_peduncle.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        ll_personal_voice.setOnClickListener(this);
        ll_certification_video.setOnClickListener(this);
        ll_certification_sounds.setOnClickListener(this);
        img_details_grades.setOnClickListener(this);
        img_details_grade.setOnClickListener(this);
        tv_loadmore.setOnClickListener(this);
        attemptLayout.setOnClickListener(this);
        txt_details_follow.setOnClickListener(this);
        // The level row under the badge responds to taps only on the own page.
        if (userId == 0) {
            ll_details_referral.setOnClickListener(this);
        }
        rl_details_contribution.setOnClickListener(this);
        // Gift items are wired through the adapter's own listener rather than onClick.
        initAntion();
        ll_medal.setOnClickListener(this);
        ll_car.setOnClickListener(this);
        ll_decorate.setOnClickListener(this);
        tv_photo_more.setOnClickListener(this);
        txt_addtag.setOnClickListener(this);
        // Retry asks for the skill list again. A success there replaces the adapter and hides this
        // button.
        tv_retry_skill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getSkillList();
            }
        });
    }

    private int totalPage;

    private void initPhoto() {
        // Page count is ceil(albums / mPageSize). For example, 20 photos give ceil(2.22) = 3 and
        // three dots, while 9 photos give 1 and no dots.
        totalPage = (int) Math.ceil(userDetail.getAlbums().size() * 1.0 / mPageSize);
        viewPagerList = new ArrayList<View>();
        final List<ImageItem> imageItems = new ArrayList<>();
        final NoScrollGridView gridView = (NoScrollGridView) View.inflate(this, R.layout.item_edit_gridview, null);
        // A single grid is built from the album, starting at index 0 with mPageSize as the page
        // size.
        gridView.setAdapter(photoAdapter = new DetailsPhotoAdapter(this, userDetail.getAlbums(), 0, mPageSize));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the tapped cell's item id into the preview index. The full album is
                // listed again on every tap, so the preview can page through all photos.
                int position2 = (int) gridView.getItemIdAtPosition(position);
                imageItems.clear();
                for (int j = 0; j < userDetail.getAlbums().size(); ++j) {
                    imageItems.add(new ImageItem(userDetail.getAlbums().get(j).getImage_url()));
                }
                Intent intent = new Intent(DetailsActivity.this, ImagePreviewYLActivity.class);
                intent.putExtra("extra_image_items", (ArrayList<ImageItem>) imageItems);
                intent.putExtra("selected_image_position", position2);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
            }
        });
        viewPagerList.add(gridView);
        EditViewPagerAdapter vpAdapter = new EditViewPagerAdapter(viewPagerList);
        viewPager.setAdapter(vpAdapter);
        // Old dots are removed before new ones are added, so a reload from onResume does not stack
        // a second row of dots.
        points.removeAllViews();
        if (totalPage > 1) {
            ivPoints = new ImageView[totalPage];
            for (int i = 0; i < totalPage; i++) {
                ivPoints[i] = new ImageView(this);
                if (i == 0) {
                    ivPoints[i].setImageResource(R.drawable.shape_details_photos_sel);
                } else {
                    ivPoints[i].setImageResource(R.drawable.shape_details_photos);
                }
                ivPoints[i].setPadding(8, 8, 8, 8);
                points.addView(ivPoints[i]);
            }
        }

        // Marks dot j as selected when it matches the shown page and clears the rest.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < totalPage; j++) {
                    if (j == i) {
                        ivPoints[j].setImageResource(R.drawable.shape_details_photos_sel);
                    } else {
                        ivPoints[j].setImageResource(R.drawable.shape_details_photos);
                    }
                }
            }
        });
    }

    /**
     * 更新数据
     *
     * @param userDetail
     */
    @Override
    public void dataChange(UserDetailP userDetail) {
        this.userDetail = userDetail;
        // The presenter takes the real id from the response, while the local userId stays 0 on the
        // own page so the own-page branches below still apply.
        presenter.setUserId(userDetail.getId());
        // Tags are shown only when the array is non-empty; they are drawn at size 14 with several
        // colours.
        if (userDetail.getTags_text() != null && userDetail.getTags_text().length > 0) {
            findViewById(R.id.txt_tag_line_static).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_tag_static).setVisibility(View.VISIBLE);
            tag_cloud_view.setVisibility(View.VISIBLE);

            //设置标签
            tag_cloud_view.setmTagSize(14);
            //设置标签颜色
            tag_cloud_view.setMulticolor(true);
            List<String> list = new ArrayList<String>(Arrays.asList(userDetail.getTags_text()));
            tag_cloud_view.setTags(list);

        } else {
            // With no tags, the tag heading stays visible on the own page and only the cloud
            // itself is hidden.
            if (userId != 0) {
                findViewById(R.id.txt_tag_line_static).setVisibility(View.GONE);
                findViewById(R.id.txt_tag_static).setVisibility(View.GONE);
            }
            tag_cloud_view.setVisibility(View.GONE);
        }
        // When a friend remark exists, the remark becomes the main name and the toolbar title, the
        // real nickname moves to a second row, and the main name is capped at five ems.
        if (!TextUtils.isEmpty(userDetail.getFriend_note())) {
            ll_name_notes.setVisibility(View.VISIBLE);
            nicknameText.setMaxEms(5);
            nicknameText.setText(userDetail.getFriend_note());
            txt_name_notes.setText(userDetail.getNickname());
            titleText.setText(userDetail.getFriend_note());
        } else {
            ll_name_notes.setVisibility(View.GONE);
            nicknameText.setText(userDetail.getNickname());
            titleText.setText(userDetail.getNickname());
        }
        // sex 0 gets the female icon and pill and any other value gets the male ones. A positive
        // age then replaces the pill text, so age 22 shows "22" inside the coloured pill.
        if (userDetail.getSex() == 0) {
            sexText.setText("女");
            iv_details_sex.setImageDrawable(getResources().getDrawable(R.drawable.details_women));
            ll_details_sex.setBackgroundResource(R.drawable.shape_details_woman);

        } else {
            sexText.setText("男");
            ll_details_sex.setBackgroundResource(R.drawable.shape_details_man);
            iv_details_sex.setImageDrawable(getResources().getDrawable(R.drawable.details_men));
        }
        if (userDetail.getAge() > 0) {
            sexText.setText(userDetail.getAge() + "");
        }
        // The "ID:" prefix is three characters long; the copy handler in onClick strips exactly
        // those three before copying.
        idText.setText("ID:" + userDetail.getUid());
        // Users with is_good_no set to 1 get a special icon and a gold id colour. Nothing resets
        // these here, so they stay on the view once applied.
        if (userDetail.getIs_good_no() == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.activity_details_good_number);
            idText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            idText.setTextColor(Color.parseColor("#FFE160"));
        }

        // Height 0 hides the row; 175 shows "175cm".
        if (userDetail.getHeight() != 0) {
            ll_details_height.setVisibility(View.VISIBLE);
            heightText.setText(userDetail.getHeight() + "cm");
        } else {
            ll_details_height.setVisibility(View.GONE);
        }
        /**addr 判断*/
        if (!TextUtils.isEmpty(userDetail.getCity_name())) {
            ll_details_city.setVisibility(View.VISIBLE);
            cityText.setText(userDetail.getCity_name());
        } else {
            ll_details_city.setVisibility(View.GONE);
        }
        //等级
        if (!TextUtils.isEmpty(userDetail.getSegment_text())) {
            ll_details_level.setVisibility(View.VISIBLE);
            referralText.setVisibility(View.VISIBLE);
            ll_details_referral.setVisibility(View.VISIBLE);
            txt_details_level.setText(userDetail.getSegment_text());
        } else {
            if (userId == 0) {
                ll_details_level.setVisibility(View.VISIBLE);
                referralText.setVisibility(View.VISIBLE);
                ll_details_referral.setVisibility(View.VISIBLE);
                txt_details_level.setText("无等级");
            } else {
                txt_details_level.setText("");
                ll_details_level.setVisibility(View.GONE);
                referralText.setVisibility(View.GONE);
                ll_details_referral.setVisibility(View.GONE);
            }
        }

        // The large badge prefers the big image and falls back to the small one. When both are
        // empty, the view keeps whatever it showed before.
        if (!TextUtils.isEmpty(userDetail.getSegment_image_big_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(userDetail.getSegment_image_big_url(), img_details_grade, R.drawable.details_classless);
        } else {
            if (!TextUtils.isEmpty(userDetail.getSegment_image_small_url())) {
                imagePresenter.displayImageUseCacheDefaultImage(userDetail.getSegment_image_small_url(), img_details_grade, R.drawable.details_classless);
            }
        }


        // The small header badge is hidden when there is no small image.
        if (!TextUtils.isEmpty(userDetail.getSegment_image_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(userDetail.getSegment_image_small_url(), img_details_grades, R.drawable.details_classless);
        } else {
            img_details_grades.setVisibility(View.GONE);
        }

        showHideDynamic(false);

        // An empty monologue is replaced by a stock placeholder signature.
        if (!TextUtils.isEmpty(userDetail.getMonologue())) {
            signatureText.setText(userDetail.getMonologue());
        } else {
            signatureText.setText("这个人忙着连麦，个性签名都忘了写…");
        }
        //粉丝
        if (userDetail.getFollowed_num() == 0) {
            fansText.setTextColor(Color.parseColor("#969696"));
            fansText.setText("还没有粉丝关注喔");
        } else {
            fansText.setTextColor(Color.parseColor("#606060"));
            fansText.setText(userDetail.getFollowed_num() + "");
        }
        //家族
        if (!TextUtils.isEmpty(userDetail.getUnion_name())) {
            txt_details_jiazu.setTextColor(Color.parseColor("#606060"));
            txt_details_jiazu.setText(userDetail.getUnion_name());
        } else {
            txt_details_jiazu.setText("还未加入家族");
            txt_details_jiazu.setTextColor(Color.parseColor("#969696"));
        }
        if (!TextUtils.isEmpty(userDetail.getBroadcaster_image_url())) {
            txt_details_zhuce.setVisibility(View.VISIBLE);
            imagePresenter.displayImageWithCacheable(userDetail.getBroadcaster_image_url(), txt_details_zhuce);
        } else {
            txt_details_zhuce.setVisibility(View.GONE);
        }
        /**------显示勋章*/
        if (userDetail.getMedal_image_urls() != null && userDetail.getMedal_image_urls().size() > 0) {
            ll_user_medal.setVisibility(View.VISIBLE);
            MedalControl.addImage(this, ll_user_medal, userDetail.getMedal_image_urls(), imagePresenter);

        } else {
            ll_user_medal.setVisibility(View.GONE);
        }
        // Only the own page shows experience. next_level_experience 0 hides the bar and the label.
        // Otherwise, with next 1000 and current 640 for example, the bar is set to 640 of 1000 and
        // the label reads "＋360升级".
        if (userId == 0) {
            if (userDetail.getNext_level_experience() == 0) {
                progressView.setVisibility(View.GONE);
                txt_details_shengji.setVisibility(View.GONE);
            } else {
                txt_details_shengji.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                progressView.setMaxCount(userDetail.getNext_level_experience());
                progressView.setCurrentCount(userDetail.getExperience());
                int dileveExperience = (int) (userDetail.getNext_level_experience() - userDetail.getExperience());
                txt_details_shengji.setText("＋" + dileveExperience + "升级");
            }
        }
        // The avatar is loaded only when its url is non-empty, so an empty url leaves the previous
        // image.
        if (!TextUtils.isEmpty(userDetail.getAvatar_url())) {
            new ImagePresenter(com.app.hx.R.drawable.avatar_default_round)
                    .displayImageUseCacheDefaultImage(userDetail.getAvatar_url(), avatarImage, R.drawable.img_load_default);
        }
        // The background uses its own image when one exists; otherwise the avatar is blurred with
        // radius 20 through Glide. The isFinishing check keeps Glide from loading into a closing
        // activity, but it returns from the whole method, so everything after it is skipped in
        // that case.
        if (!TextUtils.isEmpty(userDetail.getBackground_image_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(userDetail.getBackground_image_url(), iv_detail_bg, R.drawable.img_load_default);
        }
        else if (!TextUtils.isEmpty(userDetail.getAvatar_url())){
             if (isFinishing())
            {
                return;
            }
            Glide.with(this).load(RuntimeData.getInstance().getURL(userDetail.getAvatar_url()))
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 20)))
                    .into(iv_detail_bg);
        }
        // Friend-based buttons are set from each response, which also corrects the layout after
        // add-friend or delete-friend actions.
        isdeleteFriend(userDetail.isIs_friend());
        //相冊顯示
        if (userDetail.getAlbums() != null && userDetail.getAlbums().size() > 0) {
            ll_details_photo_text.setVisibility(View.VISIBLE);
            tv_photo_more.setVisibility(View.VISIBLE);
            detailsMoreListInfo.phototInfoBList = userDetail.getAlbums();
            initPhoto();
        } else {
            ll_details_photo_text.setVisibility(View.GONE);
            tv_photo_more.setVisibility(View.GONE);
            ll_details_photo_line.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }

        // Server car count; carGiftSucess may overwrite it later with the size of the car list.
        txt_car_num.setText(userDetail.getCar_num() + "个");

        // The own page shows the feed count only when the feeds list is non-empty. Another user's
        // page sets the count whenever feeds is non-null and also applies the follow and blacklist
        // state, which are only meaningful for other people.
        if (userId == 0) {
            if (userDetail.getFeeds() != null && userDetail.getFeeds().size() > 0) {
                iv_peduncle_size.setVisibility(View.VISIBLE);
                iv_peduncle_size.setText(userDetail.getFeed_num() + "条");
            } else {
                iv_peduncle_size.setVisibility(View.GONE);
            }
        } else {
            isfollow(userDetail.isIs_follow());
            isDeFriend(userDetail.isIs_blacked());
            if (userDetail.getFeeds() != null) {
                iv_peduncle_size.setText(userDetail.getFeed_num() + "条");
            }
        }
        // The voice row appears only when the response reports a voice url.
        if (userDetail.isHaveVoiceUrl()) {
            ll_personal_voice.setVisibility(View.VISIBLE);
        } else {
            ll_personal_voice.setVisibility(View.GONE);
        }
        /***----------------才艺认证显示-------------------*/
        if (userDetail.getTalent_status() == 0) {
            ll_talent_certification.setVisibility(View.GONE);
            ll_talent_certification_text.setVisibility(View.GONE);
            ll_talent_certification_line.setVisibility(View.GONE);
        } else if (userDetail.getTalent_status() == 1) {
            ll_talent_certification.setVisibility(View.VISIBLE);
            ll_talent_certification_text.setVisibility(View.VISIBLE);
            ll_talent_certification_line.setVisibility(View.VISIBLE);
            ll_certification_sounds.setVisibility(View.VISIBLE);
            ll_certification_video.setVisibility(View.GONE);
        } else if (userDetail.getTalent_status() == 2) {
            ll_talent_certification.setVisibility(View.VISIBLE);
            ll_talent_certification_text.setVisibility(View.VISIBLE);
            ll_talent_certification_line.setVisibility(View.VISIBLE);
            ll_certification_sounds.setVisibility(View.GONE);
            ll_certification_video.setVisibility(View.VISIBLE);
        } else if (userDetail.getTalent_status() == 3) {
            ll_talent_certification.setVisibility(View.VISIBLE);
            ll_talent_certification_text.setVisibility(View.VISIBLE);
            ll_talent_certification_line.setVisibility(View.VISIBLE);
            ll_certification_sounds.setVisibility(View.VISIBLE);
            ll_certification_video.setVisibility(View.VISIBLE);
        } else {
            ll_talent_certification.setVisibility(View.GONE);
            ll_talent_certification_text.setVisibility(View.GONE);
            ll_talent_certification_line.setVisibility(View.GONE);
        }

        txt_decorate_num.setText(userDetail.getUser_ornament_num() + "个");
        // Ornament and medal lists are stored only when non-empty, so an empty later response
        // keeps the lists from an earlier load.
        if (userDetail.getUser_ornaments() != null && userDetail.getUser_ornaments().size() > 0) {
            detailsMoreListInfo.ornamentInfoBList = userDetail.getUser_ornaments();
        }
        txt_medal_num.setText(userDetail.getMedal_num() + "枚");
        if (userDetail.getUser_medals() != null && userDetail.getUser_medals().size() > 0) {
            detailsMoreListInfo.medalsInfoBList = userDetail.getUser_medals();
        }
        // The animated ornament plays as a GIF. INVISIBLE instead of GONE keeps its space in the
        // layout when there is none.
        if (!TextUtils.isEmpty(userDetail.getOrnament_dynamic_image_url())) {
            img_details_ornament.setVisibility(View.VISIBLE);
            GifControl.displayGif(userDetail.getOrnament_dynamic_image_url(), img_details_ornament);
        } else {
            img_details_ornament.setVisibility(View.INVISIBLE);
        }

        // The skills tab appears only for users whose play-with status is 1.
        if (userDetail.getPlay_with_status() == 1) {
            txt_order.setVisibility(View.VISIBLE);
        } else {
            txt_order.setVisibility(View.GONE);
        }
        // Replays the remembered tab through its click handler, which also sets its styling.
        // performClick runs the handler even when the skills tab is hidden.
        if (selectTab == 0) {
            txt_data.performClick();
        } else if (selectTab == 1) {
            txt_dynamic.performClick();

        } else {
            txt_order.performClick();

        }
    }

    @Override
    public void getUserCurrentRoomIdSuccess(int roomid) {
        UserForm userForm = getPrame();
        if (userForm == null) {
            return;
        }
        if (roomid == 0) {
            showToast("用户不在房间");
        } else {
            /** 如果在本房间，跳转直接跳回去就可以*/
            if (FRuntimeData.getInstance().getCurrentRoomId() == roomid) {
                if (userForm.room_src == 1) {
                    finish();
                } else {
                    userForm.room_id = roomid;
                    userForm.user_id = userDetail.getId();
                    userForm.click_from = "user_profile";
                    enterRoomView(userForm);
                }
            } else {
                userForm.room_id = 0;
                userForm.user_id = userDetail.getId();
                userForm.click_from = "user_profile";
                enterRoomView(userForm);
            }

        }
    }

    @Override
    public void getUserSkillListSuccess(UserSkillP userSkills) {
        // A null answer shows the retry button and leaves skillItemAdapter unset, so the next tap
        // on the tab asks again.
        if (userSkills == null) {
            tv_retry_skill.setVisibility(View.VISIBLE);
        } else {
            tv_retry_skill.setVisibility(View.GONE);
            // isMine tells the adapter to offer editing instead of ordering; the chat-to-order
            // button appears only for other users.
            boolean isMine = userDetail.getId() == presenter.getLocalUser().getId();
            if (userDetail.getId() != presenter.getLocalUser().getId()){
                tv_order_with_chat.setVisibility(View.VISIBLE);
            }
            view_skill_details.setVisibility(View.VISIBLE);
            skillItemAdapter = new DetailsSkillItemAdapter(userSkills.getPlay_with_users(), new DetailsSkillItemAdapter.SkillItemClickListener() {
                @Override
                public void editOrCreateOrder(UserSkillsInfoB skill) {
                    if (userDetail.getId() == presenter.getLocalUser().getId()) {
                        BaseForm baseForm = new BaseForm();
                        baseForm.title = skill.getName();
                        baseForm.type = skill.getType();
                        goTo(SkillsAuthActivity.class, baseForm);
                    } else {
                        //创建陪玩订单
                        OrderStatusForm orderGamerForm = new OrderStatusForm();
                        orderGamerForm.receive_order_userName = userDetail.getNickname();
                        orderGamerForm.type = skill.getType();
                        orderGamerForm.order_receive_UserId = userDetail.getId();
                        orderGamerForm.receive_user_avatar = userDetail.getAvatar_small_url();
                        goTo(CreateOrderActivity.class, orderGamerForm);

                    }

                }

                @Override
                public void skillDetails(UserSkillsInfoB skill) {

                    //技能详情
                    OrderStatusForm orderGamerForm = new OrderStatusForm();
                    orderGamerForm.type = skill.getType();
                    orderGamerForm.order_receive_UserId = userDetail.getId();
                    orderGamerForm.click_from = "Userdetails";
                    goTo(UserSkillDerailsActivity.class, orderGamerForm);
                }
            }, isMine);

            recycle_skill_list.setAdapter(skillItemAdapter);

        }
    }

    /**
     * 获取礼物列表成功
     *
     * @param giftInfo
     * @param isRefresh
     */
    @Override
    public void GiftSucess(GiftInfoP giftInfo, boolean isRefresh) {
        this.giftInfo = giftInfo;
        txt_gift_num.setText("(" + giftInfo.getTotal_gift_num() + ")");
        if (userId == 0) {
            if (presenter.getUser_gifts().size() == 0) {
                giftRecyclerView.setVisibility(View.GONE);
                view_rec_bottom.setVisibility(View.GONE);
            } else {
                giftRecyclerView.setVisibility(View.VISIBLE);
                view_rec_bottom.setVisibility(View.GONE);
            }

        } else {
            giftRecyclerView.setVisibility(View.VISIBLE);
            view_rec_bottom.setVisibility(View.VISIBLE);
        }
        giftAdapter.dataChanged(giftInfo, isRefresh);
        lfrecyclerview_animation_view.setVisibility(View.GONE);
        tv_loadmore.setVisibility(View.VISIBLE);
    }

    @Override
    public void carGiftSucess(GiftInfoP giftInfo) {
        if (giftInfo.getUser_car_gifts() != null && giftInfo.getUser_car_gifts().size() > 0) {
            txt_car_num.setText(giftInfo.getUser_car_gifts().size() + "个");
            detailsMoreListInfo.userCarGiftList = giftInfo.getUser_car_gifts();
        }
    }

    /**
     * 礼物列表的点击事件
     */
    private void initAntion() {
        giftAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0 && userId != 0) {
                    //送礼物
                    HashMap<String, String> umaMap = new HashMap<String, String>();
                    umaMap.put("src", "个人主页");
                    if (userDetail != null && !TextUtils.isEmpty(userDetail.getNickname())) {
                        userForm.nickName = userDetail.getNickname();
                        userForm.src = "profile";
                    }
                    MobclickAgent.onEvent(getActivity(), "10012", new HashMap<String, String>());
                    goTo(GiftStoreActivity.class, userForm);

                } else {
                    // The popup is built before any of its views are touched, because those fields
                    // stay null until initPopuWindow first runs. Since the level view also uses
                    // the popup, each section is reset here.
                    initPopuWindow();
                    ll_pop_title.setVisibility(View.VISIBLE);
                    txt_pop_big_grade.setText("礼物详情");
                    ll_pop_big_gift.setVisibility(View.VISIBLE);
                    txt_pop_grade_name.setVisibility(View.GONE);
                    txt_pop_grade_name.setText("");
                    txt_pop_expire_day.setVisibility(View.GONE);
                    txt_madel_describe.setVisibility(View.GONE);
                    img_pop_grade_close.setVisibility(View.VISIBLE);
                    txt_pop_grade_share.setVisibility(View.GONE);
                    // giftB is replaced before the null check. A null entry returns without
                    // showing the popup, even though the popup has already been reconfigured.
                    giftB = giftAdapter.getList().get(position);
                    if (giftB == null) {
                        return;
                    }
                    // Another user's page offers an action: expired gifts set mode 2 with a label
                    // for gifts no longer sold, and the rest set mode 1 with a send label. The own
                    // page hides the action.
                    if (userId != 0) {
                        txt_pop_grade_more.setVisibility(View.VISIBLE);
                        if (giftB.isIs_expired()) {
                            txt_pop_grade_more.setText("绝版礼物");
                            sendGift = 2;
                        } else {
                            txt_pop_grade_more.setText("给Ta送礼物");
                            sendGift = 1;
                        }
                    } else {
                        txt_pop_grade_more.setVisibility(View.GONE);
                    }
                    // Pay type "gold" shows the coin icon and anything else shows the diamond. An
                    // amount of 0 shows placeholder text instead of the number.
                    if (!TextUtils.isEmpty(giftB.getPay_type())) {
                        if (giftB.getPay_type().equals("gold")) {
                            Drawable drawable = getResources().getDrawable(com.brirorix.app.oledu.R.drawable.icon_gift_coins);
                            txt_pop_gift_money.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(com.brirorix.app.oledu.R.drawable.icon_gift_diamond);
                            txt_pop_gift_money.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }
                        if (giftB.getAmount() == 0) {
                            txt_pop_gift_money.setText("天价");
                        } else {
                            txt_pop_gift_money.setText(giftB.getAmount() + "");
                        }
                    }
                    if (!TextUtils.isEmpty(giftB.getName())) {
                        txt_pop_gift_name.setText(giftB.getName());
                    }
                    String imageUrl = giftB.getImage_big_url();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        img_pop_big_grade.setVisibility(View.VISIBLE);
                        imagePresenter.displayImageWithCacheable(giftB.getImage_big_url(), img_pop_big_grade);
                    } else {
                        img_pop_big_grade.setVisibility(View.GONE);
                    }
                    // The popup is full screen and centred on the tapped view's window.
                    gredePop.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        });

    }

    /**
     * Builds the shared level and gift popup once; later calls return at once. Callers must call
     * it before touching any popup view, since those fields are assigned only here.
     */
    public void initPopuWindow() {
        if (gredePop != null) {
            return;
        }
        View gredeView = getLayoutInflater().inflate(R.layout.pop_big_img, null);
        gredePop = new PopupWindow(gredeView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        img_pop_grade_close = gredeView.findViewById(R.id.img_pop_grade_close);
        txt_pop_grade_share = gredeView.findViewById(R.id.txt_pop_grade_share);
        rl_big_img_pop = gredeView.findViewById(R.id.rl_big_img_pop);
        rl_big_img_pop_share = gredeView.findViewById(R.id.rl_big_img_pop_share);
        txt_pop_grade_more = gredeView.findViewById(R.id.txt_pop_grade_more);
        img_pop_big_grade = gredeView.findViewById(R.id.img_pop_big_grade);
        txt_pop_grade_name = (TextView) gredeView.findViewById(R.id.txt_pop_grade_name);
        ll_pop_big_gift = gredeView.findViewById(R.id.ll_pop_big_gift);
        txt_pop_gift_name = gredeView.findViewById(R.id.txt_pop_gift_name);
        txt_pop_gift_money = gredeView.findViewById(R.id.txt_pop_gift_money);
        txt_pop_big_grade = gredeView.findViewById(R.id.txt_pop_big_grade);
        ll_pop_share = gredeView.findViewById(R.id.ll_pop_share);
        ll_pop_title = gredeView.findViewById(R.id.ll_pop_title);
        iv_pop_code = gredeView.findViewById(R.id.iv_pop_code);
        txt_pop_expire_day = gredeView.findViewById(R.id.txt_pop_expire_day);
        txt_madel_describe = gredeView.findViewById(R.id.txt_madel_describe);
        gredePop.setAnimationStyle(R.style.popwin_anim_style);
        gredePop.setOutsideTouchable(false);
        gredePop.setFocusable(true);
        gredePop.setBackgroundDrawable(new BitmapDrawable());
        // The five share buttons send their taps to onClick, which maps each one to a share
        // target.
        gredeView.findViewById(R.id.tv_wxcirle).setOnClickListener(this);
        gredeView.findViewById(R.id.tv_wechat).setOnClickListener(this);
        gredeView.findViewById(R.id.tv_qq).setOnClickListener(this);
        gredeView.findViewById(R.id.tv_qzone).setOnClickListener(this);
        gredeView.findViewById(R.id.tv_sina).setOnClickListener(this);

        img_pop_grade_close.setOnClickListener(this);
        txt_pop_grade_share.setOnClickListener(this);
        rl_big_img_pop.setOnClickListener(this);
        txt_pop_grade_more.setOnClickListener(this);
        // The QR image is loaded once, when the popup is built, and stays hidden until the share
        // text is tapped.
        if (!TextUtils.isEmpty(FRuntimeData.getInstance().getQr_code_image_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(FRuntimeData.getInstance().getQr_code_image_url(), iv_pop_code, R.drawable.img_load_default);
        }
    }

    @Override
    public void dataDefriend() {
        isDeFriend(true);
    }

    @Override
    public void datachangename() {
        presenter.firstUserDetails(userId);
    }

    @Override
    public void Canclefollowe() {
        isfollow(false);
        if (userDetail != null) {
            fansText.setText(userDetail.getFollowed_num() + "");
        }
    }

    @Override
    public void datafollowe() {
        isfollow(true);
        if (userDetail != null) {
            fansText.setText(userDetail.getFollowed_num() + 1 + "");
        }
    }

    @Override
    public void CancleDefriend() {
        isDeFriend(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        closePlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onEvent(this, "userdetails");
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        VoicePlayer.get().unRegistListener(this);
        if (VoicePlayer.get().isPausing() || VoicePlayer.get().isPlaying()) {
            VoicePlayer.get().stop();
        }
    }

    @Override
    protected void onResume() {
        // Details are requested on every resume, including the first one after onCreateContent, so
        // returning from edit or other screens shows fresh data.
        super.onResume();
        presenter.firstUserDetails(userId);
    }

    @Override
    public void startRequestData() {
        showProgress("努力加载中");
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        lfrecyclerview_animation_view.setVisibility(View.GONE);
        tv_loadmore.setVisibility(View.VISIBLE);

    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        hideProgress();
    }

    public void share(SHARE_MEDIA shareMedia) {
        // The share row is hidden before the card is captured, so the image shows the content and
        // the QR without the share buttons. The target app must be installed, and the QR is hidden
        // afterwards.
        ll_pop_share.setVisibility(View.GONE);
        bitmap = BitmapUtils.loadBitmapFromView(rl_big_img_pop_share);
        if (!ThirdManager.getInstance().installApp(DetailsActivity.this, shareMedia)) {
            showToast("请先安装此app!");
        } else {
            if (bitmap != null) {
                ThirdManager.getInstance().shareImg(DetailsActivity.this, shareMedia, bitmap);
            }
        }
        iv_pop_code.setVisibility(View.GONE);
    }

    /**
     * Last captured share image; onDestroy recycles it.
     */
    private Bitmap bitmap = null;

    @Override
    public void onClick(View view) {
        if (userDetail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_details_gengduo:
                showPopWindows();
                break;
            case R.id.layout_home:
                // The home button logs an event and needs a launch form. presenter.startEnterRoom
                // answers in getUserCurrentRoomIdSuccess, which decides whether to go back or
                // enter a room.
                if (userDetail != null) {
                    HashMap<String, String> umaMap = new HashMap<String, String>();
                    umaMap.put("src", "用户详情");
                    MobclickAgent.onEvent(getActivity(), "10007", umaMap);
                    if (getPrame() == null) {
                        return;
                    }
                    presenter.startEnterRoom(userDetail.getId());
                    return;
                }
                break;
            case R.id.img_details_photo:
                //查看头像
                List<ImageItem> imageItems = new ArrayList<>();
                if (!BaseUtils.isEmptyObj(userDetail) && !TextUtils.isEmpty(userDetail.getAvatar_url())) {
                    imageItems.clear();
                    imageItems.add(new ImageItem(userDetail.getAvatar_url()));
                    Intent intent = new Intent(this, ImagePreviewYLActivity.class);
                    intent.putExtra("extra_image_items", (ArrayList<ImageItem>) imageItems);
                    intent.putExtra("selected_image_position", 0);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                }
                break;
            case R.id.img_details_edit:
                goToForResult(EditProfileActivity.class, REQUEST_CODE_HD);
                break;
            case R.id.txt_pop_grade_share:
                //显示分享二维码
                iv_pop_code.setVisibility(View.VISIBLE);
                ll_pop_share.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_wechat:
                //分享微信好友
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_wxcirle:
                //分享微信朋友圈
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_qq:
                //分享qq
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_qzone:
                // 分享qq空间
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_sina:
                //分享新浪微博
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.img_details_finish:
                finish();
                break;
            case R.id.txt_details_id:
                //一键复制
                String id = idText.getText().toString();
                if (clipboardManager != null) {
                    if (!TextUtils.isEmpty(id)) {
                        clipboardManager.setText(id.substring(3, id.length()));
                        showToast("复制成功");
                    }
                }
                break;
            case R.id.layout_frids:
                //添加好友
                goTo(AddFriendActivity.class, userForm);
                break;
            case R.id.layout_call:
                //打电话
                if (Build.VERSION.SDK_INT > 22) {
                    if (checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) !=
                            PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, 201);
                        return;
                    }
                }
                if (FRuntimeData.getInstance().getCurrentRoomId() > 0
                        || FRuntimeData.getInstance().isJoinVChat()) {
                    showToast(R.string.text_unable_call_msg);
                    return;
                }
                if (AudioPlayManager.instance().isPlaying() ||
                        AudioPlayManager.instance().isPaused() || VoicePlayer.get().isPlaying() || VoicePlayer.get().isPausing()) {
                    AudioPlayManager.instance().stop();
                    VoicePlayer.get().stop();
                }
                //打电话
                presenter.call(userId);
                break;
            case R.id.layout_message:
            // The message button and the order-chat button both open a chat with this user's id,
            // nickname and small avatar.
            case R.id.tv_order_with_chat:
               MessageChatForm messageForm = new MessageChatForm();
                final UserDetailP userDetailP = userDetail;
                messageForm.toUserId = userDetailP.getId()+"";
                messageForm.toNickName = userDetailP.getNickname();
                messageForm.toUserAvatar = userDetailP.getAvatar_small_url();

                goTo(ChatActivity.class, messageForm);
                break;
            case R.id.img_details_grade:
                // Opens the popup in level mode for the large badge. sendGift returns to 0, the
                // gift section is hidden, the share text is shown and the big level image is used
                // when there is one.
                initPopuWindow();
                 sendGift =0;
                if (userDetail == null){
                    return;
                }
                ll_pop_title.setVisibility(View.VISIBLE);
                txt_pop_grade_share.setVisibility(View.VISIBLE);
                img_pop_grade_close.setVisibility(View.GONE);
                txt_pop_expire_day.setVisibility(View.GONE);
                txt_madel_describe.setVisibility(View.GONE);
                txt_pop_big_grade.setText("等级详情");
                ll_pop_big_gift.setVisibility(View.GONE);
                txt_pop_grade_name.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(userDetail.getSegment_text())) {
                    txt_pop_grade_name.setText(userDetail.getSegment_text());
                } else {
                    txt_pop_grade_name.setText("");
                }
                txt_pop_grade_more.setVisibility(View.GONE);
                if (userDetail != null )
                {
                    if (  !TextUtils.isEmpty(userDetail.getSegment_image_big_url()))
                    {
                        img_pop_big_grade.setVisibility(View.VISIBLE);
                        imagePresenter.displayImageUseCacheDefaultImage(userDetail.getSegment_image_big_url(), img_pop_big_grade, R.drawable.details_classless);
                    }else {
                        img_pop_big_grade.setVisibility(View.GONE);
                    }
                }else {
                    img_pop_big_grade.setVisibility(View.GONE);
                }
                gredePop.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;
            // Same level popup as the large badge, opened from the small header badge.
            case R.id.img_details_grades:
                initPopuWindow();
                 sendGift =0;
                ll_pop_title.setVisibility(View.VISIBLE);
                txt_pop_grade_share.setVisibility(View.VISIBLE);
                img_pop_grade_close.setVisibility(View.GONE);
                txt_pop_expire_day.setVisibility(View.GONE);
                txt_madel_describe.setVisibility(View.GONE);
                txt_pop_big_grade.setText("等级详情");
                ll_pop_big_gift.setVisibility(View.GONE);
                txt_pop_grade_name.setVisibility(View.VISIBLE);
                if (userDetail != null && !TextUtils.isEmpty(userDetail.getSegment_text())) {
                    txt_pop_grade_name.setText(userDetail.getSegment_text());
                } else {
                    txt_pop_grade_name.setText("");
                }
                txt_pop_grade_more.setVisibility(View.GONE);
                if (userDetail != null )
                {
                    if (userDetail != null && !TextUtils.isEmpty(userDetail.getSegment_image_big_url()))
                    {
                        img_pop_big_grade.setVisibility(View.VISIBLE);
                        imagePresenter.displayImageUseCacheDefaultImage(userDetail.getSegment_image_big_url(), img_pop_big_grade, R.drawable.details_classless);
                    }else {
                        img_pop_big_grade.setVisibility(View.GONE);
                    }
                }else {
                    img_pop_big_grade.setVisibility(View.GONE);
                }
                gredePop.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;
            case R.id.img_pop_grade_close:
                gredePop.dismiss();
                break;
            // A tap on the backdrop closes the popup and hides the share row and QR, so the next
            // opening starts without them.
            case R.id.rl_big_img_pop:
                gredePop.dismiss();
                ll_pop_share.setVisibility(View.GONE);
                iv_pop_code.setVisibility(View.GONE);
                break;
            case R.id.txt_pop_grade_more:
                //给TA送礼物
                gredePop.dismiss();
                if (sendGift ==0){
                    presenter.getAppController().getFunctionRouter().openWebView("/m/users/level_introduce", false);
                }else if (sendGift == 1){
                    presenter.sendGift(giftB.getGift_id(), 1, userId, "profile", giftB.getGift_type());
                }
                break;
            case R.id.txt_details_follow:
                //发起关注接口
                presenter.followerUser(userId);
                break;
            case R.id.layout_attentiod:
                // Follow row: an existing follow asks for confirmation first, otherwise a follow
                // request goes out at once.
                if (isFollowed) {
                    showDialogs(0);
                } else {
                    presenter.followerUser(userId);
                }
                break;
            case R.id.txt_details_referral:
                //等级说明
                presenter.getAppController().getFunctionRouter().openWebView("/m/users/level_introduce", false);
                break;
            /******popwindows*******/
            case R.id.btn_pop_define:
                //判断状态  并做出相应的处理
                if (isFollowDialog) {
                    presenter.followerCancle(userId);
                } else {
                    presenter.friendsDelete(userId);
                }
                dissDialog();
                break;

            case R.id.btn_pop_cancel:
                dissDialog();
                break;
            // Closes the more-menu.
            case R.id.viewpop:
                dissPopWindows();
                break;
            case R.id.layout_pop_report:
                //举报
                presenter.getAppController().getFunctionRouter().openWebView("/m/complaints?user_id=" + userId, true);
                dissPopWindows();
                break;
            case R.id.layout_pop_attention:
                //点击关注人发起关注
                if (isFollowed) {
                    showDialogs(0);
                } else {
                    dissPopWindows();
                    presenter.followerUser(userId);
                }
                break;
            case R.id.layout_pop_delete_frids:
                //删除好友
                showDialogs(1);
                break;
            case R.id.layout_pop_change:
                //修改备注
                dissPopWindows();
                YwDialogManager.Instance().showChangeInputDialog(this, "修改备注", "备注名:", "", 1, "", "确定", new YwDialogManager.EventListener() {
                    @Override
                    public void customListener(Object input) {
                        presenter.changeUserName(userId, input.toString());
                    }

                    @Override
                    public void sureListener() {

                    }

                    @Override
                    public void cancleListener() {

                    }
                }, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Warns when the text reaches exactly ten characters.
                        if (charSequence.length() == 10) {
                            showToast("只能输入十个字符!");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                break;
            case R.id.layout_pop_defriend:
                //拉黑
                dissPopWindows();
                if (isDeFriend) {
                    presenter.defriendCancle(userId);
                } else {
                    presenter.defriendUser(userId);
                }
                break;
            case R.id.tv_loadmore:
                // When the current page has reached the total, for example 3 of 3, the button
                // reads "last page". Otherwise, for example 2 of 3, a spinner replaces the button
                // and the next page is requested; GiftSucess or requestDataFinish bring the button
                // back.
                if (giftInfo.getCurrent_page() >= giftInfo.getTotal_page()) {
                    lfrecyclerview_animation_view.setVisibility(View.GONE);
                    tv_loadmore.setVisibility(View.VISIBLE);
                    tv_loadmore.setText("已经是最后一页了");
                } else {
                    tv_loadmore.setVisibility(View.GONE);
                    lfrecyclerview_animation_view.setVisibility(View.VISIBLE);
                    presenter.nextPageData(userId);
                }
                break;
            case R.id.ll_personal_voice:
                if (isPlay) {
                    closePlay();
                } else {
                    startPlay();
                }
                break;

            case R.id.rl_peduncle:
                //跳转到动态页面
                MessageForm messageForms = new MessageForm();
                if (userId == 0) {
                    messageForms.setUser_id(presenter.getLocalUser().getId());
                } else {
                    messageForms.setUser_id(userId);
                }
                goTo(PersonalFeedsActivity.class, messageForms);
                break;
            case R.id.ll_certification_video:
                // Talent shows cannot open while the viewer is in a room. The video badge sets
                // type to true before asking for anchor details; the answer comes back in
                // goDetails.
                if (FRuntimeData.getInstance().getCurrentRoomId() != 0) {
                    //视频和音频 在房间
                    showToast("您当前正在房间里，请先退出房间，才能进入才艺展示哦~");
                    return;
                }
                type = true;
                //视频：
                presenter.getDetails(String.valueOf(userId));
                break;
            case R.id.ll_certification_sounds:
                if (FRuntimeData.getInstance().getCurrentRoomId() != 0) {
                    //视频和音频 在房间
                    showToast("您当前正在房间里，请先退出房间，才能进入才艺展示哦~");
                    return;
                }
                type = false;
                //音频：
                presenter.getDetails(String.valueOf(userId));
                break;
            case R.id.tv_photo_more:
                //点击进入查看相册
                List<AlbumB> albumBS = detailsMoreListInfo.phototInfoBList;
                if (albumBS != null && albumBS.size() > 0) {
                    detailsMoreListInfo.info_type = 4;
                    presenter.getAppController().setTempData("details_more_list", detailsMoreListInfo);
                    goTo(DetailsMoreListActivity.class);
                }
                break;
            case R.id.txt_addtag:
                //跳转新增标签
                goToForResult(AddTagActivity.class, REQUEST_CODE_ADD_TAG);
                break;
            case R.id.ll_medal:
                //点击查看勋章列表
                if (userId != 0) {
                    if (detailsMoreListInfo.medalsInfoBList != null && detailsMoreListInfo.medalsInfoBList.size() > 0) {
                        detailsMoreListInfo.info_type = 1;
                        presenter.getAppController().setTempData("details_more_list", detailsMoreListInfo);
                        if (userForm == null) {
                            userForm = new UserForm();
                        }
                        userForm.user_id = userId;
                        goTo(DetailsMoreListActivity.class, userForm);
                    } else {
                        showToast("他还没有获得勋章哦");
                    }
                } else {
                    //勋章商店
                    presenter.getAppController().getFunctionRouter().openWebView("m/medals", true);
                }
                break;
            case R.id.ll_car:
                //查看座驾详情
                if (userId != 0) {
                    detailsMoreListInfo.info_type = 3;
                    presenter.getAppController().setTempData("details_more_list", detailsMoreListInfo);
                    if (userForm == null) {
                        userForm = new UserForm();
                    }
                    if (userDetail != null) {
                        userForm.user_id = userId;
                        userForm.nickName = userDetail.getNickname();
                        userForm.avatar_url = userDetail.getAvatar_url();
                        userForm.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
                    }
                    userForm.user_id = userId;
                    userForm.clic_mall = 2;
                    userForm.gift_src = "profile";
                    goTo(DetailsMoreListActivity.class, userForm);
                } else {
                    //点击进入自己的商店
                    goTo(MyDecorationsActivity.class, userForm);
                }
                break;
            case R.id.ll_decorate:
                // Same as the car entry, but in ornament mode (info_type 2) with clic_mall 1.
                if (userId != 0) {
                    detailsMoreListInfo.info_type = 2;
                    presenter.getAppController().setTempData("details_more_list", detailsMoreListInfo);
                    if (userDetail != null) {
                        if (userForm == null) {
                            userForm = new UserForm();
                        }
                        userForm.user_id = userId;
                        userForm.nickName = userDetail.getNickname();
                        userForm.avatar_url = userDetail.getAvatar_url();
                        userForm.ornament_dynamic_image_url = userDetail.getOrnament_dynamic_image_url();
                    }
                    userForm.user_id = userId;
                    userForm.clic_mall = 1;
                    userForm.gift_src = "profile";
                    goTo(DetailsMoreListActivity.class, userForm);
                } else {
                    //点击进入自己的商店
                    goTo(MyDecorationsActivity.class, userForm);
                }
                break;
            case R.id.rl_details_contribution:
                //查看榜单列表
                goTo(ContributionActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void goDetails(AnchorDetailP presenter) {
        presenter.setMediaState(type);
    }

    /**
     * popupwindow pupwindow
     */
    PopupWindow morePopup;


    /**
     * The popup is created once. A showing popup is dismissed before it is shown again, so
     * repeated taps do not stack it. 0x66000000 is black at alpha 0x66, 102 of 255 or about 40%,
     * shown as a dimmed backdrop. It is anchored at the bottom of the window.
     */
    public void showPopWindows() {
        if (morePopup == null) {
            morePopup = new PopupWindow(morePopupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        }
        if (morePopup.isShowing()) {
            morePopup.dismiss();
        }
        morePopup.setAnimationStyle(R.style.popwin_anim_style);
        morePopup.setOutsideTouchable(false);
        morePopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x66000000);
        morePopup.setBackgroundDrawable(dw);
        morePopup.showAtLocation(DetailsActivity.this.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    Dialog dialog;

    /**
     * Closes the more-menu first, creates the dialog once and sets its content each time. 0 asks
     * about unfollowing and 1 about deleting the friend; other values keep the previous texts and
     * flag. Width is 80% of the screen, so a 1080-pixel screen gives 864.
     */
    public void showDialogs(int content) {
        dissPopWindows();
        if (dialog == null) {
            dialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
        }
        dialog.setContentView(deleteDialogView);
        if (content == 0) {
            dialogTitleText.setText(getString(R.string.txt_follow_title));
            dialogContentText.setText(getString(R.string.txt_follow_content));
            isFollowDialog = true;
        } else if (content == 1) {
            dialogTitleText.setText(getString(R.string.txt_delete_frid));
            dialogContentText.setText(getString(R.string.txt_delete_frid_content));
            isFollowDialog = false;
        }
        dialog.setCancelable(true);
        dialog.show();
        // Window attributes are changed after show() so the width and centring apply to the window
        // the dialog is already using.
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        p.width = (int) (Util.getScreenWidth(this) * 0.8); // 宽度
        p.height = RelativeLayout.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(p);
    }

    @Override
    public DetailsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new DetailsPresenter(this);
        }
        return presenter;
    }

}
