/*
 * Keeps the current user's music list, loaded page by page from the server and merged with music
 * stored through MusicDao. getFirst and getNext send the shared musicP through the controller, and
 * callback rebuilds or extends musicList from the response. getMusicList then overlays locally
 * stored state onto matching entries before handing the list out. deleteMusic records the row in
 * deletePosition, so deleteCallback can tell the view which row to drop or reload from the first
 * page.
 */
package com.app.chatRoom.presenter;

import android.os.Handler;

import com.app.chatRoom.Iview.IMyMusicView;
import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MusicP;
import com.app.model.protocol.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户（主播）的音乐列表
 */
public class MyMusicPresenter extends HotMusicPresenter {
    private IMyMusicView iView;
    /**
     * Holds the last page response. A null getMusics value on it tells callback that the pending
     * request is a first-page load, so the list must be cleared first.
     */
    private MusicP musicP;
    private List<Music> musicList;
    private List<Music> localMusicList;

    private IUserController controller;

    public MyMusicPresenter(IMyMusicView iview) {
        super(iview);

        this.iView = iview;
        this.musicP = new MusicP();
        this.musicList = new ArrayList<Music>();
        this.controller = BaseControllerFactory.getUserController();
    }

    @Override
    public Music getItem(int pos) {
        return musicList.get(pos);
    }

    /**
     * Each call re-reads the DAO and changes the shared Music objects in place. An item equal to a
     * local entry takes that entry's local path, URL, state and type, and every other item gets
     * type 1. When nothing is stored locally, every item gets type 1.
     */
    @Override
    public List<Music> getMusicList() {
    	
    	localMusicList = MusicDao.getInstance().findALlMusicsByUserId(BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
    	if(localMusicList == null){
    		localMusicList  = new ArrayList<>();
    	}
    	
    	if(localMusicList.size() == 0){
    		for(int i = 0;i < musicList.size();i++){
        		musicList.get(i).setType(1);
        	}
    	}else{
    		for(int i = 0;i < musicList.size();i++){
            	// A mismatch sets type 1 as the scan goes, but a later match overwrites it and
            	// breaks. For example, list [A,B] against local [B] leaves A at type 1 and gives B
            	// the local fields of B.
            	for(int j = 0;j < localMusicList.size();j++){
            		
            		if(musicList.get(i).equals(localMusicList.get(j))){
            			musicList.get(i).setFile_local_url(localMusicList.get(j).getFile_local_url());
            			musicList.get(i).setFile_url(localMusicList.get(j).getFile_url());
            			musicList.get(i).setState(localMusicList.get(j).getState());
            			musicList.get(i).setType(localMusicList.get(j).getType());
            			break;
            		}else{
            			musicList.get(i).setType(1);
            		}
            	}
        	}
    	}
        
        if (musicList == null) {
            musicList = new ArrayList<Music>();
        }
        
        return musicList;
    }

    @Override
    public void refreshList() {
        iView.dataChanged(false);
    }

    public void getFirst() {
        musicP.setMusics(null);

        controller.userMusicList(musicP, callback);
    }

    public void getNext() {
        if (musicP != null) {
            // Paging stops at the page the server marks as last; the finish signal still reaches
            // the view so its loading indicator stops.
            if (musicP.isLastPaged()) {
                iView.showToast("没有更多的数据了");
                requestDataFinish();
            } else {
                musicP.setMusics(musicList);
                controller.userMusicList(musicP, callback);
            }
        }
    }

    @Override
    public IView getIView() {
        return iView;
    }

    @Override
    public void requestDataFinish() {
        // Handler() binds to the calling thread's Looper, so this must run on a looper thread. The
        // view is told 200 ms later, not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iView.requestDataFinish();
            }
        }, 200);
    }

    public void deleteMusic(int musicId, int pos) {
        // Stored before the request so that deleteCallback, which runs later, knows which row to
        // remove.
        deletePosition = pos;
        controller.musicDelete(musicId, deleteCallback);
    }

    private RequestDataCallback<GeneralResultP> deleteCallback = new RequestDataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(GeneralResultP generalResultP) {
            iView.requestDataFinish();
            if(checkCallbackData(generalResultP, true)){
                if (generalResultP.getError() == 0){
                    // A position below zero, such as the default -1, means no row was recorded, so
                    // the whole list is reloaded instead.
                    if (deletePosition >= 0) {
                        iView.deleteSuccess(deletePosition );
                    } else {
                        // 直接去刷新列表
                        getFirst();
                    }
                    iView.showToast(generalResultP.getError_reason());
                }else {
                    iView.showToast(generalResultP.getError_reason());
                }
            }
            // Reset on every response, so a later response without a fresh deleteMusic call sees
            // -1.
            deletePosition = -1;
        }
    };

    private int deletePosition = -1;

    public RequestDataCallback<MusicP> callback = new RequestDataCallback<MusicP>() {
        @Override
        public void dataCallback(MusicP musicP) {
            super.dataCallback(musicP);
            iView.requestDataFinish();
            if (checkCallbackData(musicP, true)) {
                if (musicP.getError_code() == 0) {
                    if (MyMusicPresenter.this.musicP.getMusics() == null) {
                        musicList.clear();
                    }

                    MyMusicPresenter.this.musicP = musicP;
                    
                    List<Music> localMusics = MusicDao.getInstance().findLocalMusicsByUserId(BaseControllerFactory.getUserController().getCurrentLocalUser().getId());

                    // Locally stored music goes to the front only for page 1; later pages append
                    // server items alone.
                    if(localMusics != null && musicP.getCurrent_page() == 1){
                    	musicList.addAll(localMusics);
                    }
                    
                    if (musicP.getMusics() != null) {
                        musicList.addAll(musicP.getMusics());
                    }

                    iView.dataChanged(musicList.isEmpty());
                } else {
                    iView.requestDataFail(musicP.getError_reason());
                }
            } else {
                iView.netUnable();
            }
        }
    };
}
