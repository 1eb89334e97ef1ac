/*
 * Extends IBaseView with five callbacks. getDataSucceed is overloaded for CoursesDetailP and
 * ChaptersDetailP, and the compiler resolves which one runs from the argument type.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.ChaptersDetailP;
import com.app.model.protocol.CoursesDetailP;

public interface ICourseView extends IBaseView {
    void teachersCourseCollectionsCreate(String type);
    void teachersConcernedSucceed(String type);
    void getDataSucceed(CoursesDetailP c);
    void getDataSucceed(ChaptersDetailP c);
    void coursesApplySucceed();
}
