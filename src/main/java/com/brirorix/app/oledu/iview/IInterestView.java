/*
 * Extends IBaseView with two callbacks: one takes a String, the other a List of InterestsB.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.bean.InterestsB;

import java.util.List;

public interface IInterestView extends IBaseView {
    void uploadSuccess(String bg);

    void getKeywordsSuccess(List<InterestsB> bList);
}
