/*
 * IBaseView for course-ware recording that receives a CourseWaresB both on load and after an
 * update.
 */
package com.app.jokes.IView;

import com.app.iview.IBaseView;
import com.app.jokes.protocol.model.CourseWaresB;

public interface IRecorderView extends IBaseView {

    void getDataSucceed(CourseWaresB courseWaresB);

    void updateSucceed(CourseWaresB courseWaresB);


}
