/*
 * Tests the single live room as a viewer of room 2103 and as the owner of room 2813. It covers
 * texts, the gift panel, leaving with and without confirmation, and the topic. Each test enters
 * afresh through RoomScreens.enter(), which ends any messaging session an earlier test left.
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
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;
import com.io.agoralib.AgoraHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The single live room (type 3; room 2103 hosted by 1002, room 2813 by the user). */
@RunWith(RobolectricTestRunner.class)
public class SingleLiveTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    /** A room text reaches the room's message list; an empty one is refused. */
    @Test
    public void aTextReachesTheMessageList() {
        SingleLiveActivity room = RoomScreens.enter(2103, SingleLiveActivity.class);
        tap(room, "imgb_chat");
        // The input is looked up by fragment type rather than by the tag RoomTextTest uses.
        Dialog input = RoomScreens.inputDialog(room);
        tap(input.findViewById(Screens.id("btn_send")));
        assertEquals("亲，不能发表空的信息哟！", lastToast());
        ((EditText) input.findViewById(Screens.id("edt_chat"))).setText("主播唱得真好");
        tap(input.findViewById(Screens.id("btn_send")));
        settle();
        String list = RoomScreens.messages(room);
        // The nickname is the logged-in user's, as in the party room.
        assertTrue(list, list.contains("小橙子: 主播唱得真好"));
    }

    /** A viewer's gifts go to the host alone. */
    @Test
    public void theGiftPanelOffersTheHost() {
        SingleLiveActivity room = RoomScreens.enter(2103, SingleLiveActivity.class);
        tap(room, "img_room_gift");
        Dialog gifts = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("giftdialog")).getDialog();
        android.view.View receivers = gifts.findViewById(Screens.id("recycle_send_user_avatar"));
        // There is exactly one receiver, with the host's name in item 0. The send tap that
        // follows, with no gift chosen, is refused with a toast.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) receivers).getAdapter().getItemCount());
        assertTrue(texts(item(receivers, 0)).contains("主持人阿杰"));
        tap(gifts.findViewById(Screens.id("btn_gift_send")));
        assertEquals("您还未选择要赠送的礼物", lastToast());
    }

    /** The top-right close button (as back) only minimises: the screen closes and the user stays in the room and its voice channel. */
    @Test
    public void backMinimisesTheRoom() {
        SingleLiveActivity room = RoomScreens.enter(2103, SingleLiveActivity.class);
        tap(room, "img_live_top_right");
        // The screen closes while the room id and the voice channel stay, and that is what tells
        // minimising apart from leaving.
        assertTrue(room.isFinishing());
        assertEquals(2103, FRuntimeData.getInstance().getCurrentRoomId());
        assertTrue(AgoraHelper.getInstance().isJoinLiveChannel());
    }

    /** For the owner, "更多" then exit asks to confirm, then leaves the voice channel and closes the screen. */
    @Test
    public void theOwnerConfirmsLeaving() {
        SingleLiveActivity room = RoomScreens.enter(2813, SingleLiveActivity.class);
        tap(room, "icon_more");
        DialogFragment menu = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("roomMenuDialog");
        // Menu item 0 is the one whose popup holds btn_exit_room for this owner.
        tap(item(menu.getDialog().findViewById(Screens.id("recycle_menu")), 0));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(Screens.id("btn_exit_room")));
        Dialog confirm = lastDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()), texts(confirm.getWindow().getDecorView()).contains("退出房间将从房间列表里消失"));
        // Nothing ends before the confirm button: the screen is still open while the dialog shows.
        assertFalse(room.isFinishing());
        tap(confirm.findViewById(Screens.id("btn_sure_event")));
        assertTrue(room.isFinishing());
        // Leaving resets the current room id to 0 and ends the voice channel, the two values the
        // minimise test expects to be kept.
        assertEquals(0, FRuntimeData.getInstance().getCurrentRoomId());
        assertFalse(AgoraHelper.getInstance().isJoinLiveChannel());
    }

    /** For the live host, a tap on the room's topic opens the topic settings for this room and channel. */
    @Test
    public void theHostOpensTheTopicSettingsFromTheTopic() {
        SingleLiveActivity room = RoomScreens.enter(2813, SingleLiveActivity.class);
        // The room's default topic text shows before the tap.
        assertTrue(texts(room).contains("欢迎来到房间，文明聊天"));
        tap(room, "tv_topic");
        // Only the start intent is read, through its "param" UserForm; the topic screen itself is
        // not run.
        UserForm form = (UserForm) Screens.started(TopicSettingActivity.class.getName()).getSerializableExtra("param");
        assertEquals(2813, form.room_id);
        // The channel name is room_ followed by the room id, the same form listen() is given for
        // 2101 and 2105.
        assertEquals("room_2813", form.channel_name);
    }
}
