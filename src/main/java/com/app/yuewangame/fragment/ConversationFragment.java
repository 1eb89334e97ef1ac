/*
 * Views and the presenter are created in onViewCreated. Values that arrive earlier through
 * setCommomsResultP and setNetaUnreadNum are kept in fields and applied there. The presenter
 * answers through the IConversationView callbacks: dataChanged fills the adapter and switches
 * between list and empty text, sysNotifyChat sets the notice preview, and getMessageNum sets the
 * unread badge. Conversations reload at every view creation and resume, while unread counts and
 * notices are requested only at view creation.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.bean.SysnotifyChatB;
import com.app.presenter.Presenter;
import com.app.yuewangame.SysnotifyActivity;
import com.app.yuewangame.adapter.ConversationAdapter;
import com.app.yuewangame.iview.IConversationView;
import com.app.yuewangame.presenter.ConversationPresenter;
import com.brirorix.app.oledu.R;
import com.hyphenate.chat.EMConversation;

import java.util.List;

/**
 * The chats page of MessageFragment: the system-notice entry (its latest notice and the unread
 * count the server gives) above the one-to-one conversations of the IM service, newest first
 * (ConversationPresenter, ConversationAdapter). refresh() reloads the conversations.
 */
public class ConversationFragment extends BaseFragment implements IConversationView {

    private ConversationPresenter presenter;
    private ConversationAdapter adapter;
    private ListView listConversation;
    private TextView txtEmpty;
    private TextView txtSysnotify;
    private TextView txtUnread;
    private TextView txtNeta;
    private CommomsResultP commomsResultP;
    private int netaUnreadNum;

    @Override
    protected Presenter getPresenter() {
        // Created lazily, so every caller gets the same instance.
        if (presenter == null) {
            presenter = new ConversationPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        setRootView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes sure presenter exists before the adapter below receives it.
        getPresenter();
        listConversation = findViewById(R.id.list_conversation);
        txtEmpty = findViewById(R.id.txt_conversation_empty);
        txtSysnotify = findViewById(R.id.txt_conversation_sysnotify);
        txtUnread = findViewById(R.id.txt_conversation_unread);
        txtNeta = findViewById(R.id.txt_conversation_neta);
        findViewById(R.id.layout_conversation_sysnotify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(SysnotifyActivity.class);
            }
        });
        adapter = new ConversationAdapter(getActivity(), this, presenter);
        listConversation.setAdapter(adapter);
        // Shows counts that were cached before the view existed; getMessageNum needs txtUnread,
        // which is looked up above.
        if (commomsResultP != null) {
            getMessageNum(commomsResultP);
        }
        // Runs even with the default 0, which hides the joke line.
        setNetaUnreadNum(netaUnreadNum);
        refresh();
        presenter.getUnreadMessage();
        presenter.getSysNotifyData();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reloads the conversations from the IM service. */
    public void refresh() {
        // Before onViewCreated the adapter is null and nothing loads; onViewCreated calls this
        // again once everything is in place.
        if (presenter != null && adapter != null) {
            presenter.getData();
        }
    }

    /** The unread counts MessageFragment got from the server, shown once the view exists. */
    public void setCommomsResultP(CommomsResultP commomsResultP) {
        this.commomsResultP = commomsResultP;
        // txtUnread is null until onViewCreated, so until then the value is only stored.
        if (txtUnread != null) {
            getMessageNum(commomsResultP);
        }
    }

    /** Unread messages about the user's jokes (comments, likes). */
    public void setNetaUnreadNum(int netaUnreadNum) {
        this.netaUnreadNum = netaUnreadNum;
        if (txtNeta != null) {
            txtNeta.setText("段子消息 " + netaUnreadNum + " 条未读");
            // E.g. 3 shows the line with the count 3, while 0 hides it.
            txtNeta.setVisibility(netaUnreadNum > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void dataChanged(List<EMConversation> conversations) {
        adapter.updateData(conversations);
        // Emptiness is judged by the adapter's count after updateData, not by the list passed in.
        boolean empty = adapter.getCount() == 0;
        txtEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        listConversation.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setHasMessage(boolean isShow) {
        txtUnread.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void sysNotifyChat(SysnotifyChatP sysnotifyChatP) {
        List<SysnotifyChatB> chats = sysnotifyChatP.getChats();
        if (chats != null && !chats.isEmpty()) {
            // The first chat is the one shown; an empty or null list leaves the previous text in
            // place.
            SysnotifyChatB latest = chats.get(0);
            // A null or empty title falls back to the content.
            txtSysnotify.setText(latest.getTitle() != null && latest.getTitle().length() > 0 ? latest.getTitle() : latest.getContent());
        }
    }

    @Override
    public void getMessageNum(CommomsResultP commomsResultP) {
        // Also stores the value, so onViewCreated can show it again after the view is recreated.
        this.commomsResultP = commomsResultP;
        int unread = commomsResultP.getUnread_num();
        txtUnread.setText(String.valueOf(unread));
        // The badge shows only for a positive count; 0 hides it.
        setHasMessage(unread > 0);
    }
}
