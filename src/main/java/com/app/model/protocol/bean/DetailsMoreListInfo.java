/*
 * Serializable holder of a uid, an info_type and four lists of album, ornament, medal and car-gift
 * entries. Every field is public as well as having a getter and setter, so code may bypass the
 * accessors; both paths touch the same field.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class DetailsMoreListInfo implements Serializable {
    public int uid;
    /**
     * Lists are kept by reference and start null; nothing here fills one list from another or ties
     * info_type to which list is set, so callers should null-check each list.
     */
    public List<AlbumB> phototInfoBList;
    public List<OrnamentInfoB> ornamentInfoBList;
    public List<MedalsInfoB> medalsInfoBList;
    public List<UserCarGift> userCarGiftList;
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

    public List<OrnamentInfoB> getOrnamentInfoBList() {
        return ornamentInfoBList;
    }

    public void setOrnamentInfoBList(List<OrnamentInfoB> ornamentInfoBList) {
        this.ornamentInfoBList = ornamentInfoBList;
    }

    public List<MedalsInfoB> getMedalsInfoBList() {
        return medalsInfoBList;
    }

    public void setMedalsInfoBList(List<MedalsInfoB> medalsInfoBList) {
        this.medalsInfoBList = medalsInfoBList;
    }

    public List<UserCarGift> getUserCarGiftList() {
        return userCarGiftList;
    }

    public void setUserCarGiftList(List<UserCarGift> userCarGiftList) {
        this.userCarGiftList = userCarGiftList;
    }

    public int getInfo_type() {
        return info_type;
    }

    public void setInfo_type(int info_type) {
        this.info_type = info_type;
    }
}
