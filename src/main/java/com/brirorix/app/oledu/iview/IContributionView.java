/*
 * Extends IView with one callback that receives a RankUserP object.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IView;
import com.app.model.protocol.RankUserP;

public interface IContributionView extends IView{
    void dataSuccess(RankUserP p);
}
