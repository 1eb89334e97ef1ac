/*
 * Extends IBaseView with two no-argument callbacks that implementers must provide.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface ISingleLessonListView extends IBaseView{
    void getListDataSucceed();
    void teachersCourseAddChapterSucceed();
}
