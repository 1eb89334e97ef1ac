/*
 * View callbacks a presenter uses to hand a screen its loaded course data and the share
 * information it fetched.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.bean.CoursesB;
import com.app.model.protocol.bean.ShareInfoB;

public interface ISpellBuyCourseView extends IBaseView {

	/**
	 * 数据加载成功，更新列表数据
	 * 
	 */
	void getDataSucceed(CoursesB courses);

	void getSpellSharesSucceed(ShareInfoB shareInfo);
}
