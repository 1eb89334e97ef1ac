/*
 * Holds process-wide runtime state in one lazily created instance reached through getInstance().
 * The state covers the current user, the system config, the audio item now playing (id, url,
 * title, image, chapter id and collection flag), an unread flag, and a list of registered
 * activities that can be finished together. The uid is kept in memory and mirrored to SPManager
 * storage under the key "uid".
 */
package com.app.model;

import android.app.Activity;
import android.text.TextUtils;

import com.app.model.protocol.UserP;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.List;

public class RuntimeDataBase extends RuntimeData {

    private static RuntimeDataBase _instance;

    private SysConfigB configData = null;
    private UserP user = new UserP();

    private String playAudioID = "";
    private String playAudioUrl = "";
    private String playAudioTitle = "";
    private boolean isCollection = false;
    private List<String> playAudioUrls = new ArrayList<>();
    private String playImageUrl = "";
    private String roomChapterId = "";

    private List<Activity> list = new ArrayList<>();

    public boolean needShowSignBox;

    private String uid = "";

    private boolean hasNotRead = false;

    /**
     * Calls finish on each activity registered through setListActivity, in the order they were
     * added; the list itself keeps its entries afterwards.
     */
    public void cleanUpAllActivity() {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Activity activity = list.get(i);
                activity.finish();
            }
        }
    }

    /**
     * Creates a default SysConfigB on first use, so callers always get a non-null config.
     */
    public SysConfigB getConfigData() {
        if (configData == null && configData == null) {
            configData = new SysConfigB();
        }
        return configData;
    }

    public String getPlayAudioID() {
        return playAudioID;
    }

    public String getPlayAudioTitle() {
        return playAudioTitle;
    }

    public String getPlayAudioUrl() {
        return playAudioUrl;
    }

    public String getPlayImageUrl() {
        return playImageUrl;
    }

    public String getRoomChapterId() {
        return roomChapterId;
    }

    /**
     * Looks up the uid in three steps: the in-memory field, then the stored "uid" value, then
     * getSid(). For example, if memory and storage are both empty, the sid is cached in the field
     * only, because storage is written only by setUid.
     */
    public String getUid() {
        if (TextUtils.isEmpty(uid)) {
            uid = SPManager.getInstance().getString("uid");
            if (TextUtils.isEmpty(uid)) {
                uid = getSid();
            }
        }
        return uid;
    }

    public UserP getUser() {
        return user;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public boolean isHasNotRead() {
        return hasNotRead;
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static RuntimeDataBase getInstance() {
        if (_instance == null) {
            _instance = new RuntimeDataBase();
        }
        return _instance;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public void setHasNotRead(boolean hasNotRead) {
        this.hasNotRead = hasNotRead;
    }

    /**
     * Adds the activity to the list that cleanUpAllActivity finishes; adding the same activity
     * twice stores it twice.
     */
    public void setListActivity(Activity activity) {
        list.add(activity);
    }

    public void setPlayAudioID(String playAudioID) {
        this.playAudioID = playAudioID;
    }

    public void setPlayAudioTitle(String playAudioTitle) {
        this.playAudioTitle = playAudioTitle;
    }

    public void setPlayAudioUrl(String playAudioUrl) {
        this.playAudioUrl = playAudioUrl;
    }

    public void setPlayImageUrl(String playImageUrl) {
        this.playImageUrl = playImageUrl;
    }

    public void setRoomChapterId(String roomChapterId) {
        this.roomChapterId = roomChapterId;
    }

    /**
     * Writes the value both in memory and in SPManager storage, so getUid can still find it after
     * the in-memory copy is gone.
     */
    public void setUid(String uid) {
        this.uid = uid;
        SPManager.getInstance().putString("uid",uid);
    }

    /**
     * Ignores a null user, so getUser keeps returning the previous value or the initial empty
     * UserP.
     */
    public void setUser(UserP user) {
        if (user == null) return;
        this.user = user;
    }



}
