/*
 * View callbacks for redrawing after the data changes and for receiving the reply message returned
 * when a question is answered.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.bean.ReplyMessagesB;

/**
 * 
 * @Description: 消息
 * 
 */
public interface IStudentQuestionView extends IBaseView {

	/** 刷新数据显示 */
	void dataChanged();

	void replyQuestionScueed(ReplyMessagesB replyMessage);
}
