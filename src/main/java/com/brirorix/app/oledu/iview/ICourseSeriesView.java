/*
 * Extends IBaseView with one callback that receives a CoursesDetailP object.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.CoursesDetailP;

public interface ICourseSeriesView extends IBaseView {
    void getDataSuccess(CoursesDetailP coursesDetailP);
}
