/*
 * Shows the daily rank list: the first three users fill a header with avatar, nickname, grade and
 * medal images, coin text and sex info, and the remaining users fill a ContributionAdapter list.
 * The adapter starts paging through getFirstPage and getNextPage, and each page's result arrives
 * in dataSuccess. The isFirst flag, set by the pull direction, tells dataSuccess whether to
 * rebuild the header or just pass the page on. Views are built in onActivityCreated after
 * onCreateView has set the root view, and lazyLoad starts the first load only once the fragment is
 * both prepared and visible.
 */
package com.brirorix.app.oledu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.form.UserForm;
import com.app.model.protocol.RankUserP;
import com.app.model.protocol.bean.RankUserB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.views.CircleImageView;
import com.app.yuewangame.DetailsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.ContributionAdapter;
import com.brirorix.app.oledu.iview.IContributionView;
import com.brirorix.app.oledu.presenter.ContributionPresenter;

import java.util.ArrayList;
import java.util.List;

/*
每日之星榜页面
*/

public class DayBangFragment extends BaseFragment implements IContributionView, View.OnClickListener {

    /**
     * Working buffer for the latest page: dataSuccess clears and refills it, then, on a first
     * page, strips the header users off before handing it to the adapter.
     */
    List<RankUserB> rankUsers;
    ContributionAdapter contributionAdapter;
    PullToRefreshListView ptrContributionList;
    CircleImageView avatar1, avatar2, avatar3;
    TextView nickname1, nickname2, nickname3, sex1, sex2, sex3, hiCoin1, hiCoin2, hiCoin3;
    ImageView grade1, grade2, grade3, medal1, medal2, medal3;
    ContributionPresenter contributionPresenter;
    ImagePresenter imagePresenter;
    /**
     * True only between onActivityCreated and the first lazyLoad that passes its check, so
     * initData runs once per view setup.
     */
    boolean isPrepared;
    View headerDivider;
    /**
     * Ids of the top three users. Each is 0 unless a matching rank is shown in its slot.
     */
    int userId1, userId2, userId3;
    LinearLayout rankLayout1, rankLayout2, rankLayout3, emptyLayout;
    /**
     * Handed to ContributionAdapter in initView; nothing in this class changes it.
     */
    String rankType = "day";// 固定值
    /**
     * Starts true so the initial load rebuilds the header; pull down sets it true and pull up sets
     * it false before each request.
     */
    private boolean isFirst = true;

    private void initAntion() {
        ptrContributionList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirst = true;
                contributionAdapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirst = false;
                contributionAdapter.getNextPage();
            }
        });
        // Only the three header avatars get this click listener; onClick maps each one to its
        // stored user id.
        avatar1.setOnClickListener(this);
        avatar2.setOnClickListener(this);
        avatar3.setOnClickListener(this);
    }

    private void initView() {
        rankUsers = new ArrayList<RankUserB>();
        // The header is inflated on its own and every header view is looked up on it, not on the
        // fragment's root.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cb_header, null);
        avatar1 = (CircleImageView) headerView.findViewById(R.id.img_cb_avater_1);
        avatar2 = (CircleImageView) headerView.findViewById(R.id.img_cb_avater_2);
        avatar3 = (CircleImageView) headerView.findViewById(R.id.img_cb_avater_3);
        nickname1 = (TextView) headerView.findViewById(R.id.txt_contribution_nickname_1);
        nickname2 = (TextView) headerView.findViewById(R.id.txt_contribution_nickname_2);
        nickname3 = (TextView) headerView.findViewById(R.id.txt_contribution_nickname_3);
        sex1 = (TextView) headerView.findViewById(R.id.txt_contribution_sex_1);
        sex2 = (TextView) headerView.findViewById(R.id.txt_contribution_sex_2);
        sex3 = (TextView) headerView.findViewById(R.id.txt_contribution_sex_3);
        grade1 = (ImageView) headerView.findViewById(R.id.img_contribution_grade_1);
        grade2 = (ImageView) headerView.findViewById(R.id.img_contribution_grade_2);
        grade3 = (ImageView) headerView.findViewById(R.id.img_contribution_grade_3);
        medal1 = (ImageView) headerView.findViewById(R.id.img_contribution_medal_1);
        medal2 = (ImageView) headerView.findViewById(R.id.img_contribution_medal_2);
        medal3 = (ImageView) headerView.findViewById(R.id.img_contribution_medal_3);
        hiCoin1 = (TextView) headerView.findViewById(R.id.txt_contribution_hb_1);
        hiCoin2 = (TextView) headerView.findViewById(R.id.txt_contribution_hb_2);
        hiCoin3 = (TextView) headerView.findViewById(R.id.txt_contribution_hb_3);
        headerDivider = headerView.findViewById(R.id.view_henggang);
        rankLayout1 = (LinearLayout) headerView.findViewById(R.id.ll_num1);
        rankLayout2 = (LinearLayout) headerView.findViewById(R.id.ll_num2);
        rankLayout3 = (LinearLayout) headerView.findViewById(R.id.ll_num3);
        // The list and the empty layout come from the fragment's root, so setRootView in
        // onCreateView must already have run; Android calls onActivityCreated after onCreateView.
        ptrContributionList = (PullToRefreshListView) findViewById(R.id.listview_cb_content);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_cb_null);
        imagePresenter = new ImagePresenter(R.drawable.avatar_default_round);
        // The header is added before the adapter is set, the order older ListView versions require
        // for addHeaderView.
        ptrContributionList.getRefreshableView().addHeaderView(headerView);
        // BOTH enables pull down for the first page and pull up for the next one.
        ptrContributionList.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter receives the inner ListView and rankType; its getFirstPage and getNextPage
        // start the requests.
        contributionAdapter = new ContributionAdapter(getActivity(), contributionPresenter, ptrContributionList.getRefreshableView(), rankType);
        ptrContributionList.setAdapter(contributionAdapter);
    }

    private void initData() {
        contributionAdapter.getFirstPage();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initAntion attaches listeners to views that initView creates, and
        // isPrepared must be true before lazyLoad checks it.
        initView();
        initAntion();
        isPrepared = true;
        lazyLoad();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contribution, null, false);
        setRootView(v);
        return v;
    }

    @Override
    public void dataSuccess(RankUserP rankUserP) {
        // Each call replaces the buffer with this page's users only, so nothing from an earlier
        // page stays here.
        rankUsers.clear();
        if(rankUserP.getUsers().size() > 0) {
            rankUsers.addAll(rankUserP.getUsers());
        }
        if(rankUsers.size() > 0) {
            // A first page goes through the header logic; a later page goes to the adapter whole.
            if(isFirst) {
                ptrContributionList.setVisibility(View.VISIBLE);  //控制显示空布局
                emptyLayout.setVisibility(View.GONE);
                headerDivider.setVisibility(View.VISIBLE);
                // Each of the first three entries fills its header slot only when its rank matches
                // its position (index 0 with rank 1, and so on). Otherwise that slot stays
                // hidden. The loop stops after index 2.
                userId1 = userId2 = userId3 = 0;
                // Slots and ids are reset first, so a slot filled by an earlier first page is not
                // left showing when the new data has no matching rank.
                rankLayout1.setVisibility(View.GONE);
                rankLayout2.setVisibility(View.GONE);
                rankLayout3.setVisibility(View.GONE);
                for (int i = 0; i < rankUsers.size(); i++) {
                    if (i == 0) {
                        if (rankUsers.get(i).getRank() == 1) {
                            userId1 = rankUsers.get(i).getId();
                            rankLayout1.setVisibility(View.VISIBLE);
                            // An empty URL or text skips that update and leaves the view's current
                            // content.
                            if (!TextUtils.isEmpty(rankUsers.get(i).getAvatar_url())) {
                                imagePresenter.displayImageUseCacheDefaultImage(rankUsers.get(i).getAvatar_url(), this.avatar1, R.drawable.img_default_photo);
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getNickname())) {
                                nickname1.setText(rankUsers.get(i).getNickname());
                            }
                            // Grade and medal images are hidden outright when their URL is empty.
                            if (!TextUtils.isEmpty(rankUsers.get(i).getSegment_image_small_url())) {
                                grade1.setVisibility(View.VISIBLE);
                                imagePresenter.displayImageUseCacheDefaultImage(rankUsers.get(i).getSegment_image_small_url(), this.grade1, R.drawable.details_classless);
                            } else {
                                grade1.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getMedal_image_url())) {
                                medal1.setVisibility(View.VISIBLE);
                                imagePresenter.displayImageWithCacheable(rankUsers.get(i).getMedal_image_url(), this.medal1);
                            } else {
                                medal1.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getHi_coin())) {
                                hiCoin1.setText(rankUsers.get(i).getHi_coin());
                            }
                            contributionPresenter.setSexInfo(sex1, rankUsers.get(i).getSex(), rankUsers.get(i).getAge());
                        }
                    } else if (i == 1) {
                        if (rankUsers.get(i).getRank() == 2) {
                            userId2 = rankUsers.get(i).getId();
                            rankLayout2.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(rankUsers.get(i).getAvatar_url())) {
                                imagePresenter.displayImageUseCacheDefaultImage(rankUsers.get(i).getAvatar_url(), this.avatar2, R.drawable.img_default_photo);
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getNickname())) {
                                nickname2.setText(rankUsers.get(i).getNickname());
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getSegment_image_small_url())) {
                                grade2.setVisibility(View.VISIBLE);
                                imagePresenter.displayImageUseCacheDefaultImage(rankUsers.get(i).getSegment_image_small_url(), this.grade2, R.drawable.details_classless);
                            } else {
                                grade2.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getMedal_image_url())) {
                                medal2.setVisibility(View.VISIBLE);
                                imagePresenter.displayImageWithCacheable(rankUsers.get(i).getMedal_image_url(), this.medal2);
                            } else {
                                medal2.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getHi_coin())) {
                                hiCoin2.setText(rankUsers.get(i).getHi_coin());
                            }
                            contributionPresenter.setSexInfo(sex2, rankUsers.get(i).getSex(), rankUsers.get(i).getAge());
                        }
                    } else if (i == 2) {
                        if (rankUsers.get(i).getRank() == 3) {
                            userId3 = rankUsers.get(i).getId();
                            rankLayout3.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(rankUsers.get(i).getAvatar_url())) {
                                imagePresenter.displayImageUseCacheDefaultImage(rankUsers.get(i).getAvatar_url(), this.avatar3, R.drawable.img_default_photo);
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getNickname())) {
                                nickname3.setText(rankUsers.get(i).getNickname());
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getHi_coin())) {
                                hiCoin3.setText(rankUsers.get(i).getHi_coin());
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getSegment_image_small_url())) {
                                grade3.setVisibility(View.VISIBLE);
                                imagePresenter.displayImageUseCacheDefaultImage(rankUsers.get(i).getSegment_image_small_url(), this.grade3, R.drawable.details_classless);
                            } else {
                                grade3.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getMedal_image_url())) {
                                medal3.setVisibility(View.VISIBLE);
                                imagePresenter.displayImageWithCacheable(rankUsers.get(i).getMedal_image_url(), this.medal3);
                            } else {
                                medal3.setVisibility(View.GONE);
                            }
                            contributionPresenter.setSexInfo(sex3, rankUsers.get(i).getSex(), rankUsers.get(i).getAge());
                        }
                        // Ends the loop after index 2 whether or not rank 3 matched, so users past
                        // the third are never read here.
                        break;
                    }
                }
                // The top three move to the header and the rest go to the adapter: 10 users leave
                // 7 rows. With three or fewer users, the adapter is given an empty list.
                if (rankUsers.size() > 3) {
                    // The first three are copied out of the subList view first, so the set being
                    // removed stays fixed while removeAll rewrites rankUsers; removeAll drops
                    // every element equal to one of them.
                    List<RankUserB> mStarBangList = new ArrayList<RankUserB>();
                    mStarBangList.addAll(rankUsers.subList(0, 3));
                    rankUsers.removeAll(mStarBangList);
                    contributionAdapter.dataChange(rankUsers);
                } else {
                    contributionAdapter.dataChange(new ArrayList<RankUserB>());
                }
            } else {
                // A later page is passed on whole; none of its users are moved to the header.
                contributionAdapter.dataChange(rankUsers);
            }
        } else if (isFirst) {
            // An empty first page hides the list and shows the empty layout; an empty later page
            // leaves the list as it is.
            ptrContributionList.setVisibility(View.GONE);  //控制显示空布局
            emptyLayout.setVisibility(View.VISIBLE);
            headerDivider.setVisibility(View.GONE);
        }
        // Ends the pull-to-refresh animation on every path through dataSuccess, including an empty
        // later page.
        ptrContributionList.onRefreshComplete();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
    }

    @Override
    public void requestDataFinish() {
        // Also ends the animation here, covering requests that finish without reaching
        // dataSuccess.
        super.requestDataFinish();
        // 加载完成
        ptrContributionList.onRefreshComplete();
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        showToast(error);
    }

    @Override
    protected Presenter getPresenter() {
        // Created lazily and reused, so getPresenter always returns the same
        // ContributionPresenter.
        if (null == contributionPresenter) {
            contributionPresenter = new ContributionPresenter(this);
        }
        return contributionPresenter;
    }

    @Override
    protected void lazyLoad() {
        // visibleToUser comes from the base fragment; loading waits until the views exist and the
        // page is visible.
        if (!isPrepared || !visibleToUser)
            return;
        // Clearing the flag makes later calls return early; after that, refreshes come only from
        // pulling the list.
        isPrepared = false;
        initData();
    }

    // 单击跳页点击监听
    @Override
    public void onClick(View view) {
        // user_id is set only when the tapped slot holds someone other than the logged-in user;
        // tapping one's own avatar opens DetailsActivity with user_id left unset.
        UserForm form = new UserForm();
        switch (view.getId()) {
            case R.id.img_cb_avater_1:
                if(contributionPresenter.getLocalUser().getId() != userId1) form.user_id = userId1;
                break;
            case R.id.img_cb_avater_2:
                if(contributionPresenter.getLocalUser().getId() != userId2) form.user_id = userId2;
                break;
            case R.id.img_cb_avater_3:
                if(contributionPresenter.getLocalUser().getId() != userId3) form.user_id = userId3;
                break;
        }
        goTo(DetailsActivity.class, form);
    }
}
