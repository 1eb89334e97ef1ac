/*
 * Lets the user pick group chats from a paged list and share the host share screen's content into
 * each selected group. It follows the same flow as the friend picker and uses the same layout.
 * Pages come from the presenter's group page calls and arrive through getDataSuccess. Row and
 * select-all taps flip each group's flag and keep seletor_list matching. The share button sends
 * one chat share per group, reports the group ids and closes the activity. successFriend belongs
 * to the shared view interface and does nothing here.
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
import com.app.jokes.IView.IGroupShareView;
import com.app.jokes.activity.ShareInfoActivity;
import com.app.jokes.adapter.ShareGroupAdapter;
import com.app.jokes.presenter.ShareInfoPresenter;
import com.app.model.BaseAppContext;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.Presenter;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupShareFragment extends SimpleCoreFragment implements IGroupShareView {
    LinearLayoutManager layoutManager;
    /**
     * Read from the type argument, or left at 0 without arguments; sent to shareReport alongside
     * the share history id.
     */
    private int type;
    private List<GroupChatB> list = new ArrayList<>();
    /**
     * Groups currently marked selected; it holds the same objects as the adapter rows, so flags
     * and membership change together.
     */
    private List<GroupChatB> seletor_list = new ArrayList<>();
    private ShareInfoPresenter presenter;
    private ShareGroupAdapter adapter;
    private XRecyclerView xRecyclerView;
    private ImageView icon_all_share;
    private TextView txt_all_seletor;
    private View view_all_seletor;
    private Button btn_share;

    /**
     * Returns the live list, so callers see the picks made after the call.
     */
    public List<GroupChatB> getSeletor_list() {
        return seletor_list;
    }

    private boolean isAll = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the friend picker's layout, so the ids looked up below are shared with
        // GoodFriendFragment.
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
        // A change duration of zero stops the cross-fade when one row is rebound after a toggle.
        xRecyclerView.getItemAnimator().setChangeDuration(0);
        adapter = new ShareGroupAdapter(getActivity(), list, presenter);
        xRecyclerView.setAdapter(adapter);
        initEvent();
        // Fires the onRefresh registered in initEvent, which starts the first group page; the
        // listener has to be registered before this call.
        xRecyclerView.refresh();


    }

    private void initEvent() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Undoes the load-more shutoff from requestDataFail, so pulling down after an
                // error allows paging again.
                enableLoadMore(true);
                presenter.getGroupFristPage();

            }

            @Override
            public void onLoadMore() {
                presenter.getGroupNextPage();


            }
        });
        adapter.setItemSeletorListener(new ShareGroupAdapter.itemSeletorListener() {
            @Override
            public void itemSeletor(int index) {
                if (adapter.getList() != null && adapter.getList().size() > 0) {
                    // Only records the last toggled row; nothing shown here reads it back.
                    preIndex = index;
                    GroupChatB groupChatB = adapter.getList().get(index);
                    groupChatB.setSeletor(!groupChatB.isSeletor());
                    // Uses list membership rather than the new flag to decide between adding and
                    // removing, so a group is never stored twice.
                    if (!seletor_list.contains(groupChatB)) {
                        seletor_list.add(groupChatB);
                    } else {
                        seletor_list.remove(groupChatB);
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
                    // Inverts each group separately: if two of five are selected, one click
                    // selects the other three and removes the first two from seletor_list. Unlike
                    // the friend picker, this handler leaves the select-all label and icon
                    // unchanged.
                    for (int i = 0; i < adapter.getList().size(); i++) {
                        boolean is_select = adapter.getList().get(i).isSeletor();
                        GroupChatB groupChatB = adapter.getList().get(i);
                        groupChatB.setSeletor(!is_select);
                        if (!is_select) {
                            if (!seletor_list.contains(groupChatB)) {
                                seletor_list.add(groupChatB);
                            }
                        } else {
                            seletor_list.remove(groupChatB);
                        }
                    }
                }
                adapter.notifyDataSetChanged();

            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a selection and the share details taken from ShareInfoActivity in
                // onAttach.
                if (seletor_list.size() > 0 && shareDetailsP != null) {
                    MessageChatForm messageChatForm = new MessageChatForm();
                    // One form is reused: setGroupChat replaces the target on each pass before its
                    // share call, so each group receives its own share.
                    messageChatForm.setChatType("group");
                    String group_chat_id = "";
                    for (GroupChatB groupChatB : seletor_list) {
                        // Joins the group ids with a trailing comma, for example groups 3 and 7
                        // give "3,7,".
                        group_chat_id += groupChatB.getGroup_id() + ",";
                        messageChatForm.setGroupChat(groupChatB);
                        BaseControllerFactory.getCurrentFunctionRouterImpl().shareEM_forFriendOrGroup(messageChatForm, shareDetailsP);
                    }
                    // Each selected group adds its id and a comma, so this string is non-empty
                    // whenever the loop ran; the toast and the closing both sit inside this
                    // branch.
                    if (!TextUtils.isEmpty(group_chat_id)) {
                        Map<String, String> mapParams = new HashMap<String, String>();
                        mapParams.put("group_chat_ids", group_chat_id);
                        if (shareDetailsP != null)
                            UserControllerImpl.getInstance().shareReport(shareDetailsP.getShare_history_id(), type, 1, mapParams, callback);
                        showToast("分享成功");
                        // When BaseAppContext.X86 is set, closing waits 250 ms after the toast;
                        // otherwise the activity finishes immediately.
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
                    }
                } else {
                    showToast("请选择要分享的群组!");
                }
            }

        });

    }

    private int preIndex = -1;

    @Override
    public void requestDataFinish() {
        // Skips the calls once onDestroy has destroyed the view and set it to null.
        if (xRecyclerView != null) {
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        // Blocks further load-more until a pull-down runs onRefresh again.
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
        // Casting the host means only ShareInfoActivity can host this fragment, or the cast throws
        // ClassCastException; the share details are read once, at attach time.
        shareDetailsP = ((ShareInfoActivity) activity).getShareDetailsP();
    }

    @Override
    public void successFriend(List<UserSimpleB> userSimpleList) {

    }

    @Override
    public void getDataSuccess(List<GroupChatB> groupChatBS) {
        // A null or empty page leaves the groups already shown in place.
        if (groupChatBS != null && groupChatBS.size() > 0) {
            adapter.setList(groupChatBS);
        }

    }
}
