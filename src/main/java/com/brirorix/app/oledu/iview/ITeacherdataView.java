/*
 * Callbacks that report a profile update's success or its failure message, and the user returned
 * after an avatar update.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.UserP;

public interface ITeacherdataView extends IBaseView {

	void updateSuccess();

	void updateFailed(String string);

	void updateAvatarSuccess(UserP user);

}
