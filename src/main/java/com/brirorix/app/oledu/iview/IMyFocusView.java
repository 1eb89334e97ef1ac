/*
 * Extends IBaseView with three callbacks; one passes a String alongside two Android View
 * references.
 */
package com.brirorix.app.oledu.iview;

import android.view.View;

import com.app.iview.IBaseView;

public interface IMyFocusView extends IBaseView{
    void getDateSucceed();
    void teachersConcernedSucceed(String type, View view, View view2);
    void teachersCourseCollectionsCreate(String type );
}
