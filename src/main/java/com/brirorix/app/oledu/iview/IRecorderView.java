/*
 * Extends IBaseView with two callbacks, both receiving a CourseWaresB object.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.bean.CourseWaresB;

public interface IRecorderView extends IBaseView{
    void updateSucceed(CourseWaresB b);
    void getDataSucceed(CourseWaresB p);
}
