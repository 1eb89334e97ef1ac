/*
 * One page of AudioB items plus paging fields; the getter hands back the held list itself, which
 * is null until set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AudioB;
import java.util.List;

public class AudioP extends BaseListProtocol {
    private List<AudioB> audio_chapters;

    public List<AudioB> getAudio_chapters() {
        return audio_chapters;
    }

    public void setAudio_chapters(List<AudioB> audio_chapters) {
        this.audio_chapters = audio_chapters;
    }
}
