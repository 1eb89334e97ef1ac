/*
 * Holds an int id and an im_password string, each read and written as-is; the string is kept
 * exactly as set, with no masking.
 */
package com.app.model.protocol;

public class LoginRegistP extends BaseProtocol {
    private int id;
    private String im_password;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIm_password() {
        return im_password;
    }

    public void setIm_password(String im_password) {
        this.im_password = im_password;
    }
}
