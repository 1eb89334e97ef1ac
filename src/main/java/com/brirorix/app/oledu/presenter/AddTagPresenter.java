/*
 * Loads the tag dictionary from the server, then saves the user's chosen tags by turning the
 * chosen names back into tag ids. getData must succeed before saveData, because saveData needs the
 * stored map and does nothing while it is null.
 */
package com.brirorix.app.oledu.presenter;

import androidx.collection.ArrayMap;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.UserTagsP;
import com.app.presenter.BasePresenter;
import com.brirorix.app.oledu.iview.IAddTagView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddTagPresenter extends BasePresenter {

	private IAddTagView iView=null;
	private IUserController controller;
	private ArrayMap<String, String> tags;//<索引,标签>

	public AddTagPresenter(IAddTagView iView) {
		super(iView);
		this.iView = iView;
		controller= BaseControllerFactory.getUserController();
	}

	public void getData() {
		controller.getUsersTags(new RequestDataCallback<UserTagsP>() {
			@Override
			public void dataCallback(UserTagsP object) {
				iView.requestDataFinish();
				if (checkCallbackData(object, true)) {
					if (object.getError() == 0) {
						tags=object.getTags();
						iView.getDataSucceed(object);
					} else {
						iView.showToast(object.getError_reason());
					}
				}
			}
		});
	}

	/**
	 * tag is modified, since each matched name is removed from it, and names that are not in the
	 * map are dropped. Example: tags {"1":"art","2":"math"} with tag ["math"] gives tagIds ["2"]
	 * and leaves tag empty.
	 */
	public void saveData(List<String> tag) {
		if(tags!=null){
			List<String> tagIds=new ArrayList<>();
			Iterator<Map.Entry<String, String>> it = tags.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String tagId = entry.getKey();
				String tagName = entry.getValue();

				// Each map entry consumes at most one matching name. A name listed twice therefore
				// yields its id once, and the extra copy stays in the list unless another entry
				// has the same name.
				for (int i = 0;i<tag.size();i++) {
					if(tagName.equals(tag.get(i))){
						tagIds.add(tagId);
						tag.remove(i);
						break;
					}
				}

				// Stops scanning the map once every chosen name has been matched.
				if(tag.size()<=0){
					break;
				}

			}

			// The ids are sent with the "profile" argument in map iteration order, not in the
			// order the names were chosen.
			controller.setUsersTags("profile", tagIds, new RequestDataCallback<UserTagsP>() {
				@Override
				public void dataCallback(UserTagsP object) {
					iView.requestDataFinish();
					if (checkCallbackData(object, true)) {
						if (object.getError() == 0) {
							iView.setDataSucceed(object);
						} else {
							iView.showToast(object.getError_reason());
						}
					}
				}
			});
		}
	}
}
