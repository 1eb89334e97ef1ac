/*
 * Shows a paged leaderboard of the "week" rank type: the leading three users go into a header with
 * avatar, nickname, coin count, sex, grade and medal, and the remaining users go into a
 * pull-to-refresh list. initWidget builds the header and adapter and wires the pull and avatar
 * listeners, then lazyLoad requests the first page once the fragment is visible. Both pull
 * directions set isFirst before asking the adapter for a page, and dataSuccess branches on that
 * flag to rebuild the header or pass the page straight on. Avatar clicks open DetailsActivity for
 * the ids stored at the last header rebuild.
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

/**
 * Acts as the ContributionPresenter's view and as the shared click listener for the three header
 * avatars.
 */
public class WeekBangFragment extends BaseFragment implements IContributionView,View.OnClickListener{

    /**
     * Its inner ListView holds the top-three header as a header view, with the adapter rows
     * beneath it.
     */
    PullToRefreshListView listView;
    ContributionAdapter adapter;
    LinearLayout llNum1, llNum2, llNum3;
    CircleImageView avatar1, avatar2, avatar3;
    TextView nickname1,nickname2,nickname3;
    /**
     * Ids behind the three header avatars, used by onClick. Each is 0 unless the last first page
     * supplied the user of that rank.
     */
    int firstUserId, secondUserId, thirdUserId;
    TextView hiCoin1, hiCoin2, hiCoin3;//排名接口返回字段
    TextView sex1, sex2, sex3;
    ImageView grade1, grade2, grade3;//财富segment_image_small_url	分段小图 maybe null
    ImageView medal1, medal2, medal3;//勋章图标medal_image_url
    View dividerView;//分割线
    LinearLayout llNull;//没有排行榜数据
    /**
     * Refilled on each response. After a first page it keeps only the users beyond the third
     * entry, and this list object is the one passed to the adapter.
     */
    List<RankUserB> rankUsers;

    /**
     * Built lazily in getPresenter. The slot fills and onClick use it directly, so getPresenter
     * has to have run before them.
     */
    ContributionPresenter presenter;
    ImagePresenter imagePresenter;
    /**
     * Handed to ContributionAdapter once, in initView. Later changes to this field do not reach
     * the adapter already built.
     */
    String rankType = "week";

    /**
     * Stops the refresh indicator at the end of a request, so a pull settles even when dataSuccess
     * does not run.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        listView.onRefreshComplete();
    }

    /**
     * Makes one ContributionPresenter bound to this fragment and returns that same instance on
     * every later call.
     */
    @Override
    protected Presenter getPresenter() {
        if (null == presenter) {
            presenter = new ContributionPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not resolved against the
        // container.
        View redisview = inflater.inflate(R.layout.fragment_contribution, null, false);
        setRootView(redisview);
        return redisview;
    }



    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);

        // initView comes first because initAntion attaches listeners to views it looks up.
        // initPending is set only after both, so lazyLoad cannot request data before the adapter
        // exists.
        initView();
        initAntion();
        initPending = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // The request is made only once setup is complete and the fragment is visible. Otherwise
        // it waits for a later lazyLoad call. initPending is cleared before initData, so this path
        // asks for the first page at most once.
        if (initPending && visibleToUser) {
            initPending = false;
            initData();
        }
    }

    /**
     * Header views are looked up on the separately inflated header. The empty panel and the list
     * are looked up on the fragment root.
     */
    private void initView() {
        rankUsers = new ArrayList<>();
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cb_header, null);
        avatar1 = (CircleImageView) header.findViewById(R.id.img_cb_avater_1);
        avatar2 = (CircleImageView) header.findViewById(R.id.img_cb_avater_2);
        avatar3 = (CircleImageView) header.findViewById(R.id.img_cb_avater_3);
        nickname1 = (TextView) header.findViewById(R.id.txt_contribution_nickname_1);
        nickname2 = (TextView) header.findViewById(R.id.txt_contribution_nickname_2);
        nickname3 = (TextView) header.findViewById(R.id.txt_contribution_nickname_3);
        sex1 = (TextView) header.findViewById(R.id.txt_contribution_sex_1);
        sex2 = (TextView) header.findViewById(R.id.txt_contribution_sex_2);
        sex3 = (TextView) header.findViewById(R.id.txt_contribution_sex_3);
        grade1 = (ImageView) header.findViewById(R.id.img_contribution_grade_1);
        grade2 = (ImageView) header.findViewById(R.id.img_contribution_grade_2);
        grade3 = (ImageView) header.findViewById(R.id.img_contribution_grade_3);
        medal1 = (ImageView) header.findViewById(R.id.img_contribution_medal_1);
        medal2 = (ImageView) header.findViewById(R.id.img_contribution_medal_2);
        medal3 = (ImageView) header.findViewById(R.id.img_contribution_medal_3);
        hiCoin1 = (TextView) header.findViewById(R.id.txt_contribution_hb_1);
        hiCoin2 = (TextView) header.findViewById(R.id.txt_contribution_hb_2);
        hiCoin3 = (TextView) header.findViewById(R.id.txt_contribution_hb_3);
        dividerView = header.findViewById(R.id.view_henggang);
        llNum1 = (LinearLayout) header.findViewById(R.id.ll_num1);
        llNum2 = (LinearLayout) header.findViewById(R.id.ll_num2);
        llNum3 = (LinearLayout) header.findViewById(R.id.ll_num3);
        llNull = (LinearLayout) findViewById(R.id.ll_cb_null);
        listView = (PullToRefreshListView) findViewById(R.id.listview_cb_content);
        imagePresenter = new ImagePresenter(R.drawable.avatar_default_round);

        // Added before setAdapter, because older platform versions of ListView refuse header views
        // once an adapter is set.
        listView.getRefreshableView().addHeaderView(header);
        // BOTH enables pull-down and pull-up, handled by the two callbacks in initAntion.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the inner ListView and rankType. Its getFirstPage and getNextPage are
        // called by the pull callbacks and by initData.
        adapter = new ContributionAdapter(getActivity(), presenter, listView.getRefreshableView(),rankType);
        listView.setAdapter(adapter);
    }

    private void initAntion() {

        // OnRefreshListener2 gives one callback per pull direction. Each sets isFirst before
        // calling the adapter, since dataSuccess branches on that flag.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirst = true;
                adapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirst = false;
                adapter.getNextPage();
            }
        });

        // One onClick serves all three avatars and tells them apart by view id.
        avatar1.setOnClickListener(this);
        avatar2.setOnClickListener(this);
        avatar3.setOnClickListener(this);
    }

    /**
     * Called only through lazyLoad. isFirst is still true at that point, so the response rebuilds
     * the header.
     */
    private void initData() {
        adapter.getFirstPage();
    }

    /**
     * Set by initWidget and cleared by lazyLoad right before the initial request.
     */
    boolean initPending = false;
    /**
     * True for the initial load and for pull-down, false after a pull-up.
     */
    private boolean isFirst = true;

    /**
     * Loads the response into rankUsers, then either rebuilds the header and gives the adapter the
     * rest, passes a pull-up page through unchanged, or shows the empty panel for a first page
     * with no users.
     */
    @Override
    public void dataSuccess(RankUserP otherPersonP) {
        // Emptied first so that entries from a previous response do not mix with this page.
        rankUsers.clear();


        if(otherPersonP.getUsers().size()>0)
            rankUsers.addAll(otherPersonP.getUsers());


        // An empty page on pull-up leaves the list as it is.
        if(rankUsers.size() >0 ){
            if(isFirst){
                // Reverses the empty-state layout that an earlier empty first page may have left.
                listView.setVisibility(View.VISIBLE);
                llNull.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
                // Everything is reset before the loop, so only slots this page fills become
                // visible. A two-user page leaves slot 3 hidden, with thirdUserId 0.
                firstUserId = secondUserId = thirdUserId = 0;
                llNum1.setVisibility(View.GONE);
                llNum2.setVisibility(View.GONE);
                llNum3.setVisibility(View.GONE);
                for (int i = 0; i < rankUsers.size(); i++) {
                    if (i == 0) {
                        // The slot is filled only when rank matches position. If index 0 carries
                        // rank 2, slot 1 stays hidden and firstUserId stays 0.
                        if(rankUsers.get(i).getRank() == 1){
                            firstUserId = rankUsers.get(i).getId();
                            llNum1.setVisibility(View.VISIBLE);
                            // Text fields change only for non-empty values, so an empty nickname
                            // or coin count keeps the previous rebuild's text. Grade and medal
                            // images are hidden when their URL is empty.
                            if (!TextUtils.isEmpty(rankUsers.get(i).getAvatar_url()))
                                imagePresenter.displayImageUseCacheDefaultImage(rankUsers.get(i).getAvatar_url(), avatar1, R.drawable.img_default_photo);
                            if (!TextUtils.isEmpty(rankUsers.get(i).getNickname()))
                                nickname1.setText(rankUsers.get(i).getNickname());
                            if (!TextUtils.isEmpty(rankUsers.get(i).getSegment_image_small_url())) {
                                grade1.setVisibility(View.VISIBLE);
                                imagePresenter.displayImageUseCacheDefaultImage(rankUsers.get(i).getSegment_image_small_url(), grade1, R.drawable.details_classless);
                            } else {
                                grade1.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getMedal_image_url())) {
                                medal1.setVisibility(View.VISIBLE);
                                imagePresenter.displayImageWithCacheable(rankUsers.get(i).getMedal_image_url(), medal1);
                            } else {
                                medal1.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getHi_coin()))
                                hiCoin1.setText(rankUsers.get(i).getHi_coin());

                            presenter.setSexInfo(sex1,rankUsers.get(i).getSex(),rankUsers.get(i).getAge());
                        }

                    } else if(i ==1){
                        // Mirrors slot 1 for rank 2 at index 1. An entry at index 1 with a
                        // different rank shows in neither the header nor the list, because the
                        // first three entries are removed below.
                        if(rankUsers.get(i).getRank() == 2){
                            secondUserId = rankUsers.get(i).getId();
                            llNum2.setVisibility(View.VISIBLE);


                            if (!TextUtils.isEmpty(rankUsers.get(i).getAvatar_url()))
                                imagePresenter.displayImageUseCacheDefaultImage(rankUsers.get(i).getAvatar_url(), avatar2, R.drawable.img_default_photo);
                            if (!TextUtils.isEmpty(rankUsers.get(i).getNickname()))
                                nickname2.setText(rankUsers.get(i).getNickname());
                            if (!TextUtils.isEmpty(rankUsers.get(i).getSegment_image_small_url())) {
                                grade2.setVisibility(View.VISIBLE);
                                imagePresenter.displayImageUseCacheDefaultImage(rankUsers.get(i).getSegment_image_small_url(), grade2, R.drawable.details_classless);
                            } else {
                                grade2.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getMedal_image_url())) {
                                medal2.setVisibility(View.VISIBLE);
                                imagePresenter.displayImageWithCacheable(rankUsers.get(i).getMedal_image_url(), medal2);
                            } else {
                                medal2.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getHi_coin()))
                                hiCoin2.setText(rankUsers.get(i).getHi_coin());
                            presenter.setSexInfo(sex2,rankUsers.get(i).getSex(),rankUsers.get(i).getAge());
                        }

                    } else if(i == 2){
                        // Rank 3 must be at index 2. The coin count is written before the images
                        // here; the order does not affect the result.
                        if(rankUsers.get(i).getRank() == 3){
                            thirdUserId = rankUsers.get(i).getId();
                            llNum3.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(rankUsers.get(i).getAvatar_url()))
                                imagePresenter.displayImageUseCacheDefaultImage(rankUsers.get(i).getAvatar_url(), avatar3, R.drawable.img_default_photo);
                            if (!TextUtils.isEmpty(rankUsers.get(i).getNickname()))
                                nickname3.setText(rankUsers.get(i).getNickname());
                            if (!TextUtils.isEmpty(rankUsers.get(i).getHi_coin()))
                                hiCoin3.setText(rankUsers.get(i).getHi_coin());
                            if (!TextUtils.isEmpty(rankUsers.get(i).getSegment_image_small_url())) {
                                grade3.setVisibility(View.VISIBLE);
                                imagePresenter.displayImageUseCacheDefaultImage(rankUsers.get(i).getSegment_image_small_url(), grade3, R.drawable.details_classless);
                            } else {
                                grade3.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(rankUsers.get(i).getMedal_image_url())) {
                                medal3.setVisibility(View.VISIBLE);
                                imagePresenter.displayImageWithCacheable(rankUsers.get(i).getMedal_image_url(), medal3);
                            } else {
                                medal3.setVisibility(View.GONE);
                            }
                            presenter.setSexInfo(sex3,rankUsers.get(i).getSex(),rankUsers.get(i).getAge());
                        }
                        // Exits after index 2, so the loop runs at most three times regardless of
                        // page size.
                        break;
                    }
                }
                // With 8 users, 0 to 2 remain in the header and 5 go to the adapter. With 3 or
                // fewer users, the adapter is given an empty list.
                if (rankUsers.size() > 3) {
                    // A copy of the first three is taken because subList is a view backed by
                    // rankUsers. removeAll then removes every entry equal to one of those three.
                    List<RankUserB> newRank = new ArrayList<>();
                    newRank.addAll(rankUsers.subList(0,3));
                    rankUsers.removeAll(newRank);
                    adapter.dataChange(rankUsers);
                } else {
                    adapter.dataChange(new ArrayList<RankUserB>());
                }

            }else{
                // On pull-up the whole page goes to the adapter and the header stays as it is.
                // rankUsers contains only this page, since it was cleared above.
                adapter.dataChange(rankUsers);
            }

        }else if (isFirst) {
            // An empty first page hides the list and its header and shows the empty panel.
            listView.setVisibility(View.GONE);
            llNull.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        }
        // Runs on every path, an empty pull-up page included, so the pull indicator always stops.
        listView.onRefreshComplete();
    }




    @Override
    public void onClick(View v) {
        // user_id is filled only when the tapped slot is not the local user. Tapping your own
        // avatar opens DetailsActivity with the form as UserForm creates it.
        UserForm requestForm = new UserForm();
        switch (v.getId()){
            case R.id.img_cb_avater_1:
                // The id comes from the last header rebuild and is 0 if slot 1 was left empty.
                if(presenter.getLocalUser().getId() != firstUserId)
                    requestForm.user_id = firstUserId;
                break;
            case R.id.img_cb_avater_2:
                if(presenter.getLocalUser().getId() != secondUserId)
                    requestForm.user_id = secondUserId;
                break;
            case R.id.img_cb_avater_3:
                if(presenter.getLocalUser().getId() != thirdUserId)
                requestForm.user_id = thirdUserId;
                break;
        }
        goTo(DetailsActivity.class,requestForm);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
        // The failure message is shown as a toast after the base handling.
        showToast(message);
    }
}
