/*
 * Holds a description string and an integer count as a serializable pair, with public fields that
 * can be read or written without the accessors.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class GiftNumInfo implements Serializable {
    public String des;
    public int num;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
