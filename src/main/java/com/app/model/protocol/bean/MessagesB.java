/*
 * Carries one message record: its chapter id, title, content, creation date text and sender
 * nickname, a list of ReplyMessagesB replies, a single ReplyMessagesB and a CourseWaresB. It
 * extends BaseProtocol rather than implementing Serializable itself. It adds two int positions for
 * placing the item in a list. Every accessor stores or returns its field as is, with no validation
 * and no copying.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import java.util.List;

public class MessagesB extends BaseProtocol {
    private String chapter_id;
    /**
     * Public, unlike the other fields, so code can write it directly and bypass setGroupPosition.
     * Both routes touch the same int, which starts at 0.
     */
    public int groupPosition;
    private String title;
    private String content;
    private String created_at_date;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getReply_messages.
     */
    private List<ReplyMessagesB> reply_messages;
    private String id;
    /**
     * Held apart from reply_messages; setting one never changes the other.
     */
    private ReplyMessagesB message;
    private CourseWaresB courseWaresB;
    private int position;
    private String sender_nickname;

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at_date() {
        return created_at_date;
    }

    public void setCreated_at_date(String created_at_date) {
        this.created_at_date = created_at_date;
    }

    public List<ReplyMessagesB> getReply_messages() {
        return reply_messages;
    }

    public void setReply_messages(List<ReplyMessagesB> reply_messages) {
        this.reply_messages = reply_messages;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ReplyMessagesB getMessage() {
        return message;
    }

    public void setMessage(ReplyMessagesB message) {
        this.message = message;
    }

    public CourseWaresB getCourseWaresB() {
        return courseWaresB;
    }

    public void setCourseWaresB(CourseWaresB courseWaresB) {
        this.courseWaresB = courseWaresB;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSender_nickname() {
        return sender_nickname;
    }

    public void setSender_nickname(String sender_nickname) {
        this.sender_nickname = sender_nickname;
    }
}
