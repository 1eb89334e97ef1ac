/*
 * Drives the skill centre screen: getUserSkills fetches the current user's skill list, and
 * uploadSkill sends a skill authentication request, both through the player controller. Each
 * callback ends the loading state first, then drops responses that fail checkCallbackData.
 */
package com.jalvirio.presenter;

import com.app.controller.IPlayerController;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserSkillP;
import com.app.model.protocol.bean.SkillAuthRequestInfoB;
import com.app.presenter.Presenter;
import com.jalvirio.views.IGodCenterView;

public class GodCenterPresenter extends Presenter {

	private IGodCenterView iview;
	private IPlayerController playerController;

	public GodCenterPresenter(IGodCenterView iview) {
		super();
		this.iview = iview;
		playerController = PlayerControllerImpl.get();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public void getUserSkills() {
		iview.startRequestData();
		playerController.userSkillList(new RequestDataCallback<UserSkillP>() {
			@Override
			public void dataCallback(UserSkillP data) {
				// Finishing before the check means loading always closes. A valid response
				// carrying an error reaches no view method, because only the success branch
				// updates the view.
				iview.requestDataFinish();
				if (!checkCallbackData(data, false)) {
					return;
				}

				if (data.isErrorNone()) {
					iview.getUserSkillList(data);
				}

			}
		});
	}

	/**
	 * No startRequestData is called here, but the callback still calls requestDataFinish.
	 */
	public void uploadSkill(final SkillAuthRequestInfoB b) {
		playerController.skillAuth(b, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP data) {
				iview.requestDataFinish();

				if (!checkCallbackData(data, false)) {
					return;
				}

				// The server's reason text is shown whether or not the upload succeeded
				iview.requestDataFail(data.getError_reason());

			}
		});
	}

}
