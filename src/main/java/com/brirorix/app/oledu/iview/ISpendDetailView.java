/*
 * Callback contract a presenter uses to tell a screen that its list data has loaded.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;

public interface ISpendDetailView extends IBaseView {

	/**
	 * 数据加载成功，更新列表数据
	 * 
	 */
	void getListDataSucceed();
}
