package com.app.chatRoom;

import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.views.rocket.RocketView;
import com.io.agoralib.OnPlayerEventListener;

/**
 * This activity itself receives the click, player event, avatar click, rocket, input dialog and
 * continue callbacks, so all of them arrive on this instance.
 */
public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick, RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {

    // Told when a GIF animation should stop.
    private interface GifEventListener {
        void stopGifListener(final int curIndex);
    }
}
