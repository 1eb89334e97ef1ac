/*
 * Extends IBaseView with three callbacks, two of which receive a course id String.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface IClassificationAnswerView extends IBaseView{
    void getCourseSuccess();
    void addLikeSuccess(String courseId, String state);

    void teachersCourseCollectionsCreate(String courseId);
}
