/*
 * Describes the state of a PK match: the two PkUserB sides, the type, expiry values, whether the
 * match is over and its result, plus a few extra flags and ids. The nested PkType pairs each
 * constant with a string of the kind stored in pk_type.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.PkUserB;

public class PkActionInfoP extends BaseProtocol {
    private int expire_at;
    private String pk_type;
    private PkUserB left_pk_user;
    private PkUserB right_pk_user;
    /**
     * actionType and ishost are public, so code can write them directly or through their setters
     * with the same effect. The boolean getter for ishost is getIshost, not an is-prefixed one.
     */
    public int actionType;
    private boolean is_over;
    private String result;
    public boolean ishost;
    /**
     * expire_at and expire_time are distinct ints, and nothing here relates one to the other.
     */
    private int expire_time;
    private int user_id;
    private String user_nickname;
    private int id;

    public int getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(int expire_at) {
        this.expire_at = expire_at;
    }

    public String getPk_type() {
        return pk_type;
    }

    public void setPk_type(String pk_type) {
        this.pk_type = pk_type;
    }

    public PkUserB getLeft_pk_user() {
        return left_pk_user;
    }

    public void setLeft_pk_user(PkUserB left_pk_user) {
        this.left_pk_user = left_pk_user;
    }

    public PkUserB getRight_pk_user() {
        return right_pk_user;
    }

    public void setRight_pk_user(PkUserB right_pk_user) {
        this.right_pk_user = right_pk_user;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * isIs_over follows the boolean getter pattern, which gives the bean property name is_over.
     */
    public boolean isIs_over() {
        return is_over;
    }

    public void setIs_over(boolean is_over) {
        this.is_over = is_over;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean getIshost() {
        return ishost;
    }

    public void setIshost(boolean ishost) {
        this.ishost = ishost;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Compare pk_type with getValue(), not name(). For example, TYPE_AMOUNT.getValue() is
     * "send_gift_amount" while TYPE_AMOUNT.name() is "TYPE_AMOUNT". A pk_type outside the two
     * values matches no constant.
     */
    public enum PkType {
        TYPE_USER_NUM("send_gift_user"),
        TYPE_AMOUNT("send_gift_amount");

        private final String value;

        PkType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
