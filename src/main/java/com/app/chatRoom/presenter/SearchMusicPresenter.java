/*
 * Runs paged music searches for the text set through setSeachTxt and shows the accumulated results
 * in ISearchView; it also relays history, refresh and search-start events to the view and reports
 * downloads to the server. musicP holds the last successful page and musicList the gathered songs.
 * firstPage clears musicP so the next reply replaces the list, and each later reply is appended.
 * nextPage stops with a no-more-data message once the current page reaches the total.
 */
package com.app.chatRoom.presenter;

import android.os.Handler;
import android.os.Message;

import com.app.chatRoom.Iview.ISearchView;
import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MusicP;
import com.app.model.protocol.bean.Music;
import com.app.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

public class SearchMusicPresenter extends Presenter {
    private ISearchView iview;
    private IUserController controller;
    private RequestDataCallback<MusicP> callback;
    private MusicP musicP;
    /**
     * Replaced by the first page's list, then grown with addAll; the view receives this same list
     * object each time.
     */
    private List<Music> musicList = new ArrayList<>();
    private String seachTxt;

    public SearchMusicPresenter(ISearchView iview) {
        this.iview = iview;
        controller = BaseControllerFactory.getUserController();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    private void initCallback() {
        if (callback == null) {

            callback = new RequestDataCallback<MusicP>() {
                @Override
                public void dataCallback(MusicP object) {
                    super.dataCallback(object);
                    if (checkCallbackData(object, false)) {
                        if (object.isErrorNone()) {
                            // A null musicP means this reply is a first page, so the list is
                            // replaced rather than appended; after two pages of 20 songs the view
                            // holds one list of 40.
                            if(musicP == null){
                                musicList = object.getMusics();
                                iview.searchResult(musicList);
                            }else if(musicP != null && musicList != null && object.getMusics() != null){
                                musicList.addAll(object.getMusics());
                                iview.searchResult(musicList);
                            }
                            // Stored after the branch so the null test above still sees the state
                            // before this reply.
                            musicP = object;
                        } else {
                            iview.requestDataFail(object.getError_reason());
                        }
                        // Only reached when checkCallbackData accepts the reply.
                        iview.requestDataFinish();
                    }
                }
            };
        }
    }

    public void firstPage() {
        // Reset so the callback treats the coming reply as a new first page.
        musicP = null;
        initCallback();
        controller.musicList(seachTxt, null, callback);
    }

    /**
     * Shows a fixed message and ends loading without any network call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            iview.requestDataFail("没有更多了!");
            iview.requestDataFinish();
        }
    };

    /**
     * With a null musicP the request carries a null cursor, which fetches the first page.
     */
    public void nextPage() {
        if (musicP != null && musicP.getCurrent_page() >= musicP.getTotal_page())
            handler.sendEmptyMessage(0);
        else {
            initCallback();
            controller.musicList(seachTxt, musicP, callback);
        }
    }

    public void startSearch(String str){
        iview.startSearch(str);
    }
    public MusicP getMusicP() {
        return musicP;
    }

    public void setMusicP(MusicP musicP) {
        this.musicP = musicP;
    }

    public String getSeachTxt() {
        return seachTxt;
    }

    public void setSeachTxt(String seachTxt) {
        this.seachTxt = seachTxt;
    }

    public void refreshList(){
        iview.refreshList();
    }

    /**
     * 监听历史记录的删除事件
     * @param position
     */
    public void removeHistoryItem(int position){
        iview.removeHistory(position);
    }

    /**
     * 告诉服务器上报音乐下载或者是本地的音乐下载
     * @param music_id
     */
    public void reportDownloadMusic(int music_id){
        // The reply to this report is not passed to the view.
        controller.musicDown(music_id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                super.dataCallback(object);
            }
        });
    }
}
