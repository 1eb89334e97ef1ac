package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class DetailsMoreListInfo implements Serializable {
    public int uid;
    public List<AlbumB> phototInfoBList;
    public String ornamentInfoBList;
    public List<Object> medalsInfoBList;
    public String userCarGiftList;
    public int info_type;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public List<AlbumB> getPhototInfoBList() {
        return phototInfoBList;
    }

    public void setPhototInfoBList(List<AlbumB> phototInfoBList) {
        this.phototInfoBList = phototInfoBList;
    }

    public String getOrnamentInfoBList() {
        return ornamentInfoBList;
    }

    public void setOrnamentInfoBList(String ornamentInfoBList) {
        this.ornamentInfoBList = ornamentInfoBList;
    }

    public List<Object> getMedalsInfoBList() {
        return medalsInfoBList;
    }

    public void setMedalsInfoBList(List<Object> medalsInfoBList) {
        this.medalsInfoBList = medalsInfoBList;
    }

    public String getUserCarGiftList() {
        return userCarGiftList;
    }

    public void setUserCarGiftList(String userCarGiftList) {
        this.userCarGiftList = userCarGiftList;
    }

    public int getInfo_type() {
        return info_type;
    }

    public void setInfo_type(int info_type) {
        this.info_type = info_type;
    }
}
