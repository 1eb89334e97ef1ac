package com.app.model.protocol;

import com.app.model.protocol.bean.ChaptersB;
import java.util.List;

public class ChapterListP extends BaseListProtocol {
    private List<ChaptersB> chapters;

    public List<ChaptersB> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChaptersB> chapters) {
        this.chapters = chapters;
    }
}
