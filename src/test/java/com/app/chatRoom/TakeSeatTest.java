package com.app.chatRoom;

import static com.brirorix.app.oledu.Screens.lastDialog;
import static com.brirorix.app.oledu.Screens.tap;
import static com.brirorix.app.oledu.Screens.texts;
import static com.brirorix.app.oledu.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.app.chatRoom.Iview.IChannleView;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.presenter.ChannelPresenter;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.controller.BaseControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.brirorix.app.oledu.Screens;
import com.brirorix.app.oledu.TestBackend;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user declines the host's invitation to the third seat (/api/room_seats/cancel_up), which then shows no one;
 * a tap on an empty seat takes it (/api/room_seats/up); the seat change goes over the RTM channel and the seat shows the user.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeSeatTest {
    @BeforeClass
    public static void server() {
        TestBackend.start();
    }

    @Test
    public void aTapOnAnEmptySeatTakesIt() throws Exception {
        ChatRoomActivity room = RoomScreens.partyRoom();
        GridView seats = (GridView) view(room, "mgridview");
        BlockingQueue<String> channel = RoomScreens.listen("room_2101");
        RoomScreens.say("{\"action\":\"modifyseat\",\"seatInfo\":{\"id\":3,\"rank\":3,\"user_id\":1001,\"nickname\":\"小橙子\","
                + "\"microphone\":true,\"status\":1,\"isByHost\":true}}");
        Dialog invite = lastDialog();
        assertTrue(texts(invite.getWindow().getDecorView()).contains("主播邀请你上麦"));
        tap(invite.findViewById(Screens.id("btn_cancle_event")));
        String third = texts(seats.getAdapter().getView(2, null, seats));
        assertTrue(third, !third.contains("小橙子"));

        // The first seat's view as the seat grid shows it.
        View first = seats.getAdapter().getView(0, null, seats);
        assertTrue(texts(first), !texts(first).contains("小橙子"));
        tap(first);
        String seat = texts(seats.getAdapter().getView(0, null, seats));
        assertTrue(seat, seat.contains("小橙子"));

        // Leaving the room from outside it (as logout does) tells the channel the seat is free.
        while (RoomScreens.nextEvent(channel) != null) { }
        BaseControllerFactory.getCurrentFunctionRouterImpl().userLeaveRoom(new RequestDataCallback<Boolean>() { });
        String free = RoomScreens.nextMessage(channel, "modifyseat");
        assertTrue(free, free != null && free.contains("\"user_id\":0"));
    }

    /** ChannelPresenter asks for a seat in the room the user is in. */
    @Test
    public void theChannelsSeatRequestNamesTheRoom() throws Exception {
        RoomScreens.partyRoom();
        ChannelPresenter presenter = new ChannelPresenter((IChannleView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IChannleView.class}, (p, m, a) -> null));
        int[] room = {-1};
        Field controller = ChannelPresenter.class.getDeclaredField("userController");
        controller.setAccessible(true);
        controller.set(presenter, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IUserController.class}, (p, m, a) -> {
            if (m.getName().equals("liveSeatUp")) {
                room[0] = (Integer) a[2];
            }
            return null;
        }));
        presenter.seatUp(1, 0);
        assertEquals(2101, room[0]);
    }

    /** Moving to another seat (the seat-up with a callback) sends the user as the user, as the other seat-ups do. */
    @Test
    public void aSeatMoveSendsTheUserAsTheUser() throws Exception {
        RoomScreens.partyRoom();
        LiveRoomPresenter presenter = new LiveRoomPresenter((ILiveRoomView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ILiveRoomView.class}, (p, m, a) -> null));
        Object[] sent = {null};
        Field controller = LiveRoomPresenter.class.getDeclaredField("userController");
        controller.setAccessible(true);
        controller.set(presenter, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IUserController.class}, (p, m, a) -> {
            if (m.getName().equals("liveSeatUp")) {
                sent[0] = a[1] + "," + a[2];
            }
            return null;
        }));
        presenter.seatUp(3, null, 1003, null);
        assertEquals("1003,0", sent[0]);
        presenter.releaseListener();
    }
}
