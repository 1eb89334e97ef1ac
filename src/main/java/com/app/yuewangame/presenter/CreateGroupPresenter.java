/*
 * Creates or updates a group chat through the user controller, depending on the isUpdate flag that
 * the caller sets with setUpdate before createGroupChats. A successful create also sends a tip
 * message through AnziUtils for the group returned by the server. Both paths pass the GroupChatP
 * to the view on success. getCreateRule fetches the creation rules separately and hands them to
 * the view.
 */
package com.app.yuewangame.presenter;

import android.text.TextUtils;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.hx.utils.AnziUtils;
import com.app.model.protocol.CreateRuleP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.GroupChatB;
import com.app.presenter.BasePresenter;
import com.app.yuewangame.iview.ICreateGroupView;

public class CreateGroupPresenter extends BasePresenter {
	private ICreateGroupView iView= null;
	private IUserController controller;
	/**
	 * Default success text; it is replaced by the server's error_reason when a create succeeds
	 * with a non-empty reason.
	 */
	private String sucessStr="创建成功";
	private boolean isUpdate=false;

	public CreateGroupPresenter(ICreateGroupView iView) {
		super(iView);
		this.iView= iView;
		controller = BaseControllerFactory.getUserController();

	}

	public void createEMGroup(GroupChatB groupChatBean){
		AnziUtils.sendTipMessage(1, groupChatBean);
	}



	public void createGroupChats(GroupChatB groupChatBean) {

		// isUpdate starts false, so unless setUpdate(true) is called every call creates a new
		// group.
		if(isUpdate){
			controller.updateGroupChats(groupChatBean, new RequestDataCallback<GroupChatP>() {
				@Override
				public void dataCallback(GroupChatP obj) {
					iView.requestDataFinish();
					if (checkCallbackData(obj, true)) {
						if (obj.getError() == obj.SUCCESS) {
							// On update success the server's error_reason is shown as the toast,
							// whereas the create path stores it instead.
							iView.showToast(obj.getError_reason());
							iView.getDataSucceed(obj);
							return;
						} else {

							iView.showToast(obj.getError_reason());

						}

					}
				}
			});
		}else {
			controller.createGroupChats(groupChatBean, new RequestDataCallback<GroupChatP>() {
				@Override
				public void dataCallback(GroupChatP obj) {
					iView.requestDataFinish();
					if (checkCallbackData(obj, true)) {
						if (obj.getError() == obj.SUCCESS) {
							if(!TextUtils.isEmpty(obj.getError_reason())){
								sucessStr=obj.getError_reason();
							}
							// Uses the group returned in the reply rather than the groupChatBean
							// that was sent.
							createEMGroup(obj.getGroup_chat());
							iView.getDataSucceed(obj);
							return;
						} else {
							iView.showToast(obj.getError_reason());
							iView.requestDataFinish();


						}

					}
				}
			});
		}

	}

	public void getCreateRule() {
		controller.getCreateRule(new RequestDataCallback<CreateRuleP>() {
			@Override
			public void dataCallback(CreateRuleP obj) {
				iView.requestDataFinish();
				if (checkCallbackData(obj, true)) {
					if (obj.getError() == obj.SUCCESS) {
						iView.createRule(obj);
						return;
					}

					iView.showToast(obj.getError_reason());
				}
			}
		});
	}

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

}
