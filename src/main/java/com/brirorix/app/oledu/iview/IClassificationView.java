/*
 * Adds no methods; implementers satisfy only what IBaseView itself declares.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface IClassificationView extends IBaseView{
}
