/*
 * Screen for muting a group chat. It takes the GroupChatB passed in as the launch parameter, gives
 * its id and the bean to the presenter, and lists entries through GroupStopSpeakAdapter inside a
 * pull-to-refresh list. A checkbox shows whole-group muting and toggles it through the presenter.
 * Results come back through the IGroupStopSpeakView callbacks: a finished request stops the
 * refresh spinner, new data refreshes the adapter, a failure shows a toast, and a successful
 * group-wide mute clears the adapter's data.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.bean.GroupChatB;
import com.app.yuewangame.adapter.GroupStopSpeakAdapter;
import com.app.yuewangame.iview.IGroupStopSpeakView;
import com.app.yuewangame.presenter.GroupStopSpeakPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;

public class GroupStopSpeakActivity extends YWBaseActivity implements IGroupStopSpeakView {


    private CheckBox cb_stopspeak_all;
    private PullToRefreshListView prl_stopspeak;

    private GroupStopSpeakPresenter presenter;

    private GroupChatB form;
    private GroupStopSpeakAdapter groupStopSpeakAdapter;

    /**
     * Needs form and presenter to be set already, because the adapter is built with the presenter
     * and the checkbox state comes from form.
     */
    private void initView() {
        cb_stopspeak_all = (CheckBox) findViewById(R.id.cb_stopspeak_all);
        prl_stopspeak = (PullToRefreshListView) findViewById(R.id.prl_stopspeak);
        groupStopSpeakAdapter = new GroupStopSpeakAdapter(this, presenter, prl_stopspeak.getRefreshableView());
        prl_stopspeak.setAdapter(groupStopSpeakAdapter);
        // Checked means chat is closed, so the box is the inverse of isChat(): a group where chat
        // is allowed starts unchecked.
        if (form.isChat()) {
            cb_stopspeak_all.setChecked(false);
        } else {
            cb_stopspeak_all.setChecked(true);
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("群内禁言");
        setLeftPic(R.drawable.icon_return_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any change of checked state reaches the presenter with the same form: checking calls
        // groupCloseChat and unchecking calls groupOpenChat.
        cb_stopspeak_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    presenter.groupCloseChat(form);
                } else {
                    presenter.groupOpenChat(form);
                }
            }
        });
        prl_stopspeak.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                groupStopSpeakAdapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                groupStopSpeakAdapter.getNextPage();
            }
        });
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public GroupStopSpeakPresenter getPresenter() {
        // This is the only place the field is assigned, so onCreateContent relies on this having
        // run before it calls presenter.
        if (presenter == null) {
            presenter = new GroupStopSpeakPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_groupstopspeak);
        super.onCreateContent(savedInstanceState);
        form = (GroupChatB) getParam();
        // Without a GroupChatB there is nothing to manage, so the screen closes before any
        // presenter or view setup.
        if (form == null) {
            finish();
            return;
        }
        presenter.setId(String.valueOf(form.getId()));
        presenter.setGroupChatB(form);
        initView();
        groupStopSpeakAdapter.getFirstPage();
    }

    @Override
    public void requestDataFail(final String error) {
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        prl_stopspeak.onRefreshComplete();
    }

    @Override
    public void allStopSpeakSucess() {
        groupStopSpeakAdapter.clearData();
    }

    @Override
    public void getDataSucess() {
        groupStopSpeakAdapter.dataChanged();
    }

}
