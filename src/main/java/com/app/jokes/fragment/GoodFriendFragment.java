/*
 * Lets the user pick friends from a paged list and share the content held by the host share screen
 * with each of them. Pulling down and loading more go through the presenter, which returns pages
 * via successFriend; requestDataFinish and requestDataFail stop the indicators. Taps on a row or
 * on the select-all control flip a flag on each friend and keep seletor_list matching those flags.
 * The share button sends one chat share per selected friend, reports the batch with the type from
 * the arguments, and closes the activity.
 */
package com.app.jokes.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.MessageChatForm;
import com.app.fragment.SimpleCoreFragment;
import com.app.jokes.IView.IShareInfoView;
import com.app.jokes.activity.ShareInfoActivity;
import com.app.jokes.adapter.ShareInfoAdapter;
import com.app.jokes.presenter.ShareInfoPresenter;
import com.app.model.BaseAppContext;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.Presenter;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodFriendFragment extends SimpleCoreFragment implements IShareInfoView {
    LinearLayoutManager layoutManager;
    /**
     * Comes from the type argument, or stays 0 when the fragment has no arguments; it is passed to
     * shareReport as its second value.
     */
    private int type;
    private List<UserSimpleB> list = new ArrayList<>();
    /**
     * Friends currently marked selected; each toggle adds or removes the same object whose flag it
     * flipped, so membership follows the flags.
     */
    private List<UserSimpleB> seletor_list = new ArrayList<>();
    private ShareInfoPresenter presenter;
    private ShareInfoAdapter adapter;
    private XRecyclerView xRecyclerView;
    private ImageView icon_all_share;
    private TextView txt_all_seletor;
    private View view_all_seletor;
    private Button btn_share;


    /**
     * Returns the live list rather than a copy, so callers see later toggles.
     */
    public List<UserSimpleB> getSeletor_list() {
        return seletor_list;
    }

    /**
     * Read by the select-all handler to pick the label text and the icon state.
     */
    private boolean isAll = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goodfriend, container, false);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        setRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        xRecyclerView = (XRecyclerView) findViewById(R.id.prl_view_friend);
        icon_all_share = findViewById(R.id.icon_all_share);
        txt_all_seletor = findViewById(R.id.txt_all_seletor);
        view_all_seletor = findViewById(R.id.view_all_seletor);
        btn_share = findViewById(R.id.btn_share);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setPullRefreshEnabled(true);
        // A change duration of zero removes RecyclerView's cross-fade when a single row is redrawn
        // after a toggle.
        xRecyclerView.getItemAnimator().setChangeDuration(0);
        // The adapter starts on this fragment's empty list; successFriend later passes pages in
        // through setList.
        adapter = new ShareInfoAdapter(getActivity(), list, presenter);
        xRecyclerView.setAdapter(adapter);
        initEvent();
        // Calls the onRefresh set in initEvent, so initEvent must run first for the first page to
        // load.
        xRecyclerView.refresh();


    }

    private void initEvent() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Turns load-more back on after requestDataFail switched it off, so a pull-down
                // restores paging after an error.
                enableLoadMore(true);
                presenter.getFristPage();

            }

            @Override
            public void onLoadMore() {
                presenter.getNextPage();


            }
        });
        adapter.setItemSeletorListener(new ShareInfoAdapter.itemSeletorListener() {
            @Override
            public void itemSeletor(int index) {
                if (adapter.getList() != null && adapter.getList().size() > 0) {
                    // Kept in preIndex, declared further down, which only records the last toggled
                    // row.
                    preIndex = index;
                    UserSimpleB userSimpleB = adapter.getList().get(index);
                    userSimpleB.setSeletor(!userSimpleB.isSeletor());
                    // Membership is checked on the list rather than on the new flag, so the same
                    // friend never appears twice.
                    if (!seletor_list.contains(userSimpleB)) {
                        seletor_list.add(userSimpleB);
                    } else {
                        seletor_list.remove(userSimpleB);
                    }
                    // +1 skips the refresh header row of the XRecyclerView
                    adapter.notifyItemChanged(preIndex + 1);
                }
            }

        });
        view_all_seletor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getList() != null && adapter.getList().size() > 0) {
                    // Flips each row on its own rather than selecting all of them. Example: with
                    // rows 1 and 2 of five selected, one click leaves rows 3, 4 and 5 selected and
                    // removes 1 and 2 from seletor_list.
                    for (int i = 0; i < adapter.getList().size(); i++) {
                        boolean is_select = adapter.getList().get(i).isSeletor();
                        adapter.getList().get(i).setSeletor(!is_select);
                        if (is_select) {
                            seletor_list.remove(adapter.getList().get(i));
                        } else if (!seletor_list.contains(adapter.getList().get(i))) {
                            seletor_list.add(adapter.getList().get(i));
                        }
                    }
                }
                txt_all_seletor.setText(isAll ? "全选" : "不全选");
                icon_all_share.setSelected(!isAll);
                adapter.notifyDataSetChanged();

            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs at least one selected friend and the share details read from the activity
                // in onAttach.
                if (seletor_list.size() > 0 && shareDetailsP != null) {
                    // One form is reused: each pass of the loop overwrites the nickname, avatar
                    // and id before its share call, so each friend gets a separate share.
                    MessageChatForm messageChatForm = new MessageChatForm();
                    messageChatForm.setChatType("user");
                    String user_ids = "";
                    for (UserSimpleB userSimpleB : seletor_list) {
                        // Builds a comma list with a trailing comma, for example ids 5 and 9 give
                        // "5,9,".
                        user_ids += userSimpleB.getId() + ",";
                        messageChatForm.toNickName = userSimpleB.getNickname();
                        messageChatForm.toUserAvatar = userSimpleB.getAvatar_small_url();
                        messageChatForm.toUserId = String.valueOf(userSimpleB.getId());
                        BaseControllerFactory.getCurrentFunctionRouterImpl().shareEM_forFriendOrGroup(messageChatForm, shareDetailsP);
                    }
                    if (!TextUtils.isEmpty(user_ids)) {
                        Map<String, String> mapParams = new HashMap<String, String>();
                        mapParams.put("user_ids", user_ids);
                        // Reports the batch with the share history id, this fragment's type and 1;
                        // the callback ignores the result.
                        UserControllerImpl.getInstance().shareReport(shareDetailsP.getShare_history_id(), type, 1, mapParams, callback);
                    }
                    showToast("分享成功");
                    // When BaseAppContext.X86 is set, the activity closes 250 ms after the toast;
                    // otherwise it closes at once.
                    if (BaseAppContext.X86) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().finish();
                            }
                        },250);
                    } else {
                        getActivity().finish();
                    }
                } else {
                    showToast("请选择要分享的好友!");
                }
            }
        });

    }

    private int preIndex = -1;

    @Override
    public void requestDataFinish() {
        // Guards calls that arrive after onDestroy has set the view to null.
        if (xRecyclerView == null) {
            return;
        }
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        // Load-more stays off until the next pull-down turns it back on in onRefresh.
        enableLoadMore(false);
        requestDataFinish();
    }

    private RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(GeneralResultP result) {

        }
    };

    void enableLoadMore(boolean enable) {
        if (xRecyclerView != null) {
            xRecyclerView.setLoadingMoreEnabled(enable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (xRecyclerView != null) {
            xRecyclerView.destroy();
            xRecyclerView = null;
        }
    }

    @Override
    public void successFriend(List<UserSimpleB> userSimpleList) {
        // A null or empty page leaves the rows already shown in place.
        if (userSimpleList != null && userSimpleList.size() > 0) {
            adapter.setList(userSimpleList);
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new ShareInfoPresenter(this);
        }
        return presenter;
    }

    private ShareDetailsP shareDetailsP;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host, so this fragment must be attached to ShareInfoActivity, or a
        // ClassCastException is thrown; the details are read once, when the fragment attaches.
        shareDetailsP = ((ShareInfoActivity) activity).getShareDetailsP();
    }
}
