/*
 * Extends IBaseView with twenty-seven members. Most are void callbacks carrying protocol beans,
 * Hyphenate EMMessage objects or call forms. Four instead return a value that callers read from
 * the implementer. Emoji lists, GiftInfoP and GroupChatP arrive through separate callbacks, so an
 * implementer must accept each one independently.
 */
package com.brirorix.app.oledu.iview;

import android.app.Activity;

import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.iview.IBaseView;
import com.app.model.form.Form;
import com.app.model.protocol.GamesP;
import com.app.model.protocol.GiftBackP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.ChatMessageP;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.GiftB;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface IChatView extends IBaseView {
    void emojiSuccess(List<EmojiB> mDatas);

    void reportGiftSuccess(GiftBackP p, GiftB giftB);

    void reportSuccess(String money, ChatMessageP p);

    void setGameView(GamesP gamesP);

    void openBigimg(String name, String url);

    void reportGameSuccess(ChatMessageP requestP);

    /**
     * Unlike most members, this one returns a MessageChatForm, so implementers must be able to
     * supply it whenever asked rather than only react to pushed data.
     */
    MessageChatForm getToUserForm();

    void refreshSeekTo(int mPosition);

    void refreshToLast();

    void reportRecommendMessage(ChatMessageP mChatMessageP);

    /**
     * This is one of three boolean queries, along with isResponseGreet and checkIsAccept, that
     * callers pull from the view instead of pushing data into it.
     */
    boolean isGroup();

    void loadingFinish();

    void setGiftView(GiftInfoP p);

    void getDataSucess(GroupChatP p);

    boolean isResponseGreet();

    boolean checkIsAccept();

    void blockUser(boolean isBlock);

    void addFriendSuccess();

    void refreshList();

    void playSvga(EMMessage message);

    void deleteOrderMsg(String type, int mPosition);

    void callSuccess(CallInfoForm form);

    void callHistoriesAgree(CallInfoForm form);

    void acceptFriendSuccess();

    void openGift();

    void setThank(EMMessage message);

    /**
     * The bounded Class parameter limits the target to Activity subclasses at compile time; a Form
     * is passed alongside it.
     */
    void goTo(Class<? extends Activity> toActivity, Form form);
}
