/*
 * Wraps one list of TreasureBoxPrizeHistoriesB for a list-style reply; the getter returns the
 * stored list itself, so it is null until set and caller edits change this object.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.TreasureBoxPrizeHistoriesB;
import java.util.List;

public class TreasureHistoryP extends BaseListProtocol {
    private List<TreasureBoxPrizeHistoriesB> treasure_box_prize_histories;

    public List<TreasureBoxPrizeHistoriesB> getTreasure_box_prize_histories() {
        return treasure_box_prize_histories;
    }

    public void setTreasure_box_prize_histories(List<TreasureBoxPrizeHistoriesB> treasure_box_prize_histories) {
        this.treasure_box_prize_histories = treasure_box_prize_histories;
    }
}
