/*
 * Wraps a list of PkRecordB entries on BaseListProtocol. The getter returns the stored list
 * itself, which is null until set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.PkRecordB;
import java.util.List;

public class PkHistoryP extends BaseListProtocol {
    private List<PkRecordB> pk_histories;

    public List<PkRecordB> getPk_histories() {
        return pk_histories;
    }

    public void setPk_histories(List<PkRecordB> pk_histories) {
        this.pk_histories = pk_histories;
    }
}
