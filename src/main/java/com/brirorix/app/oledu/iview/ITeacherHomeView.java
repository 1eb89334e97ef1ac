/*
 * Callbacks that deliver a follow result string with its id, the user details, and two separate
 * product lists, one for series courses and one for single courses.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.UserP;

public interface ITeacherHomeView extends IBaseView {

	void getAttentionTeacherSucceed(String obj, String id);

	void getTeacherDetailSucceed(UserP teacherDetail);

	void getSeriesCourseSucceed(ProductListP teachers);

	void getSingleCourseSucceed(ProductListP teachers);

}
