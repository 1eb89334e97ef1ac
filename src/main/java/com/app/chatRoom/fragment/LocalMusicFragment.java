/*
 * Shows the device's local audio files in a list with a searchable title bar and an embedded
 * playback control. After the activity is created, scanMusic asks for storage permissions. Once
 * they are granted, it queries the media store off the main thread, hands the result to the
 * adapter and keeps it in LocalmusicAll as the search source. The text watcher filters that saved
 * list on every edit. Clearing the text or tapping cancel starts a fresh scan to restore the full
 * list, and one onClick handler swaps the title and search widgets.
 */
package com.app.chatRoom.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatRoom.adapter.LocalMusicAdapter;
import com.app.chatRoom.control.MusicControl;
import com.app.chatroomwidget.R;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.protocol.bean.Music;
import com.app.presenter.Presenter;
import com.app.utils.MusicLocalSearch;
import com.app.utils.MusicUtils;
import com.app.utils.PermissionReq;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends SimpleCoreFragment implements View.OnClickListener{

    private ImageView img_back;
    /**
     * Passed to the adapter when it is built; each successful scan appends its results here.
     */
    private List<Music> musicList = new ArrayList<>();
    private RecyclerView recyclerView;
    private LocalMusicAdapter adapter;
    private View music_play;
    /**
     * Replaced by each scan result; the text watcher searches this list, not whatever the adapter
     * is currently showing.
     */
    private List<Music> LocalmusicAll = new ArrayList<>();//当前所有本地音乐

    private ImageView img_search;
    private TextView tv_search_cancle;
    private TextView tv_title;
    private EditText editText_search;
    private InputMethodManager imm;//软键盘管理类
    private View musicControlView;
    private MusicControl musicControl;


    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_music, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_local_music);
        img_back = (ImageView) view.findViewById(R.id.img_title_back);
        img_search=(ImageView) view.findViewById(R.id.img_search);
        tv_title = (TextView)view.findViewById(R.id.tv_local_title);
        tv_search_cancle =(TextView)view.findViewById(R.id.tv_search_cancle);
        editText_search=(EditText)view.findViewById(R.id.edt_search);
        musicControlView=view.findViewById(R.id.view_music_play);
        // music_play and musicControlView refer to the same view, so hide() collapses the playback
        // control built here.
        music_play = musicControlView;
        musicControl=new MusicControl(getContext(),musicControlView);

        adapter = new LocalMusicAdapter(musicList, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Kept for hidekeybord, which dismisses the keyboard when search is cancelled.
        imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        setRootView(view);
        return view;
    }


    /**
     * 请求存储权限后扫描本地歌曲
     */
    public void scanMusic() {
        PermissionReq.with(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .result(new PermissionReq.Result() {
                    @Override
                    @SuppressLint("StaticFieldLeak")
                    public void onGranted() {
                        // If the fragment is no longer attached, getContext() is null and the scan
                        // is skipped entirely.
                        final Context context = getContext() != null ? getContext().getApplicationContext() : null;
                        if (context == null) {
                            return;
                        }
                        new AsyncTask<Void, Void, List<Music>>() {
                            //新线程载入本地歌曲
                            @Override
                            protected List<Music> doInBackground(Void... params) {
                                //从媒体数据库查询所有音频文件
                                return MusicUtils.scanMusic(context);
                            }

                            @Override
                            protected void onPostExecute(List<Music> musics) {
                                // Runs on the main thread: the result becomes both the search
                                // source and the adapter's data.
                                LocalmusicAll = musics;
                                musicList.addAll(musics);
                                adapter.setData(musics);
                            }
                        }.execute();
                    }

                    // A denied permission leaves the list as it already is.
                    @Override
                    public void onDenied() {

                    }
                }).request();
    }

    private void hidekeybord() {
        // The search box's window token identifies the window whose soft keyboard is dismissed.
        imm.hideSoftInputFromWindow(editText_search.getWindowToken(), 0);
    }

    public void hide(){
        music_play.setVisibility(View.GONE);
    }


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text filters LocalmusicAll, so typing a single letter searches every
            // scanned song. An empty result keeps the list already shown and only shows a toast.
            if (s != null && s.length() > 0) {
                List<Music> musicsSearch =
                        MusicLocalSearch.searchGroup(s, LocalmusicAll);
                if (musicsSearch != null && musicsSearch.size() > 0) {
                    adapter.setData(musicsSearch);

                } else {
                    showToast("未找到匹配歌曲");
                }
            } else {
                // Cleared text starts a full rescan instead of reusing LocalmusicAll.
                scanMusic();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first scan and the playback control's setup happen once the host activity exists;
        // the click and text listeners are attached afterwards.
        scanMusic();
        musicControl.onActivityCreated();
        tv_search_cancle.setOnClickListener(this);

        img_back.setOnClickListener(this);
        img_search.setOnClickListener(this);
        editText_search.addTextChangedListener(watcher);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.img_title_back) {
            // Back finishes the whole host activity, not only this fragment.
            getActivity().finish();
        } else if (id == R.id.img_search) {
            // Search mode: the title and search icon give way to the input box and the cancel
            // button.
            tv_title.setVisibility(View.GONE);
            editText_search.setVisibility(View.VISIBLE);
            img_search.setVisibility(View.GONE);
            tv_search_cancle.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_search_cancle) {
            // Cancel reverses the swap, rescans and hides the keyboard; the text typed in the
            // search box is not cleared here.
            tv_title.setVisibility(View.VISIBLE);
            editText_search.setVisibility(View.GONE);
            img_search.setVisibility(View.VISIBLE);
            tv_search_cancle.setVisibility(View.GONE);
            scanMusic();//还原歌曲列表
            hidekeybord();
        }

    }
}
