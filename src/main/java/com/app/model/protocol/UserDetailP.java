/*
 * Holds one user's full profile from a reply, together with nearby and match filter settings,
 * login and messaging tokens, counts, and lists of albums, ornaments, medals and users. Nearly
 * every member is a private field with a getter and setter that store and return values unchanged,
 * including list and array references. Three helpers derive answers from stored state: a voice
 * check on voice_file_url, a greet check on is_accept_greet, and a phone check on
 * hide_device_model, whose setter turns an int into the text the check compares. Unset ints read
 * 0, booleans false and references null, except sex.
 */
package com.app.model.protocol;

import android.text.TextUtils;
import com.app.model.protocol.bean.AlbumB;
import com.app.model.protocol.bean.MedalsInfoB;
import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.model.protocol.bean.UserSearchB;
import java.util.List;

public class UserDetailP extends BaseProtocol {
    /**
     * id and uid are separate int fields with their own accessors, and nothing here keeps them
     * equal, so code must pick the one it means.
     */
    private int id;
    private int id_card_auth;
    private String nickname;
    private String segment;
    private String medal_image_url;
    private boolean speaker;
    private int user_role;
    /**
     * current_room_seat_id and seatId are independent fields, so setting one never changes the
     * other.
     */
    private int current_room_seat_id;
    private int play_with_status;
    private String monologue;
    private int uid;
    /**
     * is_follow, is_friend and is_blacked are booleans that read false when unset, so a missing
     * value and a real false look the same.
     */
    private boolean is_follow;
    /**
     * sex starts at -1 instead of Java's default 0, so a profile whose sex was never set can be
     * told apart from one set to 0; readers must allow for -1.
     */
    private int sex = -1;
    private int age;
    private String avatar_small_url;
    private String ornament_dynamic_image_url;
    private String segment_image_small_url;
    /**
     * room_id, current_room_id and register_room_id are three independent ints, and each reads 0
     * when unset.
     */
    private int room_id;
    private int current_room_id;
    /**
     * voice_file_url alone drives isHaveVoiceUrl; voice_duration is kept apart and never checked
     * against it, so a URL with a duration of 0 still counts as having voice.
     */
    private String voice_file_url;
    private int voice_duration;
    private String avatar_url;
    /**
     * The lists and the tags_text array are stored and returned by reference with no copy, so
     * edits made through a getter change this profile, and each one reads null until set.
     */
    private List<AlbumB> albums;
    private String[] tags_text;
    private String friend_note;
    private int is_good_no;
    private int height;
    private String city_name;
    private String segment_text;
    private String segment_image_big_url;
    private int followed_num;
    private String union_name;
    private String broadcaster_image_url;
    private List<String> medal_image_urls;
    /**
     * experience and next_level_experience are floats, so dividing one by the other gives a float
     * result, and a next_level_experience of 0 yields Infinity or NaN instead of throwing.
     */
    private float next_level_experience;
    private float experience;
    private String background_image_url;
    private boolean is_friend;
    private int car_num;
    /**
     * feeds is a List of Object, so its elements carry no type here and must be cast by whoever
     * reads them.
     */
    private List<Object> feeds;
    /**
     * Counts such as feed_num, car_num, user_ornament_num and medal_num are stored apart from
     * their lists, and nothing here keeps medal_num equal to user_medals.size().
     */
    private int feed_num;
    private boolean is_blacked;
    private int talent_status;
    private int user_ornament_num;
    private List<OrnamentInfoB> user_ornaments;
    private int medal_num;
    private List<MedalsInfoB> user_medals;
    private int register_room_id;
    private List<UserSearchB> users;
    /**
     * login_token, agora_rtm_token, im_password and signaling_key are held as plain Strings, and
     * their getters return them as-is.
     */
    private String login_token;
    /**
     * The nearby_ fields and the cp_match_ fields are two separate sets of age, distance and sex
     * settings, with is_auto_enlarge_distance standing on its own; nothing here requires a min age
     * to be at most its max age.
     */
    private int nearby_min_age;
    private int nearby_max_age;
    private int nearby_distance;
    private int nearby_is_auto_enlarge_distance;
    private int nearby_sex;
    /**
     * mobile, province_name, city_name and birthday are plain text; birthday is never parsed into
     * a date here, and the int age is not kept in step with it.
     */
    private String mobile;
    private String avatar_file;
    private String province_name;
    private String birthday;
    private String chat_room_id;
    /**
     * is_accept_friend_voice and is_accept_friend_video are ints with no helper of their own; only
     * is_accept_greet has one, isAcceptGreet.
     */
    private int is_accept_friend_voice;
    private int is_accept_friend_video;
    /**
     * is_accept_greet defaults to 0, which isAcceptGreet treats as accepting, because only the
     * value 2 refuses.
     */
    private int is_accept_greet;
    private int diamond;
    private int level;
    private String agora_rtm_token;
    private String im_password;
    private int is_recharge;
    /**
     * app_id and signaling_key are public, so direct writes bypass setApp_id and setSignaling_key,
     * which do nothing beyond assignment anyway.
     */
    public String app_id;
    public String signaling_key;
    private int seatId;
    private int cp_match_sex;
    private int cp_match_min_age;
    private int cp_match_max_age;
    private int cp_match_distance;
    private int is_auto_enlarge_distance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_card_auth() {
        return id_card_auth;
    }

    public void setId_card_auth(int id_card_auth) {
        this.id_card_auth = id_card_auth;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getMedal_image_url() {
        return medal_image_url;
    }

    public void setMedal_image_url(String medal_image_url) {
        this.medal_image_url = medal_image_url;
    }

    public boolean getSpeaker() {
        return speaker;
    }

    public void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }

    public int getUser_role() {
        return user_role;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }

    public int getCurrent_room_seat_id() {
        return current_room_seat_id;
    }

    public void setCurrent_room_seat_id(int current_room_seat_id) {
        this.current_room_seat_id = current_room_seat_id;
    }

    public int getPlay_with_status() {
        return play_with_status;
    }

    public void setPlay_with_status(int play_with_status) {
        this.play_with_status = play_with_status;
    }

    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public void setAvatar_small_url(String avatar_small_url) {
        this.avatar_small_url = avatar_small_url;
    }

    public String getOrnament_dynamic_image_url() {
        return ornament_dynamic_image_url;
    }

    public void setOrnament_dynamic_image_url(String ornament_dynamic_image_url) {
        this.ornament_dynamic_image_url = ornament_dynamic_image_url;
    }

    public String getSegment_image_small_url() {
        return segment_image_small_url;
    }

    public void setSegment_image_small_url(String segment_image_small_url) {
        this.segment_image_small_url = segment_image_small_url;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getCurrent_room_id() {
        return current_room_id;
    }

    public void setCurrent_room_id(int current_room_id) {
        this.current_room_id = current_room_id;
    }

    public String getVoice_file_url() {
        return voice_file_url;
    }

    public void setVoice_file_url(String voice_file_url) {
        this.voice_file_url = voice_file_url;
    }

    public int getVoice_duration() {
        return voice_duration;
    }

    public void setVoice_duration(int voice_duration) {
        this.voice_duration = voice_duration;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public List<AlbumB> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumB> albums) {
        this.albums = albums;
    }

    public String[] getTags_text() {
        return tags_text;
    }

    public void setTags_text(String[] tags_text) {
        this.tags_text = tags_text;
    }

    public String getFriend_note() {
        return friend_note;
    }

    public void setFriend_note(String friend_note) {
        this.friend_note = friend_note;
    }

    public int getIs_good_no() {
        return is_good_no;
    }

    public void setIs_good_no(int is_good_no) {
        this.is_good_no = is_good_no;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getSegment_text() {
        return segment_text;
    }

    public void setSegment_text(String segment_text) {
        this.segment_text = segment_text;
    }

    public String getSegment_image_big_url() {
        return segment_image_big_url;
    }

    public void setSegment_image_big_url(String segment_image_big_url) {
        this.segment_image_big_url = segment_image_big_url;
    }

    public int getFollowed_num() {
        return followed_num;
    }

    public void setFollowed_num(int followed_num) {
        this.followed_num = followed_num;
    }

    public String getUnion_name() {
        return union_name;
    }

    public void setUnion_name(String union_name) {
        this.union_name = union_name;
    }

    public String getBroadcaster_image_url() {
        return broadcaster_image_url;
    }

    public void setBroadcaster_image_url(String broadcaster_image_url) {
        this.broadcaster_image_url = broadcaster_image_url;
    }

    public List<String> getMedal_image_urls() {
        return medal_image_urls;
    }

    public void setMedal_image_urls(List<String> medal_image_urls) {
        this.medal_image_urls = medal_image_urls;
    }

    public float getNext_level_experience() {
        return next_level_experience;
    }

    public void setNext_level_experience(float next_level_experience) {
        this.next_level_experience = next_level_experience;
    }

    public float getExperience() {
        return experience;
    }

    public void setExperience(float experience) {
        this.experience = experience;
    }

    public String getBackground_image_url() {
        return background_image_url;
    }

    public void setBackground_image_url(String background_image_url) {
        this.background_image_url = background_image_url;
    }

    public boolean isIs_friend() {
        return is_friend;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    public int getCar_num() {
        return car_num;
    }

    public void setCar_num(int car_num) {
        this.car_num = car_num;
    }

    public List<Object> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Object> feeds) {
        this.feeds = feeds;
    }

    public int getFeed_num() {
        return feed_num;
    }

    public void setFeed_num(int feed_num) {
        this.feed_num = feed_num;
    }

    public boolean isIs_blacked() {
        return is_blacked;
    }

    public void setIs_blacked(boolean is_blacked) {
        this.is_blacked = is_blacked;
    }

    public int getTalent_status() {
        return talent_status;
    }

    public void setTalent_status(int talent_status) {
        this.talent_status = talent_status;
    }

    public int getUser_ornament_num() {
        return user_ornament_num;
    }

    public void setUser_ornament_num(int user_ornament_num) {
        this.user_ornament_num = user_ornament_num;
    }

    public List<OrnamentInfoB> getUser_ornaments() {
        return user_ornaments;
    }

    public void setUser_ornaments(List<OrnamentInfoB> user_ornaments) {
        this.user_ornaments = user_ornaments;
    }

    public int getMedal_num() {
        return medal_num;
    }

    public void setMedal_num(int medal_num) {
        this.medal_num = medal_num;
    }

    public List<MedalsInfoB> getUser_medals() {
        return user_medals;
    }

    public void setUser_medals(List<MedalsInfoB> user_medals) {
        this.user_medals = user_medals;
    }

    public int getRegister_room_id() {
        return register_room_id;
    }

    public void setRegister_room_id(int register_room_id) {
        this.register_room_id = register_room_id;
    }

    public List<UserSearchB> getUsers() {
        return users;
    }

    public void setUsers(List<UserSearchB> users) {
        this.users = users;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public int getNearby_min_age() {
        return nearby_min_age;
    }

    public void setNearby_min_age(int nearby_min_age) {
        this.nearby_min_age = nearby_min_age;
    }

    public int getNearby_max_age() {
        return nearby_max_age;
    }

    public void setNearby_max_age(int nearby_max_age) {
        this.nearby_max_age = nearby_max_age;
    }

    public int getNearby_distance() {
        return nearby_distance;
    }

    public void setNearby_distance(int nearby_distance) {
        this.nearby_distance = nearby_distance;
    }

    public int getNearby_is_auto_enlarge_distance() {
        return nearby_is_auto_enlarge_distance;
    }

    public void setNearby_is_auto_enlarge_distance(int nearby_is_auto_enlarge_distance) {
        this.nearby_is_auto_enlarge_distance = nearby_is_auto_enlarge_distance;
    }

    public int getNearby_sex() {
        return nearby_sex;
    }

    public void setNearby_sex(int nearby_sex) {
        this.nearby_sex = nearby_sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar_file() {
        return avatar_file;
    }

    public void setAvatar_file(String avatar_file) {
        this.avatar_file = avatar_file;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getChat_room_id() {
        return chat_room_id;
    }

    public void setChat_room_id(String chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    public int getIs_accept_friend_voice() {
        return is_accept_friend_voice;
    }

    public void setIs_accept_friend_voice(int is_accept_friend_voice) {
        this.is_accept_friend_voice = is_accept_friend_voice;
    }

    public int getIs_accept_friend_video() {
        return is_accept_friend_video;
    }

    public void setIs_accept_friend_video(int is_accept_friend_video) {
        this.is_accept_friend_video = is_accept_friend_video;
    }

    public int getIs_accept_greet() {
        return is_accept_greet;
    }

    public void setIs_accept_greet(int is_accept_greet) {
        this.is_accept_greet = is_accept_greet;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAgora_rtm_token() {
        return agora_rtm_token;
    }

    public void setAgora_rtm_token(String agora_rtm_token) {
        this.agora_rtm_token = agora_rtm_token;
    }

    public String getIm_password() {
        return im_password;
    }

    public void setIm_password(String im_password) {
        this.im_password = im_password;
    }

    public int getIs_recharge() {
        return is_recharge;
    }

    public void setIs_recharge(int is_recharge) {
        this.is_recharge = is_recharge;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getSignaling_key() {
        return signaling_key;
    }

    public void setSignaling_key(String signaling_key) {
        this.signaling_key = signaling_key;
    }

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public int getCp_match_sex() {
        return cp_match_sex;
    }

    public void setCp_match_sex(int cp_match_sex) {
        this.cp_match_sex = cp_match_sex;
    }

    public int getCp_match_min_age() {
        return cp_match_min_age;
    }

    public void setCp_match_min_age(int cp_match_min_age) {
        this.cp_match_min_age = cp_match_min_age;
    }

    public int getCp_match_max_age() {
        return cp_match_max_age;
    }

    public void setCp_match_max_age(int cp_match_max_age) {
        this.cp_match_max_age = cp_match_max_age;
    }

    public int getCp_match_distance() {
        return cp_match_distance;
    }

    public void setCp_match_distance(int cp_match_distance) {
        this.cp_match_distance = cp_match_distance;
    }

    public int getIs_auto_enlarge_distance() {
        return is_auto_enlarge_distance;
    }

    public void setIs_auto_enlarge_distance(int is_auto_enlarge_distance) {
        this.is_auto_enlarge_distance = is_auto_enlarge_distance;
    }

    /** True when the user has recorded a voice introduction. */
    public boolean isHaveVoiceUrl() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both give false
        // here, while a string of only spaces still counts as present.
        return !TextUtils.isEmpty(voice_file_url);
    }

    /** is_accept_greet 2 means messages from non-friends are refused; any other value accepts them. */
    public boolean isAcceptGreet() {
        // Because the test is != 2, every other value accepts: an unset 0 gives true, 1 gives
        // true, 2 gives false, and an unlisted value such as 3 also gives true.
        return is_accept_greet != 2;
    }

    /** hide_device_model 2 hides the phone model (1 shows it). */
    public boolean isHidePhone() {
        // Calling equals on the constant means a null hide_device_model returns false without
        // throwing; after setHide_device_model(2) the field holds "2" and this returns true, and
        // after setHide_device_model(1) it holds "1" and this returns false.
        return "2".equals(hide_device_model);
    }

    /** "1" shows the phone model to others, "2" hides it; it is sent back as text. */
    private String hide_device_model;

    /**
     * Returns the String form while the setter takes an int, so JavaBeans introspection does not
     * pair the two as one read-write property; the field reads null until the setter runs.
     */
    public String getHide_device_model() {
        return hide_device_model;
    }

    public void setHide_device_model(int hide_device_model) {
        // String.valueOf writes the int as decimal text, so 2 becomes "2" and -1 becomes "-1", and
        // only "2" makes isHidePhone true.
        this.hide_device_model = String.valueOf(hide_device_model);
    }
}
