/*
 * Hot-recommendation view. Room and user results both arrive as HotRoomListP, banners as a BannerB
 * list, and room entry takes a UserForm.
 */
package com.app.yuewangame.iview;

import com.app.form.UserForm;
import com.app.iview.IBaseView;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.HotRoomListP;

import java.util.List;

public interface IHotRecommendView extends IBaseView {
    void dataSuccess(HotRoomListP hotRoomListP);
    void UserSuccess(HotRoomListP hotRoomListP);
    void RoomSuccess();
    void enterRoom(UserForm form);

    void setNewBanner(List<BannerB> bannerBS);
}
