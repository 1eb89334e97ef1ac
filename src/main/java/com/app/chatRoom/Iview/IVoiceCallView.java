/*
 * Voice call view contract that receives connection info, gift and emoji data, gift-send results,
 * added time, hang-up results, and follow and evaluation confirmations.
 */
package com.app.chatRoom.Iview;

import com.app.iview.IView;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.VideoResultP;
import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.bean.EmojiB;

import java.util.List;

public interface IVoiceCallView extends IView {

    void getConnetInfoSuccess(VideoUserInfoP videoUserInfoP);

    void getGiftInfoSuccess(GiftInfoP giftInfoP);

    void emojiSuccess(List<EmojiB> listBeanX);

    void sendGiftSuccess(GiftBackP giftBackP);

    /**
     * The added time arrives as a bare int.
     */
    void addTimeSuccess(int time);

    void hangup(VideoResultP videoResultP);

    void followSuccess(String userId);

    void callEvaluateSuccess(String agreeUid);

    /**
     * Uses the same GiftBackP type as sendGiftSuccess, so the method that is called separates the
     * two outcomes.
     */
    void showNotDiamond(GiftBackP giftBackP);
}
