/*
 * Shows the user's listening history as a paged pull-to-refresh list and keeps its rows in step
 * with audio playback. The presenter owns the history list and does every fetch. The fragment asks
 * for the first page when it is created and on pull-down, and for the next page on pull-up. The
 * presenter answers through getHistorySuccess, requestDataFail, requestDataFinish,
 * unlink_play_history and getAudioListSuccess. initview registers the fragment with
 * AudioPlayManager and EventBus, and onDestroyView unregisters both; in between, playback
 * callbacks and bus events only redraw the adapter.
 */
package com.brirorix.app.oledu.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.database.GreenDaoManager;
import com.app.dialog.Base_DialogBuilder;
import com.app.form.BaseForm;
import com.app.model.RuntimeData;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.ChaptersRoomP;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.model.protocol.bean.CoursesBen;
import com.app.model.protocol.bean.ListenHistoriesB;
import com.app.presenter.Presenter;
import com.app.service.AudioPlayManager;
import com.app.utils.BaseConstants;
import com.app.utils.BaseUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.ClassRoomActivity;
import com.brirorix.app.oledu.adapter.ListenHistoryAdapter;
import com.brirorix.app.oledu.iview.IListenHistoryView;
import com.brirorix.app.oledu.presenter.ListenHistoryPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProgramHistoryFragment extends com.app.fragment.BaseFragment implements IListenHistoryView, AudioPlayManager.AudioLinstener {

    private LinearLayout layout_content;
    private ListView listView;
    private PullToRefreshListView ptr_buy_list;
    private ListenHistoryAdapter adapter;
    private View layout_empty;
    private ListenHistoryPresenter presenter;
    private Context context;


    /**
     * Runs from onCreateView once the root view is set. It uses presenter, so getPresenter must
     * already have created it. If onAttach did not supply a context, it falls back to the one held
     * by RuntimeData. The spinner shown here is hidden in requestDataFinish or onStartPlay.
     */
    private void initview() {
        if (this.context == null) {
            this.context = RuntimeData.getInstance().getContext();
        }
        ptr_buy_list = (PullToRefreshListView) findViewById(R.id.ptr_listen_list);
        layout_empty = findViewById(R.id.layout_empty);
        listView = ptr_buy_list.getRefreshableView();

        AudioPlayManager.instance().regLinstener(this);
        adapter = new ListenHistoryAdapter(presenter, context);
        listView.setAdapter(adapter);
        showProgress("正在加载", true);
        presenter.getFirst();
        EventBus.getDefault().register(this);
    }

    public static ProgramHistoryFragment newInstance() {
        return new ProgramHistoryFragment();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        ptr_buy_list.setOnRefreshListener(listViewOnRefreshListener2);
        // The tapped position is shifted down by one before indexing the presenter's items, so the
        // row at position 1 reads item 0.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (!presenter.getHistoryItems(position - 1).getStatus().equals("0")) {//点击的时候先判断课程状况，如果是1或其他，正常传值
                    ListenHistoriesB listenHistoriesB = presenter.getHistoryItems(position - 1);
                    BaseForm f = new BaseForm();
                    f.setChapter_id(listenHistoriesB.getChapter_id());
                    goTo(ClassRoomActivity.class, f);
                } else {//如果是0，提示课程已下架，可清除该条听课记录
                    Base_DialogBuilder.Instance().showCurrencyDialog("此课程已下架，是否清除。", "取消", "清除");
                    // position is captured by the callback. The entry is removed through
                    // play_history with that item's id only from setCancelClick, and setSureClick
                    // does nothing. A successful removal comes back through unlink_play_history.
                    Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
                        @Override
                        public void setCancelClick(Object code) {
                            presenter.play_history(presenter.getHistoryItems(position - 1).getId());
                        }

                        @Override
                        public void setSureClick(Object code) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Pull-down reloads from the first page and pull-up appends the next one. Either way the
     * presenter finishes with requestDataFinish, which ends the refresh animation.
     */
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


    /**
     * Starts playback for a chosen lesson and picks where to begin from the saved record for
     * audioId. Room types 2 and 3 play only the first courseware. Room type 1 plays the whole
     * list, starting at the courseware whose id matches the saved one. For example, a match at
     * index 2 starts at 2, and no match or no record stays at 0. An empty list or any other room
     * type plays nothing, but the list is still redrawn.
     */
    @Override
    public void getAudioListSuccess(String audioId, ChaptersRoomP mLessDetailP, String subjName) {
        List<CourseWaresB> course_wares = mLessDetailP.getCourse_wares();//获取到课程列表

        CoursesBen coursesBenByPlayAudioID = GreenDaoManager.getInstance().getCoursesBenByPlayAudioID(audioId);//按节目获取播放记录

        int startPosition = 0;
        AudioPlayManager manager = AudioPlayManager.instance();
        if (manager != null) {
            if (course_wares.size() > 0) {//判断是否有课程数据
                if (mLessDetailP.getRoom_type() == 2 || mLessDetailP.getRoom_type() == 3) {
                    CourseWaresB courseWaresBen = course_wares.get(0);
                    if (coursesBenByPlayAudioID != null) {//有播放记录且进度大于0时，从记录位置开始播放
                        if (coursesBenByPlayAudioID.getProgress() > 0) {
                            // The saved progress is narrowed to int and handed to the manager
                            // before audioPlayStart, so playback opens at that offset. It is only
                            // applied when it is above 0.
                            manager.setStartSeekTo((int) coursesBenByPlayAudioID.getProgress());
                        }
                    }
                    BaseUtils.audioPlayStart(audioId, mLessDetailP.getTitle(), courseWaresBen, subjName, mLessDetailP.isIs_collection());
                } else if (mLessDetailP.getRoom_type() == 1) {
                    if (coursesBenByPlayAudioID != null) {
                        for (int i = 0; i < course_wares.size(); i++) {
                            if (coursesBenByPlayAudioID.getCourseWaresId().equals(course_wares.get(i).getId())) {
                                startPosition = i;
                                break;
                            }
                        }
                        //如果记录时间大于0，传值
                        if (coursesBenByPlayAudioID.getProgress() > 0) {
                            manager.setStartSeekTo((int) coursesBenByPlayAudioID.getProgress());
                        }
                    }
                    BaseUtils.audioPlayStart(audioId, mLessDetailP.getTitle(), course_wares, subjName, startPosition, mLessDetailP.isIs_collection());
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void getHistorySuccess() {
        adapter.notifyDataSetChanged();
        if (presenter.getListenHistoriesBList().size() > 0) {
            layout_empty.setVisibility(View.GONE);
            ptr_buy_list.setVisibility(View.VISIBLE);
        } else {
            layout_empty.setVisibility(View.VISIBLE);
            ptr_buy_list.setVisibility(View.GONE);
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new ListenHistoryPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context != null) {
            this.context = context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_prgramhistory, container, false);
        setRootView(v);
        initview();
        return v;
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
        showToast(message);
        layout_empty.setVisibility(View.VISIBLE);
        ptr_buy_list.setVisibility(View.GONE);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        ptr_buy_list.onRefreshComplete();
    }

    @Override
    public void refreshList() {
        showProgress("正在加载");
    }

    @Override
    public void unlink_play_history() {//移除成功后提示，并延时重新获取数据刷新列表
        showToast("听课记录移除成功！");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getFirst();
            }
        }, 1000);
    }


    @Override
    public void onStartPlay(CourseWaresB audio) {
        adapter.notifyDataSetChanged();
        hideProgress();
    }

    @Override
    public void onPausePlayer() {

    }

    @Override
    public void onCompletion() {
        List<CourseWaresB> lis = AudioPlayManager.instance().getUrls();
        if (lis.size() <= 0) {
            RuntimeDataBase.getInstance().setPlayAudioID("");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {

    }

    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onError(int progress) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        AudioPlayManager.instance().unRegLinstener(this);
    }

    @Subscribe
    public void onEventMainThread(Integer what) {
        if (what == BaseConstants.RECEIVER_NEXT) {
            adapter.notifyDataSetChanged();
        }
        if (what == BaseConstants.RECEIVER_PAUSED) {
            adapter.notifyDataSetChanged();
        }
        if (what == BaseConstants.RECEIVER_PREV) {
            adapter.notifyDataSetChanged();
        }
        if (what == BaseConstants.RECEIVER_PLAY) {
            adapter.notifyDataSetChanged();
        }
    }
}
