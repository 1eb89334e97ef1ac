/*
 * Holds the outcome of a sign-in as a text and a small image URL, both null until set; no other
 * state is kept.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class SignInResultB implements Serializable {
    private String text;
    private String image_small_url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage_small_url() {
        return image_small_url;
    }

    public void setImage_small_url(String image_small_url) {
        this.image_small_url = image_small_url;
    }
}
