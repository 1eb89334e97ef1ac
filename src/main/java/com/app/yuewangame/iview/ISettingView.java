/*
 * Settings view contract. User details, channel details and several permission flags arrive as
 * separate callbacks, alongside logout success and a failure callback.
 */
package com.app.yuewangame.iview;

import com.app.iview.IBaseView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.UserDetailP;

public interface ISettingView extends IBaseView {

    void loginOutSuccess(GeneralResultP resultP);//退出登陆成功


    void dateSuccess(UserDetailP detailP);

    void isShowPhone(boolean isAuth);

    void getProductChannelsDetailSuccess(ProductChannelsDetailP detailP);

    /**
     * The video and voice flags arrive as ints, unlike the boolean phone and message flags.
     */
    void isShowVideo(int videoAuth);

    void isShowVoice(int voiceAuth);

    void isNotAcceptNonFriendMessages(boolean b);

    void requestDataFail(String message,boolean isNetError, int code);
}
