/*
 * Room-list view contract. Callers deliver RoomsTypeB types, banner data and a SignBoxP, report
 * that creatable room types loaded or that native types should be used, and pass a room id to go
 * to.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.SignBoxP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.RoomsTypeB;

import java.util.List;

public interface IRoomListView extends IBaseView {

    void successTypes(List<RoomsTypeB> typeList);

    void getCreatRoomTypesSuccess();

    void useNativeType();

    void showSignBox(SignBoxP signBoxP);

    void setLocalRoomId_toGo(int roomId);

    void setNewBanner(List<BannerB> bannerBS);
}
