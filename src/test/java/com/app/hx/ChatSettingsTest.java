/*
 * Opens ChatSettingsActivity directly with a GroupChatP holding the partner and checks the header
 * texts. It then turns the shielding switch on and checks the block from both sides: the IM
 * blacklist and a refused incoming message.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.settle;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.yuewangame.ChatSettingsActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat settings show the partner; shielding tells the backend and puts the partner on the IM blacklist, so their messages stop. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {
    @Test
    public void shieldingBlocksThePartner() {
        signIn(7, "阿星");
        UserSimpleB partner = new UserSimpleB();
        partner.setId(42);
        partner.setUid("100042");
        partner.setNickname("小月");
        GroupChatP chatInfo = new GroupChatP();
        chatInfo.setUser(partner);
        // The GroupChatP is passed as the form, so the screen reads its partner from the user it
        // holds.
        ChatSettingsActivity settings = open(ChatSettingsActivity.class, chatInfo);
        String shown = texts(settings);
        // The screen shows the partner's uid, 100042, after the ID label, not the numeric id 42.
        assertTrue(shown, shown.contains("消息设置") && shown.contains("小月") && shown.contains("ID：100042"));

        ((SwitchButton) view(settings, "switch_shielding")).setChecked(true);
        settle();
        // The IM blacklist is keyed by the IM user name, which is the numeric id 42, not the uid.
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains("42"));

        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("42");
        message.addBody(new EMTextMessageBody("在吗"));
        // receiveMessage returns false for a blacklisted sender, so the message never enters a
        // conversation.
        assertFalse(EMClient.getInstance().chatManager().receiveMessage(message));
    }
}
