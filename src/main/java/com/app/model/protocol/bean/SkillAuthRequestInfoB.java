/*
 * Gathers a skill request: type, segment, price, an introduction, a cover image, a voice file with
 * its length, a cycle, receiving hours and two int status values. All values are stored as given,
 * with no checks between them.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class SkillAuthRequestInfoB implements Serializable {
    private int receive_status;
    private String voice_file;
    /**
     * Held as a String here, while SkillDetailsInfoB keeps voice_time as an int, so moving a value
     * between the two needs parsing or formatting.
     */
    private String voice_time;
    private String introduce;
    private String cycle;
    private String surface_image;
    private int segment;
    /**
     * A String, unlike the int price of RoomPlayerItemInfoB, so arithmetic on it needs parsing
     * first.
     */
    private String price;
    /**
     * Start and end are independent strings; nothing here checks that the start comes before the
     * end or that either is a valid time.
     */
    private String receive_start_time;
    private String receive_end_time;
    /**
     * Unset int fields such as send_status, receive_status, type and segment read 0.
     */
    private int send_status;
    private int type;

    public int getReceive_status() {
        return receive_status;
    }

    public void setReceive_status(int receive_status) {
        this.receive_status = receive_status;
    }

    public String getVoice_file() {
        return voice_file;
    }

    public void setVoice_file(String voice_file) {
        this.voice_file = voice_file;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getSurface_image() {
        return surface_image;
    }

    public void setSurface_image(String surface_image) {
        this.surface_image = surface_image;
    }

    public int getSegment() {
        return segment;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReceive_start_time() {
        return receive_start_time;
    }

    public void setReceive_start_time(String receive_start_time) {
        this.receive_start_time = receive_start_time;
    }

    public String getReceive_end_time() {
        return receive_end_time;
    }

    public void setReceive_end_time(String receive_end_time) {
        this.receive_end_time = receive_end_time;
    }

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
