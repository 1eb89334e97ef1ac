package com.app.model.protocol;

import com.app.model.protocol.bean.Music;
import java.util.List;

public class MusicP extends BaseListProtocol {
    private List<Music> musics;
    private boolean lastPaged;

    public List<Music> getMusics() {
        return musics;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
    }

    public boolean isLastPaged() {
        return lastPaged;
    }

    public void setLastPaged(boolean lastPaged) {
        this.lastPaged = lastPaged;
    }
}
