/*
 * Nearby view. It receives users as UserP, banners, an AnchorDetailP to open details, and a
 * UserForm to enter a room.
 */
package com.app.yuewangame.iview;

import com.app.form.UserForm;
import com.app.iview.IBaseView;
import com.app.model.protocol.AnchorDetailP;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.BannerB;

import java.util.List;

public interface IRoomNearbyView extends IBaseView {
    void dataSuccess(UserP userP);
    void enterRoomView(UserForm form);
    void goDetails(AnchorDetailP anchorDetailP);
    void setNewBanner(List<BannerB> bannerBS);
}
