/*
 * Live voice-room view contract whose callbacks cover channel membership, Agora audio volume
 * levels, seats, gifts, topics, themes, emojis, PK details, kicks and room settings. Implementers
 * also supply data back: getRoomForm returns a UserForm and getColorArray a list of int arrays.
 * Most callbacks take one protocol object, and a few pair it with a seat position, uid or flag.
 */
package com.app.chatRoom.Iview;

import android.widget.ImageView;

import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.FIrstRechargeDerails;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.SimpleResultP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.model.protocol.bean.ThemeB;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public interface ILiveRoomView extends IView {

    /**
     * Receives user ids as strings, whereas the join and leave callbacks below take integer uids.
     */
    void onChannelUserList(List<String> userId);

    void onuserJionChannel(int uid);

    void onuserLeaveChannel(int uid);

    /**
     * Pairs the channel id string with the host's integer uid.
     */
    void onHostJoinChannel(String channelId, int uid);

    /**
     * The volume entries use the Agora RTC engine's own AudioVolumeInfo type, unconverted.
     */
    void onAudioVolumeIndication(List<IRtcEngineEventHandler.AudioVolumeInfo> volumeInfos);

    void clickPK();

    void fansCallUpDialog();

    void shareSuccess(ShareDetailsP detailsP);

    void topicClick(LiveSeatB liveSeatB);

    void receiveChannelMsg(AgroaMsg agroaMsg);

    void receiveInstantMsg(AgroaMsg agroaMsg);

    /**
     * Passes the int role code and the host flag together in one call.
     */
    void userRole(int role, boolean isHost);

    void roomChatSreen();

    void initMoreActionMenu(List<MenuActionItemB> moreActionItems);

    void getLiveRoomInfoSuccess(LiveRoomInfoP roomInfoP);

    void seatClick(int position, LiveSeatB liveSeatB);

    void seatUpdate(LiveSeatB liveSeatB);

    void seatStatusChange(SimpleSeatAgoraInfoB infoB);

    void musicPermission(LiveSeatB liveSeatB);

    void getThemeListSuccess(List<ThemeB> themeBList);

    void sendGiftSuccess(GiftBackP giftBackP);

    void clickLocalMenu(MenuActionItemB itemB);

    void setRoomThemes(CommomsResultP commomsResultP);

    /**
     * The boolean travels alongside the gift data, so one callback carries both cases.
     */
    void getGiftInfoSuccess(GiftInfoP giftInfoP, boolean isTop);

    void sendTopicMessageSuccess(SimpleLiveMsgAgora simpleLiveMsgAgora);

    UserForm getRoomForm();

    void loveValueChange(SimpleResultP simpleResultP);

    void getTopicSuccess(TopicDetailsP topicDetailsP);

    void showFirstRechargeDialog(FIrstRechargeDerails fIrstRechargeDerails);

    void getActvitiesDataSuccess(RoomActivitiesP activitiesP);

    void emojiSuccess(List<EmojiB> listBeanX);

    void emojiGameReportSuccess(EmojiB emoji, String result);

    /**
     * Passes the seat index, its LiveSeatB and that seat's GifImageView together, so the
     * implementer can draw on that seat's view.
     */
    void showSeatNormalGif(int position, LiveSeatB liveSeatB, GifImageView giftView);

    /**
     * Besides the seat's emoji icon view, it takes an ImageView array and an int array as separate
     * parameters.
     */
    void showSeatEmoji(int position, LiveSeatB liveSeatB, ImageView emojiIcon, ImageView[] left,
                       int[] right);

    void clickRed_packet();

    List<int[] > getColorArray();

    void kickUserLeave(int userId);

    void hideSeat(int position);

    /**
     * The seat number accompanies the kick result, unlike kickUserLeave, which takes only a user
     * id.
     */
    void kickUserSucess(KickUserInfoP kickUserInfoP, int seatNum);

    void showCard(UserDetailP userDetailP);

    void followHostSuccess(String userId);

    void getPkDetailsSuccess(PkActionInfoP pkActionInfoP);

    void sendGiftFail();

    void onHostJionAgoraSuccess(String channelId);

    void switchroomTypeSuccess(int type);

    void lockRoomSuccess();

    /**
     * Takes an int resource together with the related menu item.
     */
    void changeAudioProfile(int resource, MenuActionItemB itemB);
}
