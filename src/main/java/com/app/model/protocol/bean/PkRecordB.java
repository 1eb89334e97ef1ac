/*
 * Holds one PK record: the left and right PkUserB entries, a PK type string and a creation time
 * text.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class PkRecordB implements Serializable {
    /**
     * Both sides are PkUserB references stored as given and null until set, so a reader must check
     * each one before reading its score.
     */
    private PkUserB left_pk_user;
    private PkUserB right_pk_user;
    /**
     * A String rather than the PkType enum, so it is matched against PkType.getValue() strings.
     */
    private String pk_type;
    private String created_at_text;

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

    public String getPk_type() {
        return pk_type;
    }

    public void setPk_type(String pk_type) {
        this.pk_type = pk_type;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }
}
