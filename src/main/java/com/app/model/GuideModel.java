/*
 * Plain serializable holder for one guide page. Its fields are filled through the setters and read
 * back through the getters, with no checks, so nulls pass through as given. Being Serializable
 * lets a page be put into an Intent or Bundle.
 */
package com.app.model;

import java.io.Serializable;

/**
 * One page of the first-start guide: title, subtitle, the video in assets, its position, and
 * whether its sound is on.
 */
public class GuideModel implements Serializable {

    private int position;
    private String titleRes;
    private String subTitleText;
    private String videoSourcePath;
    /**
     * Starts false, so a page has its sound off unless setOpenVoice(true) is called.
     */
    private boolean openVoice = false;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(String titleRes) {
        this.titleRes = titleRes;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public void setSubTitleText(String subTitleText) {
        this.subTitleText = subTitleText;
    }

    public String getVideoSourcePath() {
        return videoSourcePath;
    }

    public void setVideoSourcePath(String videoSourcePath) {
        this.videoSourcePath = videoSourcePath;
    }

    public boolean isOpenVoice() {
        return openVoice;
    }

    public void setOpenVoice(boolean openVoice) {
        this.openVoice = openVoice;
    }
}
