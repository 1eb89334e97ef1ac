/*
 * Extends IBaseView with six callbacks: four take nothing, one takes a boolean flag and one a
 * ProductListP.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.ProductListP;

public interface IRecommendView extends IBaseView{
    void getSaleZonesSuccess();
    void getExcellentSuccess();
    void getBannersSuccess();
    void getHotCourseSuccess();
    void isLastData(boolean is_last_page);
    void getQuestionsSuccess(ProductListP productListP);
}
