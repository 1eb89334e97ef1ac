/*
 * Declares nothing itself; implementers need only meet the IBaseView contract.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface INewsNotificationView extends IBaseView{
}
