/*
 * Extends IBaseView with four callbacks; only getReportSuccess carries data, a ProductListP.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.ProductListP;

public interface IReportView extends IBaseView{
    void getReportSuccess(ProductListP productListP);
    void setReportSuccess();
    void getReportfailed();
    void startRequestData();
}
