/*
 * groups and the adapter's strings are kept parallel: getDataSucess refills both from the
 * presenter's list in the same order, so a tapped row's position indexes straight into groups.
 * Entering a group goes through the presenter, and entranceSucess opens GroupMainActivity with a
 * MessageChatForm built from that group. refresh requests the first page and the unread count,
 * which refreshMessageNum passes on to the parent fragment.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.form.MessageChatForm;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.Presenter;
import com.app.yuewangame.GroupMainActivity;
import com.app.yuewangame.iview.IGroupView;
import com.app.yuewangame.presenter.GroupPresenter;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's group chats (GroupPresenter): one row per group; a tap enters the group's chat. Its
 * host hears the count of unread group notices through GroupListener.
 */
public class GroupFragment extends BaseFragment implements IGroupView {

    public interface GroupListener {
        void updateUnreadNum(int num);
    }

    private GroupPresenter presenter;
    /**
     * Holds only group names; the matching GroupChatB sits at the same index in groups.
     */
    private ArrayAdapter<String> adapter;
    private TextView txtEmpty;
    private final List<GroupChatB> groups = new ArrayList<>();

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        setRootView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter();
        txtEmpty = findViewById(R.id.txt_group_empty);
        ListView list = findViewById(R.id.list_group);
        // Starts empty on its own ArrayList; getDataSucess fills it.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Relies on groups lining up with the adapter row for row.
                presenter.entranceGroupChats(groups.get(position));
            }
        });
        refresh();
    }

    /** Reloads the groups from the first page, and the unread notices. */
    public void refresh() {
        // Does nothing until onViewCreated has created the adapter.
        if (presenter != null && adapter != null) {
            presenter.getFirst();
            presenter.getUnreadMessage();
        }
    }

    @Override
    public void getDataSucess(GroupChatP groupChat) {
        groups.clear();
        // Copies the presenter's list; the groupChat argument is not read.
        groups.addAll(presenter.getListInfo());
        adapter.clear();
        for (GroupChatB group : groups) {
            adapter.add(group.getName());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoGroupPrompt(boolean b) {
        txtEmpty.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void entranceSucess(GroupChatB groupChatB) {
        goTo(GroupMainActivity.class, new MessageChatForm(groupChatB));
    }

    @Override
    public void refreshMessageNum(CommomsResultP p) {
        // The count goes only to a parent fragment that implements GroupListener; an activity host
        // or any other parent gets nothing.
        if (getParentFragment() instanceof GroupListener) {
            ((GroupListener) getParentFragment()).updateUnreadNum(p.getApply_add_group_chat_user_num());
        }
    }
}
