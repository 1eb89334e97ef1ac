/*
 * Shows a pull-to-refresh list of hot music whose rows come from HotMusicPresenter through
 * HotMusicAdapter. Pulling down reloads the first page and pulling up loads the next page;
 * requestDataFinish stops the refresh indicator. The fragment registers with DownMusicManager in
 * onCreateView and unregisters in onDestroy. Between those calls, finished downloads go into the
 * AudioPlayer queue. The host activity must implement IFragmentListener, which receives
 * showMusicControl.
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
import com.app.chatRoom.Iview.IHotMusicView;
import com.app.chatRoom.SearchMusicActivity;
import com.app.chatRoom.adapter.HotMusicAdapter;
import com.app.chatRoom.presenter.HotMusicPresenter;
import com.app.chatroomwidget.R;
import com.app.fragment.SimpleCoreFragment;
import com.app.listener.IDownloadListener;
import com.app.model.protocol.bean.Music;
import com.app.presenter.Presenter;
import com.app.utils.DownMusicManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.io.agoralib.AudioPlayer;

public class HotMusicFragment extends SimpleCoreFragment implements IHotMusicView, View.OnClickListener,
        IDownloadListener {


    private PullToRefreshListView ptrHotMusic;
    private ListView listView;
    private LinearLayout layoutSearch;

    private HotMusicPresenter presenter;
    private IFragmentListener iFragmentListener;

    private HotMusicAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotmusic, container, false);
        setRootView(view);
        DownMusicManager.regDownloadListener(this);
        layoutSearch = (LinearLayout) view.findViewById(R.id.layout_search);
        ptrHotMusic = (PullToRefreshListView) view.findViewById(R.id.ptr_hot_music);
        // BOTH lets the list be pulled from the top to refresh and from the bottom to load more.
        ptrHotMusic.setMode(PullToRefreshBase.Mode.BOTH);
        listView = ptrHotMusic.getRefreshableView();
        // presenter is created lazily by getPresenter, so that must have run before this point or
        // the adapter and the getFirst call get null.
        adapter = new HotMusicAdapter(presenter, this);
        listView.setAdapter(adapter);

        presenter.getFirst(null);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownMusicManager.unRegDownloadListener(this);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        ptrHotMusic.setOnRefreshListener(listViewOnRefreshListener2);
        layoutSearch.setOnClickListener(this);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> listViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            //下拉刷新
            presenter.getFirst(null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            //上拉刷新
            presenter.getNext(null);
        }
    };

    @Override
    public void refreshData() {
        // The argument is not read by dataChanged, so false and true behave alike.
        dataChanged(false);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        ptrHotMusic.onRefreshComplete();
    }

    @Override
    public void dataChanged(boolean isClose) {
        // The adapter exists only after onCreateView, so calls before that do nothing.
        if (adapter != null) {
            presenter.getMusicList();
            adapter.notifyDataSetChanged();
        }
    }

    public void deleteSuccess(Music music) {
        // Only the first item equal to the deleted music is reset to a not-yet-downloaded state:
        // local path cleared, type 1, idle download state, file URL copied from the argument. The
        // adapter is refreshed even if nothing matched.
        for (int i = 0; i < presenter.getMusicList().size(); i++) {
            if (presenter.getMusicList().get(i).equals(music)) {
                presenter.getMusicList().get(i).setFile_local_url(null);
                presenter.getMusicList().get(i).setType(1);
                presenter.getMusicList().get(i)
                        .setState(Music.STATE_DOWNLOAD_IDLE);
                presenter.getMusicList().get(i)
                        .setFile_url(music.getFile_url());
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new HotMusicPresenter(this);
        }
        return presenter;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host, so attaching to an activity that does not implement IFragmentListener
        // throws ClassCastException.
        iFragmentListener = (IFragmentListener) activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_search) {
            goTo(SearchMusicActivity.class);
        }
    }

    @Override
    public void showMusicControl() {
        iFragmentListener.showMusicControl();
    }

    @Override
    public void downloadComplete(Music music) {
        // Runs for each download DownMusicManager reports while this fragment is registered, even
        // if the download was not started from this list.
        AudioPlayer.get().addMusic(music);
    }
}
