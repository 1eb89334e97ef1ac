/*
 * Pages through a music list from the user controller, adds each page to musicList and tells the
 * view whether the list is empty. getFirst requests without paging state; getNext passes the
 * previous MusicP back, carrying the accumulated list. getMusicList merges loaded entries with the
 * downloads MusicDao stores for the current local user, then removes duplicates while keeping
 * first-seen order. reportDownloadMusic reports a download to the server and asks the activity to
 * recheck downloads on success.
 */
package com.app.chatRoom.presenter;

import android.os.Handler;

import com.app.chatRoom.Iview.IHotMusicView;
import com.app.chatRoom.MusicLibraryActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MusicP;
import com.app.model.protocol.bean.Music;
import com.app.presenter.Presenter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HotMusicPresenter extends Presenter {
    private IHotMusicView iView;

    private IUserController controller;

    private MusicP musicP;
    private List<Music> musicList;
    private List<Music> localMusicList;

    public HotMusicPresenter(IHotMusicView iview) {
        this.iView = iview;
        musicP = new MusicP();
        musicList = new ArrayList<Music>();
        controller = BaseControllerFactory.getUserController();
    }

    /**
     * Loading ends before any checks, so the view stops loading even on failure. musicList is
     * cleared only when the stored MusicP holds no list. getNext stores the accumulated list into
     * musicP before paging, so later pages append instead of replacing. A response rejected by
     * checkCallbackData goes to netUnable.
     */
    public RequestDataCallback<MusicP> callback = new RequestDataCallback<MusicP>() {
        @Override
        public void dataCallback(MusicP p) {
            super.dataCallback(p);

            iView.requestDataFinish();
            if (HotMusicPresenter.this.checkCallbackData(p, true)) {
                if (p.getError_code() == 0) {
                    if (musicP.getMusics() == null) {
                        musicList.clear();
                    }
                    musicP = p;

                    if (p.getMusics() != null) {
                        musicList.addAll(p.getMusics());
                    }

                    // dataChanged receives true only when nothing at all has been loaded.
                    iView.dataChanged(musicList.isEmpty());
                } else {
                    iView.requestDataFail(p.getError_reason());
                }

            } else {
                iView.netUnable();
            }

        }
    };

    /**
     * On the last page a toast is shown and loading ends after 200 ms. A null musicP does nothing.
     */
    public void getNext(String type) {
        if (musicP != null) {
            if (musicP.isLastPaged()) {
                iView.showToast("亲，没有更多的数据了");
                requestDataFinish();
            } else {
                musicP.setMusics(musicList);

                controller.musicList(type, musicP, callback);
            }
        }
    }

    public void getFirst(String type) {
        controller.musicList(type, null, callback);
    }

    @Override
    public IView getIView() {
        return iView;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the view call runs on that thread 200
     * ms later.
     */
    public void requestDataFinish() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iView.requestDataFinish();
            }
        }, 200);
    }


    public void refreshList() {
        iView.dataChanged(false);
    }

    /**
     * index must lie within musicList, otherwise get throws IndexOutOfBoundsException.
     */
    public Music getItem(int index) {
        return musicList.get(index);
    }

    /**
     * Matching uses Music.equals. A loaded track first gets type 1 on each mismatch, then on a
     * match takes the download's local url, file url, state and type and stops searching. For
     * example, a track equal to the second download ends with that download's type, while a track
     * matching none ends with type 1. With no downloads, every track gets type 1. The
     * LinkedHashSet step relies on equals and hashCode and keeps the first occurrence of each
     * track.
     */
    public List<Music> getMusicList() {
        /**
         * 查询下载的音频列表 通过UserId查找下载的音频列表
         */
        localMusicList = MusicDao.getInstance().findALlMusicsByUserId(controller.getCurrentLocalUser().getId());

        if (localMusicList.size() == 0) {
            for (int i = 0; i < musicList.size(); i++) {
                musicList.get(i).setType(1);
            }
        } else {
            for (int i = 0; i < musicList.size(); i++) {
                for (int j = 0; j < localMusicList.size(); j++) {
                    if (musicList.get(i).equals(localMusicList.get(j))) {
                        musicList.get(i).setFile_local_url(localMusicList.get(j).getFile_local_url());
                        musicList.get(i).setFile_url(localMusicList.get(j).getFile_url());
                        musicList.get(i).setState(localMusicList.get(j).getState());
                        musicList.get(i).setType(localMusicList.get(j).getType());
                        break;
                    } else {
                        musicList.get(i).setType(1);
                    }
                }
            }
        }

        if (musicList == null) {
            musicList = new ArrayList<Music>();
        }

        Set set = new LinkedHashSet<Music>();
        set.addAll(musicList);
        musicList.clear();
        musicList.addAll(set);
        return musicList;
    }

    /**
     * Only error code 0 triggers activity.checkDownload; failures are not reported to the view.
     */
    public void reportDownloadMusic(int id, final MusicLibraryActivity activity) {
        controller.musicDown(id, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                super.dataCallback(p);

                if (HotMusicPresenter.this.checkCallbackData(p, true)) {
                    if (p.getError_code() == 0) {
                        activity.checkDownload();
                    }
                }
            }
        });
    }

    public void showMusicControl() {
        iView.showMusicControl();
    }

}
