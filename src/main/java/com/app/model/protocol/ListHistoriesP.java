/*
 * Pairs a list of HistoriesB with a month string; the list is kept as the caller's instance, not a
 * copy.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.HistoriesB;
import java.util.List;

public class ListHistoriesP extends BaseProtocol {
    /**
     * Named in camelCase, unlike month; its accessors keep that exact spelling.
     */
    private List<HistoriesB> historiesBS;
    private String month;

    public List<HistoriesB> getHistoriesBS() {
        return historiesBS;
    }

    public void setHistoriesBS(List<HistoriesB> historiesBS) {
        this.historiesBS = historiesBS;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
