/*
 * Adds no methods beyond those inherited from IBaseView.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface IFirstLauncherView extends IBaseView{
}
