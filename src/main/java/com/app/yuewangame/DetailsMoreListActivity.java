/*
 * Shows one category of a user's profile extras in a grid: medals, ornaments, cars or photos,
 * picked by info_type in the DetailsMoreListInfo held as temp data under "details_more_list".
 * Medals, ornaments and cars start empty and are filled by MediaCarOrnamentPresenter on every
 * resume and on each load-more pull; its success callbacks replace the adapter's list when
 * current_page is 1 and append otherwise. Photos come straight from the temp data and open a
 * full-screen preview. Tapping a medal opens one lazily built popup whose share flow snapshots
 * part of the popup into a bitmap and hands it to ThirdManager, and that bitmap is recycled in
 * onDestroy.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.form.UserForm;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.ui.ImagePreviewYLActivity;
import com.app.model.FRuntimeData;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.MedalsInfoP;
import com.app.model.protocol.OrnamentInfoP;
import com.app.model.protocol.bean.DetailsMoreListInfo;
import com.app.model.protocol.bean.MedalsInfoB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BitmapUtils;
import com.app.yuewangame.adapter.DetailsPhotoAdapter;
import com.app.yuewangame.iview.IMediaOrnamentVIew;
import com.app.yuewangame.presenter.MediaCarOrnamentPresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.DetailsAutoAdapter;
import com.brirorix.app.oledu.adapter.DetailsMedalAdapter;
import com.brirorix.app.oledu.adapter.DetailsOrnamentAdapter;
import com.brirorix.app.oledu.decorationmall.MallActivity;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.umeng.loginshare.ThirdManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * 个人详情更多
 */
public class DetailsMoreListActivity extends YWBaseActivity implements View.OnClickListener, IMediaOrnamentVIew {

    /**
     * Request code passed when the photo preview activity is started from a grid tap.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    private GridView gridView;
    /**
     * Read once in onCreateContent; its info_type (1 medals, 2 ornaments, 3 cars, 4 photos) drives
     * the title, column count, adapter, click handling and which presenter call is made.
     */
    private DetailsMoreListInfo detailsMoreListInfo;
    /**
     * Only one of the four adapters is created, matching info_type; the others stay null, so each
     * success callback is only safe for its own type.
     */
    private DetailsPhotoAdapter photoadapter;
    private DetailsMedalAdapter medalAdapter;
    private DetailsOrnamentAdapter decorateAdapter;
    private DetailsAutoAdapter autoAdapter;
    /**
     * Built on the first medal tap by initPopuWindow and reused afterwards, so every popup view
     * field below is null until then.
     */
    private PopupWindow gredePop = null; //勋章

    private ImageView iv_pop_code;

    private SmartRefreshLayout mRefreshLayout;


    private RelativeLayout rl_big_img_pop;//勋章
    private RelativeLayout rl_big_img_pop_share;

    private ImageView img_pop_big_grade;
    private TextView txt_pop_grade_name;
    private TextView txt_madel_describe;
    private ImageView img_pop_grade_close;
    private TextView txt_pop_grade_more;

    private TextView txt_pop_big_grade;
    private TextView txt_pop_gift_name, txt_pop_gift_money;
    private TextView txt_pop_grade_share;
    private TextView txt_pop_expire_day;

    private LinearLayout ll_pop_big_gift;
    private LinearLayout ll_pop_share;
    private LinearLayout ll_pop_title;

    /**
     * Only assigned inside getPresenter, so that method must have run before onResume or
     * loadMoreData uses it.
     */
    private MediaCarOrnamentPresenter mPresenter;

    private ImagePresenter imagePresenter = new ImagePresenter(0);

    /**
     * Snapshot of the share area taken by share; kept so onDestroy can recycle it.
     */
    private Bitmap bitmap = null;

    /**
     * Supplies the user_id passed to every presenter request; loadMoreData and onResume
     * dereference it without a null check.
     */
    UserForm userForm;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_details_morelist);
        super.onCreateContent(savedInstanceState);

        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userForm = (UserForm) getParam();
        gridView = (GridView) findViewById(R.id.grid_details_more);
        detailsMoreListInfo = (DetailsMoreListInfo) ControllerFactory
                .getAppController().getTempData("details_more_list",
                        false);
        mRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; pages after the first arrive only through load-more, which the
        // photo type turns off again below.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setRefreshHeader(new MaterialHeader(this));

        // Without the temp data there is nothing to show, so the screen closes before any adapter
        // or listener is installed.
        if (detailsMoreListInfo == null) {
            finish();
            return;
        }
        if (detailsMoreListInfo.info_type == 1) {
            setTitle("勋章");
            gridView.setNumColumns(4);
            medalAdapter = new DetailsMedalAdapter(this, new ArrayList<>());
            gridView.setAdapter(medalAdapter);

        } else if (detailsMoreListInfo.info_type == 2) {
            setTitle("装饰");
            gridView.setNumColumns(4);
            decorateAdapter = new DetailsOrnamentAdapter(this, detailsMoreListInfo.uid, new ArrayList<>());
            gridView.setAdapter(decorateAdapter);
        } else if (detailsMoreListInfo.info_type == 3) {
            setTitle("座驾");
            gridView.setNumColumns(4);
            autoAdapter = new DetailsAutoAdapter(this, detailsMoreListInfo.uid, new ArrayList<>());
            gridView.setAdapter(autoAdapter);
        } else if (detailsMoreListInfo.info_type == 4) {// 相册
            setTitle("相册");
            gridView.setNumColumns(3);
            // The photo adapter is the only one given its data up front, which is why load-more is
            // disabled for this type.
            photoadapter = new DetailsPhotoAdapter(this, detailsMoreListInfo.phototInfoBList, 0, 1000);
            gridView.setAdapter(photoadapter);
            mRefreshLayout.setEnableLoadMore(false);
        }

        mRefreshLayout.setOnLoadMoreListener(layout -> loadMoreData(layout));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (detailsMoreListInfo.info_type == 1) {// 勋章
                    // The popup is reused across taps, so every visibility and text below is set
                    // again on each tap to clear what the previous medal left behind.
                    initPopuWindow();
                    ll_pop_title.setVisibility(View.GONE);
                    // Made visible on every tap because an earlier medal with expire_day -1 may
                    // have hidden it.
                    txt_pop_expire_day.setVisibility(View.VISIBLE);
                    txt_madel_describe.setVisibility(View.VISIBLE);

                    txt_pop_grade_share.setVisibility(View.VISIBLE);
                    img_pop_grade_close.setVisibility(View.GONE);

                    txt_pop_big_grade.setText("");
                    ll_pop_big_gift.setVisibility(View.GONE);
                    txt_pop_grade_name.setVisibility(View.VISIBLE);
                    // The medal is read from the grid's own list, which the presenter fills page by page.
                    MedalsInfoB medal = (MedalsInfoB) medalAdapter.getItem(position);
                    // Name and segment text are joined with four spaces, e.g. name "A" and segment
                    // "B" give "A    B"; either part may be missing, and if both are empty the
                    // label is cleared.
                    StringBuffer stringBuffer = new StringBuffer();
                    if (!TextUtils.isEmpty(medal.getName())) {
                        stringBuffer.append(medal.getName());
                    }
                    if (!TextUtils.isEmpty(medal.getSegment_text())) {
                        stringBuffer.append("    "+medal.getSegment_text());
                    }
                    if(!TextUtils.isEmpty(stringBuffer.toString())){
                        txt_pop_grade_name.setText(stringBuffer.toString());
                    }else {
                        txt_pop_grade_name.setText("");
                    }
                    if(!TextUtils.isEmpty(medal.getRemark())){
                        txt_madel_describe.setText(medal.getRemark());
                    }else {
                        txt_madel_describe.setText("");
                    }
                    txt_pop_grade_more.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(medal.getBig_image_url())) {
                        img_pop_big_grade.setVisibility(View.VISIBLE);
                        imagePresenter.displayImageUseCacheDefaultImage(medal.getBig_image_url(),
                                img_pop_big_grade, R.drawable.img_load_default);
                    } else {
                        img_pop_big_grade.setVisibility(View.GONE);
                    }
                    // expire_day -1 hides the line, 0 shows "永久点亮", and any other value shows the
                    // remaining days, e.g. 7 gives "剩余有效时间：7天".
                    if (medal.getExpire_day() != -1) {
                        if (medal.getExpire_day() == 0) {
                            txt_pop_expire_day.setText("永久点亮");
                        } else {
                            txt_pop_expire_day.setText("剩余有效时间：" + medal.getExpire_day() + "天");
                        }

                    } else {
                        txt_pop_expire_day.setVisibility(View.GONE);
                    }
                    gredePop.showAtLocation(view, Gravity.CENTER, 0, 0);


                } else if (detailsMoreListInfo.info_type == 2) {// 装饰
                    // Only when uid is non-zero does the first cell act as a link to the mall; the
                    // activity closes after launching it.
                    if (detailsMoreListInfo.uid != 0) {//判断是否为自己
                        if (position == 0) {
                            goTo(MallActivity.class, userForm);
                            finish();
                        }
                    }
                } else if (detailsMoreListInfo.info_type == 3) {// 座驾
                    if (detailsMoreListInfo.uid != 0) {//判断是否为自己
                        if (position == 0) {
                            goTo(MallActivity.class, userForm);
                            finish();
                        }
                    }
                } else if (detailsMoreListInfo.info_type == 4) {// 相册
                    ArrayList<ImageItem> images = new ArrayList<>();
                    // The preview position comes from the adapter's item id for the tapped cell,
                    // cast to int, rather than from the raw grid position.
                    int currentPosition = (int) gridView.getItemIdAtPosition(position);
                    images.clear();
                    // Every photo URL in the list is wrapped as an ImageItem so the preview can
                    // page through the whole album, not just the tapped image.
                    for (int i = 0; i < detailsMoreListInfo.phototInfoBList
                            .size(); i++) {
                        ImageItem imageItem = new ImageItem(
                                detailsMoreListInfo.phototInfoBList.get(i).getImage_url());
                        images.add(imageItem);
                    }
                    Intent intent = new Intent(DetailsMoreListActivity.this, ImagePreviewYLActivity.class);
                    intent.putExtra("extra_image_items", images);

                    intent.putExtra("selected_image_position", currentPosition);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW);


                }
            }
        });
    }


    /**
     * 加载更多
     */
    private void loadMoreData(RefreshLayout layout) {
        // Asks the presenter for more of the current type; photos (type 4) never reach here
        // because load-more is disabled for them, and the spinner is stopped in requestDataFinish.
        if (detailsMoreListInfo.info_type == 3) {
            //座驾
            mPresenter.getCars(userForm.user_id);
        } else if (detailsMoreListInfo.info_type == 2) {
            //装饰
            mPresenter.getOrnament(userForm.user_id);
        } else if (detailsMoreListInfo.info_type == 1) {
            //获取勋章
            mPresenter.getMedals(userForm.user_id);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last share snapshot; the isRecycled check keeps a second recycle from being
        // attempted.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so types 1 to 3 refetch their list each time;
        // startRequestData is paired with requestDataFinish, which stops the refresh indicators.
        if (detailsMoreListInfo != null) {
            if (detailsMoreListInfo.info_type == 3) {
                startRequestData();//座驾
                mPresenter.getCars(userForm.user_id);
            }
        }
        if (detailsMoreListInfo != null) {
            if (detailsMoreListInfo.info_type == 2) {
                startRequestData();//装饰
                mPresenter.getOrnament(userForm.user_id);
            }
        }
        if (detailsMoreListInfo != null) {
            if (detailsMoreListInfo.info_type == 1) {
                startRequestData();//勋章
                mPresenter.getMedals(userForm.user_id);
            }
        }
    }

    @Override
    public void carSuccess(GiftInfoP giftInfoP) {
        // A first-page response replaces the grid contents so a refetch after resume does not
        // duplicate items; any later page is appended.
        if (giftInfoP.getCurrent_page() == 1) {
            autoAdapter.setData(giftInfoP.getUser_car_gifts());
        } else {
            autoAdapter.addData(giftInfoP.getUser_car_gifts());
        }
    }

    @Override
    public void ornamentSuccess(OrnamentInfoP ornamentInfoP) {
        // Same paging rule as carSuccess: page 1 replaces, other pages append to the ornament
        // list.
        if (ornamentInfoP.getCurrent_page() == 1) {
            decorateAdapter.setData(ornamentInfoP.getUser_ornaments());
        } else {
            decorateAdapter.addData(ornamentInfoP.getUser_ornaments());
        }
    }

    @Override
    public void medalsSuccess(MedalsInfoP medalsInfoP) {
        // Same paging rule for medals; appending goes through the adapter's addDate method.
        if (medalsInfoP.getCurrent_page() == 1) {
            medalAdapter.setData(medalsInfoP.getUser_medals());
        } else {
            medalAdapter.addDate(medalsInfoP.getUser_medals());
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Both indicators are finished because the request may have come from either a load-more
        // pull or a plain resume.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * 创建pop
     */
    public void initPopuWindow() {
        // Guard that makes the popup and its view fields be created only once per activity
        // instance.
        if (gredePop != null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.pop_big_img, null);
        // Full-screen and focusable, so the popup covers the grid and takes input while it is
        // shown.
        gredePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        img_pop_grade_close = (ImageView) view
                .findViewById(R.id.img_pop_grade_close);
        txt_pop_grade_share = (TextView) view
                .findViewById(R.id.txt_pop_grade_share);
        rl_big_img_pop = (RelativeLayout) view
                .findViewById(R.id.rl_big_img_pop);
        rl_big_img_pop_share = (RelativeLayout) view
                .findViewById(R.id.rl_big_img_pop_share);

        txt_pop_grade_more = (TextView) view
                .findViewById(R.id.txt_pop_grade_more);
        img_pop_big_grade = (ImageView) view
                .findViewById(R.id.img_pop_big_grade);
        txt_pop_grade_name = (TextView) view
                .findViewById(R.id.txt_pop_grade_name);//勋章
        ll_pop_big_gift = (LinearLayout) view
                .findViewById(R.id.ll_pop_big_gift);
        txt_pop_gift_name = (TextView) view
                .findViewById(R.id.txt_pop_gift_name);//礼物名
        txt_pop_gift_money = (TextView) view
                .findViewById(R.id.txt_pop_gift_money);//礼物价格
        txt_pop_big_grade = (TextView) view
                .findViewById(R.id.txt_pop_big_grade);
        ll_pop_share = (LinearLayout) view
                .findViewById(R.id.ll_pop_share);//点分享时的ui
        ll_pop_title = (LinearLayout) view.findViewById(R.id.ll_pop_title);

        iv_pop_code = (ImageView) view.findViewById(R.id.iv_pop_code);
        txt_pop_expire_day = (TextView) view.findViewById(R.id.txt_pop_expire_day);
        txt_madel_describe = (TextView) view.findViewById(R.id.txt_madel_describe);

        gredePop.setAnimationStyle(R.style.popwin_anim_style);
        gredePop.setOutsideTouchable(false);
        gredePop.setFocusable(true);
        gredePop.setBackgroundDrawable(new BitmapDrawable());
        // Five share targets, each routed to onClick; the view held in mCloseTxt is the tv_wxcirle
        // entry that shares to WeChat moments.
        View mCloseTxt = view.findViewById(R.id.tv_wxcirle);
        View mWechatTxt = view.findViewById(R.id.tv_wechat);
        View mQQ = view.findViewById(R.id.tv_qq);
        View mQzone = view.findViewById(R.id.tv_qzone);
        View mSina = view.findViewById(R.id.tv_sina);

        mCloseTxt.setOnClickListener(this);
        mWechatTxt.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mQzone.setOnClickListener(this);
        mSina.setOnClickListener(this);
        img_pop_grade_close.setOnClickListener(this);
        txt_pop_grade_share.setOnClickListener(this);
        // Tapping the popup's background root also closes it, through the rl_big_img_pop case in
        // onClick.
        rl_big_img_pop.setOnClickListener(this);
        txt_pop_grade_more.setOnClickListener(this);

        // The QR code is loaded once here, when the popup is built, and only if a URL is
        // available; it stays hidden until the user taps share.
        if (!TextUtils.isEmpty(FRuntimeData.getInstance().getQr_code_image_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(FRuntimeData.getInstance().getQr_code_image_url(),
                    iv_pop_code, R.drawable.img_load_default);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_pop_grade_close://关闭
                gredePop.dismiss();
                break;
            case R.id.txt_pop_grade_more://关闭
                gredePop.dismiss();
                break;
            // Closing by the background also hides the share row and QR code, so the next medal
            // opens in its plain state.
            case R.id.rl_big_img_pop://关闭
                gredePop.dismiss();
                ll_pop_share.setVisibility(View.GONE);  //隐藏分享ui
                iv_pop_code.setVisibility(View.GONE);
                break;
            case R.id.txt_pop_grade_share://分享
                // Reveals the QR code and share targets; the QR code must be visible before share
                // runs so it is part of the snapshot.
                iv_pop_code.setVisibility(View.VISIBLE);
                ll_pop_share.setVisibility(View.VISIBLE);  //显示分享ui
                break;
            case R.id.tv_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_sina:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_wxcirle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    public void share(SHARE_MEDIA type) {
        // The share row is hidden before the snapshot so the captured image holds the medal and QR
        // code but not the share buttons.
        ll_pop_share.setVisibility(View.GONE);  //隐藏分享ui
        bitmap = BitmapUtils.loadBitmapFromView(rl_big_img_pop_share);
        //分享的view
        if (!ThirdManager.getInstance().installApp(DetailsMoreListActivity.this, type)) {
            showToast("请先安装此app!");
        } else {
            if (bitmap != null) {
                ThirdManager.getInstance().shareImg(DetailsMoreListActivity.this, type, bitmap);
            }
        }
        // The QR code is hidden again afterwards, whatever the outcome, leaving the popup as it
        // was before share was tapped.
        iv_pop_code.setVisibility(View.GONE);
    }

    @Override
    public MediaCarOrnamentPresenter getPresenter() {
        // Lazily creates one presenter bound to this activity and returns the same instance on
        // later calls.
        if (mPresenter == null) {
            mPresenter = new MediaCarOrnamentPresenter(this);
        }
        return mPresenter;
    }
}
