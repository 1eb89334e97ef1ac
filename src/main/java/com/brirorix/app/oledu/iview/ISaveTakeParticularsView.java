/*
 * Adds no methods; only the inherited IBaseView contract applies to implementers.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface ISaveTakeParticularsView extends IBaseView{
}
