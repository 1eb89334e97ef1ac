package com.app.model.protocol.bean;

import java.io.Serializable;

public class GiftNumInfo implements Serializable {
    public String des;
    public String num;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
