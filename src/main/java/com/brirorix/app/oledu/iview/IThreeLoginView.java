/*
 * Marker view type with no callbacks of its own beyond those of IBaseView.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface IThreeLoginView extends IBaseView {

}
