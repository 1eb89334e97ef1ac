/*
 * Callbacks that report when list data has loaded, when a deletion finishes (with an int
 * argument), when a courseware is created and when a sort succeeds.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.bean.CourseWaresB;

public interface IUploadCourseView extends IBaseView {

	/**
	 * 数据加载成功，更新列表数据
	 * 
	 */
	void getDataSucceed();

	void deleteSucceed(int runnable);


	void createCourseWaresSucceed(CourseWaresB courseWares);

	void sortSucceed();
}
