/*
 * Extends BaseListProtocol with one list of CallHistoriesB, which its getter returns as stored, or
 * null if it was never set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseListProtocol;
import java.util.List;

public class CallHistoriesP extends BaseListProtocol {
    private List<CallHistoriesB> call_histories;

    public List<CallHistoriesB> getCall_histories() {
        return call_histories;
    }

    public void setCall_histories(List<CallHistoriesB> call_histories) {
        this.call_histories = call_histories;
    }
}
