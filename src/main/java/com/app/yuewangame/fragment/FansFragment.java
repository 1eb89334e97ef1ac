/*
 * Shows a pull-to-refresh list of the user's followers. onActivityCreated sets up the views, then
 * the refresh listener, then loads the first page through FollowAdapter, which receives this
 * fragment as its view and the FansPresenter. Results come back through two callbacks. dataChanged
 * feeds the adapter and toggles the empty-state view. requestDataFinish ends the refresh animation
 * and removes the GIF loading overlay. Tapping an entry reaches enterRoomView, which logs an
 * analytics event and opens that user's chat room.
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
import com.app.yuewangame.presenter.FansPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 *粉丝列表
 */
public class FansFragment extends SimpleCoreFragment implements IFollowView{
    private GifImageView giftView_loading;
    private RelativeLayout rl_gif_loading;
    private PullToRefreshListView prl_follow;
    private View rl_nofollow;
    private FollowAdapter followAdapter;
    private boolean isAdd = false;
    private FansPresenter followPresenter;

    private void initAction() {
        // Mode.BOTH, set in initView, enables both gestures: pulling down reloads from the first
        // page, and pulling up asks the adapter for the next page.
        prl_follow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView){
                 initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView){
                nextPage();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        followAdapter.getFirstPage();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        ImageUtils.setGifDrawable(getActivity(), giftView_loading);
        rl_nofollow = findViewById(R.id.rl_nofollow);
        prl_follow = (PullToRefreshListView) findViewById(R.id.prl_follow);
        prl_follow.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the inner ListView from the pull-to-refresh wrapper and the presenter
        // held in followPresenter, which getPresenter creates lazily.
        followAdapter  = new FollowAdapter(getContext(), this, followPresenter,prl_follow.getRefreshableView(), true);
        prl_follow.setAdapter(followAdapter );
    }

    /**
     * 加载下一页
     */
    private void nextPage() {
        followAdapter.getNextPage();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView creates prl_follow and followAdapter, and both initAction and
        // initData use them.
        initView();
        initAction();
        initData();

    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fans,container,false);
        setRootView(rootView);

        return rootView;
    }

    @Override
    protected Presenter getPresenter() {
        // The presenter is created once and reused, so every caller gets the same instance.
        if (null == followPresenter) {
            followPresenter = new FansPresenter(this);
        }
        return followPresenter;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull animation for either direction, then hides the loading overlay and drops
        // its GIF drawable once a response arrives.
        prl_follow.onRefreshComplete();
        rl_gif_loading.setVisibility(View.GONE);
        giftView_loading.setImageDrawable(null);
    }
    @Override
    public void dataChanged(FollowerP p){
            followAdapter.dataChanged(p);
        // The empty view shows when no result object arrives or it reports zero entries in total;
        // for example, total_entries 0 shows it and 3 hides it.
        if(p!=null&&p.getTotal_entries()>0){
            rl_nofollow.setVisibility(View.GONE);
        }else {
            rl_nofollow.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void enterRoomView(UserForm form) {
        Map<String,String >map = new HashMap<>();
        map.put("src","粉丝");
        // Records event 10007 with source 粉丝 before routing. The host activity must be a
        // CoreActivity or the cast fails.
        MobclickAgent.onEvent(getActivity(),"10007",map);
        BaseControllerFactory.getCurrentFunctionRouterImpl().gotoChatRoom((CoreActivity) getActivity(),form);
    }
}
