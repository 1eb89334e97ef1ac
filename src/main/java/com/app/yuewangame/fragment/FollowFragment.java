/*
 * Shows the people the current user follows in a pull-to-refresh list. FollowAdapter loads pages
 * through FollowPresenter and is given this fragment as its view. onActivityCreated builds the
 * views, attaches the paging listener and loads the first page, in that order, because initData
 * needs the adapter that initView creates. dataChanged switches the empty-state view, and
 * enterRoomView logs an event and opens a chat room.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.app.activity.CoreActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.protocol.FollowerP;
import com.app.presenter.Presenter;
import com.app.utils.ImageUtils;
import com.app.yuewangame.adapter.FollowAdapter;
import com.app.yuewangame.iview.IFollowView;
import com.app.yuewangame.presenter.FollowPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 我关注的人列表
 */
public class FollowFragment extends SimpleCoreFragment implements IFollowView {
    private PullToRefreshListView prl_follow;
    private View rl_nofollow;
    private boolean isAdd = false;
    private FollowPresenter followPresenter;
    private FollowAdapter followAdapter;

    private GifImageView giftView_loading;
    private RelativeLayout rl_gif_loading;


    /**
     * Pull-down reloads from the first page; pull-up appends the next page.
     */
    private void initAction() {
        prl_follow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                nextPage();
            }
        });
    }

    private void initData() {
        followAdapter.getFirstPage();
    }

    private void nextPage(){
        followAdapter.getNextPage();
    }

    /**
     * Finds the loading overlay and list in the root view set by onCreateView, then creates the
     * adapter with the presenter as it stands at that point.
     */
    private void initView() {
        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        ImageUtils.setGifDrawable(getActivity(),giftView_loading);

        rl_nofollow = findViewById(R.id.rl_nofollow);
        prl_follow = (PullToRefreshListView) findViewById(R.id.prl_follow);
        // BOTH enables both pull directions used by initAction.
        prl_follow.setMode(PullToRefreshBase.Mode.BOTH);
        followAdapter = new FollowAdapter(getContext(), this, followPresenter, prl_follow.getRefreshableView());
        prl_follow.setAdapter(followAdapter);
    }

    @Override
    public void dataChanged(FollowerP user) {
        // The adapter gets the result even when it is null; the empty view shows when the result
        // is null or total_entries is 0 or less.
        followAdapter.dataChanged(user);
        if (user != null &&user.getTotal_entries()>0) {
            rl_nofollow.setVisibility(View.GONE);
        } else {
            rl_nofollow.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected Presenter getPresenter() {
        // Created lazily; the same instance is passed to the adapter.
        if (followPresenter==null){
            followPresenter = new FollowPresenter(this);
        }
        return followPresenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initAction();
        initData();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_follow, container, false);
        setRootView(root);
        return root;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the refresh spinner, hides the loading overlay and releases the GIF drawable.
        prl_follow.onRefreshComplete();
        rl_gif_loading.setVisibility(View.GONE);
        giftView_loading.setImageDrawable(null);
    }

    @Override
    public void enterRoomView(UserForm userForm) {

        // Analytics event tagged with "关注" as its source, sent before the room opens.
        Map<String, String> map = new HashMap<>();
        map.put("src", "关注");
        MobclickAgent.onEvent(getActivity(), "10007", map);

        // Casts the host to CoreActivity; any other host activity throws ClassCastException.
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) getActivity(),userForm);
    }
}
