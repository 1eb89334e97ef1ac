/*
 * Drives ChatActivity end to end under Robolectric through the ChatScreens helpers. Each test
 * signs in user 7, opens a chat with a partner id passed in a MessageChatForm, and acts on views
 * found by resource name. It then checks both the IM conversation's last message and what the
 * screen renders. The send test checks the face's text and its image span. The receive test
 * injects a message through the IM chat manager and settles the looper before reading the views.
 */
package com.app.hx;

import static com.app.hx.ChatScreens.open;
import static com.app.hx.ChatScreens.settle;
import static com.app.hx.ChatScreens.signIn;
import static com.app.hx.ChatScreens.tap;
import static com.app.hx.ChatScreens.texts;
import static com.app.hx.ChatScreens.view;
import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.form.MessageChatForm;
import com.app.yuewangame.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A face picked from the chat's face panel goes out as its text and shows as its picture; an animated emoji from the partner shows as a GIF in place of its text. */
@RunWith(RobolectricTestRunner.class)
public class ChatEmojiTest {
    @Test
    public void sendsAFace() {
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = "42";
        form.toNickName = "小月";
        ChatActivity chat = open(ChatActivity.class, form);

        tap(view(chat, "imgBtn_face_moji_face"));
        // The face pager's first page is its first child, and the cast relies on that page being a
        // GridView.
        GridView faces = (GridView) ((ViewPager) view(chat, "vp_face_moji_contains")).getChildAt(0);
        // A GridView has no item views until it is measured and laid out, so without this the
        // getChildAt(0) on the next line would find no row.
        ChatScreens.layout(faces);
        // Clicks position 0, the first face; the assertions below expect it to be the [微笑] face.
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        tap(view(chat, "tv_send"));

        EMMessage last = EMClient.getInstance().chatManager().getConversation("42", EMConversation.EMConversationType.Chat).getLastMessage();
        assertEquals("[微笑]", ((EMTextMessageBody) last.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, last.status());
        // Lays the screen out so that the message list has built its rows before the sent row is
        // looked up.
        texts(chat);
        TextView sent = (TextView) view(chat, "txt_chat_lastmsg");
        assertEquals("[微笑]", sent.getText().toString());
        // The text stays the literal face code, while exactly one ImageSpan over it draws the
        // picture.
        assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);

        // A second tap on the face button closes the open face panel.
        tap(view(chat, "imgBtn_face_moji_face"));
        assertEquals(View.GONE, view(chat, "layout_emoji_view").getVisibility());
    }

    @Test
    public void showsAnAnimatedEmojiFromThePartner() {
        signIn(7, "阿星");
        MessageChatForm form = new MessageChatForm();
        form.toUserId = "43";
        form.toNickName = "阿木";
        ChatActivity chat = open(ChatActivity.class, form);

        EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        incoming.setFrom("43");
        incoming.addBody(new EMTextMessageBody("[骰子]"));
        incoming.setAttribute("chat_from_nick_name", "阿木");
        incoming.setAttribute("gif_url", "http://127.0.0.1:9/dice.gif");
        // The GifType support type together with gif_url is what routes the row to its GIF view;
        // only the views' visibility is checked, not any loaded image.
        incoming.setAttribute("Chat_SupportType", "GifType");
        EMClient.getInstance().chatManager().receiveMessage(incoming);
        settle();

        texts(chat);
        assertEquals(View.VISIBLE, view(chat, "imgView_gif").getVisibility());
        // The text view is hidden, so the code [骰子] does not show beside the picture.
        assertEquals(View.GONE, view(chat, "txt_chat_lastmsg").getVisibility());
    }
}
