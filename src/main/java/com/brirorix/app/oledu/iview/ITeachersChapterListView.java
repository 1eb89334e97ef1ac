/*
 * Single callback that tells the screen the course data request succeeded.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface ITeachersChapterListView extends IBaseView {

	void getCourseSuccess();
}
