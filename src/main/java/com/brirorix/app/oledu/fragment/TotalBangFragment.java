/*
 * Shows a paged leaderboard of the "total" rank type: the first three users fill a header with
 * avatar, nickname, coin count, sex, grade and medal, and later users go to a pull-to-refresh
 * list. initWidget builds the header and adapter and wires the pull and avatar listeners, then
 * lazyLoad asks the adapter for the first page once the fragment is visible. Each pull sets
 * isFirst before asking the adapter for a page, and dataSuccess reads that flag to decide whether
 * to rebuild the header or hand the page straight to the adapter. Avatar clicks open
 * DetailsActivity with the ids saved during the last header rebuild.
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
 * Serves as the view for ContributionPresenter and as the single click listener for the three
 * header avatars.
 */
public class TotalBangFragment extends BaseFragment implements IContributionView,View.OnClickListener{

    /**
     * The inner ListView of this wrapper carries the top-three header as a header view, with the
     * adapter rows below it.
     */
    PullToRefreshListView listView;
    ContributionAdapter adapter;
    LinearLayout llNum1, llNum2, llNum3;
    CircleImageView avatar1, avatar2, avatar3;
    TextView nickname1,nickname2,nickname3;
    /**
     * User ids behind the three header avatars, read on click. Each is 0 unless the last first
     * page had the matching rank.
     */
    int firstUserId, secondUserId, thirdUserId;
    TextView hiCoin1, hiCoin2, hiCoin3;//排名接口返回字段
    TextView sex1, sex2, sex3;
    ImageView grade1, grade2, grade3;//财富segment_image_small_url	分段小图 maybe null
    ImageView medal1, medal2, medal3;//勋章图标medal_image_url
    View dividerView;//分割线
    LinearLayout llNull;//没有排行榜数据
    /**
     * A scratch list that is refilled on each response. After a first page it keeps only the users
     * past the third entry, and this same list object is what the adapter receives.
     */
    List<RankUserB> rankUsers;

    /**
     * Created lazily by getPresenter. The slot fills and onClick call it directly, so they depend
     * on getPresenter having run first.
     */
    ContributionPresenter presenter;
    ImagePresenter imagePresenter;
    /**
     * Passed to ContributionAdapter once, in initView. Reassigning the field later does not reach
     * the adapter that was already built.
     */
    String rankType ="total";

    /**
     * Ends the refresh indicator when a request ends, so a pull still settles even if dataSuccess
     * is never reached.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        listView.onRefreshComplete();
    }

    /**
     * Builds one ContributionPresenter, with this fragment as its view, and returns the same
     * instance on every later call.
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
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container.
        View redisview = inflater.inflate(R.layout.fragment_contribution, null, false);
        setRootView(redisview);
        return redisview;
    }



    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);

        // initView must run before initAntion, because initAntion attaches listeners to the list
        // and avatars that initView looks up. initPending is raised only after both have run, so
        // lazyLoad never requests data before the adapter exists.
        initView();
        initAntion();
        initPending = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Requests data only when setup is done and the fragment is visible. If it is not yet
        // visible, the request waits for a later lazyLoad call. Clearing initPending before
        // initData means this path sends the first page request at most once.
        if (initPending && visibleToUser) {
            initPending = false;
            initData();
        }
    }

    /**
     * The header gets its own layout, and its views are looked up on the header itself. The
     * empty-state panel and the list are looked up on the fragment root.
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

        // The header is added before setAdapter, because older platform versions of ListView
        // reject header views added after an adapter is set.
        listView.getRefreshableView().addHeaderView(header);
        // BOTH turns on pull-down and pull-up, which reach the two callbacks wired in initAntion.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter receives the inner ListView and rankType. Its getFirstPage and getNextPage
        // are what the pull callbacks and initData call.
        adapter = new ContributionAdapter(getActivity(), presenter, listView.getRefreshableView(),rankType);
        listView.setAdapter(adapter);
    }

    private void initAntion() {

        // OnRefreshListener2 gives a separate callback for each pull direction. Each sets isFirst
        // before calling the adapter, because dataSuccess reads the flag to choose how to lay out
        // the page.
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

        // All three avatars share onClick, which tells them apart by view id.
        avatar1.setOnClickListener(this);
        avatar2.setOnClickListener(this);
        avatar3.setOnClickListener(this);
    }

    /**
     * Called only from lazyLoad. It leaves isFirst at its initial true, so the first response
     * rebuilds the header.
     */
    private void initData() {
        adapter.getFirstPage();
    }

    /**
     * Raised by initWidget and cleared by lazyLoad just before the first request.
     */
    boolean initPending = false;
    /**
     * True for the initial load and for pull-down, false after a pull-up.
     */
    private boolean isFirst = true;

    /**
     * Refills rankUsers from the response, then takes one of three paths: it rebuilds the header
     * and gives the adapter the remaining users, passes a pull-up page straight through, or shows
     * the empty panel when a first page has no users.
     */
    @Override
    public void dataSuccess(RankUserP otherPersonP) {
        // Cleared first so that nothing from an earlier response mixes with this page.
        rankUsers.clear();


        if(otherPersonP.getUsers().size()>0)
        rankUsers.addAll(otherPersonP.getUsers());


        // An empty page on pull-up leaves the list as it is.
        if(rankUsers.size() >0 ){
            if(isFirst){
                // Undoes the empty-state layout that a previous empty first page may have set.
                listView.setVisibility(View.VISIBLE);
                llNull.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
                // Ids and slots are reset before the loop, so a slot reappears only if this page
                // fills it. A one-user page leaves slots 2 and 3 hidden, with ids 0.
                firstUserId = secondUserId = thirdUserId = 0;
                llNum1.setVisibility(View.GONE);
                llNum2.setVisibility(View.GONE);
                llNum3.setVisibility(View.GONE);
                for (int i = 0; i < rankUsers.size(); i++) {
                    if (i == 0) {
                        // A slot is filled only if the user's rank equals its position. For
                        // example, if index 0 holds rank 2, slot 1 stays hidden and firstUserId
                        // stays 0.
                        if(rankUsers.get(i).getRank() == 1){
                            firstUserId = rankUsers.get(i).getId();
                            llNum1.setVisibility(View.VISIBLE);
                            // Text fields are set only for non-empty values, so an empty nickname
                            // or coin count keeps the text from the previous rebuild. Grade and
                            // medal instead hide their image when the URL is empty.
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
                        // Same fill as slot 1, for rank 2 at index 1. An entry at index 1 with any
                        // other rank appears neither here nor in the list, since the first three
                        // entries are removed below.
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
                        // Rank 3 must sit at index 2. Here the coin count is set before the
                        // images; the order does not change what is shown.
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
                        // Leaves the loop after index 2, so at most three iterations run however
                        // long the page is.
                        break;
                    }
                }
                // With 10 users, indices 0 to 2 stay in the header and the other 7 go to the
                // adapter. With 3 or fewer users, the adapter is given an empty list.
                if (rankUsers.size() > 3) {
                    // The first three are copied out first because subList is a view backed by
                    // rankUsers. removeAll then drops every entry equal to one of those three.
                    List<RankUserB> newRank = new ArrayList<>();
                    newRank.addAll(rankUsers.subList(0,3));
                    rankUsers.removeAll(newRank);
                    adapter.dataChange(rankUsers);
                } else {
                    adapter.dataChange(new ArrayList<RankUserB>());
                }

            }else{
                // A pull-up page goes to the adapter whole and the header is not touched. Because
                // rankUsers was cleared above, it holds only this page.
                adapter.dataChange(rankUsers);
            }

        }else if (isFirst) {
            // A first page with no users hides the list, together with its header, and shows the
            // empty panel instead.
            listView.setVisibility(View.GONE);
            llNull.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        }
        // Reached on every path, including an empty pull-up page, so the pull indicator stops
        // either way.
        listView.onRefreshComplete();
    }


    @Override
    public void onClick(View v) {
        // user_id is assigned only when the tapped slot is not the local user. Tapping your own
        // avatar opens DetailsActivity with the form left as UserForm creates it.
        UserForm requestForm = new UserForm();
        switch (v.getId()){
            case R.id.img_cb_avater_1:
                // The id comes from the last header rebuild and is 0 when slot 1 was not filled.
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
        // After the base handling, the failure message is shown as a toast.
        showToast(message);
    }
}
