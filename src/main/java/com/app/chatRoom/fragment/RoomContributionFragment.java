/*
 * Shows a room's contribution ranking: page one's first three users fill a fixed podium header,
 * and every other user goes into a refreshable RecyclerView. RoomRankPresenter is asked for page
 * one when the view is created, on each lazy resume and on pull-to-refresh, and for the next page
 * on load-more. Each call passes the list type read from the "list_type" argument in onCreate.
 * Results come back through dataSuccess, which splits the rows between podium and list and toggles
 * load-more, and requestDataFinish then closes the running indicator. Taps on podium avatars or
 * list rows forward the user id to the listener set by the hosting dialog.
 */
package com.app.chatRoom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.Iview.IRoomFansCharmView;
import com.app.chatRoom.adapter.RoomRankDataAdapter;
import com.app.chatRoom.control.MedalControl;
import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatRoom.presenter.RoomRankPresenter;
import com.app.chatroomwidget.R;
import com.app.fragment.LazyFragment;
import com.app.model.protocol.RankUserP;
import com.app.model.protocol.bean.RankUserB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.util.MLog;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间贡献榜
 */
public class RoomContributionFragment extends LazyFragment implements IRoomFansCharmView {

    private RecyclerView mRecyclerView;
    private TextView tv_empty;
    private SmartRefreshLayout mRefeshLayout;

    /**
     * Receives avatar and row taps; while it is null those taps do nothing, so it can be set at
     * any point before a tap.
     */
    private RoomRankFragmentDialog.FansButtonClickListener mFansButtonClickListener;

    private RoomRankDataAdapter mDataAdapter;
    private List<RankUserB> mRankUserBS = new ArrayList<>();
    private RoomRankPresenter mPresenter;
    /**
     * Passed to every presenter call; stays null when the fragment has no arguments or the bundle
     * has no "list_type" key.
     */
    private String typeList;
    private ImagePresenter mImagePresenter = new ImagePresenter(-1);
    /**
     * Podium views, one set per rank one to three; initHeadWinnerView looks them up once and
     * setWinnerData fills them.
     */
    private CircleImageView img_first_winner_avatar;
    private CircleImageView img_second_winner_avatar;
    private CircleImageView img_third_winner_avatar;
    private TextView tv_first_winner_name;
    private TextView tv_second_winner_name;
    private TextView tv_third_winner_name;
    private TextView tv_first_sex;
    private TextView tv_second_sex;
    private TextView tv_third_sex;
    private ImageView img_first_level;
    private ImageView img_second_level;
    private ImageView img_third_level;
    private LinearLayout ll_first_medal;
    private LinearLayout ll_second_medal;
    private LinearLayout ll_third_medal;
    private TextView tv_first_value;
    private TextView tv_second_value;
    private TextView tv_third_value;

    /**
     * 第一名点击
     */
    private void onFirstWinnerClick(RankUserB rankUserB, View v) {
        // Only the user's id is passed on; with no listener set, the tap is ignored.
        if (null != mFansButtonClickListener) {
            mFansButtonClickListener.showDetailsCard(rankUserB.getId());
        }
    }

    /**
     * 第二名点击
     */
    private void onSecondWinnerClick(RankUserB rankUserB, View v) {
        // Same behaviour as the first-place handler; the three handlers differ only in which
        // avatar invokes them.
        if (null != mFansButtonClickListener) {
            mFansButtonClickListener.showDetailsCard(rankUserB.getId());
        }
    }

    /**
     * 第三名点击
     */
    private void onThirdWinnerClick(RankUserB rankUserB, View v) {
        if (null != mFansButtonClickListener) {
            mFansButtonClickListener.showDetailsCard(rankUserB.getId());
        }
    }

    /**
     * 初始化贡献榜前三显示
     */
    private void initHeadWinnerView() {
        // Lookups go through the content view, so this must run after setContentView, as
        // onCreateViewLazy does.
        img_first_winner_avatar = (CircleImageView) getContentView().findViewById(R.id.img_first_winner_avatar);
        img_second_winner_avatar = (CircleImageView) getContentView().findViewById(R.id.img_second_winner_avatar);
        img_third_winner_avatar = (CircleImageView) getContentView().findViewById(R.id.img_third_winner_avatar);
        tv_first_winner_name = (TextView) getContentView().findViewById(R.id.tv_first_winner_name);
        tv_second_winner_name = (TextView) getContentView().findViewById(R.id.tv_second_winner_name);
        tv_third_winner_name = (TextView) getContentView().findViewById(R.id.tv_third_winner_name);
        tv_first_sex = (TextView) getContentView().findViewById(R.id.tv_first_sex);
        tv_second_sex = (TextView) getContentView().findViewById(R.id.tv_second_sex);
        tv_third_sex = (TextView) getContentView().findViewById(R.id.tv_third_sex);
        img_first_level = (ImageView) getContentView().findViewById(R.id.img_first_level);
        img_second_level = (ImageView) getContentView().findViewById(R.id.img_second_level);
        img_third_level = (ImageView) getContentView().findViewById(R.id.img_third_level);
        ll_first_medal = (LinearLayout) getContentView().findViewById(R.id.ll_first_medal);
        ll_second_medal = (LinearLayout) getContentView().findViewById(R.id.ll_second_medal);
        ll_third_medal = (LinearLayout) getContentView().findViewById(R.id.ll_third_medal);
        tv_first_value = (TextView) getContentView().findViewById(R.id.tv_first_value);
        tv_second_value = (TextView) getContentView().findViewById(R.id.tv_second_value);
        tv_third_value = (TextView) getContentView().findViewById(R.id.tv_third_value);

    }


    /**
     * 设置贡献榜前三数据
     */
    private void setWinnerData(List<RankUserB> datas) {
        // Returns when the fragment has no Context, because MedalControl needs one; the podium
        // then keeps its earlier content.
        if (getContext() == null) {
            return;
        }

        // Index i fills podium slot i+1 and entries past index 2 are ignored; slots with no entry
        // are left as they were, so a two-user list fills first and second and leaves the third
        // slot unchanged.
        for (int i = 0; i < datas.size(); i++) {
            RankUserB rankUserB = datas.get(i);
            if (i == 0) {
                mImagePresenter.displayImageWithCacheable(rankUserB.getAvatar_small_url(), img_first_winner_avatar);
                tv_first_winner_name.setText(rankUserB.getNickname());
                mImagePresenter.displayImageWithCacheable(rankUserB.getSegment_image_small_url(), img_first_level);
                tv_first_sex.setText(String.valueOf(rankUserB.getAge()));
                // A sex of 0 selects the woman background and icon; any other value selects the
                // man style.
                tv_first_sex.setBackgroundResource(rankUserB.getSex() == 0 ? R.drawable.shape_details_woman : R.drawable.shape_details_man);
                tv_first_sex.setCompoundDrawablesWithIntrinsicBounds(rankUserB.getSex() == 0 ? R.drawable.icon_room_gril : R.drawable.icon_room_boy, 0, 0, 0);
                // Medal images for this user are added to the slot's container at size 18.
                MedalControl.addImageWithSize(getContext(), ll_first_medal, rankUserB.getMedal_image_urls(), 18);
                // The listener is replaced on every call, so a tap reports the user currently
                // shown in this slot.
                img_first_winner_avatar.setOnClickListener(v -> {
                    onFirstWinnerClick(rankUserB, v);
                });
                // A null or empty wealth value leaves the slot's earlier contribution text in
                // place.
                if (!TextUtils.isEmpty(rankUserB.getWealth_value())) {
                    tv_first_value.setText(String.format("贡献：%s", rankUserB.getWealth_value()));
                }

            } else if (i == 1) {
                mImagePresenter.displayImageWithCacheable(rankUserB.getAvatar_small_url(), img_second_winner_avatar);
                tv_second_winner_name.setText(rankUserB.getNickname());
                mImagePresenter.displayImageWithCacheable(rankUserB.getSegment_image_small_url(), img_second_level);
                tv_second_sex.setText(String.valueOf(rankUserB.getAge()));
                tv_second_sex.setBackgroundResource(rankUserB.getSex() == 0 ? R.drawable.shape_details_woman : R.drawable.shape_details_man);
                tv_second_sex.setCompoundDrawablesWithIntrinsicBounds(rankUserB.getSex() == 0 ? R.drawable.icon_room_gril : R.drawable.icon_room_boy, 0, 0, 0);
                MedalControl.addImageWithSize(getContext(), ll_second_medal, rankUserB.getMedal_image_urls(), 18);
                img_second_winner_avatar.setOnClickListener(v -> {
                    onSecondWinnerClick(rankUserB, v);
                });
                if (!TextUtils.isEmpty(rankUserB.getWealth_value())) {
                    tv_second_value.setText(String.format("贡献：%s", rankUserB.getWealth_value()));
                }

            } else if (i == 2) {
                mImagePresenter.displayImageWithCacheable(rankUserB.getAvatar_small_url(), img_third_winner_avatar);
                tv_third_winner_name.setText(rankUserB.getNickname());
                mImagePresenter.displayImageWithCacheable(rankUserB.getSegment_image_small_url(), img_third_level);
                tv_third_sex.setText(String.valueOf(rankUserB.getAge()));
                tv_third_sex.setBackgroundResource(rankUserB.getSex() == 0 ? R.drawable.shape_details_woman : R.drawable.shape_details_man);
                tv_third_sex.setCompoundDrawablesWithIntrinsicBounds(rankUserB.getSex() == 0 ? R.drawable.icon_room_gril : R.drawable.icon_room_boy, 0, 0, 0);
                MedalControl.addImageWithSize(getContext(), ll_third_medal, rankUserB.getMedal_image_urls(), 18);
                img_third_winner_avatar.setOnClickListener(v -> {
                    onThirdWinnerClick(rankUserB, v);
                });
                if (!TextUtils.isEmpty(rankUserB.getWealth_value())) {
                    tv_third_value.setText(String.format("贡献：%s", rankUserB.getWealth_value()));
                }

            }
        }
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_room_base_rank);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecycleView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        mRefeshLayout = (SmartRefreshLayout) findViewById(R.id.mRefeshLayout);
        // The classic header and footer provide the pull-to-refresh and load-more indicators.
        mRefeshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefeshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        initHeadWinnerView();
        // Refresh asks fisrtData for page one and load-more asks nextData for the following page;
        // both pass the same typeList.
        mRefeshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.nextData(1, typeList);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.fisrtData(1, typeList);
            }
        });
        // The adapter starts empty; dataSuccess fills it with users from rank four onward.
        mDataAdapter = new RoomRankDataAdapter(getContext(), new ArrayList<>(), R.layout.item_room_rank_data);
        mRecyclerView.setAdapter(mDataAdapter);
        // Requires mPresenter to be non-null here, either from setPresenter or from getPresenter,
        // which creates it on demand.
        mPresenter.fisrtData(1, typeList);
        mDataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // getItem can return null, so the row is checked before its id is forwarded.
                RankUserB rankUserB = mDataAdapter.getItem(position);
                if (null != rankUserB) {
                    if (null != mFansButtonClickListener) {
                        mFansButtonClickListener.showDetailsCard(rankUserB.getId());
                    }
                }
            }
        });
    }


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MLog.d("RoomContributionFragment", "onResumeLazy...typeList=" + typeList);
        // Page one is fetched again each time the fragment resumes, so both the podium and the
        // list are rebuilt from fresh data.
        mPresenter.fisrtData(1, typeList);
    }

    @Override
    public void dataSuccess(RankUserP p) {
        {
            // Load-more stays on only while pages remain: page 2 of 3 enables it, while page 3 of
            // 3 or any page past the total disables it.
            if (p.getCurrent_page() >= p.getTotal_page()) {
                mRefeshLayout.setEnableLoadMore(false);
            } else {
                mRefeshLayout.setEnableLoadMore(true);
            }

            // Only page one updates the podium; every later page goes to the list.
            if (p.getCurrent_page() == 1) {
                if (!BaseUtils.isEmptyList(p.getUsers())) {
                    tv_empty.setVisibility(View.GONE);
                    if (p.getUsers().size() > 3) {
                        // With 10 users, indices 0 to 2 fill the podium and the adapter gets the
                        // other 7 as a subList view backed by the response list.
                        setWinnerData(p.getUsers().subList(0, 3));
                        mDataAdapter.updateDataList(p.getUsers().subList(3, p.getUsers().size()));
                    } else {
                        // With three or fewer users, all of them go to the podium and the list
                        // adapter is emptied.
                        setWinnerData(p.getUsers());
                        mDataAdapter.updateDataList(new ArrayList<>());
                    }
                } else {
                    // With no users, the empty hint is shown and the list is cleared; the podium
                    // views are not reset here.
                    tv_empty.setVisibility(View.VISIBLE);
                    mDataAdapter.updateDataList(new ArrayList<>());
                }
            } else {
                // Later pages are appended as they arrive; a null user list is skipped, while an
                // empty one still goes to appendData.
                if (null != p.getUsers()) {
                    mDataAdapter.appendData(p.getUsers());
                }
            }

        }
    }

    @Override
    protected Presenter getPresenter() {
        // Created on first request and reused afterward; setPresenter can supply one instead.
        if (mPresenter == null) {
            mPresenter = new RoomRankPresenter(this);
        }
        return mPresenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MLog.d("RoomContributionFragment", "onAttach:" + typeList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list type is read once here, before any view callback uses it.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            typeList = bundle.getString("list_type");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MLog.d("RoomContributionFragment", "onAttach:" + typeList);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Both indicators are finished because this one callback ends either a refresh or a
        // load-more request.
        mRefeshLayout.finishRefresh();
        mRefeshLayout.finishLoadMore();
    }

    /**
     * Called by the host to route podium and row taps; until it is called, taps do nothing.
     */
    public void setFansButtonClickListener(RoomRankFragmentDialog.FansButtonClickListener fansButtonClickListener) {
        mFansButtonClickListener = fansButtonClickListener;
    }

    public void setPresenter(RoomRankPresenter presenter) {
        mPresenter = presenter;
    }
}
