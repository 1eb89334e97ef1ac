/*
 * Adds one list of CpHistoriesB to BaseListProtocol; the getter returns the same reference the
 * setter stored.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.CpHistoriesB;
import java.util.List;

public class CpHistoriesP extends BaseListProtocol {
    private List<CpHistoriesB> cp_histories;

    public List<CpHistoriesB> getCp_histories() {
        return cp_histories;
    }

    public void setCp_histories(List<CpHistoriesB> cp_histories) {
        this.cp_histories = cp_histories;
    }
}
