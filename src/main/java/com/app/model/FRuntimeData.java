/*
 * Lazily created singleton that screens share as a common store. Plain fields with getters and
 * setters hold the current room, the audio state, cached server responses and UI flags. A few
 * methods add logic of their own: setFloatUserForm keeps floatHasShow in step, getCallerGiftInfo
 * creates entries on demand, and addSearchRecord keeps the history unique and newest first. The
 * list getters return the live collections, so callers share one object each, and nothing here
 * synchronizes access.
 */
package com.app.model;

import android.util.SparseArray;

import com.app.form.UserForm;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.bean.BannerP;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.PosterB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.RoomsTypeB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime state of the screens: the room the user is in (id, channel, seat, mic and speaker),
 * cached lists (banners, room types, product menus), search history and downloads in progress,
 * and a few UI switches.
 */
public class FRuntimeData {

    private static FRuntimeData _instance = null;

    /**
     * Created on the first call without a lock. The static reference is never cleared here, so all
     * state below lasts as long as the process.
     */
    public static FRuntimeData getInstance() {
        if (_instance == null) {
            _instance = new FRuntimeData();
        }
        return _instance;
    }

    /**
     * setCurrentRoomId does not touch the channel, seat or room info, so leaving a room means
     * resetting each of those fields separately.
     */
    private int currentRoomId = 0;
    private String currentChannelName = "";
    private LiveSeatB currentSeat = null;
    private LiveRoomInfoP liveRoomInfoP = null;
    /** Mic on or off per room id. */
    private final SparseArray<Boolean> mapMic = new SparseArray<>();
    /** Speaker on or off per room id. */
    private final SparseArray<Boolean> mapSpeaker = new SparseArray<>();
    /**
     * These single switches are separate from the per-room SparseArrays above. The mic starts off
     * and the speaker on.
     */
    private boolean micState = false;
    private boolean speakerState = true;
    private boolean joinVChat = false;
    private UserForm floatUserForm = null;
    /**
     * Only setFloatUserForm writes this flag, so it always matches whether floatUserForm is
     * non-null.
     */
    private boolean floatHasShow = false;
    private int currentAudioPage = 1;

    private BannerP bannerP = null;
    private RoomsTypeP roomsTypeP = null;
    private List<RoomsTypeB> product_menus = null;
    private PosterB advert_config = null;
    /**
     * Keyed by receiver id. Entries are only added, by getCallerGiftInfo, and never removed here.
     */
    private final Map<Integer, CallerGiftInfo> callerGiftInfo = new HashMap<>();

    /**
     * No size limit is kept, so the history grows by one entry per distinct search text.
     */
    private final List<String> list_history = new ArrayList<>();
    private final List<Music> downLoadList = new ArrayList<>();

    private int open_mobile_event = -1;
    private boolean jsControl = false;
    private boolean clickMessage = false;
    private boolean applySystemBar = false;
    private boolean has_new_ornament = false;
    /**
     * default_jokes_index and qr_code_image_url start empty, while the agreement fields start
     * null, so a reader must test each field the way its default needs.
     */
    private String default_jokes_index = "";
    private int default_tab_index = 0;
    private String qr_code_image_url = "";
    private String agreement_title = null;
    private String agreement_content = null;

    // ------------------------------------------------------------------ room

    /** The id of the room the user is in, 0 when none. */
    public int getCurrentRoomId() {
        return currentRoomId;
    }

    public void setCurrentRoomId(int currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    public String getCurrentChannelName() {
        return currentChannelName;
    }

    public void setCurrentChannelName(String currentChannelName) {
        this.currentChannelName = currentChannelName;
    }

    public LiveSeatB getCurrentSeat() {
        return currentSeat;
    }

    public void setCurrentSeat(LiveSeatB currentSeat) {
        this.currentSeat = currentSeat;
    }

    public LiveRoomInfoP getLiveRoomInfoP() {
        return liveRoomInfoP;
    }

    public void setLiveRoomInfoP(LiveRoomInfoP liveRoomInfoP) {
        this.liveRoomInfoP = liveRoomInfoP;
    }

    /**
     * Returns the live SparseArray keyed by room id. get on an absent id returns null, so unboxing
     * it straight into a boolean would throw.
     */
    public SparseArray<Boolean> getMapMic() {
        return mapMic;
    }

    public SparseArray<Boolean> getMapSpeaker() {
        return mapSpeaker;
    }

    public boolean isMicState() {
        return micState;
    }

    public void setMicState(boolean micState) {
        this.micState = micState;
    }

    public boolean isSpeakerState() {
        return speakerState;
    }

    public void setSpeakerState(boolean speakerState) {
        this.speakerState = speakerState;
    }

    /** Whether a voice or video call is going on. */
    public boolean isJoinVChat() {
        return joinVChat;
    }

    public void setJoinVChat(boolean joinVChat) {
        this.joinVChat = joinVChat;
    }

    public UserForm getFloatUserForm() {
        return floatUserForm;
    }

    /** The room shown in the floating window; null when the window is closed. */
    public void setFloatUserForm(UserForm floatUserForm) {
        // Passing null both clears the form and marks the window as hidden in one step.
        this.floatUserForm = floatUserForm;
        this.floatHasShow = floatUserForm != null;
    }

    /** Whether the floating room window is shown. */
    public boolean isFloatHasShow() {
        return floatHasShow;
    }

    public int getCurrentAudioPage() {
        return currentAudioPage;
    }

    public void setCurrentAudioPage(int currentAudioPage) {
        this.currentAudioPage = currentAudioPage;
    }

    /** The call gifts offered for receiver_id; empty lists when none were stored. */
    public CallerGiftInfo getCallerGiftInfo(int receiver_id) {
        // A miss stores a new CallerGiftInfo with empty lists, so setter calls on the returned
        // object persist in the map. Example: the first call for receiver 42 creates and stores an
        // entry, and a second call returns that same object.
        CallerGiftInfo info = callerGiftInfo.get(receiver_id);
        if (info == null) {
            info = new CallerGiftInfo();
            callerGiftInfo.put(receiver_id, info);
        }
        return info;
    }

    // ------------------------------------------------------------------ cached lists

    public BannerP getBannerP() {
        return bannerP;
    }

    public void setBannerP(BannerP bannerP) {
        this.bannerP = bannerP;
    }

    public RoomsTypeP getRoomsTypeP() {
        return roomsTypeP;
    }

    public void setRoomsTypeP(RoomsTypeP roomsTypeP) {
        this.roomsTypeP = roomsTypeP;
    }

    /**
     * Starts null, not empty like the final lists, so a read before the first set returns null.
     */
    public List<RoomsTypeB> getProduct_menus() {
        return product_menus;
    }

    public void setProduct_menus(List<RoomsTypeB> product_menus) {
        this.product_menus = product_menus;
    }

    public PosterB getAdvert_config() {
        return advert_config;
    }

    public void setAdvert_config(PosterB advert_config) {
        this.advert_config = advert_config;
    }

    /** Music search history, newest first. */
    public List<String> getList_history() {
        // Returns the live list, so a caller that adds to it directly bypasses the uniqueness kept
        // by addSearchRecord.
        return list_history;
    }

    /** Adds a search text to the history (newest first, each text once). */
    public void addSearchRecord(String text) {
        // Null, empty and whitespace-only texts are ignored. Other texts are stored untrimmed, so
        // " a" and "a" count as two entries.
        if (text == null || text.trim().length() == 0) {
            return;
        }
        // Removing first and then inserting at index 0 moves a repeated search to the front.
        // Example: history [b, a] plus "a" becomes [a, b], while plus "c" it becomes [c, b, a].
        list_history.remove(text);
        list_history.add(0, text);
    }

    /** Music being downloaded. */
    public List<Music> getDownLoadList() {
        // Returns the live list, so removals by any caller change it for every reader.
        return downLoadList;
    }

    public void addDownLoadList(Music music) {
        // Null is ignored but duplicates are not, so adding the same Music twice lists it twice.
        // Nothing here removes finished downloads.
        if (music != null) {
            downLoadList.add(music);
        }
    }

    // ------------------------------------------------------------------ switches

    /** 1 when the web page may drive the room (open_mobile_event), -1 otherwise. */
    public int getOpen_mobile_event() {
        return open_mobile_event;
    }

    /**
     * Stores any int unchecked, so values other than 1 and -1 can reach readers.
     */
    public void setOpen_mobile_event(int open_mobile_event) {
        this.open_mobile_event = open_mobile_event;
    }

    public boolean isJsControl() {
        return jsControl;
    }

    public void setJsControl(boolean jsControl) {
        this.jsControl = jsControl;
    }

    public boolean isClickMessage() {
        return clickMessage;
    }

    public void setClickMessage(boolean clickMessage) {
        this.clickMessage = clickMessage;
    }

    public boolean isApplySystemBar() {
        return applySystemBar;
    }

    public void setApplySystemBar(boolean applySystemBar) {
        this.applySystemBar = applySystemBar;
    }

    public boolean isHas_new_ornament() {
        return has_new_ornament;
    }

    public void setHas_new_ornament(boolean has_new_ornament) {
        this.has_new_ornament = has_new_ornament;
    }

    public String getDefault_jokes_index() {
        return default_jokes_index;
    }

    public void setDefault_jokes_index(String default_jokes_index) {
        this.default_jokes_index = default_jokes_index;
    }

    public int getDefault_tab_index() {
        return default_tab_index;
    }

    public void setDefault_tab_index(int default_tab_index) {
        this.default_tab_index = default_tab_index;
    }

    public String getQr_code_image_url() {
        return qr_code_image_url;
    }

    public void setQr_code_image_url(String qr_code_image_url) {
        this.qr_code_image_url = qr_code_image_url;
    }

    public String getAgreement_title() {
        return agreement_title;
    }

    public void setAgreement_title(String agreement_title) {
        this.agreement_title = agreement_title;
    }

    public String getAgreement_content() {
        return agreement_content;
    }

    public void setAgreement_content(String agreement_content) {
        this.agreement_content = agreement_content;
    }

    /** The gifts that can be sent during a video or a voice call. */
    public static class CallerGiftInfo {
        /**
         * Both lists start empty, so a fresh entry reads as having no gifts. The setters store the
         * given list as is, null included.
         */
        private List<GiftB> video_gifts = new ArrayList<>();
        private List<GiftB> voice_gifts = new ArrayList<>();

        public List<GiftB> getVideo_gifts() {
            return video_gifts;
        }

        public void setVideo_gifts(List<GiftB> video_gifts) {
            this.video_gifts = video_gifts;
        }

        public List<GiftB> getVoice_gifts() {
            return voice_gifts;
        }

        public void setVoice_gifts(List<GiftB> voice_gifts) {
            this.voice_gifts = voice_gifts;
        }
    }
}
