/*
 * Shows a paged feed of follow and interaction messages in a pull-to-refresh list, and sends taps
 * on a row to other screens. Pulling down asks the presenter for the first page and pulling up
 * asks for the next page. The presenter answers through getDataSuccess, which fills the one list
 * the adapter was built on, and through requestDataFinish, which ends the pull and hides the
 * loading GIF. The first load runs from onFirstVisible, and only once the views from onCreateView
 * and a presenter both exist.
 */
package com.app.jokes.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.app.controller.BaseControllerFactory;
import com.app.form.UserForm;
import com.app.fragment.YwBaseFragment;
import com.app.jokes.Form.SimpleForm;
import com.app.jokes.IView.IFollowJokesView;
import com.app.jokes.activity.FocusOnTopicActivity;
import com.app.jokes.activity.ManyFeedActivity;
import com.app.jokes.activity.ManyFollowActivity;
import com.app.jokes.adapter.FollowJokesAdapter;
import com.app.jokes.presenter.FollowJokesPresenter;
import com.app.jokes.protocol.FollowJokesListP;
import com.app.jokes.protocol.model.FollowJokesListB;
import com.app.listener.OnItemClickListener;
import com.app.model.RuntimeData;
import com.app.utils.BaseUtils;
import com.app.utils.ImageUtils;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class FollowJokesFragment extends YwBaseFragment implements IFollowJokesView {

    private PullToRefreshListView xRecyclerView;
    private FollowJokesAdapter adapter;
    /**
     * This is the same list instance handed to the adapter in initView; getDataSuccess clears it
     * and appends to it in place, so assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<FollowJokesListB> followJokesListBList;
    /**
     * Set in onAttach and cleared in onDetach; initView falls back to the runtime context when it
     * is still null.
     */
    private Context context;
    private FollowJokesPresenter presenter;
    /**
     * Loading overlay holding the GIF view; requestDataFinish hides it and removes the drawable
     * from the GIF view.
     */
    private RelativeLayout rl_gif_loading;
    private GifImageView giftView_loading;
    private View v_no_follow;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_jokes, container, false);
        setRootView(view);
        initView();
        return view;
    }

    private void initView() {
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
        }

        rl_gif_loading = (RelativeLayout) findViewById(R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(R.id.giftView_loading);
        ImageUtils.setGifDrawable(getActivity(), giftView_loading);

        v_no_follow = findViewById(R.id.v_no_follow);

        xRecyclerView = (PullToRefreshListView) findViewById(R.id.prl_view);
        // BOTH turns on the pull-down and pull-up gestures, which map to the two callbacks of the
        // OnRefreshListener2 set below.
        xRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        followJokesListBList = new ArrayList<>();
        adapter = new FollowJokesAdapter(context, followJokesListBList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int id = view.getId();
                // Only the more-description link and the avatar react; clicks reported for any
                // other view id do nothing.
                if (id == R.id.tv_more_dsc) {
                    String interact_type = followJokesListBList.get(position).getInteract_type();
                    if (interact_type == null) {
                        return;
                    }
                    // The interact type picks the target: feed opens ManyFeedActivity with the row
                    // id, feed_topic opens ManyFollowActivity with type 0, and user opens it with
                    // type 1; any other value does nothing.
                    if (interact_type.equals("feed")) {
                        SimpleForm simpleForm = new SimpleForm();
                        simpleForm.setId(followJokesListBList.get(position).getId());
                        FollowJokesFragment.this.goTo(ManyFeedActivity.class, simpleForm);
                    } else if (interact_type.equals("feed_topic")) {
                        SimpleForm simpleForm = new SimpleForm();
                        simpleForm.setType(0);
                        simpleForm.setId(followJokesListBList.get(position).getId());
                        FollowJokesFragment.this.goTo(ManyFollowActivity.class, simpleForm);
                    } else if (interact_type.equals("user")) {
                        SimpleForm simpleForm = new SimpleForm();
                        simpleForm.setType(1);
                        simpleForm.setId(followJokesListBList.get(position).getId());
                        FollowJokesFragment.this.goTo(ManyFollowActivity.class, simpleForm);
                    }
                } else if (id == R.id.civ_avatar) {
                    // The avatar goes to user details keyed by the row's user_id rather than by
                    // its id.
                    UserForm userForm=new UserForm();
                    userForm.user_id = followJokesListBList.get(position).getUser_id();
                    BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.getNextPage();
            }
        });
        findViewById(R.id.ll_pravacy_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goTo(FocusOnTopicActivity.class);
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        // adapter is assigned only in initView, so this skips the load if the view has not been
        // created yet.
        if (adapter == null) {
            return;
        }
        if (xRecyclerView != null && presenter != null) {
            presenter.getFirstPage();
        }
    }

    @Override
    protected FollowJokesPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FollowJokesPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getDataSuccess(FollowJokesListP p) {
        if (p == null) {
            return;
        }
        // Page 1 or 0 means a fresh load, so old rows are dropped, and higher pages append.
        // Example: 10 rows from page 1 plus 10 from page 2 give 20 rows, and a later pull-down
        // that returns page 1 resets the list to those 10.
        if(p.getCurrent_page()==1||p.getCurrent_page()==0)
        {
            followJokesListBList.clear();
        }
        // An empty or missing message list still reaches notifyDataSetChanged, so an empty first
        // page leaves the list blank.
        if (!BaseUtils.isEmptyList(p.getUser_interact_messages()))
            followJokesListBList.addAll(p.getUser_interact_messages());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFinish() {
        // Ends whichever pull indicator is active and hides the loading overlay.
        xRecyclerView.onRefreshComplete();
        rl_gif_loading.setVisibility(View.GONE);
        giftView_loading.setImageDrawable(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so that the fragment no longer refers to the activity once it is detached.
        context = null;
    }
}
