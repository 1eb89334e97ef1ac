/*
 * Describes a PK to start: an id, an int pk_time, the left and right user ids, and a PK type
 * string. The nested PkType enum lists the two type strings this class names.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class PkInitiateInfo implements Serializable {
    private int pk_time;
    /**
     * Stored as a plain String, so compare it with PkType.getValue(). For example, TYPE_AMOUNT
     * gives "send_gift_amount". Any other text is also accepted.
     */
    private String pk_type;
    private int left_pk_user_id;
    private int right_pk_user_id;
    private int id;

    public int getPk_time() {
        return pk_time;
    }

    public void setPk_time(int pk_time) {
        this.pk_time = pk_time;
    }

    public String getPk_type() {
        return pk_type;
    }

    public void setPk_type(String pk_type) {
        this.pk_type = pk_type;
    }

    public int getLeft_pk_user_id() {
        return left_pk_user_id;
    }

    public void setLeft_pk_user_id(int left_pk_user_id) {
        this.left_pk_user_id = left_pk_user_id;
    }

    public int getRight_pk_user_id() {
        return right_pk_user_id;
    }

    public void setRight_pk_user_id(int right_pk_user_id) {
        this.right_pk_user_id = right_pk_user_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public enum PkType {
        TYPE_USER_NUM("send_gift_user"),
        TYPE_AMOUNT("send_gift_amount");

        /**
         * Final and set once by the constructor, so each constant's value never changes.
         */
        private final String value;

        PkType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
