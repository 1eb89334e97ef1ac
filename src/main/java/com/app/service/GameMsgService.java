/*
 * Applies game-invitation events from WebSocket messages to the locally stored game status and
 * re-broadcasts them inside the app. onStartCommand reads a WebSocketMsgForm from the "parcel"
 * extra and maps its type to a status code: agree to "3", refuse to "4", cancel to "2", and
 * leave-chat to "5" for every id listed in message_ids. Each status change is an upsert through
 * GameStatusDao keyed by game id. It is followed by a broadcast with action
 * "action.game.websorcket.msg" that carries the same form. onBind returns null, so the service
 * offers nothing to binding clients.
 */
package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.controller.ControllerFactory;
import com.app.model.WebSocketMsgForm;
import com.app.model.dao.GameStatusDao;
import com.app.model.protocol.bean.GameStatusB;

/**
 * 描述: 游戏相关消息
 **/
public class GameMsgService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        Bundle bundle = intent.getExtras();
        if (bundle == null) return super.onStartCommand(intent, flags, startId);
        WebSocketMsgForm webSocketMsgForm = bundle.getParcelable("parcel");
        // The default start result is taken here so that the early exits below can return it.
        int start = super.onStartCommand(intent, flags, startId);
        if (webSocketMsgForm == null || webSocketMsgForm.type == null)
            return start;
        if (webSocketMsgForm.type.equals("game_agree")) {//同意游戏
            // Each single-game event needs a message_id; without one, nothing is stored or
            // broadcast.
            if (TextUtils.isEmpty(webSocketMsgForm.message_id)) return start;
            setChangeGameStatus(webSocketMsgForm, webSocketMsgForm.message_id, "3");
        } else if (webSocketMsgForm.type.equals("game_refuse")) {//拒绝游戏
            if (TextUtils.isEmpty(webSocketMsgForm.message_id)) return start;
            setChangeGameStatus(webSocketMsgForm, webSocketMsgForm.message_id, "4");
        } else if (webSocketMsgForm.type.equals("game_cancel")) {//主动取消游戏
            if (TextUtils.isEmpty(webSocketMsgForm.message_id)) return start;
            setChangeGameStatus(webSocketMsgForm, webSocketMsgForm.message_id, "2");
        } else if (webSocketMsgForm.type.equals("game_leave_chat")) {//对方退出
            // With no id list, the incoming intent itself is re-sent under the broadcast action,
            // so listeners still learn that the other side left, even though no status is written.
            if (TextUtils.isEmpty(webSocketMsgForm.message_ids)) {
                intent.setAction("action.game.websorcket.msg");
                intent.putExtra("parcel", webSocketMsgForm);
                ControllerFactory.getAppController().sendAppInnerBroadcast(intent, null);
            } else {
                setChangeGameStatus(webSocketMsgForm, webSocketMsgForm.message_ids);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void setChangeGameStatus(WebSocketMsgForm webSocketMsgForm, String game_id, String type) {
        GameStatusB findGameStatus = new GameStatusB();
        findGameStatus.setGame_id(game_id);
        // An existing record is updated in place; otherwise the probe object, which holds only the
        // game id, is inserted with the new status.
        GameStatusB addGameStatusForm = GameStatusDao.getInstance().query(findGameStatus);
        if (GameStatusDao.getInstance().query(findGameStatus) == null) {
            findGameStatus.setGame_status(type);
            GameStatusDao.getInstance().insert(findGameStatus);
        } else {
            addGameStatusForm.setGame_status(type);
            GameStatusDao.getInstance().updata(addGameStatusForm);
        }
        final Intent broadIntent = new Intent();
        broadIntent.setAction("action.game.websorcket.msg");
        broadIntent.putExtra("parcel", webSocketMsgForm);
        ControllerFactory.getAppController().sendAppInnerBroadcast(broadIntent, null);
    }

    private void setChangeGameStatus(WebSocketMsgForm webSocketMsgForm, String message_ids) {
        // Ids are comma-separated, and String.split drops trailing empty strings, so "7,8," yields
        // two ids. Each id is upserted with status "5", and one broadcast follows the whole list.
        String[] ids = message_ids.split(",");
        for (int i = 0; i < ids.length; i++) {
            GameStatusB findGameStatus = new GameStatusB();
            findGameStatus.setGame_id(ids[i]);
            GameStatusB addGameStatusForm = GameStatusDao.getInstance().query(findGameStatus);
            if (GameStatusDao.getInstance().query(findGameStatus) == null) {
                findGameStatus.setGame_status("5");
                GameStatusDao.getInstance().insert(findGameStatus);
            } else {
                addGameStatusForm.setGame_status("5");
                GameStatusDao.getInstance().updata(addGameStatusForm);
            }
        }
        final Intent broadIntent = new Intent();
        broadIntent.setAction("action.game.websorcket.msg");
        broadIntent.putExtra("parcel", webSocketMsgForm);
        ControllerFactory.getAppController().sendAppInnerBroadcast(broadIntent, null);
    }
}
