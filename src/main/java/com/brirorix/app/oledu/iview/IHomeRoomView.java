/*
 * Extends IView with six callbacks. Five carry a BannerP, HomeRoomListV2P, UserDetailP,
 * ChatRoomInfoDetailsP or an int room id, and one takes nothing.
 */
package com.brirorix.app.oledu.iview;

import com.app.iview.IView;
import com.app.model.protocol.ChatRoomInfoDetailsP;
import com.app.model.protocol.HomeRoomListV2P;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BannerP;

public interface IHomeRoomView extends IView {

    void bannerSuccess(BannerP p);

    void dataSuccess(HomeRoomListV2P p);

    void setLocalRoomId_toGo(int roomId);

    void getCreatRoomTypesSuccess();

    void getUserCardInfo(UserDetailP p);

     void chatRoomDataSucccess(ChatRoomInfoDetailsP p);

}
