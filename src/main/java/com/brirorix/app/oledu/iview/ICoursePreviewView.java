/*
 * Extends IBaseView with three callbacks. Two take a CoursesB, and one takes a String named
 * rootPosition rather than an int.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.bean.CoursesB;

public interface ICoursePreviewView extends IBaseView{
    void teachersCourseDetailSuccess(CoursesB mCoursesB);
    void teachersChapterDetailSuccess(CoursesB mCoursesB);
    void teachersUpdateSuccess(String rootPosition);
}
