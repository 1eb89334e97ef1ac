package com.app.chatRoom;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.util.Util;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener,ILiveRoomView,OnPlayerEventListener,IPkBigViewAvatarClick,
        RocketView.RocketListener,InputDialogFragment.InputEventListerner,ContinueControl.ContinueListener{

    private LiveRoomPresenter presenter;
    MyHandler handler;



    /**声网方法之网络状态变化***/
    private boolean netchange = false;

    class NetstatusChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions and a null action are ignored.
            if(intent.getAction()!=null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                if(!Util.isNetworkAvailable(context)){
                    netchange = true;
                    // Whole seconds since the epoch, truncated to int and compared later against
                    // the reconnect time.
                    netChangeTime = (int) (System.currentTimeMillis()/1000);
                    showToast("网络已断开，请重新连接网络");
                    AudioPlayer.get().pausePlayer();
                }else{
                    // Signalling is rejoined only when the helper reports no login. The channel
                    // name is restored first so the rejoin targets the current room.
                    if(!AgoraHelper.getInstance().isLogin()){
                        if(presenter.getChannelId() != null){
                            AgoraHelper.getInstance().setCurrent_channel_name(presenter.getChannelId());
                        }
                        if (!TextUtils.isEmpty(""+presenter.getCurrentUser().getId())) {
                            String id = ""+presenter.getCurrentUser().getId();
                            AgoraHelper.getInstance().reConnectSIgn(id);
                        }
                    }
                    // Seconds since the last stamp. For example, a drop stamped at 1000 and a
                    // reconnect at 1040 gives 40, which passes the 35-second limit and restarts
                    // the engine.
                    int time = (int) (System.currentTimeMillis()/1000)-netChangeTime;
                    if(time>35&&netchange){
                        AgoraHelper.getInstance().startReCEngin();
                        // The dialog appears two seconds after the engine restart is requested.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNetDialog();
                            }
                        },2*1000);
                    }else{
                        // A short outage only moves the stamp to now, so the next check measures
                        // from this reconnect.
                        netChangeTime = (int) (System.currentTimeMillis()/1000);
                    }
                }
            }
        }
    }

    private int netChangeTime;

}
