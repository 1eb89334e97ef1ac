/*
 * Extends IBaseView with one no-argument callback that implementers must provide.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface IIncomeDetailView  extends IBaseView{
    void getListDataSucceed();
}
