/*
 * Exercises the paired live room screen, entered as a viewer in room 2104 and as host in room
 * 2814. Texts and gifts work as in the other room screens, while leaving runs through two dialogs,
 * a confirmation and then a result. The screen finishes only after the result dialog's button, so
 * the tests check isFinishing between the two. A host who leaves lands in their own single live
 * room instead of just closing the screen.
 */
package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.item;
import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.lastToast;
import static com.brirorix.app.oledu.Screens.settle;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.app.model.FRuntimeData;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.io.agoralib.AgoraHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The paired live room (type 4; room 2104 hosted by 1002 with guest 1006, room 2814 by the user), with
 * the end of a paid chat (/api/match_chat_orders/end).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /** A room text reaches the room's message list; an empty one is refused. */
    @Test
    public void aTextReachesTheMessageList() {
        LIveRoomActivity room = RoomScreens.enter(2104, LIveRoomActivity.class);
        tap(room, "imgb_chat");
        Dialog input = RoomScreens.inputDialog(room);
        tap(input.findViewById(Screens.id("btn_send")));
        // An empty send is refused with a toast before any text is typed.
        assertEquals("亲，不能发表空的信息哟！", lastToast());
        ((EditText) input.findViewById(Screens.id("edt_chat"))).setText("连麦开始啦");
        tap(input.findViewById(Screens.id("btn_send")));
        settle();
        String list = RoomScreens.messages(room);
        // Messages are listed as "sender name: text".
        assertTrue(list, list.contains("小橙子: 连麦开始啦"));
    }

    /** The gift panel offers the host and the paired guest. */
    @Test
    public void theGiftPanelOffersTheHostAndTheGuest() {
        LIveRoomActivity room = RoomScreens.enter(2104, LIveRoomActivity.class);
        tap(room, "img_room_gift");
        Dialog gifts = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("giftdialog")).getDialog();
        View receivers = gifts.findViewById(Screens.id("recycle_send_user_avatar"));
        // The host is receiver 0 and the paired guest is receiver 1.
        assertTrue(texts(item(receivers, 0)).contains("主持人阿杰"));
        assertTrue(texts(item(receivers, 1)).contains("连麦嘉宾"));
        // Sending with no gift chosen must stop at a toast.
        tap(gifts.findViewById(Screens.id("btn_gift_send")));
        assertEquals("您还未选择要赠送的礼物", lastToast());
    }

    /** A viewer ends the paid chat (/api/match_chat_orders/end), sees its result, and leaves the room. */
    @Test
    public void aViewerEndsThePaidChatAndLeaves() {
        LIveRoomActivity room = RoomScreens.enter(2104, LIveRoomActivity.class);
        // The top-left button starts ending the paid chat and asks for confirmation first.
        tap(room, "img_live_top_left");
        // lastDialog is read right after each tap, so it picks up the dialog opened by that step.
        Dialog ask = lastDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("退出房间将结束本次聊天"));
        tap(ask.findViewById(Screens.id("btn_sure_event")));
        Dialog result = lastDialog();
        String shown = texts(result.getWindow().getDecorView());
        // The result names the other party, user 1002, and offers a new match.
        assertTrue(shown, shown.contains("本次聊天已结束") && shown.contains("与用户1002的聊天已结束") && shown.contains("重新匹配"));
        // After the confirmation the screen stays open while the result dialog is up; only that
        // dialog's button closes it.
        assertFalse(room.isFinishing());
        tap(result.findViewById(Screens.id("btn_cancle_event")));
        // Leaving resets the current room id to 0 and leaves the voice channel.
        assertTrue(room.isFinishing());
        assertEquals(0, FRuntimeData.getInstance().getCurrentRoomId());
        assertFalse(AgoraHelper.getInstance().isJoinLiveChannel());
    }

    /** The host's menu (top right) ends the chat with the guest; leaving takes the host back to their own live room. */
    @Test
    public void theHostEndsTheChatAndReturnsToTheirOwnRoom() {
        // Room 2814 is hosted by the user, so the exit goes through the host's top-right menu.
        LIveRoomActivity room = RoomScreens.enter(2814, LIveRoomActivity.class);
        tap(room, "img_live_top_right");
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(Screens.id("btn_exit_room")));
        // The confirmation dialog opens after the exit button; accepting it ends the chat.
        tap(lastDialog().findViewById(Screens.id("btn_sure_event")));
        Dialog result = lastDialog();
        String shown = texts(result.getWindow().getDecorView());
        // The host's result names guest 1006 and offers only an acknowledgement, not a new match.
        assertTrue(shown, shown.contains("与用户1006的聊天已结束") && shown.contains("知道了"));
        tap(result.findViewById(Screens.id("btn_cancle_event")));
        assertTrue(room.isFinishing());
        // The host is taken to their own single live room 2813, picked up as the next started
        // activity.
        assertTrue(texts(Screens.next(SingleLiveActivity.class)).contains("我的直播 2813"));
    }
}
