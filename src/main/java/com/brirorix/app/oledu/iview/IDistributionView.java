/*
 * Extends IBaseView with two no-argument callbacks that implementers must provide.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface IDistributionView extends IBaseView{
    void getExcellentSuccess();
    void getBannersSuccess();
}
