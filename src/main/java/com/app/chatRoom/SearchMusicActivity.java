/*
 * Music search screen. The presenter fetches results page by page, and this activity switches
 * among three mutually exclusive panels: search history, the results list and a no-results view.
 * Search history lives in the shared FRuntimeData list; every non-empty result adds the current
 * query to it. The startSearch and removeHistory callbacks run a search from given text or drop
 * one history entry. From creation to destruction the activity is registered as a download
 * listener and hands each finished track to AudioPlayer.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ISearchView;
import com.app.chatRoom.adapter.SearchHistoryAdapter;
import com.app.chatRoom.adapter.SearchMusicAdapter;
import com.app.chatRoom.presenter.SearchMusicPresenter;
import com.app.chatroomwidget.R;
import com.app.listener.IDownloadListener;
import com.app.model.FRuntimeData;
import com.app.model.protocol.bean.Music;
import com.app.presenter.Presenter;
import com.app.utils.DownMusicManager;
import com.app.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;

import java.util.ArrayList;
import java.util.List;

public class SearchMusicActivity extends YWBaseActivity implements View.OnClickListener, ISearchView,OnPlayerEventListener,IDownloadListener {

	private PullToRefreshListView pullToRefreshListView;
	private SearchMusicAdapter searchMusicAdapter;
	/**
	 * Passed to the adapter at construction; result pages are delivered later through setData.
	 */
	private List<Music> musicList=new ArrayList<>();
	private EditText edt_search;
	private TextView tv_search;
	private SearchMusicPresenter presenter;
	private View view_no_music, search_history;
	private RecyclerView recyclerView;
	private SearchHistoryAdapter searchHistoryAdapter;
	private TextView tv_clear_history;
	private ImageView img_search_cancle;
	private View container;
	private InputMethodManager imm;
	
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_usermusic);
		// The presenter must exist before initView, because both adapters are constructed with it.
		getPresenter();
		initView();
		super.onCreateContent(savedInstanceState);
	}

	private void initView() {
		imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// Unregistered in onDestroy; while registered, downloadComplete queues finished tracks.
		DownMusicManager.regDownloadListener(this);
		container = findViewById(R.id.container);
		view_no_music = findViewById(R.id.view_no_music);
		img_search_cancle = (ImageView) findViewById(R.id.img_search_cancle);
		edt_search = (EditText) findViewById(R.id.edt_music_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		search_history = findViewById(R.id.view_search_history);
		tv_clear_history = (TextView) findViewById(R.id.tv_clear_history);
		recyclerView = (RecyclerView) findViewById(R.id.recycle_history);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(false);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_search_music);
		searchMusicAdapter = new SearchMusicAdapter(musicList, presenter,
				this);
		// Only pulling up from the end is enabled, so gestures load the next page; a first-page
		// load comes from the search button or startSearch.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView.setAdapter(searchMusicAdapter);
		searchHistoryAdapter = new SearchHistoryAdapter(presenter);
		recyclerView.setAdapter(searchHistoryAdapter);
		addAction();
	}

	/**
	 * Clearing the box hides the clear icon and returns to history, or hides every panel when
	 * history is empty. Typing text only shows the clear icon and never starts a search.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (TextUtils.isEmpty(edt_search.getText().toString())) {
				img_search_cancle.setVisibility(View.GONE);
				if (FRuntimeData.getInstance().getList_history().size() > 0) {
					showView(search_history);
				} else {
					search_history.setVisibility(View.GONE);
					view_no_music.setVisibility(View.GONE);
					pullToRefreshListView.setVisibility(View.GONE);
				}

			} else {

				img_search_cancle.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void addAction() {
		tv_search.setOnClickListener(this);
		img_search_cancle.setOnClickListener(this);
		tv_clear_history.setOnClickListener(this);
		edt_search.addTextChangedListener(watcher);
		pullToRefreshListView.setOnRefreshListener(listViewOnRefreshListener2);
		findViewById(R.id.img_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		// Sets the initial panel state by the same rule the watcher uses for an empty box.
		if (FRuntimeData.getInstance().getList_history().size() > 0) {
			showView(search_history);
		} else {
			search_history.setVisibility(View.GONE);
			view_no_music.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.GONE);
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> listViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			presenter.firstPage();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			presenter.nextPage();
		}
	};

	@Override
	protected Presenter getPresenter() {
		if (presenter == null)
			presenter = new SearchMusicPresenter(this);
		return presenter;
	}

	private void hidekeybord(){
		// 收起软键盘
		imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_search) {
			// If the text is empty after StringUtils.replaceBlank, a hint is shown and the box is
			// cleared; otherwise the raw text is sent as the query.
			if (TextUtils.isEmpty(StringUtils.replaceBlank(edt_search.getText().toString()))) {
				showToast(R.string.string_music_hint);
				edt_search.setText("");
			} else {
				presenter.setSeachTxt(edt_search.getText().toString());
				presenter.firstPage();
			}
		} else if (id == R.id.img_search_cancle) {
			edt_search.setText("");
		} else if (id == R.id.tv_clear_history) {
			// Emptying the shared history hides all three panels, which leaves the area blank.
			FRuntimeData.getInstance().getList_history().clear();
			view_no_music.setVisibility(View.GONE);
			search_history.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshList() {
		searchMusicAdapter.notifyDataSetChanged();
	}

	@Override
	public void startSearch(String txt) {
		// Setting the text fires the watcher; non-empty text only reveals the clear icon.
		edt_search.setText(txt);
		presenter.setSeachTxt(txt);
		presenter.firstPage();
	}

	@Override
	public void searchResult(List<Music> list) {
		pullToRefreshListView.onRefreshComplete();
		// An empty or null result shows the no-music view and records nothing. Non-empty results
		// are tagged type 1 and replace the adapter data, and the presenter's current query is
		// added to history.
		if (list == null || list.size() == 0) {
			showView(view_no_music);
		} else {
			showView(pullToRefreshListView);
			for(Music music : list){
                music.setType(1);
            }
			searchMusicAdapter.setData(list);
			FRuntimeData.getInstance().addSearchRecord(presenter.getSeachTxt());
		}
	}

	@Override
	public void searchEmpty() {

	}

	/**
	 * Hides the other two panels and shows the given one; showing history also redraws its list.
	 */
	private void showView(View view) {

		if (view == search_history) {
			view_no_music.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.GONE);
			searchHistoryAdapter.notifyDataSetChanged();
		} else if (view == pullToRefreshListView) {
			search_history.setVisibility(View.GONE);
			view_no_music.setVisibility(View.GONE);
		} else if (view == view_no_music) {
			search_history.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.GONE);
		}
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void removeHistory(int position) {
		// Removes by index. When the list empties, all panels are hidden, the same as clearing
		// history.
		FRuntimeData.getInstance().getList_history().remove(position);
		if (FRuntimeData.getInstance().getList_history().size() == 0) {
			search_history.setVisibility(View.GONE);
			view_no_music.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.GONE);
		} else {
			searchHistoryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownMusicManager.unRegDownloadListener(this);
	}

	@Override
	public void refreshData() {
		refreshList();
	}

    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onChange(Music music) {
		// Any change to a track redraws the whole results list.
		searchMusicAdapter.notifyDataSetChanged();
    }

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		// Stops the pull spinner when a request ends, whatever its outcome.
		pullToRefreshListView.onRefreshComplete();
	}


	@Override
	public void onPlayerStart() {
	}

	@Override
	public void onPlayerPause() {
	}

	@Override
	public void stopPlay() {
	}

	@Override
	public void downloadComplete(Music music) {
		// Each finished download is added to the shared player's music list.
		AudioPlayer.get().addMusic(music);
	}

}
