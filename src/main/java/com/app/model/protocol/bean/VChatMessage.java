/*
 * Carries one video-call message: a gift URL, an int remaining time, an action string and a nested
 * CallForm holding user info, duration, gift count and session id.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.VideoUserInfoP;
import java.io.Serializable;

public class VChatMessage implements Serializable {
    /**
     * The fields are public as well as having accessors, so code can write them directly. Since
     * the setters add no logic, both paths give the same result.
     */
    public String gift_url;
    public int remain_time;
    public String action;
    /**
     * May be null; nothing here creates a CallForm, so a reader must check it before calling
     * getForm().getUserInfo().
     */
    public CallForm form;

    public String getGift_url() {
        return gift_url;
    }

    public void setGift_url(String gift_url) {
        this.gift_url = gift_url;
    }

    public int getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(int remain_time) {
        this.remain_time = remain_time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public CallForm getForm() {
        return form;
    }

    public void setForm(CallForm form) {
        this.form = form;
    }

    /**
     * A static nested class, so it has no link to an enclosing VChatMessage and can be built on
     * its own. Serializing it also needs VideoUserInfoP, not VideoUserInfoB, to be Serializable.
     */
    public static class CallForm implements Serializable {
        public VideoUserInfoP userInfo;
        public int duration;
        public int gift_num;
        public int sessionId;

        public VideoUserInfoP getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(VideoUserInfoP userInfo) {
            this.userInfo = userInfo;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getGift_num() {
            return gift_num;
        }

        public void setGift_num(int gift_num) {
            this.gift_num = gift_num;
        }

        public int getSessionId() {
            return sessionId;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }
    }
}
