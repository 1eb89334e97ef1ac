/*
 * Room-list page contract for room lists, recommendations, banners, match results and user
 * details.
 */
package com.app.yuewangame.iview;

import com.app.form.UserForm;
import com.app.iview.IBaseView;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.RoomListB;

import java.util.List;

public interface IRoomOnceView extends IBaseView {

    void dataSuccess(List<RoomListB> roomListBs);

    void enterRoomView(UserForm form);

    /**
     * This is the only method here that returns a value: callers read the page's type string from
     * the view.
     */
    String getType();

    void recommendDataSuccess(List<RoomListB> recommendData);

    void noMoreData();

    void matchRoomSuccess(int roomId);

    void dateSuccess(UserDetailP userDetailP);

    void setNewBanner(List<BannerB> bannerBS);

}
