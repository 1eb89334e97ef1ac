/*
 * Holds one room entry as mutable fields with getters and setters. Only three accessors derive a
 * value instead of returning their field: the name getter can substitute an empty string, the
 * red-packet check reads a flag from an int, and equality is decided by the room id alone. The
 * fields age, monologue and distance are public as well as having accessors, so they can be
 * changed without going through the setters.
 */
package com.app.model.protocol.bean;

import com.app.utils.BaseUtils;

import java.util.List;

public class RoomListB {

	private int id;
	private String nickname;
	private String avatar_url;
	private String name;
	private String avatar_small_url;
	private String avatar_100x100_url;
	private String room_label_url;
	private String channel_name;
	/**
	 * The setter stores the array reference it is given and the getter returns that same array, so
	 * changes a caller makes to it are seen by this object.
	 */
	private String[] room_tag_names;
	private String avatar_big_url;
	/**
	 * user_uid, user_id and uid are three separate integers, each with its own accessor pair; none
	 * is derived from another.
	 */
	private int user_uid;
	private int last_at;
	private int created_at;
	private int current_room_id;
	private boolean current_room_lock;
	private String topic;
	private int user_id;
	public int age;
	private int sex;
	public String monologue;
	private OtherUserB other_user;
	private int user_num;
	private int uid;
	private int visited_at;
	private RoomsTypeB room_tag;
	private boolean lock;
	private boolean speaker;
	private boolean microphone;
	private boolean chat;
	private String type;
	private List<LiveSeatB> room_seats;
	public String distance;
	/**
	 * Stored as an int and returned raw by getHas_red_packet, while isHasRedPacket treats only the
	 * value 1 as true.
	 */
	private int has_red_packet;
	/**
	 * Exposed through getBannerBS and setBannerBS, whose names differ from the field's.
	 */
	private List<BannerB> mBannerBS;
	private String image_small_url;
	private boolean is_follow;
	/**
	 * Package-private, unlike the other fields, so classes in the same package can change it
	 * without calling setOnline_status.
	 */
	boolean online_status;

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getName() {
		// When BaseUtils.isEmptyStr judges the stored name empty, an empty string is returned in
		// its place; otherwise the stored name comes back. The other string getters return their
		// fields unchanged.
		return BaseUtils.isEmptyStr(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUser_uid() {
		return user_uid;
	}

	public void setUser_uid(int user_uid) {
		this.user_uid = user_uid;
	}

	public String[] getRoom_tag_names() {
		return room_tag_names;
	}

	public void setRoom_tag_names(String[] room_tag_names) {
		this.room_tag_names = room_tag_names;
	}

	public boolean isCurrent_room_lock() {
		return current_room_lock;
	}

	public void setCurrent_room_lock(boolean current_room_lock) {
		this.current_room_lock = current_room_lock;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAvatar_small_url() {
		return avatar_small_url;
	}

	public void setAvatar_small_url(String avatar_small_url) {
		this.avatar_small_url = avatar_small_url;
	}

	public String getImage_small_url() {
		return image_small_url;
	}

	public void setImage_small_url(String image_small_url) {
		this.image_small_url = image_small_url;
	}

	public String getAvatar_100x100_url() {
		return avatar_100x100_url;
	}

	public void setAvatar_100x100_url(String avatar_100x100_url) {
		this.avatar_100x100_url = avatar_100x100_url;
	}

	public String getRoom_label_url() {
		return room_label_url;
	}

	public void setRoom_label_url(String room_label_url) {
		this.room_label_url = room_label_url;
	}

	public int getVisited_at() {
		return visited_at;
	}

	public void setVisited_at(int visited_at) {
		this.visited_at = visited_at;
	}

	public String getTopic() {
		return topic;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public boolean isSpeaker() {
		return speaker;
	}

	public void setSpeaker(boolean speaker) {
		this.speaker = speaker;
	}

	public boolean isMicrophone() {
		return microphone;
	}

	public void setMicrophone(boolean microphone) {
		this.microphone = microphone;
	}

	public boolean isChat() {
		return chat;
	}

	public void setChat(boolean chat) {
		this.chat = chat;
	}

	public int getCurrent_room_id() {
		return current_room_id;
	}

	public void setCurrent_room_id(int current_room_id) {
		this.current_room_id = current_room_id;
	}

	public String getMonologue() {
		return monologue;
	}

	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}

	public OtherUserB getOther_user() {
		return other_user;
	}

	public void setOther_user(OtherUserB other_user) {
		this.other_user = other_user;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public int getLast_at() {
		return last_at;
	}

	public void setLast_at(int last_at) {
		this.last_at = last_at;

	}

	public boolean isHasRedPacket() {
		// Example: after setHas_red_packet(1) this is true; after setHas_red_packet(0) or
		// setHas_red_packet(2) it is false.
		return has_red_packet == 1;
	}

	public boolean isOnline_status() {
		return online_status;
	}

	public void setOnline_status(boolean online_status) {
		this.online_status = online_status;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar_big_url() {
		return avatar_big_url;
	}

	public void setAvatar_big_url(String avatar_big_url) {
		this.avatar_big_url = avatar_big_url;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public int getUser_num() {
		return user_num;
	}

	public void setUser_num(int user_num) {
		this.user_num = user_num;
	}

	public RoomsTypeB getRoom_tag() {
		return room_tag;
	}

	public void setRoom_tag(RoomsTypeB room_tag) {
		this.room_tag = room_tag;
	}

	public List<LiveSeatB> getRoom_seats() {
		return room_seats;
	}

	public void setRoom_seats(List<LiveSeatB> room_seats) {
		this.room_seats = room_seats;
	}

	public int getCreated_at() {
		return created_at;
	}

	public void setCreated_at(int created_at) {
		this.created_at = created_at;
	}

	@Override
	public int hashCode() {
		// Every instance gets the same hash code, which keeps the contract with equals for any id:
		// two rooms that are equal by id always share a hash code, even when their other fields
		// differ.
		return 1;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Any RoomListB, including a subclass, with the same id counts as equal even if every
		// other field differs; null and objects of other types fail the instanceof test and give
		// false.
		if (obj instanceof RoomListB) {
			return ((RoomListB) obj).id == id;
		}
		return false;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getHas_red_packet() {
		return has_red_packet;
	}

	public void setHas_red_packet(int has_red_packet) {
		this.has_red_packet = has_red_packet;
	}

	public boolean isIs_follow() {
		return is_follow;
	}

	public void setIs_follow(boolean is_follow) {
		this.is_follow = is_follow;
	}

	public List<BannerB> getBannerBS() {
		return mBannerBS;
	}

	public void setBannerBS(List<BannerB> mBannerBS) {
		this.mBannerBS = mBannerBS;
	}
}
