/*
 * Extends IBaseView with one empty callback and one taking a boolean flag.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface IPartitionView extends IBaseView{
    void getCourseSuccess();
    void isLastData(boolean is_last_page);
}
