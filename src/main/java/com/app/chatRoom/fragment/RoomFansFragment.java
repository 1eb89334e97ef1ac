/*
 * Shows a room's fan ranking in an XRecyclerView, with a header about the current user's own fan
 * status. RoomRankPresenter is asked for page one on view creation, on each lazy resume and on
 * pull-to-refresh, and for the next page on load-more. Results arrive in dataSuccess, which
 * switches the header between a join prompt and the user's rank, then fills or extends the list.
 * The inner FansAdapter binds each row. Taps on rows or on the join prompt go to the listener set
 * by the hosting dialog.
 */
package com.app.chatRoom.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.chatRoom.Iview.IRoomFansCharmView;
import com.app.chatRoom.dialog.RoomRankFragmentDialog;
import com.app.chatRoom.mode.FansConst;
import com.app.chatRoom.presenter.RoomRankPresenter;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.impl.UserControllerImpl;
import com.app.fragment.LazyFragment;
import com.app.model.protocol.RankUserP;
import com.app.model.protocol.bean.RankUserB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.support.BaseRecyclerAdapter;
import com.app.support.RecyclerViewHolder;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间粉丝榜
 */
public class RoomFansFragment extends LazyFragment implements IRoomFansCharmView {

    private XRecyclerView mRecyclerView;
    private TextView tv_empty;
    private TextView tv_no_fans_medal;
    private CircleImageView img_avatar;
    private TextView tv_nickName;

    /**
     * Target for row taps (user details) and for the join prompt (gift sending); while it is null
     * those taps do nothing.
     */
    private RoomRankFragmentDialog.FansButtonClickListener mFansButtonClickListener;
    private RoomRankPresenter mPresenter;
    private FansAdapter mFansAdapter;
    private ImagePresenter mImagePresenter = new ImagePresenter(-1);
    private TextView tv_check;
    private ImageView img_explain;
    private LinearLayout layout_check_result;
    private TextView tv_rank_num;


    /**
     * An inner, non-static class, so binding can use the fragment's image presenter and tap
     * listener.
     */
    class FansAdapter extends BaseRecyclerAdapter<RankUserB> {
        public FansAdapter(Context context, List<RankUserB> datas, int resId) {
            super(context, datas, resId);
        }

        @Override
        public void fillData(RecyclerViewHolder holder, int position) {
            RankUserB rankUserB = getItem(position);
            CircleImageView img_avatar = (CircleImageView) holder.getView(R.id.img_avatar);
            TextView tv_nickName = (TextView) holder.getView(R.id.tv_nickName);
            TextView tv_rank = (TextView) holder.getView(R.id.tv_rank);
            TextView tv_sex = (TextView) holder.getView(R.id.tv_sex);
            ImageView img_level = (ImageView) holder.getView(R.id.img_level);
            LinearLayout ll_medal = (LinearLayout) holder.getView(R.id.ll_medal);
            TextView tv_fans_name = (TextView) holder.getView(R.id.tv_fans_name);
            TextView tv_fans_level = (TextView) holder.getView(R.id.tv_fans_level);
            mImagePresenter.displayImageWithCacheable(rankUserB.getAvatar_small_url(), img_avatar);
            // The rank text comes from the user's rank field, while its colour below depends only
            // on the adapter position.
            tv_rank.setText(String.valueOf(rankUserB.getRank()));
            tv_nickName.setText(rankUserB.getNickname());
            tv_sex.setText(String.valueOf(rankUserB.getAge()));
            tv_sex.setBackgroundResource(rankUserB.getSex() == 0 ? R.drawable.shape_details_woman : R.drawable.shape_details_man);
            tv_sex.setCompoundDrawablesWithIntrinsicBounds(rankUserB.getSex() == 0 ? R.drawable.icon_room_gril : R.drawable.icon_room_boy, 0, 0, 0);
            tv_fans_name.setText(rankUserB.getCard_name());
            // The badge background, the level icon and the level text colour are all looked up in
            // FansConst by the same fans level.
            tv_fans_name.setBackgroundResource(FansConst.getLevelBgRes(rankUserB.getFans_level()));
            tv_fans_level.setText(String.valueOf(rankUserB.getFans_level()));
            tv_fans_level.setBackgroundResource(FansConst.getLevelIconRes(rankUserB.getFans_level()));
            tv_fans_level.setTextColor(FansConst.getLevelColor(rankUserB.getFans_level()));
            // Positions 0, 1 and 2 of the whole list, counted across appended pages, each get
            // their own colour; all other rows share one default colour.
            if (position == 0) {
                tv_rank.setTextColor(Color.parseColor("#FFB900"));
            } else if (position == 1) {
                tv_rank.setTextColor(Color.parseColor("#97B6E3"));
            } else if (position == 2) {
                tv_rank.setTextColor(Color.parseColor("#ED8A2D"));
            } else {
                tv_rank.setTextColor(Color.parseColor("#333333"));
            }
            // Set again on every bind because recycled row views would otherwise report the user
            // bound at an earlier position.
            holder.getItemView().setOnClickListener(v -> {
                onFansItemClick(rankUserB, v);
            });
        }

        /**
         * 点击粉丝列表
         */
        private void onFansItemClick(RankUserB rankUserB, View v) {
            if (null != rankUserB) {
                if (null != mFansButtonClickListener) {
                    mFansButtonClickListener.showDetailsCard(rankUserB.getId());
                }
            }
        }
    }

    /**
     * 去房间送礼
     */
    private void onSendGiftClick(View v) {
        if (null != mFansButtonClickListener) {
            mFansButtonClickListener.sendGift();
        }
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_room_fans);
        mRecyclerView = (XRecyclerView) findViewById(R.id.mRecycleView);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        img_avatar = (CircleImageView) findViewById(R.id.img_avatar);
        tv_nickName = (TextView) findViewById(R.id.tv_nickName);
        tv_no_fans_medal = (TextView) findViewById(R.id.tv_no_fans_medal);
        tv_check = (TextView) findViewById(R.id.tv_check);
        img_explain = (ImageView) findViewById(R.id.img_explain);
        layout_check_result = (LinearLayout) findViewById(R.id.layout_check_result);
        tv_rank_num = (TextView) findViewById(R.id.tv_rank_num);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFansAdapter = new FansAdapter(getContext(), new ArrayList<>(), R.layout.item_room_rank_fans_data);
        mRecyclerView.setAdapter(mFansAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.firstFansData();
            }

            @Override
            public void onLoadMore() {
                mPresenter.nextFansData();
            }
        });
        // The explanation icon opens a Weex page through the current function router.
        img_explain.setOnClickListener(v -> {
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("m/room_fans/user_fans");
        });
        // Relies on mPresenter being non-null; in this class only getPresenter creates it.
        mPresenter.firstFansData();
    }


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Page one is fetched again on every lazy resume, so the header and the list show current
        // data.
        mPresenter.firstFansData();
    }

    @Override
    public void dataSuccess(RankUserP p) {
        // An is_fans of 0 shows the join prompt, whose tap leads to gift sending; any other value
        // shows the current user's avatar, name and rank.
        if (p.getIs_fans() == 0) {//不是粉丝
            layout_check_result.setVisibility(View.GONE);
            img_avatar.setVisibility(View.GONE);
            tv_nickName.setVisibility(View.GONE);
            tv_no_fans_medal.setVisibility(View.VISIBLE);
            layout_check_result.setVisibility(View.GONE);
            tv_check.setVisibility(View.VISIBLE);
            tv_check.setText("立即拥有");
            tv_check.setOnClickListener(v -> {
                onSendGiftClick(v);
            });
        } else {
            tv_check.setVisibility(View.GONE);
            layout_check_result.setVisibility(View.VISIBLE);
            tv_no_fans_medal.setVisibility(View.GONE);
            img_avatar.setVisibility(View.VISIBLE);
            tv_nickName.setVisibility(View.VISIBLE);
            // The avatar and nickname come from the locally stored current user, not from the
            // response.
            mImagePresenter.displayImageWithCacheable(UserControllerImpl.getInstance()
                    .getCurrentLocalUser().getAvatar_small_url(), img_avatar);
            tv_nickName.setText(UserControllerImpl.getInstance()
                    .getCurrentLocalUser().getNickname());
            // A rank of 0 is shown as the not-ranked text instead of a number.
            tv_rank_num.setText(p.getCurrent_rank() == 0 ? "未上榜" : String.valueOf(p.getCurrent_rank()));
        }
        // Load-more is enabled only while current_page < total_page, so page 1 of 2 enables it and
        // page 2 of 2 disables it.
        mRecyclerView.setLoadingMoreEnabled(p.getCurrent_page() < p.getTotal_page());
        if (p.getCurrent_page() == 1) {
            // An empty first page shows the hint without clearing the adapter, so any rows already
            // loaded stay in it.
            if (BaseUtils.isEmptyList(p.getUsers())) {
                tv_empty.setVisibility(View.VISIBLE);
            } else {
                tv_empty.setVisibility(View.GONE);
                mFansAdapter.updateDataList(p.getUsers());
            }
        } else {
            // Later pages are appended only when they contain users.
            if (!BaseUtils.isEmptyList(p.getUsers())) {
                mFansAdapter.appendData(p.getUsers());
            }
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new RoomRankPresenter(this);
        }
        return mPresenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The null check is needed because the list is only assigned in onCreateViewLazy. Both
        // completions are called since either kind of request may have just ended.
        if (null != mRecyclerView) {
            mRecyclerView.loadMoreComplete();
            mRecyclerView.refreshComplete();
        }
    }

    /**
     * Called by the host to route row and join-prompt taps; until it is called, those taps do
     * nothing.
     */
    public void setFansButtonClickListener(RoomRankFragmentDialog.FansButtonClickListener fansButtonClickListener) {
        mFansButtonClickListener = fansButtonClickListener;
    }
}
