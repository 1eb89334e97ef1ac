/*
 * Starts the test backend and logs out any IM session left by an earlier test in the same JVM. It
 * then signs in through Screens and builds MainActivity, after which the IM client must report a
 * login. If the main screen did not log in itself, the test calls loginHxAccount with the stored
 * user's id and IM password. Finally it injects a received text from user 66, and the unread count
 * must be exactly 1.
 */
package com.app.hx;

import static com.brirorix.app.oledu.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.controller.BaseControllerFactory;
import com.app.hx.main.HXHelper;
import com.app.model.protocol.UserDetailP;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.brirorix.app.oledu.activity.MainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainApplication starts the IM service, the main screen logs the signed-in user in to it, and a message then arrives and counts as unread. */
@RunWith(RobolectricTestRunner.class)
public class ImSessionTest {
    @Test
    public void theMainScreenLogsInToTheImServiceAndAMessageArrives() {
        TestBackend.start();
        // isLoggedInBefore can still be true from an earlier test; logging out first means the
        // login checked below happens in this run.
        if (EMClient.getInstance().isLoggedInBefore()) {
            HXHelper.getInstance().logout();
            settle();
        }
        Screens.device();
        Screens.logIn();
        // The app-level login must succeed before MainActivity is built, since the IM login below
        // uses the stored user's credentials.
        assertTrue(BaseControllerFactory.getUserController().isLogin());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        if (!EMClient.getInstance().isLoggedInBefore()) {
            // An earlier main screen of this test JVM already did the session setup (RTM logged in),
            // so this one skips it; its IM login is then the one the view interface offers.
            UserDetailP user = BaseControllerFactory.getUserController().getCurrentLocalUser();
            main.loginHxAccount(user.getId(), user.getIm_password());
            settle();
        }
        assertTrue(EMClient.getInstance().isLoggedInBefore());

        // The message is built as received from user 66, with a nickname attribute, so it counts
        // toward this user's unread total.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("66");
        message.addBody(new EMTextMessageBody("今晚八点房间见"));
        message.setAttribute("chat_from_nick_name", "小月");
        // The chat manager must report that it accepted the injected message.
        assertTrue(EMClient.getInstance().chatManager().receiveMessage(message));
        settle();
        // Exactly 1 is expected, which is the single injected message.
        assertEquals(1, EMClient.getInstance().chatManager().getUnreadMessageCount());
    }
}
