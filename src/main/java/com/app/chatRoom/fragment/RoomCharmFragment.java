/*
 * Shows a room's charm ranking, with the top three users on a podium header and the rest in a list
 * that loads more on pull-up. RoomRankPresenter is asked for the first page when the lazy view is
 * built, on every lazy resume and on pull-down, and for the next page on pull-up. Each request
 * passes the list type read from the arguments. Results come back through dataSuccess, which
 * splits page 1 between the podium and the list and appends later pages; requestDataFinish stops
 * both refresh animations. Taps on a podium avatar or a list row pass the user's id to the
 * listener set through setFansButtonClickListener, if there is one.
 */
package com.app.chatRoom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RoomCharmFragment extends LazyFragment implements IRoomFansCharmView {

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
    private TextView tv_empty;
    private LinearLayout ll_first_medal;
    private LinearLayout ll_second_medal;
    private LinearLayout ll_third_medal;
    private TextView tv_first_value;
    private TextView tv_second_value;
    private TextView tv_third_value;

    private RoomRankPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private RoomRankDataAdapter mDataAdapter;
    private SmartRefreshLayout mRefeshLayout;
    private ImagePresenter mImagePresenter = new ImagePresenter(-1);
    /**
     * Read from the "list_type" argument in onCreateViewLazy and sent with every page request; the
     * refresh listeners read this field at the moment they fire.
     */
    private String typeList;
    /**
     * Optional: every click path checks it for null, so without it taps do nothing.
     */
    private RoomRankFragmentDialog.FansButtonClickListener mFansButtonClickListener;

    /**
     * The three podium handlers behave alike: each opens the details card for the user captured
     * when setWinnerData bound the avatar, and none uses the clicked view.
     */
    private void onFirstWinnerClick(RankUserB rankb, View view) {
        if (mFansButtonClickListener != null)
            mFansButtonClickListener.showDetailsCard(rankb.getId());
    }

    private void onSecondWinnerClick(RankUserB rankb, View view) {
        if (mFansButtonClickListener != null)
            mFansButtonClickListener.showDetailsCard(rankb.getId());
    }

    private void onThirdWinnerClick(RankUserB rankb, View view) {
        if (mFansButtonClickListener != null)
            mFansButtonClickListener.showDetailsCard(rankb.getId());
    }

    private void initHeadWinnerView() {
        // Called from onCreateViewLazy after setContentView, so these lookups search the rank
        // layout's podium views.
        View view = getContentView();
        img_first_winner_avatar = (CircleImageView) view.findViewById(R.id.img_first_winner_avatar);
        img_second_winner_avatar = (CircleImageView) view.findViewById(R.id.img_second_winner_avatar);
        img_third_winner_avatar = (CircleImageView) view.findViewById(R.id.img_third_winner_avatar);
        tv_first_winner_name = (TextView) view.findViewById(R.id.tv_first_winner_name);
        tv_second_winner_name = (TextView) view.findViewById(R.id.tv_second_winner_name);
        tv_third_winner_name = (TextView) view.findViewById(R.id.tv_third_winner_name);
        tv_first_sex = (TextView) view.findViewById(R.id.tv_first_sex);
        tv_second_sex = (TextView) view.findViewById(R.id.tv_second_sex);
        tv_third_sex = (TextView) view.findViewById(R.id.tv_third_sex);
        img_first_level = (ImageView) view.findViewById(R.id.img_first_level);
        img_second_level = (ImageView) view.findViewById(R.id.img_second_level);
        img_third_level = (ImageView) view.findViewById(R.id.img_third_level);
        ll_first_medal = (LinearLayout) view.findViewById(R.id.ll_first_medal);
        ll_second_medal = (LinearLayout) view.findViewById(R.id.ll_second_medal);
        ll_third_medal = (LinearLayout) view.findViewById(R.id.ll_third_medal);
        tv_first_value = (TextView) view.findViewById(R.id.tv_first_value);
        tv_second_value = (TextView) view.findViewById(R.id.tv_second_value);
        tv_third_value = (TextView) view.findViewById(R.id.tv_third_value);
    }


    /**
     * Fills podium slots by index (0 first, 1 second, 2 third) and ignores any item past index 2.
     * With fewer than three users, the unused slots keep whatever they showed before.
     */
    private void setWinnerData(List<RankUserB> datas) {
        // With no context the medals cannot be added, so the whole podium update is skipped.
        if (getContext() == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            RankUserB rankUserB = datas.get(i);
            if (i == 0) {
                mImagePresenter.displayImageWithCacheable(rankUserB.getAvatar_small_url(), img_first_winner_avatar);
                tv_first_winner_name.setText(rankUserB.getNickname());
                mImagePresenter.displayImageWithCacheable(rankUserB.getSegment_image_small_url(), img_first_level);
                tv_first_sex.setText(String.valueOf(rankUserB.getAge()));
                // Sex 0 picks the female background and icon, and any other value picks the male
                // ones; the age is written on the same badge.
                int resource = rankUserB.getSex() == 0 ? R.drawable.shape_details_woman : R.drawable.shape_details_man;
                tv_first_sex.setBackgroundResource(resource);
                int drawableId = rankUserB.getSex() == 0 ? R.drawable.icon_room_gril : R.drawable.icon_room_boy;
                tv_first_sex.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                // Medal images go into this slot's row at size 18.
                MedalControl.addImageWithSize(getContext(), ll_first_medal, rankUserB.getMedal_image_urls(), 18);
                // The lambda captures this user, so each refresh rebinds the avatar click to the
                // current first place.
                img_first_winner_avatar.setOnClickListener(view -> onFirstWinnerClick(rankUserB, view));
                // Charm text is written only when the value is non-empty, so an empty value leaves
                // the earlier text. A value of "1200" shows as 魅力：1200.
                if (!TextUtils.isEmpty(rankUserB.getCharm_value())) {
                    tv_first_value.setText(String.format("魅力：%s", rankUserB.getCharm_value()));
                }
            } else if (i == 1) {
                mImagePresenter.displayImageWithCacheable(rankUserB.getAvatar_small_url(), img_second_winner_avatar);
                tv_second_winner_name.setText(rankUserB.getNickname());
                mImagePresenter.displayImageWithCacheable(rankUserB.getSegment_image_small_url(), img_second_level);
                tv_second_sex.setText(String.valueOf(rankUserB.getAge()));
                int resource = rankUserB.getSex() == 0 ? R.drawable.shape_details_woman : R.drawable.shape_details_man;
                tv_second_sex.setBackgroundResource(resource);
                int drawableId = rankUserB.getSex() == 0 ? R.drawable.icon_room_gril : R.drawable.icon_room_boy;
                tv_second_sex.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                MedalControl.addImageWithSize(getContext(), ll_second_medal, rankUserB.getMedal_image_urls(), 18);
                img_second_winner_avatar.setOnClickListener(view -> onSecondWinnerClick(rankUserB, view));
                if (!TextUtils.isEmpty(rankUserB.getCharm_value())) {
                    tv_second_value.setText(String.format("魅力：%s", rankUserB.getCharm_value()));
                }
            } else if (i == 2) {
                mImagePresenter.displayImageWithCacheable(rankUserB.getAvatar_small_url(), img_third_winner_avatar);
                tv_third_winner_name.setText(rankUserB.getNickname());
                mImagePresenter.displayImageWithCacheable(rankUserB.getSegment_image_small_url(), img_third_level);
                tv_third_sex.setText(String.valueOf(rankUserB.getAge()));
                int resource = rankUserB.getSex() == 0 ? R.drawable.shape_details_woman : R.drawable.shape_details_man;
                tv_third_sex.setBackgroundResource(resource);
                int drawableId = rankUserB.getSex() == 0 ? R.drawable.icon_room_gril : R.drawable.icon_room_boy;
                tv_third_sex.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                MedalControl.addImageWithSize(getContext(), ll_third_medal, rankUserB.getMedal_image_urls(), 18);
                img_third_winner_avatar.setOnClickListener(view -> onThirdWinnerClick(rankUserB, view));
                if (!TextUtils.isEmpty(rankUserB.getCharm_value())) {
                    tv_third_value.setText(String.format("魅力：%s", rankUserB.getCharm_value()));
                }

            }
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (mPresenter == null)
            mPresenter = new RoomRankPresenter(this);
        return mPresenter;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_room_base_rank);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecycleView);
        mRefeshLayout = (SmartRefreshLayout) findViewById(R.id.mRefeshLayout);
        // The classic header and footer give pull-down refresh and pull-up load-more their
        // indicators.
        mRefeshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefeshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        tv_empty = (TextView) findViewById(R.id.tv_empty);

        initHeadWinnerView();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-up asks for the next page and pull-down for the first, each with the current
        // typeList.
        mRefeshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.nextData(2, typeList);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.fisrtData(2, typeList);
            }
        });

        // Starts empty; dataSuccess fills it.
        mDataAdapter = new RoomRankDataAdapter(getContext(), new ArrayList<>(), R.layout.item_room_rank_data);
        mRecyclerView.setAdapter(mDataAdapter);

        // getArguments() must be non-null here, so the fragment has to be created with arguments;
        // typeList is set before the first request.
        typeList = getArguments().getString("list_type");
        mPresenter.fisrtData(2, typeList);

        // Row positions index the adapter's own items, which on page 1 begin with the
        // fourth-ranked user.
        mDataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RankUserB bean = mDataAdapter.getItem(position);
                // A null item or a missing listener ends the click without any action.
                if (bean != null && mFansButtonClickListener != null)
                    mFansButtonClickListener.showDetailsCard(bean.getId());
            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Each lazy resume reloads page 1, which redraws the podium and replaces the list.
        mPresenter.fisrtData(2, typeList);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Both are finished whichever action ran, since this callback does not say which one it
        // was.
        mRefeshLayout.finishLoadMore();
        mRefeshLayout.finishRefresh();
    }

    @Override
    public void dataSuccess(RankUserP p) {
        // Load-more is turned off on the last page: current 3 of total 3 disables it, and current
        // 2 of 3 enables it.
        if (p.getCurrent_page() >= p.getTotal_page()) {
            mRefeshLayout.setEnableLoadMore(false);
        } else {
            mRefeshLayout.setEnableLoadMore(true);
        }

        // Page 1 is split between header and list. For example, with 10 users, indexes 0-2 go to
        // the podium and 3-9 to the list. Both are views of the same list from the response. With
        // 3 or fewer users everything goes to the podium and the list adapter is emptied.
        if (p.getCurrent_page() == 1) {
            if (!BaseUtils.isEmptyList(p.getUsers())) {
                tv_empty.setVisibility(View.GONE);
                if (p.getUsers().size() > 3) {
                    setWinnerData(p.getUsers().subList(0, 3));
                    mDataAdapter.updateDataList(p.getUsers().subList(3, p.getUsers().size()));
                } else {
                    setWinnerData(p.getUsers());
                    mDataAdapter.updateDataList(new ArrayList<>());
                }
            } else {
                // The empty hint shows and the list is emptied. The podium keeps its content.
                tv_empty.setVisibility(View.VISIBLE);
                mDataAdapter.updateDataList(new ArrayList<>());
            }
        } else {
            // Later pages go only to the list and are appended after the rows already shown; a
            // null user list adds nothing.
            if (p.getUsers() != null) {
                mDataAdapter.appendData(p.getUsers());
            }
        }
    }

    /**
     * The caller sets this to receive detail-card requests; it may be left null.
     */
    public void setFansButtonClickListener(RoomRankFragmentDialog.FansButtonClickListener listener) {
        mFansButtonClickListener = listener;
    }

}
