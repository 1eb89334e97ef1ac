/*
 * Serializable holder of eleven public fields: a long, five ints and five strings, each also
 * exposed through a getter and setter with no logic. Because the fields are public, callers can
 * bypass the accessors, and both paths read and write the same storage.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Blasting_gift implements Serializable {
    /**
     * This is the only long field, so assigning it to an int needs a cast and can truncate large
     * values.
     */
    public long expire_at;
    public String svga_image_url;
    public String client_url;
    public int status;
    public String image_color;
    public int boom_type;
    /**
     * current_value and total_value are both int, so a ratio of them in integer arithmetic
     * truncates: 3 / 4 is 0, while casting to double first gives 0.75.
     */
    public int current_value;
    public int total_value;
    /**
     * render_type and show_rank are Strings, unlike the int status and boom_type, so they compare
     * with equals.
     */
    public String render_type;
    public String show_rank;
    public int room_id;

    public long getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    public String getSvga_image_url() {
        return svga_image_url;
    }

    public void setSvga_image_url(String svga_image_url) {
        this.svga_image_url = svga_image_url;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImage_color() {
        return image_color;
    }

    public void setImage_color(String image_color) {
        this.image_color = image_color;
    }

    public int getBoom_type() {
        return boom_type;
    }

    public void setBoom_type(int boom_type) {
        this.boom_type = boom_type;
    }

    public int getCurrent_value() {
        return current_value;
    }

    public void setCurrent_value(int current_value) {
        this.current_value = current_value;
    }

    public int getTotal_value() {
        return total_value;
    }

    public void setTotal_value(int total_value) {
        this.total_value = total_value;
    }

    public String getRender_type() {
        return render_type;
    }

    public void setRender_type(String render_type) {
        this.render_type = render_type;
    }

    public String getShow_rank() {
        return show_rank;
    }

    public void setShow_rank(String show_rank) {
        this.show_rank = show_rank;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }
}
