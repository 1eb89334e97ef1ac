/*
 * Lists the user's saved songs in a pull-to-refresh list whose pages come from MyMusicPresenter.
 * Each time the fragment resumes, it shows a progress indicator, requests the first page and
 * registers for download events; it unregisters on pause. The presenter reports back through the
 * IMyMusicView methods: dataChanged refreshes the adapter and toggles the empty-state views, and
 * requestDataFinish ends the pull animation. deleteSuccess removes the song from the presenter's
 * list and passes it to AudioPlayer and to the host. The host activity receives these events
 * through IFragmentListener, set in onAttach.
 */
package com.app.chatRoom.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.chatRoom.Iview.IFragmentListener;
import com.app.chatRoom.Iview.IMyMusicView;
import com.app.chatRoom.SearchMusicActivity;
import com.app.chatRoom.adapter.MyMusicAdapter;
import com.app.chatRoom.presenter.MyMusicPresenter;
import com.app.chatroomwidget.R;
import com.app.fragment.SimpleCoreFragment;
import com.app.listener.IDownloadListener;
import com.app.model.protocol.bean.Music;
import com.app.presenter.Presenter;
import com.app.utils.DownMusicManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.io.agoralib.AudioPlayer;

public class MyMusicFragment extends SimpleCoreFragment implements IMyMusicView, View.OnClickListener,
        IDownloadListener {

    private PullToRefreshListView ptrHotMusic;
    private LinearLayout layoutSearch;
    private ListView listView;
    private MyMusicAdapter adapter;
    private MyMusicPresenter presenter;
    private IFragmentListener iFragmentListener;
    private View imgView_empty;
    private View txt_empty;


    public void checkDownload() {
        // Reloads from the first page; called on every resume.
        presenter.getFirst();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotmusic, container, false);
        txt_empty=view.findViewById(R.id.txt_empty);
        layoutSearch=(LinearLayout)view.findViewById(R.id.layout_search);
        ptrHotMusic = (PullToRefreshListView) view.findViewById(R.id.ptr_hot_music);
        imgView_empty = view.findViewById(R.id.imgView_empty);
        // BOTH enables pull-down for the first page and pull-up for the next page, handled by
        // listViewOnRefreshListener2.
        ptrHotMusic.setMode(PullToRefreshBase.Mode.BOTH);
        listView = ptrHotMusic.getRefreshableView();
        adapter = new MyMusicAdapter(presenter, this);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        layoutSearch.setOnClickListener(this);
        ptrHotMusic.setOnRefreshListener(listViewOnRefreshListener2);
    }

    @Override
    public void dataChanged(boolean banner) {
        refreshData();
        // The empty-state views appear only when a presenter exists and its list has no songs;
        // otherwise they are hidden.
        if(null!=txt_empty&&null!=imgView_empty){
            if(null!=presenter&&presenter.getMusicList().size()<=0){
                imgView_empty.setVisibility(View.VISIBLE);
                txt_empty.setVisibility(View.VISIBLE);
            }else {
                imgView_empty.setVisibility(View.GONE);
                txt_empty.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement IFragmentListener, or this cast throws
        // ClassCastException.
        iFragmentListener = (IFragmentListener) activity;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        ptrHotMusic.onRefreshComplete();
    }

    @Override
    public void showMusicControl() {
        iFragmentListener.showMusicControl();
    }

    @Override
    public void deleteSuccess(int position) {
        // Positions at or beyond the list size are ignored, so nothing is removed or reported.
        if (position < presenter.getMusicList().size()) {
            // The removed Music object is then handed to AudioPlayer and to the host.
            Music music = presenter.getMusicList().remove(position);
            AudioPlayer.get().deleteMusic(music);
            adapter.notifyDataSetChanged();
            iFragmentListener.deleteSuccess(music);
        }

    }

    private PullToRefreshBase.OnRefreshListener2<ListView> listViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getNext();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a full reload behind a progress indicator.
        showProgress("");
        checkDownload();
        DownMusicManager.regDownloadListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the download manager stops calling this
        // fragment while it is paused.
        DownMusicManager.unRegDownloadListener(this);
    }

    @Override
    protected Presenter getPresenter() {
        // Created on first request and reused afterwards.
        if (presenter == null) {
            presenter = new MyMusicPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.layout_search) {
            goTo(SearchMusicActivity.class);
        }
    }

    /**
     * A finished download does not update the list; the list changes only on resume or a pull.
     */
    @Override
    public void downloadComplete(Music music) {

    }

}
