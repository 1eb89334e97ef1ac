/*
 * Renders a Hyphenate chat conversation in a ListView. Each message gets one of many row layouts,
 * chosen from its type and custom attributes: text, image, voice, gift, ornament, mini-game
 * invite, recommended games, talent call invite, paid play order or system tip. getView asks
 * getItemViewType for a code and hands the row to a per-type builder, which reuses or inflates the
 * view through initView and binds a ViewHolder subclass. The message list is replaced only by
 * MychatHandler.refreshList on the UI thread. That reload pulls the conversation again, inserts an
 * optional local notice and updates gameIds, which decides which game cards run a live 60-second
 * countdown. Countdowns are keyed by holder (java.util.Timer for game cards) or by order number
 * (CountDownTimer for orders), so a rebind cancels the old one before starting another.
 */
package com.app.yuewangame.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.BaseCameraActivity;
import com.app.chatinputmenu.ChatFaceConversionUtil;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.dialog.ExitRoomDialog;
import com.app.form.CallInfoForm;
import com.app.form.MessageChatForm;
import com.app.form.OrderStatusForm;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.hx.chat.EaseChatRowVoicePlayer;
import com.app.hx.model.EaseConstant;
import com.app.hx.utils.EaseCommonUtils;
import com.app.hx.utils.EaseImageUtils;
import com.app.model.FRuntimeData;
import com.app.model.dao.GameStatusDao;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.GameStatusB;
import com.app.model.protocol.bean.GamesB;
import com.app.model.protocol.bean.MatchGameB;
import com.app.model.protocol.bean.OrderDetailsinfoB;
import com.app.picasso.RoundCornerTransformation;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.utils.BaseSPManager;
import com.app.utils.BaseUtils;
import com.app.utils.BitmapUtils;
import com.app.utils.GifLoadThread;
import com.app.views.CircleImageView;
import com.app.widget.YwDialogManager;
import com.app.yuewangame.DetailsActivity;
import com.jalvirio.activity.ScoringEvaluationActivity;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.EMLog;
import com.brirorix.app.oledu.iview.IChatView;
import com.brirorix.app.oledu.presenter.ChatPresenter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The adapter is itself the OnClickListener for many row views; onClick tells them apart by view
 * id and reads everything it needs from tags set while the row was bound.
 */
public class ChatAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * View-type codes returned by getItemViewType. All of them are 100 or higher, so they never
     * collide with the Reminder_type values 1 to 99, which getItemViewType returns unchanged; -1
     * marks a message it cannot classify.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 100;
    private static final int MESSAGE_TYPE_SENT_TXT = 101;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 102;
    private static final int MESSAGE_TYPE_SENT_LOCATION = 103;
    private static final int MESSAGE_TYPE_RECV_LOCATION = 104;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 105;
    private static final int MESSAGE_TYPE_SENT_VOICE = 106;
    private static final int MESSAGE_TYPE_RECV_VOICE = 107;
    private static final int MESSAGE_TYPE_SENT_VIDEO = 108;
    private static final int MESSAGE_TYPE_RECV_VIDEO = 109;
    private static final int MESSAGE_TYPE_SENT_FILE = 1010;
    private static final int MESSAGE_TYPE_RECV_FILE = 1011;
    private static final int MESSAGE_TYPE_SENT_EXPRESSION = 1012;
    private static final int MESSAGE_TYPE_RECV_EXPRESSION = 1013;
    private static final int MESSAGE_TYPE_SENT_GIFT = 1014;
    private static final int MESSAGE_TYPE_RECV_GIFT = 1015;
    private static final int MESSAGE_TYPE_RECV_GAME = 1016;
    private static final int MESSAGE_TYPE_SENT_GAME = 1017;
    private static final int MESSAGE_TYPE_RECV_RECOMMEND_GAME = 1018;
    private static final int MESSAGE_TYPE_SENT_RECOMMEND_GAME = 1019;
    private static final int MESSAGE_TYPE_TALENT_SENT = 1020;
    private static final int MESSAGE_TYPE_TALENT_RECV = 1021;
    private static final int MESSAGE_TYPE_ORNAMENTS_SENT = 1022;
    private static final int MESSAGE_TYPE_ORNAMENTS_RECV = 1023;
    private static final int MESSAGE_TYPE_PY_ORDER = 1024;
    private static final int MESSAGE_TYPE_UNKNOWN = -1;
    public static final int MSG_INIT = 1;
    public static final int MSG_LOAD_MORE = 2;
    public static final int MSG_APPEND = 3;
    public static final int MSG_DELETE = 4;
    private static final String TAG = "LMC";
    /**
     * Hosting activity, used for inflating, toasts, runOnUiThread, navigation and request-progress
     * calls.
     */
    BaseCameraActivity mContext;
    IChatView iView;
    ChatPresenter mPresenter;
    /**
     * Rows shown by the adapter. refreshList replaces this reference with the conversation's
     * message list on every reload, so a reference obtained from getMessages before a reload no
     * longer matches what is displayed.
     */
    private List<EMMessage> messages = new ArrayList<>();
    private ListView listView;
    private LayoutInflater inflater;
    /**
     * Shared player obtained from EaseChatRowVoicePlayer.getInstance, so one clip plays at a time
     * across all rows; onBubbleClick compares its current playing id to decide whether a tap stops
     * or switches playback.
     */
    private final EaseChatRowVoicePlayer voicePlayer;
    private MychatHandler myHandler;
    /**
     * Message codes for MychatHandler. The first three reload the list (plain, then scroll to a
     * position, then scroll to the end); HANDLER_MESSAGE_TIMEMESSGAE carries a TimeMessageModel
     * for one game-card countdown tick.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;
    private static final int HANDLER_MESSAGE_TIMEMESSGAE = 3;
    private ImagePresenter imgPresenter;

    /**
     * Animation of the clip started last; one field for all rows, so stopVoicePlayAnimation always
     * stops whichever animation startVoicePlayAnimation stored most recently.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Switches name, time and tip text to the alternative colours; setCp redraws every row when it
     * changes.
     */
    private boolean isCp;
    /**
     * Copy popup built on the first long press and reused afterwards, with viewpop as its content
     * view.
     */
    private PopupWindow popupWindow;
    private View viewpop;
    private BaseSPManager baseSPManager = new BaseSPManager();
    /**
     * False until the first refreshList finishes. addGameIds uses it to pick between scanning
     * history for recent games on the initial load and checking only the newest two messages on
     * later reloads.
     */
    private boolean isAddList;
    /**
     * Peer id as text, set by setToUserId; talent result rows parse it into the call form's
     * to_user_id.
     */
    private String toUserId;
    /**
     * Game cards that may show a live countdown, matched to rows by the message's hashCode.
     * addGameIds keeps at most three entries, evicting the oldest; gameOverTime and removeGameList
     * drop an entry once its countdown ends.
     */
    private List<Game> gameIds = new ArrayList<>();
    /**
     * Order countdowns keyed by order number, so rebinding the same order cancels its earlier
     * timer before starting a new one, and each timer removes its own entry when it finishes.
     */
    private HashMap<String, OrderCountDownTimer> orderCountDownTimerHashMap = new HashMap<>();

    /**
     * Text of a local-only notice row and the list index where refreshList inserts it on each
     * reload; both are set together by setSystem_notice.
     */
    private String system_notice;
    private int system_notice_position;

    /**
     * Only stores collaborators and builds helpers; messages stay empty until a reload message is
     * handled. The handler keeps the activity through a weak reference, so reloads queued after it
     * is collected are dropped.
     */
    public ChatAdapter(BaseCameraActivity context, IChatView iView, ChatPresenter mPresenter, ListView listView) {
        this.mContext = context;
        this.iView = iView;
        voicePlayer = EaseChatRowVoicePlayer.getInstance(context);
        this.mPresenter = mPresenter;
        this.listView = listView;
        imgPresenter = new ImagePresenter(R.mipmap.ic_launcher);
        inflater = LayoutInflater.from(context);
        myHandler = new MychatHandler(context);
    }

    /**
     * 发送已读回执
     * @param message
     */
    private void ackMessage(EMMessage message) {
        // A read receipt is sent only for one-to-one chats and only when the message is not yet
        // acked; a HyphenateException is printed and ignored. The listened flag is set for any
        // chat type, which is what hides the unread dot on voice rows.
        EMMessage.ChatType chatType = message.getChatType();
        if (!message.isAcked() && chatType == EMMessage.ChatType.Chat) {

            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        // if it is a voice message, has listened the message.
        if (!message.isListened()) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message);
        }

    }

    /**
     * Chooses which game invites get a live countdown; an empty list changes nothing. On the first
     * load it walks back from the newest message and collects up to three fresh invites. On later
     * reloads it looks only at the last two messages and appends qualifying invites to the end.
     */
    private void addGameIds() {
        if (!BaseUtils.isEmptyList(messages)) {
            if (isAddList) {
                // Second-to-last message: a GameType invite with no winner_id and no stored status
                // is appended unless its hashCode equals the second-to-last gameIds entry. Nothing
                // is written to GameStatusDao here, so the status row is created later by
                // getDBGameStatusB when the card binds.
                if (messages.size() > 1) {
                    EMMessage message = messages.get(messages.size() - 2);
                    if (BaseUtils.isEquals(message.getStringAttribute("Chat_SupportType", ""), "GameType")
                            && message.getIntAttribute("winner_id", -1) == -1) {
                        GameStatusB gameStatusB = new GameStatusB();
                        gameStatusB.setGame_id(message.getMsgId());
                        if (GameStatusDao.getInstance().query(gameStatusB) == null) {
                            // Eviction keeps the list at three. Example: gameIds holds A, B, C and
                            // a new invite D whose hashCode differs from B; A is removed and D
                            // appended, leaving B, C, D.
                            if (gameIds.size() > 1) {
                                if (gameIds.get(gameIds.size() - 2).hashCode != message.hashCode()) {
                                    if (gameIds.size() == 3) {
                                        gameIds.remove(0);
                                    }
                                    MLog.i("XX测试", "发出去的:" + message.hashCode());
                                    MLog.i("XX测试", "message_id:" + message.getMsgId());
                                    gameIds.add(new Game(message.getMsgId(), message.hashCode()));
                                }
                            } else {
                                MLog.i("XX测试", "发出去的:" + message.hashCode());
                                MLog.i("XX测试", "message_id:" + message.getMsgId());
                                gameIds.add(new Game(message.getMsgId(), message.hashCode()));
                            }
                        }
                    }
                }
                // The newest message gets the same test, this time compared with the last gameIds
                // entry, so a reload that reads the same invite again does not add it twice.
                EMMessage message = messages.get(messages.size() - 1);
                if (BaseUtils.isEquals(message.getStringAttribute("Chat_SupportType", ""), "GameType")
                        && message.getIntAttribute("winner_id", -1) == -1) {
                    GameStatusB gameStatusB = new GameStatusB();
                    gameStatusB.setGame_id(message.getMsgId());
                    if (GameStatusDao.getInstance().query(gameStatusB) == null) {
                        if (gameIds.size() > 0) {
                            if (gameIds.get(gameIds.size() - 1).hashCode != message.hashCode()) {
                                if (gameIds.size() == 3) {
                                    gameIds.remove(0);
                                }
                                MLog.i("XX测试", "发出去的:" + message.hashCode());
                                MLog.i("XX测试", "message_id:" + message.getMsgId());
                                gameIds.add(new Game(message.getMsgId(), message.hashCode()));
                            }
                        } else {
                            MLog.i("XX测试", "发出去的:" + message.hashCode());
                            MLog.i("XX测试", "message_id:" + message.getMsgId());
                            gameIds.add(new Game(message.getMsgId(), message.hashCode()));
                        }
                    }
                }
            } else {
                // First-load scan, stopping once three entries exist. Example: with now at 1000 s,
                // an invite whose chat_game_beginTime is 950 gives 1000 - 950 = 50 < 60 and
                // qualifies; one at 930 gives 70 and is skipped. A message without the attribute
                // falls back to now, gives 0 and qualifies.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (gameIds.size() >= 3) {
                        break;
                    }
                    if (BaseUtils.isEquals(messages.get(i).getStringAttribute("Chat_SupportType", ""), "GameType")) {
                        long time = System.currentTimeMillis() / 1000;
                        if (time - messages.get(i).getLongAttribute("chat_game_beginTime", time) < 60) {
                            GameStatusB gameStatusB = new GameStatusB();
                            gameStatusB.setGame_id(messages.get(i).getMsgId());
                            if (GameStatusDao.getInstance().query(gameStatusB) == null) {
                                // Status "5" is stored before any row binds, so getGameMessageView
                                // first renders the card through setInvalid, and the matching
                                // gameIds entry then switches it to the live countdown layout.
                                // Inserting at index 0 keeps the oldest invite at the front while
                                // scanning newest-first.
                                gameStatusB.setGame_status("5");
                                GameStatusDao.getInstance().insert(gameStatusB);
                                if (gameIds.size() > 0) {
                                    gameIds.add(0, new Game(gameStatusB.getGame_id(), messages.get(i).hashCode()));
                                } else {
                                    gameIds.add(new Game(gameStatusB.getGame_id(), messages.get(i).hashCode()));
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Downloads the voice attachment on an AsyncTask background thread. onPostExecute only calls
     * through to the superclass, so nothing plays automatically; a later tap finds the file and
     * plays it.
     */
    private void asyncDownloadVoice(final EMMessage message) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // asyc download
                EMClient.getInstance().chatManager().downloadAttachment(message);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();

    }

    /**
     * True when recordPlayGift has already saved this message id under "recordplaygift"; received
     * gift rows then hide the play button.
     */
    private boolean checkPlayGift(EMMessage message) {
        BaseSPManager baseSPManager = new BaseSPManager();
        return baseSPManager.checkHasData("recordplaygift", message.getMsgId());
    }

    /**
     * A tap on a recommended-game slot goes through BaseUtils.inRoom with an exit listener. Only
     * when that listener fires is a GamesB built from the bean's icon, name and id and passed to
     * mPresenter.reportGameMessage.
     */
    private void clickRecommendGames(View view, final MatchGameB.GamesBean game) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUtils.inRoom(mContext, null, new ExitRoomDialog.OnExitRoomListener() {
                    @Override
                    public void onExitListener() {
                        GamesB gamesB = new GamesB();
                        gamesB.setIcon_small_url(game.getIcon_small_url());
                        gamesB.setName(game.getName());
                        gamesB.setId(game.getId());
                        gamesB.setIcon_url(game.getIcon_url());
                        if (!BaseUtils.isEmptyObj(gamesB)) {
                            mPresenter.reportGameMessage(mContext, gamesB);
                        }
                    }
                });
            }
        });
    }

    /**
     * 记录新发的消息，添加倒计时
     *
     * @param start
     * @param remaining
     */

    private void countDown(final String gameId, final String messageId, long start, int remaining, final int position, final GameViewHolder holder) {
        // start arrives in seconds and is converted to milliseconds, and end = start + remaining *
        // 1000. Example: start 1020 and remaining 40 give start 1,020,000 ms and end 1,060,000 ms.
        start = start * 1000;
        long end = start + remaining * 1000;
        int index = -1;
        TimeModel timeModel = null;
        // Looks for a TimeModel already stored for this message, so a re-bound card keeps its
        // original end time instead of restarting a full minute.
        for (int j = 0; j < models.size(); j++) {
            if (models.get(j).messageId == messageId) {
                index = j;
                break;
            }
        }
        // Stops any timer still attached to this holder; the view may have been recycled from
        // another game card whose countdown would otherwise keep writing into it.
        cancelTime(holder);
        if (index != -1) {
            timeModel = models.get(index);
            // When the stored end is already past, the card goes straight to its expired state and
            // no timer is started.
            if (start - timeModel.endTime > 0) {
                gameOverTime(gameId, position, holder);
                return;
            }
            end = timeModel.endTime;
            timeModel.remainingSeconds = (int) Math.ceil((end - start) / 1000);
        } else {
            // models holds at most three records, matching the cap on gameIds; the oldest is
            // dropped to make room.
            if (models.size() == 3) {
                models.remove(0);
            }
            timeModel = new TimeModel();
            timeModel.endTime = end;
            timeModel.startTime = start;
            timeModel.messageId = messageId;
            timeModel.position = position;
            timeModel.gameId = gameId;
            models.add(timeModel);
        }
        // One Timer runs two tasks. A tick every second passes a TimeMessageModel to myHandler to
        // redraw the seconds left. A one-shot task at end marks the card expired on the UI thread
        // and cancels the timer, which also stops the tick.
        final Timer timer = new Timer();
        final TimeModel finalTimeModel = timeModel;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                TimeMessageModel timeMessageModel = new TimeMessageModel();
                timeMessageModel.holder = holder;
                timeMessageModel.timeModel = finalTimeModel;
                timeMessageModel.timer = timer;
                timeMessageModel.position = position;
                message.obj = timeMessageModel;
                message.what = HANDLER_MESSAGE_TIMEMESSGAE;
                // handleMessage is invoked directly on the Timer thread rather than queued; the
                // HANDLER_MESSAGE_TIMEMESSGAE branch moves to the UI thread with runOnUiThread
                // before touching any view.
                myHandler.handleMessage(message);
            }
        }, 0, 1000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gameOverTime(gameId, position, holder);
                    }
                });
                timer.cancel();
            }
        }, new Date(end));
    }

    /**
     * 倒计时结束变成失效
     *
     * @param gameId
     * @param position
     * @param holder
     */
    final void gameOverTime(final String gameId, final int position, final GameViewHolder holder) {
        // Received cards get the label for starting a new invite and sent cards the label for
        // repeating it. Removing the id from gameIds keeps the next bind from restarting the
        // countdown.
        if (getItemViewType(position) == MESSAGE_TYPE_RECV_GAME) {
            setInvalid(holder, "发起约玩");
        } else {
            setInvalid(holder, "再次约玩");
        }
        removeGameList(gameId);
    }

    /**
     * Returns the stored status row for this game id, or saves the given default and returns that.
     * Example: a message with winner_id -1 and no row gets "5" saved; if a row already exists, it
     * is returned unchanged whatever default was passed.
     */
    private GameStatusB getDBGameStatusB(GameStatusB gameStatusB, String status) {
        GameStatusB statusB = GameStatusDao.getInstance().query(gameStatusB);
        if (statusB == null) {
            gameStatusB.setGame_status(status);
            GameStatusDao.getInstance().insert(gameStatusB);
        } else {
            gameStatusB = statusB;
        }
        return gameStatusB;
    }

    /**
     * 小游戏卡片
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    private View getGameMessageView(final int position, View convertView, ViewGroup parent) {
        // HASHCODE is just the -1 default for missing int attributes; for winner_id, -1 means no
        // winner is set.
        final int HASHCODE = -1;
        GameStatusB gameStatusB = new GameStatusB();
        if (getItemViewType(position) == MESSAGE_TYPE_RECV_GAME) {
            convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_game_left);
        } else {
            convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_game_right);
        }
        // initView guarantees a GameViewHolder tag for both game layouts; the child views are
        // looked up again on every bind.
        final GameViewHolder holder = (GameViewHolder) convertView.getTag();
        holder.txt_chat_lasttime = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_lasttime);
        holder.img_chat_game_bg = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.img_chat_game_bg);
        holder.tv_chat_game = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_chat_game);
        holder.tv_chat_game_name = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_chat_game_name);
        holder.view_cover = convertView.findViewById(com.brirorix.app.oledu.R.id.view_cover);
        holder.tv_time = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_time);
        holder.txt_chat_avatar.setOnClickListener(this);

        holder.img_chat_game_accept = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.img_chat_game_accept);
        holder.img_chat_game_refusse = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.img_chat_game_refusse);
        holder.rl_cancel = (RelativeLayout) convertView.findViewById(com.brirorix.app.oledu.R.id.rl_cancel);
        holder.tv_cancel = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_cancel);

        holder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
        holder.img_result = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.img_result);
        final EMMessage message = messages.get(position);
        MessageChatForm chatForm = iView.getToUserForm();
        // Avatar and its Integer tag, which onClick turns into a profile page. In a group both
        // come from message attributes, and a missing extra_group_from_user_id throws
        // HyphenateException, leaving the previous tag. In a one-to-one chat the peer form
        // supplies both, with toUserId parsed as an int. Own messages use the current user.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (iView.isGroup()) {
                try {
                    imgPresenter.displayImageCircle(message.getStringAttribute("chat_from_avatar"), holder.txt_chat_avatar);
                    holder.txt_chat_avatar.setTag(message.getIntAttribute("extra_group_from_user_id"));
                } catch (HyphenateException e) {
                    MLog.e("XX", "群聊:" + e.toString());
                }
            } else {
                imgPresenter.displayImageCircle(chatForm.toUserAvatar, holder.txt_chat_avatar, null);
                holder.txt_chat_avatar.setTag(Integer.parseInt(iView.getToUserForm().toUserId));
            }
        } else {
            imgPresenter.displayImageCircle(BaseControllerFactory.getUserController().getCurrentLocalUser().getAvatar_small_url(), holder.txt_chat_avatar, null);
            holder.txt_chat_avatar.setTag(BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
        }

        final int gameId = message.getIntAttribute("chat_game_id", HASHCODE);
        final String gameName = message.getStringAttribute("chat_game_name", "");
        final String gameIcon = message.getStringAttribute("chat_game_Icon", "");

        long time = message.getLongAttribute("chat_game_beginTime", 0L);
        String cHat_game_winner_avatar = message.getStringAttribute("chat_game_winner_avatar", "");
        int winner = message.getIntAttribute("winner_id", HASHCODE);
        gameStatusB.setGame_id(message.getMsgId());
        // Default status by result: no winner gives "5" and a winner gives "6". A status already
        // stored for the game is kept either way.
        if (winner == -1) {
            gameStatusB = getDBGameStatusB(gameStatusB, "5");
        } else {
            gameStatusB = getDBGameStatusB(gameStatusB, "6");
        }
        // Cancels the recycled holder's countdown before a new state is chosen, so a timer from
        // another row cannot keep updating these views.
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }

        // Each stored status maps to one render helper, and every helper sets all the state views,
        // which clears whatever a recycled row left behind. A status outside "2" to "6" leaves the
        // views as they were.
        switch (gameStatusB.getGame_status()) {
            case "2":
                setCancel(holder);
                break;
            case "3":
                setAccept(holder);
                break;
            case "4":
                if (getItemViewType(position) == MESSAGE_TYPE_RECV_GAME) {
                    setRefusse(holder, "已拒绝");
                } else {
                    setRefusse(holder, "对方已拒绝");
                }
                break;
            case "5":
                if (getItemViewType(position) == MESSAGE_TYPE_RECV_GAME) {
                    setInvalid(holder, "发起约玩");
                } else {
                    setInvalid(holder, "再次约玩");
                }
                break;
            case "6":
                MLog.i("XX测试", "chat_winner:" + winner);
                setGameOver(holder, cHat_game_winner_avatar, winner);
                break;
        }
        MLog.i("XX测试", "hashCode:" + message.hashCode());
        // A live countdown runs only when the invite has a begin time and its message matches a
        // gameIds entry by hashCode. Example: begun at 1000 s and bound at 1020 s gives 1000 + 60
        // - 1020 = 40 seconds left. The entry's id is set to the message id so gameOverTime can
        // remove it.
        if (time != 0) {
            for (int i = 0; i < gameIds.size(); i++) {
                if (BaseUtils.isEquals(gameIds.get(i).getHashCode(), message.hashCode())) {
                    gameIds.get(i).setId(message.getMsgId());
                    if (getItemViewType(position) == MESSAGE_TYPE_RECV_GAME) {
                        setSend(holder, false);
                    } else {
                        setSend(holder, true);
                    }
                    long currentTime = System.currentTimeMillis() / 1000;
                    MLog.i("XX测试", "Time:" + time + "---" + currentTime);
                    countDown(message.getMsgId(), message.getMsgId(), currentTime, (int) (time + 60 - currentTime), position, holder);
                    break;
                }
            }
        }
        // Tapping the action label issues a new invite for the same game, gated by
        // BaseUtils.inRoom in the same way as the recommended-game slots.
        holder.tv_chat_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUtils.inRoom(mContext, null, new ExitRoomDialog.OnExitRoomListener() {
                    @Override
                    public void onExitListener() {
                        GamesB game = new GamesB();
                        game.setIcon_url(gameIcon);
                        game.setId(gameId);
                        game.setName(gameName);
                        if (!BaseUtils.isEmptyObj(game)) {
                            mPresenter.reportGameMessage(mContext, game);
                        }
                    }
                });
            }
        });

        if (!TextUtils.isEmpty(gameName)) {
            holder.tv_chat_game_name.setText(gameName);
        }
        if (!TextUtils.isEmpty(gameIcon)) {
            imgPresenter.displayImageRoundDefaultImage(gameIcon, holder.img_chat_game_bg, 5, RoundCornerTransformation.CornerType.TOP, com.brirorix.app.oledu.R.drawable.img_load_default, null);
        }

        setItemData(holder, message);
        showTimeView(holder.txt_chat_lasttime, position);
        return convertView;
    }

    /**
     * Gift row. Sent rows show a give-again button. Received rows show thank and give-back
     * buttons, plus a button to play the gift animation until it has been played once.
     */
    private View getGiftMessageView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == MESSAGE_TYPE_RECV_GIFT) {
            convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_gift_left);
        } else {
            convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_gift_right);
        }
        final GiftViewHolder holder = (GiftViewHolder) convertView.getTag();
        holder.txt_chat_lasttime = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_lasttime);
        final EMMessage msg = messages.get(position);
        MessageChatForm chatForm = iView.getToUserForm();
        if (msg.direct() == EMMessage.Direct.RECEIVE) {
            if (iView.isGroup()) {
                try {
                    imgPresenter.displayImageCircle(msg.getStringAttribute("chat_from_avatar"), holder.txt_chat_avatar);
                    holder.txt_chat_avatar.setTag(msg.getIntAttribute("extra_group_from_user_id"));
                } catch (HyphenateException e) {
                    MLog.e("XX", "群聊:" + e.toString());
                }
            } else {
                imgPresenter.displayImageCircle(chatForm.toUserAvatar, holder.txt_chat_avatar, null);
                holder.txt_chat_avatar.setTag(Integer.parseInt(iView.getToUserForm().toUserId));
            }
        } else {
            imgPresenter.displayImageCircle(BaseControllerFactory.getUserController().getCurrentLocalUser().getAvatar_small_url(), holder.txt_chat_avatar, null);
            holder.txt_chat_avatar.setTag(BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
        }
        holder.txt_chat_avatar.setOnClickListener(this);
        holder.v_back = convertView.findViewById(com.brirorix.app.oledu.R.id.v_back);
        holder.tv_receiver_name = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_receiver_name);
        holder.tv_gift_name = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_gift_name);
        holder.tv_glamour = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_glamour);
        holder.tv_give = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_give);
        holder.ll_regive = convertView.findViewById(com.brirorix.app.oledu.R.id.ll_regive);
        holder.ll_receiver = convertView.findViewById(com.brirorix.app.oledu.R.id.ll_receiver);
        holder.tv_thank = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_thank);
        holder.tv_back_give = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_back_give);
        holder.v_play = convertView.findViewById(com.brirorix.app.oledu.R.id.v_play);
        holder.v_play_back = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.v_play_back);
        String svga_url = msg.getStringAttribute("gift_svga_image_url", "");
        String gift_image_url = msg.getStringAttribute("gift_image_url", "");
        String chat_from_nick_name = msg.getStringAttribute("chat_from_nick_name", "");
        String chat_to_nick_name = msg.getStringAttribute("chat_to_nick_name", "");
        String gift_name = msg.getStringAttribute("gift_name", "");
        String gift_charmNum = msg.getStringAttribute("gift_charmNum", "");
        String gift_reminderType = msg.getStringAttribute("gift_reminderType", "");
        if (msg.direct() == EMMessage.Direct.SEND) {
            holder.tv_receiver_name.setText("你送给" + chat_to_nick_name);
            holder.ll_regive.setVisibility(View.VISIBLE);
            holder.ll_regive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iView.openGift();
                }
            });
            holder.ll_receiver.setVisibility(View.GONE);
        } else {
            // Long sender names are cut to five characters plus an ellipsis. Example: a
            // six-character name becomes its first five characters followed by "..."; a
            // five-character name keeps all five and still gets the ellipsis; four or fewer
            // characters are left as they are.
            if (chat_from_nick_name.length() > 4) {
                chat_from_nick_name = chat_from_nick_name.substring(0, 5) + "...";
            }
            holder.tv_receiver_name.setText(chat_from_nick_name + "送给你");
            holder.ll_regive.setVisibility(View.GONE);
            holder.ll_receiver.setVisibility(View.VISIBLE);
            holder.tv_thank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iView.setThank(msg);
                }
            });
            holder.tv_back_give.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iView.openGift();
                }
            });
        }
        showTimeView(holder.txt_chat_lasttime, position);
        // Sent rows reword the charm text by replacing every "你" with "TA" and never show the play
        // button.
        if (msg.direct() == EMMessage.Direct.SEND) {
            holder.v_play.setVisibility(View.GONE);
            holder.v_play.setOnClickListener(null);
            holder.tv_glamour.setText(gift_charmNum.replace("你", "TA"));
        } else {
            // Received rows show the play button only when the gift has an SVGA url and its id is
            // not recorded under recordplaygift. A tap plays the gift through the view, hides the
            // button and records the id, so the button stays hidden on later binds.
            if (!checkPlayGift(msg) && !TextUtils.isEmpty(svga_url)) {
                holder.v_play.setVisibility(View.VISIBLE);
                holder.v_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iView.playSvga(msg);
                        holder.v_play.setVisibility(View.GONE);
                        recordPlayGift(msg);
                    }
                });
            } else {
                holder.v_play.setVisibility(View.GONE);
                holder.v_play.setOnClickListener(null);
            }

            holder.tv_glamour.setText(gift_charmNum);
        }
        // A gift without an SVGA url uses the other background and always ends with the play
        // button hidden, even if the branch above made it visible.
        if (TextUtils.isEmpty(svga_url)) {
            holder.v_back.setBackgroundResource(com.brirorix.app.oledu.R.drawable.bg_chat_gift_market);
            holder.v_play.setVisibility(View.GONE);
        } else {
            holder.v_back.setBackgroundResource(com.brirorix.app.oledu.R.drawable.bg_chat_gift_car);
        }
        if (!TextUtils.isEmpty(gift_image_url)) {
            imgPresenter.displayImageWithCacheable(gift_image_url, holder.v_play_back);
        }
        holder.tv_gift_name.setText(gift_name);
        setItemData(holder, msg);
        return convertView;
    }

    /**
     * Image row. img_chat_img carries two tags that onClick reads: the plain tag is the key passed
     * to openBigimg, and the tag keyed by item_chat_img_left is passed as its second argument.
     */
    private View getImageMessageView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == MESSAGE_TYPE_RECV_IMAGE) {
            convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_img_left);
        } else {
            convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_img_right);
        }
        final ImageViewHolder holder = (ImageViewHolder) convertView.getTag();
        holder.txt_chat_lasttime = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_lasttime);
        holder.img_chat_img = (CircleImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.img_chat_img);
        if (holder.img_chat_img != null) {
            holder.img_chat_img.setRound(8, 8);
        }
        final EMMessage message = messages.get(position);
        final EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
        // Sent images decode the local thumbnail; when that file is missing, a thumbnail path
        // derived from the local image url is used instead.
        if (message.direct() == EMMessage.Direct.SEND) {
            holder.img_chat_img.setImageResource(R.drawable.avatar_default_round);
            String path = imgBody.thumbnailLocalPath();
            if (!new File(path).exists()) {
                path = EaseImageUtils.getThumbnailImagePath(imgBody.getLocalUrl());
            }
            Uri uri = Uri.parse(path);
            holder.img_chat_img.setImageBitmap(BitmapUtils.decodeDefault(uri));
            // Without a local image url, the thumbnail path is the key. Otherwise the local file
            // is the key and the remote url goes into the keyed tag.
            if (TextUtils.isEmpty(imgBody.getLocalUrl())) {
                holder.img_chat_img.setTag(path);
            } else {
                holder.img_chat_img.setTag(com.brirorix.app.oledu.R.layout.item_chat_img_left, imgBody.getRemoteUrl());
                holder.img_chat_img.setTag(imgBody.getLocalUrl());
            }
            MLog.d("XX", "图片消息发送:" + position + ": " + path + "," + imgBody.getLocalUrl() + "," + imgBody.getRemoteUrl());
        } else {
            // Received images load the remote thumbnail with a placeholder. The key is the
            // thumbnail url until a local copy exists, then the remote url.
            String imageUrl = imgBody.getThumbnailUrl();
            imgPresenter.displayImageUseCacheDefaultImage(imageUrl, holder.img_chat_img, com.brirorix.app.oledu.R.drawable.img_load_default);
            if (TextUtils.isEmpty(imgBody.getLocalUrl())) {
                holder.img_chat_img.setTag(imageUrl);
            } else {
                holder.img_chat_img.setTag(imgBody.getRemoteUrl());
            }
            MLog.d("XX", "图片消息接受:" + position + ": " + imageUrl + "," + imgBody.getRemoteUrl() + "," + imgBody.getRemoteUrl());
        }
        holder.img_chat_img.setOnClickListener(this);
        showTimeView(holder.txt_chat_lasttime, position);
        MessageChatForm chatForm = iView.getToUserForm();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (iView.isGroup()) {
                try {
                    imgPresenter.displayImageCircle(message.getStringAttribute("chat_from_avatar"), holder.txt_chat_avatar);
                    holder.txt_chat_avatar.setTag(message.getIntAttribute("extra_group_from_user_id"));
                } catch (HyphenateException e) {
                    MLog.e("XX", "群聊:" + e.toString());
                }
            } else {
                imgPresenter.displayImageCircle(chatForm.toUserAvatar, holder.txt_chat_avatar, null);
                holder.txt_chat_avatar.setTag(Integer.parseInt(iView.getToUserForm().toUserId));
            }
        } else {
            imgPresenter.displayImageCircle(BaseControllerFactory.getUserController().getCurrentLocalUser().getAvatar_small_url(), holder.txt_chat_avatar, null);
            holder.txt_chat_avatar.setTag(BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
        }
        holder.txt_chat_avatar.setOnClickListener(this);
        setItemData(holder, message);
        return convertView;
    }

    /**
     * Ornament gift notice. The sentence is assembled as sender, a giving phrase, receiver, a
     * count word, a kind word and the item name; the viewer's own side is replaced with "你".
     * give_gift_type "receive_car" selects the vehicle kind word instead of the outfit word, and
     * missing names show "??".
     */
    private View getOrnamentsMessageView(int position, View convertView, ViewGroup parent) {
        EMMessage message = messages.get(position);
        String give_gift_type = message.getStringAttribute("give_gift_type", "");
        if (getItemViewType(position) == MESSAGE_TYPE_ORNAMENTS_RECV) {
            convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_ornament_left);
        } else {
            convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_ornament_right);
        }
        OrnamentViewHolder holder = (OrnamentViewHolder) convertView.getTag();
        holder.imgView_gift = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.imgView_gift);
        holder.txt_content = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_content);
        holder.txt_chat_lasttime = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_lasttime);
        String gift_image_url = message.getStringAttribute("gift_image_url", "");
        if (TextUtils.isEmpty(gift_image_url)) {
            holder.imgView_gift.setVisibility(View.GONE);
        } else {
            imgPresenter.displayImageWithCacheable(gift_image_url, holder.imgView_gift);
            holder.imgView_gift.setVisibility(View.VISIBLE);
        }
        String from = message.getStringAttribute("chat_from_nick_name", "??");
        String to = message.getStringAttribute("chat_to_nick_name", "??");
        String orn = message.getStringAttribute("gift_name", "??");
        if (getItemViewType(position) == MESSAGE_TYPE_ORNAMENTS_RECV) {
            to = "你";
        } else {
            from = "你";
        }
        String suit = "装扮";
        if (give_gift_type.equals("receive_car")) {
            suit = "座驾";
        }
        holder.txt_content.setText(from + "赠送给" + to + "一个" + suit + ":" + orn);
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (iView.isGroup()) {
                try {
                    imgPresenter.displayImageCircle(message.getStringAttribute("chat_from_avatar"), holder.txt_chat_avatar);
                    holder.txt_chat_avatar.setTag(message.getIntAttribute("extra_group_from_user_id"));
                } catch (HyphenateException e) {
                    MLog.e("XX", "群聊:" + e.toString());
                }
            } else {
                imgPresenter.displayImageCircle(iView.getToUserForm().toUserAvatar, holder.txt_chat_avatar, null);
                holder.txt_chat_avatar.setTag(Integer.parseInt(iView.getToUserForm().toUserId));
            }
        } else {
            imgPresenter.displayImageCircle(BaseControllerFactory.getUserController().getCurrentLocalUser().getAvatar_small_url(), holder.txt_chat_avatar, null);
            holder.txt_chat_avatar.setTag(BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
        }
        setItemData(holder, message);
        showTimeView(holder.txt_chat_lasttime, position);
        return convertView;
    }

    /**
     * Paid play order card. The order JSON in play_with_order is parsed with Gson, and which of
     * three panels shows depends on order_status and on whether the current user is the order's
     * receiver.
     */
    private View getPYMessageView(final int position, View convertView, ViewGroup parent) {
        convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_py_order);
        final PYViewHolder h = (PYViewHolder) convertView.getTag();
        h.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
        h.txt_sitter_status = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_status);
        h.img_game_pic = (CircleImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.img_game_pic);
        h.tv_agree_order = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_agree_order);
        h.tv_refuse_order = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_refuse_order);
        h.tv_order_remark = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_order_remark);
        h.tv_order_control_left = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_order_control_left);
        h.tv_order_control_right = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_order_control_right);
        h.tv_game_name = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_game_name);
        h.tv_game_number = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_game_number);
        h.tv_game_sender_name = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_game_sender_name);
        h.tv_game_time = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_game_time);
        h.view_order_control = convertView.findViewById(com.brirorix.app.oledu.R.id.view_order_control);
        h.view_order_status = convertView.findViewById(com.brirorix.app.oledu.R.id.view_order_status);
        h.view_order_status_5 = convertView.findViewById(com.brirorix.app.oledu.R.id.view_order_status_5);
        h.txt_chat_lasttime = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_lasttime);
        h.img_game_pic.setRound(5, 5);
        EMMessage message = getItem(position);
        String py = message.getStringAttribute("play_with_order_message", "");
        final String order_bean = message.getStringAttribute("play_with_order", "");
        // An empty attribute makes Gson return null, which the orderBean check below handles by
        // leaving the panels as they were.
        if (order_bean != null) {
            final OrderDetailsinfoB orderBean = new Gson().fromJson(order_bean, OrderDetailsinfoB.class);
            int currentUserId = mPresenter.getCurrentLocalUser().getId();
            if (orderBean != null) {
                // Status 5 seen by the receiver: the accept/refuse panel with sender, game,
                // quantity, start time and an optional remark.
                if (orderBean.getOrder_status() == 5 && currentUserId == orderBean.getReceiver_id()) {
                    h.view_order_status_5.setVisibility(View.VISIBLE);
                    h.view_order_status.setVisibility(View.GONE);
                    h.view_order_control.setVisibility(View.GONE);
                    h.img_game_pic.setRound(5, 5);
                    if (!TextUtils.isEmpty(orderBean.getImage_small_url()))
                        imgPresenter.displayImageWithCacheable(orderBean.getImage_small_url(), h.img_game_pic);
                    h.tv_game_time.setText(Util.getCustomTimeString(orderBean.getStart_at()));
                    h.tv_game_sender_name.setText(orderBean.getSender_nickname());
                    h.tv_game_name.setText(orderBean.getName());
                    h.tv_game_number.setText("数量：" + orderBean.getNumber());
                    if (!TextUtils.isEmpty(orderBean.getRemark())) {
                        h.tv_order_remark.setText("备注：" + orderBean.getRemark());
                    }
                    // The message's own order_status attribute of 10 relabels the accept button; a
                    // running countdown overwrites that label on its next tick.
                    if (message.getIntAttribute("order_status", 0) == 10) {
                        h.tv_agree_order.setText("已接单");
                    }

                    // expire_at is in seconds. Example: an order expiring 90 s from now gets a
                    // 90,000 ms countdown that ticks every second. Any earlier timer for the same
                    // order number is cancelled first so rebinding does not stack timers; an
                    // already expired order starts none.
                    if (orderBean.getExpire_at() * 1000L > System.currentTimeMillis()) {
                        checkOrderCountTimer(orderBean.getOrder_no());
                        OrderCountDownTimer countDownTimer = new OrderCountDownTimer(orderBean.getExpire_at() * 1000L - System.currentTimeMillis(), 1000L, h.tv_agree_order, orderBean);
                        orderCountDownTimerHashMap.put(orderBean.getOrder_no(), countDownTimer);
                        countDownTimer.start();
                    }

                    // Refusing asks for confirmation first and then calls refuseOrder; agreeing
                    // calls agreeOrder at once. Both pass the order number and row position.
                    h.tv_refuse_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YwDialogManager.Instance()
                                    .showCommonDialog(mContext, "确定要拒绝接单吗？",
                                            "", "取消", "拒绝",
                                            new YwDialogManager.EventListener() {
                                                @Override
                                                public void sureListener() {
                                                    mPresenter.refuseOrder(orderBean.getOrder_no(), position);
                                                }

                                                @Override
                                                public void cancleListener() {
                                                }

                                                @Override
                                                public void customListener(Object obj) {

                                                }
                                            });
                        }
                    });

                    h.tv_agree_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.agreeOrder(orderBean.getOrder_no(), position);
                        }
                    });
                } else if (orderBean.getOrder_status() == 55 && currentUserId != orderBean.getReceiver_id()) {
                    h.txt_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    h.view_order_status_5.setVisibility(View.GONE);
                    h.view_order_status.setVisibility(View.VISIBLE);
                    h.view_order_control.setVisibility(View.VISIBLE);
                    h.tv_order_control_left.setVisibility(View.GONE);
                    h.tv_order_control_right.setVisibility(View.VISIBLE);
                    h.tv_order_control_right.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_bind_phone_bg);
                    h.tv_order_control_right.setTextColor(0xFFFF7681);
                    h.tv_order_control_right.setText("评价");
                    h.tv_order_control_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 评价订单
                            OrderStatusForm form = new OrderStatusForm();
                            form.type = orderBean.getType();
                            form.order_receive_UserId = orderBean.getReceiver_id();
                            form.orderId = orderBean.getOrder_no();
                            form.receive_user_avatar = mPresenter.getToUserAvatar();
                            orderBean.setReceiver_avatar_small_url(mPresenter.getToUserAvatar());
                            mPresenter.getAppController().setTempData("orderDetails", orderBean);
                            if (mContext != null) {
                                mContext.goTo(ScoringEvaluationActivity.class, form);
                            }
                        }
                    });
                } else if (orderBean.getOrder_status() == 20 && currentUserId != orderBean.getReceiver_id()) {
                    h.txt_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    h.view_order_status_5.setVisibility(View.GONE);
                    h.view_order_status.setVisibility(View.VISIBLE);
                    h.view_order_control.setVisibility(View.VISIBLE);
                    h.tv_order_control_left.setVisibility(View.VISIBLE);
                    h.tv_order_control_right.setVisibility(View.VISIBLE);
                    h.tv_order_control_right.setTextColor(Color.WHITE);
                    h.tv_order_control_right.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_third_login);
                    h.tv_order_control_right.setText("同意");
                    h.tv_order_control_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.refuseStartOrder(orderBean.getOrder_no(), position);
                        }
                    });
                    h.tv_order_control_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.agreeStartOrder(orderBean.getOrder_no(), position);
                        }
                    });

                } else if (orderBean.getOrder_status() == 25 && currentUserId != orderBean.getReceiver_id()) {
                    h.txt_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    h.view_order_status_5.setVisibility(View.GONE);
                    h.view_order_status.setVisibility(View.VISIBLE);
                    h.view_order_control.setVisibility(View.VISIBLE);
                    h.tv_order_control_left.setVisibility(View.VISIBLE);
                    h.tv_order_control_right.setVisibility(View.GONE);

                } else {
                    h.view_order_status_5.setVisibility(View.GONE);
                    h.view_order_status.setVisibility(View.VISIBLE);
                    h.view_order_control.setVisibility(View.GONE);
                    if (orderBean.getOrder_status() == 5) {
                        h.txt_title.setCompoundDrawablesRelativeWithIntrinsicBounds(com.brirorix.app.oledu.R.drawable.item_chat_py_order_wait, 0, 0, 0);
                    }
                    if (orderBean.getOrder_status() == 30) {
                        h.txt_title.setCompoundDrawablesRelativeWithIntrinsicBounds(com.brirorix.app.oledu.R.drawable.icon_chat_py_order_willstart, 0, 0, 0);
                    } else if (orderBean.getOrder_status() == 25 || orderBean.getOrder_status() == 45) {
                        h.txt_title.setCompoundDrawablesRelativeWithIntrinsicBounds(com.brirorix.app.oledu.R.drawable.icon_chat_py_order_refuse, 0, 0, 0);
                    } else if (orderBean.getOrder_status() == 35 || orderBean.getOrder_status() == 36) {
                        h.txt_title.setCompoundDrawablesRelativeWithIntrinsicBounds(com.brirorix.app.oledu.R.drawable.icon_chat_py_order_apply_cancle, 0, 0, 0);
                    } else if (orderBean.getOrder_status() == 55 || orderBean.getOrder_status() == 60) {
                        h.txt_title.setCompoundDrawablesRelativeWithIntrinsicBounds(com.brirorix.app.oledu.R.drawable.icon_chat_py_order_complete, 0, 0, 0);
                    } else {
                        h.txt_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }
        }
        // The timestamp here is always shown rather than going through showTimeView; title and
        // status text come straight from message attributes.
        h.txt_chat_lasttime.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
        String title = message.getStringAttribute("title", "");
        String content = message.getStringAttribute("content", "");
        h.txt_title.setText(title);
        h.txt_sitter_status.setText(content);
        return convertView;
    }

    /**
     * Up to three recommended games arrive as separate JSON attributes. Each present one is parsed
     * and appended together with its image, text and container slot, so index i in the four lists
     * always refers to the same game.
     */
    private View getRecommendGameMessageView(int position, View convertView, ViewGroup parent) {
        convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_recommend);
        RecommendGameViewHolder holder = (RecommendGameViewHolder) convertView.getTag();
        holder.iv_game_first = (CircleImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.iv_game_first);
        holder.iv_game_first.setRound(5, 5);
        holder.iv_game_second = (CircleImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.iv_game_second);
        holder.iv_game_second.setRound(5, 5);
        holder.iv_game_third = (CircleImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.iv_game_third);
        holder.iv_game_third.setRound(5, 5);
        holder.tv_game_first = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_game_first);
        holder.tv_game_second = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_game_second);
        holder.tv_game_third = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_game_third);
        holder.ll_game_1 = (LinearLayout) convertView.findViewById(com.brirorix.app.oledu.R.id.ll_game_1);
        holder.ll_game_2 = (LinearLayout) convertView.findViewById(com.brirorix.app.oledu.R.id.ll_game_2);
        holder.ll_game_3 = (LinearLayout) convertView.findViewById(com.brirorix.app.oledu.R.id.ll_game_3);

        List<CircleImageView> images = new ArrayList<>();
        List<TextView> texts = new ArrayList<>();
        List<LinearLayout> layouts = new ArrayList<>();

        EMMessage msg = messages.get(position);
        String json_first = msg.getStringAttribute("chat_recommend_game1", "");
        String json_second = msg.getStringAttribute("chat_recommend_game2", "");
        String json_third = msg.getStringAttribute("chat_recommend_game3", "");

        List<MatchGameB.GamesBean> beans = new ArrayList<>();
        Gson gson = new Gson();

        if (!TextUtils.isEmpty(json_first)) {
            beans.add(gson.fromJson(json_first, MatchGameB.GamesBean.class));

            images.add(holder.iv_game_first);
            texts.add(holder.tv_game_first);
            layouts.add(holder.ll_game_1);
        }
        if (!TextUtils.isEmpty(json_second)) {
            beans.add(gson.fromJson(json_second, MatchGameB.GamesBean.class));
            images.add(holder.iv_game_second);
            texts.add(holder.tv_game_second);
            layouts.add(holder.ll_game_2);
        }
        if (!TextUtils.isEmpty(json_third)) {
            beans.add(gson.fromJson(json_third, MatchGameB.GamesBean.class));
            images.add(holder.iv_game_third);
            texts.add(holder.tv_game_third);
            layouts.add(holder.ll_game_3);
        }

        // Slots are trimmed by count: one game hides slots two and three, two games hide slot
        // three, three games show all.
        if (!BaseUtils.isEmptyList(beans)) {
            holder.ll_game_2.setVisibility(View.VISIBLE);
            holder.ll_game_3.setVisibility(View.VISIBLE);
            if (beans.size() == 1) {
                holder.ll_game_2.setVisibility(View.GONE);
                holder.ll_game_3.setVisibility(View.GONE);
            } else if (beans.size() == 2) {
                holder.ll_game_3.setVisibility(View.GONE);
            }
            for (int i = 0; i < beans.size(); i++) {
                MatchGameB.GamesBean gamesB = beans.get(i);
                if (!BaseUtils.isEmptyStr(gamesB.getIcon_small_url())) {
                    imgPresenter.displayImageUseCacheDefaultImage(gamesB.getIcon_small_url(), images.get(i), com.brirorix.app.oledu.R.drawable.img_default_photo);
                }
                texts.get(i).setText(gamesB.getName());
                clickRecommendGames(layouts.get(i), gamesB);
            }
        }
        return convertView;
    }

    /**
     * Talent call invite rows. TalentInviteResultType uses the left result layout. Otherwise
     * chat_talent_invite_user_if_show picks the right layout for an invite the user sent, or the
     * anchor layout with refuse and agree options for an invite received.
     */
    private View getTalentMessageView(int position, View convertView, ViewGroup parent) {
        EMMessage message = messages.get(position);
        String supportType = message.getStringAttribute("Chat_SupportType", "");
        if (supportType.equals("TalentInviteResultType")) {
            convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_talent_left);
        } else {
            boolean invite_user_if_show = message.getBooleanAttribute("chat_talent_invite_user_if_show", false);
            if (invite_user_if_show) {
                convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_talent_right);
            } else {
                convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_talent_anchor_left);
            }
        }
        TalentViewHolder holder = (TalentViewHolder) convertView.getTag();
        holder.imgView_gift = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.imgView_gift);
        holder.txt_start = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_start);
        holder.txt_content = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_content);
        holder.txt_chat_lasttime = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_lasttime);

        String invite_gift = message.getStringAttribute("chat_invite_gift", "");
        boolean chatting_type = message.getBooleanAttribute("chat_if_video_invite_chat", true);
        if (TextUtils.isEmpty(invite_gift)) {
            holder.imgView_gift.setVisibility(View.GONE);
        } else {
            imgPresenter.displayImageWithCacheable(invite_gift, holder.imgView_gift);
            holder.imgView_gift.setVisibility(View.VISIBLE);
        }
        // talent_order_history_id arrives as a string; a non-numeric value is logged and the form
        // keeps the field's default.
        final CallInfoForm form = new CallInfoForm();
        try {
            form.talent_order_history_id = Integer.parseInt(message.getStringAttribute("talent_order_history_id", "0"));
        } catch (NumberFormatException e) {
            MLog.e("XX", "sessionId错误:" + e.toString());
        }
        if (supportType.equals("TalentInviteResultType")) {
            holder.txt_chat_avatar = (CircleImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_avatar);
            imgPresenter.displayImageWithCacheable(message.getStringAttribute("chat_from_avatar", ""), holder.txt_chat_avatar);
        } else {
            boolean invite_user_if_show = message.getBooleanAttribute("chat_talent_invite_user_if_show", false);
            if (invite_user_if_show) {
                holder.txt_chat_avatar = (CircleImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_avatar);
                imgPresenter.displayImageWithCacheable(message.getStringAttribute("chat_to_avatar", ""), holder.txt_chat_avatar);
            } else {
                holder.txt_chat_avatar = (CircleImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_avatar);
                imgPresenter.displayImageWithCacheable(message.getStringAttribute("chat_from_avatar", ""), holder.txt_chat_avatar);
            }
        }
        // Result rows count as ended when their id is listed under talent_over in BaseSPManager;
        // otherwise the start label carries the call form and the message as tags for onClick.
        if (supportType.equals("TalentInviteResultType")) {
            boolean start_end = false;
            List<String> SpOver = baseSPManager.getDataList("talent_over");
            for (String over : SpOver) {
                if (over.equals(message.getMsgId())) {
                    start_end = true;
                    break;
                }
            }
            // chat_if_video_invite_chat defaults to true, so a message without it is treated as a
            // video call.
            if (chatting_type) {
                // 结果是视频
                form.action = "video";
                holder.txt_content.setText("我已接收你的视频邀请，可立即开始");
            } else {
                // 结果是语音
                form.action = "voice";
                holder.txt_content.setText("我已接收你的语音通话邀请，可立即开始");
            }
            // A missing or non-numeric toUserId prints the exception and leaves to_user_id at its
            // default.
            try {
                form.to_user_id = Integer.parseInt(toUserId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            form.account = "" + mPresenter.getCurrentLocalUser().getId();
            form.from_nickname = message.getStringAttribute("chat_to_nick_name", "");
            form.to_nickname = message.getStringAttribute("chat_from_nick_name", "");
            form.from_avatar = message.getStringAttribute("chat_to_avatar", "");
            form.to_avatar = message.getStringAttribute("chat_from_avatar", "");
            if (start_end) {
                holder.txt_start.setOnClickListener(null);
                holder.txt_start.setText("已结束");
                holder.txt_start.setTextColor(Color.parseColor("#666666"));
            } else {
                holder.txt_start.setText("立即开始");
                holder.txt_start.setTextColor(Color.parseColor("#FF3D80"));
                holder.txt_start.setTag(form);
                holder.txt_start.setTag(com.brirorix.app.oledu.R.id.txt_start, message);
                holder.txt_start.setOnClickListener(this);
            }
        } else {
            boolean invite_user_if_show = message.getBooleanAttribute("chat_talent_invite_user_if_show", false);
            if (invite_user_if_show) {
                //用户发起邀请
                if (chatting_type) {
                    // 结果是视频
                    form.action = "video";
                    holder.txt_content.setText("你向对方发起了视频通话邀请，等待对方同意");
                } else {
                    // 结果是语音
                    form.action = "voice";
                    holder.txt_content.setText("你向对方发起了语音通话邀请，等待对方同意");
                }
            } else {
                holder.layout_options = convertView.findViewById(com.brirorix.app.oledu.R.id.layout_options);
                holder.txt_refuse = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_refuse);
                holder.txt_agree = (TextView) convertView.findViewById(R.id.txt_agree);
                // Age check in whole days: time is begin minus now in seconds, and integer
                // division truncates toward zero. Example: begun 100,000 s ago gives -100000 /
                // 86400 = -1, so the invite is final; begun 50,000 s ago gives 0 and the options
                // stay live.
                long begin_time = message.getLongAttribute("chat_talent_invite_begin_time", 0);
                long time = begin_time - (System.currentTimeMillis() / 1000);

                //主播发起邀请

                if ((time / (24 * 60 * 60)) <= -1) {
                    holder.txt_start.setText("已拒绝");
                    holder.txt_start.setTextColor(Color.parseColor("#666666"));
                    holder.txt_start.setVisibility(View.VISIBLE);
                    holder.layout_options.setVisibility(View.GONE);
                    List<String> SpAgree = baseSPManager.getDataList("talent_agree");
                    for (String agree : SpAgree) {
                        if (agree.equals(message.getMsgId())) {
                            holder.txt_start.setText("已同意");
                            holder.txt_start.setTextColor(Color.parseColor("#FF3D80"));
                            break;
                        }
                    }
                } else {
                    // A live invite shows the options unless talent_refuse already lists its id;
                    // then it shows the final label, again preferring agreed when talent_agree
                    // lists the id too.
                    holder.txt_start.setVisibility(View.GONE);
                    holder.layout_options.setVisibility(View.VISIBLE);
                    List<String> spRefuse = baseSPManager.getDataList("talent_refuse");
                    for (String refuse : spRefuse) {
                        if (refuse.equals(message.getMsgId())) {
                            holder.txt_start.setVisibility(View.VISIBLE);
                            holder.layout_options.setVisibility(View.GONE);
                            holder.txt_start.setText("已拒绝");
                            holder.txt_start.setTextColor(Color.parseColor("#666666"));
                            List<String> SpAgree = baseSPManager.getDataList("talent_agree");
                            for (String agree : SpAgree) {
                                if (agree.equals(message.getMsgId())) {
                                    holder.txt_start.setText("已同意");
                                    holder.txt_start.setTextColor(Color.parseColor("#FF3D80"));
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                if (chatting_type) {
                    // 结果是视频
                    form.action = "video";
                    holder.txt_content.setText("对方向你发起了视频邀请");
                } else {
                    // 结果是语音
                    form.action = "voice";
                    holder.txt_content.setText("对方向你发起了语音通话邀请");
                }
                form.account = message.getTo();
                form.to_user_id = mPresenter.getCurrentLocalUser().getId();
                form.from_nickname = message.getStringAttribute("chat_from_nick_name", "");
                form.to_nickname = message.getStringAttribute("chat_to_nick_name", "");
                form.from_avatar = message.getStringAttribute("chat_from_avatar", "");
                form.to_avatar = message.getStringAttribute("chat_to_avatar", "");
                // The refuse button carries the start label and options views as keyed tags so
                // onClick can update this row after the server answers. Both buttons are
                // re-enabled here because onClick disables them on tap and the view may be
                // recycled.
                holder.txt_refuse.setTag(com.brirorix.app.oledu.R.id.txt_start, holder.txt_start);
                holder.txt_refuse.setTag(com.brirorix.app.oledu.R.id.layout_options, holder.layout_options);
                holder.txt_refuse.setTag(message);
                holder.txt_refuse.setEnabled(true);
                holder.txt_refuse.setOnClickListener(this);
                holder.txt_agree.setTag(R.id.txt_agree, message);
                holder.txt_agree.setTag(form);
                holder.txt_agree.setEnabled(true);
                holder.txt_agree.setOnClickListener(this);
            }
        }

        setItemData(holder, message);
        showTimeView(holder.txt_chat_lasttime, position);
        return convertView;
    }

    /**
     * System tip row for Reminder_type values and unclassified messages. The role word is the
     * group-owner word when Reminder_role is 5; otherwise it is the admin word, followed by the
     * sender's nickname when one is present.
     */
    private View getTipsView(int position, View convertView, ViewGroup parent) {
        convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_tips);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.txt_chat_lasttime = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_lasttime);
        holder.txt_name = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_name);
        if (isCp) {
            holder.txt_name.setTextColor(Color.WHITE);
            holder.txt_name.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_button_gray_round_pink);
        } else {
            holder.txt_name.setTextColor(Color.parseColor("#FF969696"));
            holder.txt_name.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_button_gray_round_dark);
        }
        final EMMessage message = messages.get(position);
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        int type = message.getIntAttribute("Reminder_type", 0);
        String chat_beOperatedname = message.getStringAttribute("chat_beOperatedname", "");
        if (TextUtils.isEmpty(chat_beOperatedname)) {
            chat_beOperatedname = "未知用户";
        }
        String role = "管理员";
        if (message.getIntAttribute("Reminder_role", 0) == 5) {
            role = "群主";
        } else {
            String admin_name = message.getStringAttribute("chat_from_nick_name", "");
            if (!TextUtils.isEmpty(admin_name)) {
                role = "管理员" + admin_name + " ";
            }
        }
        // The click listener is cleared first because only type 14 is clickable, and the view may
        // come from a recycled type 14 row.
        holder.txt_name.setOnClickListener(null);
        switch (type) {
            case 1:
                holder.txt_name.setText("群创建成功！快去邀请小伙伴加入吧！");
                break;
            case 2:
                if (chat_beOperatedname.equals("未知用户")) {
                    chat_beOperatedname = message.getStringAttribute("chat_from_nick_name", "未知用户");
                }
                SpannableString spannableString = new SpannableString(chat_beOperatedname + " 加入了群聊");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8762")), 0, chat_beOperatedname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txt_name.setText(spannableString);
                break;
            // The highlight covers only the operated name. Example: a two-character role plus the
            // three-character invite prefix puts the span start at 5; a four-character name ends
            // it at 9.
            case 3:
                spannableString = new SpannableString(role + "邀请 " + chat_beOperatedname + " 加入了群聊");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8762")), (role + "邀请 ").length(), (role + "邀请 " + chat_beOperatedname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txt_name.setText(spannableString);
                break;
            case 4:
                spannableString = new SpannableString(chat_beOperatedname + " 被" + role + "禁言");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8762")), 0, "".length() + chat_beOperatedname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txt_name.setText(spannableString);
                break;
            case 5:
                spannableString = new SpannableString(chat_beOperatedname + " 被" + role + "解除禁言");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8762")), 0, "".length() + chat_beOperatedname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txt_name.setText(spannableString);
                break;
            case 6:
                holder.txt_name.setText(role + "开启了全员禁言");
                break;
            case 7:
                holder.txt_name.setText(role + "关闭了全员禁言");
                break;
            case 8:
                spannableString = new SpannableString(role + "将 " + chat_beOperatedname + " 踢出本群");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8762")), (role + "将 ").length(), (role + "将 " + chat_beOperatedname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txt_name.setText(spannableString);
                break;
            // Type 99 is the local notice that refreshList inserts. The whole text is coloured
            // with Reminder_systemNotify_textColor, or a fixed default when that is empty;
            // Color.parseColor throws on a malformed colour string.
            case 99:
                spannableString = new SpannableString(chat_beOperatedname);
                String text_color = message.getStringAttribute("Reminder_systemNotify_textColor", "");
                if(TextUtils.isEmpty(text_color)){
                    text_color = "#E25831";
                }
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(text_color)), 0, chat_beOperatedname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txt_name.setText(spannableString);
                break;
            case 10:
                holder.txt_name.setText("恭喜你们已匹配成功，快来聊聊天吧！");
                break;
            case 11:
                holder.txt_name.setText("恭喜你们已经结为" + mContext.getString(R.string.CP) + "，快来聊聊天吧！");
                break;
            case 12:
                holder.txt_name.setText("已解除" + mContext.getString(R.string.CP));
                break;
            case 13:
                String notice = message.getStringAttribute("Reminder_systemNotify", "未知消息类型");
                holder.txt_name.setText(notice);
                break;
            // Type 14 highlights the five-character report/refund phrase when it appears after the
            // first character. A tap opens the complaint page for the message's id attribute.
            case 14:
                String contText = message.getStringAttribute("Reminder_systemNotify", "语音/视频 结束");
                SpannableString string = new SpannableString(contText);
                int index = contText.indexOf("举报/退款");
                if (index > 0) {
                    string.setSpan(new ForegroundColorSpan(Color.parseColor("#F07937")), index, index + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.txt_name.setTag(message);
                holder.txt_name.setText(string);
                holder.txt_name.setOnClickListener(this);
                break;
            // Unknown tip types show an upgrade prompt in the default highlight colour.
            default:
                String msg = "未知消息类型[APP版本过低,请升级最新版本]";
                SpannableString unkonwMsg = new SpannableString(msg);
                unkonwMsg.setSpan(new ForegroundColorSpan(Color.parseColor("#E25831")), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txt_name.setText(unkonwMsg);
                break;
        }
        showTimeView(holder.txt_chat_lasttime, position);
        return convertView;
    }

    /**
     * Text row, which may instead hold a GIF sticker (gif_url) or a share card
     * (shareContent_type); exactly one of the text, GIF and share views is left visible.
     */
    private View getTxtMessageView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == MESSAGE_TYPE_RECV_TXT) {
            convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_txt_left);
        } else {
            convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_txt_right);
        }
        final TxtViewHolder holder = (TxtViewHolder) convertView.getTag();
        holder.txt_chat_lasttime = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_lasttime);
        holder.txt_chat_lastmsg = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_lastmsg);
        holder.imgView_gif = (GifImageView) convertView.findViewById(R.id.imgView_gif);
        holder.layout_share = convertView.findViewById(com.brirorix.app.oledu.R.id.layout_share);
        final EMMessage message = messages.get(position);
        MLog.d("ljx" , "message:msgId=="+message.getMsgId());
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();

        // 未被支持的消息类型时显示升级提示
        boolean patch = false;
        boolean is_say_hi = message.getBooleanAttribute("chat_is_say_hi_mes", false);
        String url = message.getStringAttribute("gif_url", "");
        if (TextUtils.isEmpty(url)) {
            holder.imgView_gif.setVisibility(View.GONE);
            String shareType = message.getStringAttribute("shareContent_type", "");
            if (TextUtils.isEmpty(shareType)) {
                holder.layout_share.setVisibility(View.GONE);
                holder.txt_chat_lastmsg.setVisibility(View.VISIBLE);
                String supportType = message.getStringAttribute("Chat_SupportType", "");
                if (!TextUtils.isEmpty(supportType)) {
                    patch = true;
                    for (String SUPPORTTYPE : EaseConstant.SUPPORTTYPES) {
                        if (SUPPORTTYPE.equals(supportType)) {
                            patch = false;
                            break;
                        }
                    }
                }
            } else {
                holder.txt_share = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_share);
                holder.imgView_share = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.imgView_share);
                holder.txt_click_to_enter = convertView.findViewById(com.brirorix.app.oledu.R.id.txt_click_to_enter);
                holder.layout_share.setVisibility(View.VISIBLE);
                holder.txt_chat_lastmsg.setVisibility(View.GONE);
                // Only room shares show the enter hint. A tap on the card opens its
                // shareContent_ClickUrl through the function router.
                if (shareType.equals("RoomshareContent")) {
                    holder.txt_click_to_enter.setVisibility(View.VISIBLE);
                } else {
                    holder.txt_click_to_enter.setVisibility(View.GONE);
                }
                holder.txt_share.setText(message.getStringAttribute("shareContent_title", ""));
                String image = message.getStringAttribute("shareContent_image", "");
                if (!TextUtils.isEmpty(image)) {
                    imgPresenter.displayImageWithCacheable(image, holder.imgView_share);
                }
                holder.layout_share.setTag(message.getStringAttribute("shareContent_ClickUrl", ""));
                holder.layout_share.setOnClickListener(this);
            }
        } else {
            // When the view last showed a different GIF url, the loading image is shown while the
            // new GIF loads.
            String imgView_gif_url = (String) holder.imgView_gif.getTag();
            if (!TextUtils.isEmpty(imgView_gif_url) && !imgView_gif_url.equals(url)) {
                holder.imgView_gif.setImageResource(com.brirorix.app.oledu.R.drawable.loading);
            }
            showEmojiGif(url, holder.imgView_gif);
            holder.imgView_gif.setVisibility(View.VISIBLE);
            holder.txt_chat_lastmsg.setVisibility(View.GONE);
            holder.layout_share.setVisibility(View.GONE);
        }
        // Emoji codes in the body are converted to images by ChatFaceConversionUtil; the result is
        // used unless patch is set.
        SpannableString string = ChatFaceConversionUtil.getInstace().getExpressionString(mContext, body.getMessage());
        if (patch) {
            holder.txt_chat_lastmsg.setText("未知消息类型[此版本过低,请升级最新版本]");
        } else {
            holder.txt_chat_lastmsg.setText(string);
        }

        showTimeView(holder.txt_chat_lasttime, position);

        MessageChatForm chatForm = iView.getToUserForm();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (iView.isGroup()) {
                try {
                    imgPresenter.displayImageCircle(message.getStringAttribute("chat_from_avatar"), holder.txt_chat_avatar);
                    holder.txt_chat_avatar.setTag(message.getIntAttribute("extra_group_from_user_id"));
                } catch (HyphenateException e) {
                    MLog.e("XX", "群聊:" + e.toString());
                }
            } else {
                imgPresenter.displayImageCircle(chatForm.toUserAvatar, holder.txt_chat_avatar, null);
                holder.txt_chat_avatar.setTag(Integer.parseInt(iView.getToUserForm().toUserId));
                // In a one-to-one chat, a received greeting whose body uses the sender's wording
                // is shown with the receiver's wording instead.
                if (body.getMessage().equals("你向对方打招呼") && is_say_hi)
                    holder.txt_chat_lastmsg.setText("对方向你打招呼");
            }

        } else {
            imgPresenter.displayImageCircle(BaseControllerFactory.getUserController().getCurrentLocalUser().getAvatar_small_url(), holder.txt_chat_avatar, null);
            holder.txt_chat_avatar.setTag(BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
        }
        holder.txt_chat_avatar.setOnClickListener(this);
        // A long press opens the copy popup; returning false leaves the long press unconsumed.
        holder.txt_chat_lastmsg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopWindows(holder);
                return false;
            }
        });
        // Plain clicks only update onHtmlClick's click timing.
        holder.txt_chat_lastmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHtmlClick(v);
            }
        });
        setItemData(holder, message);
        return convertView;
    }

    /**
     * Voice row. The icon carries its holder as the plain tag and the row position under
     * tag_position; onClick uses the position to fetch the message and calls onBubbleClick.
     */
    private View getVoiceMessageView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == MESSAGE_TYPE_RECV_VOICE) {
            convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_voice_left);
        } else {
            convertView = initView(convertView, parent, null, com.brirorix.app.oledu.R.layout.item_chat_voice_right);
        }
        final VoiceViewHolder holder = (VoiceViewHolder) convertView.getTag();
        holder.txt_chat_lasttime = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_lasttime);
        holder.tv_length = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.tv_length);
        holder.iv_voice = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.iv_voice);
        holder.iv_unread_voice = (ImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.iv_unread_voice);
        final EMMessage message = messages.get(position);
        final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        int len = voiceBody.getLength();
        // The duration in seconds is shown with a trailing quote mark; zero or less hides the
        // label but keeps its space.
        if (len > 0) {
            holder.tv_length.setText(voiceBody.getLength() + "\"");
            holder.tv_length.setVisibility(View.VISIBLE);
        } else {
            holder.tv_length.setVisibility(View.INVISIBLE);
        }
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            holder.iv_voice.setImageResource(com.brirorix.app.oledu.R.drawable.ease_chatfrom_voice_playing);
        } else {
            holder.iv_voice.setImageResource(com.brirorix.app.oledu.R.drawable.ease_chatto_voice_playing);
        }
        holder.iv_voice.setTag(holder);
        holder.iv_voice.setTag(com.brirorix.app.oledu.R.id.tag_position, position);
        holder.iv_voice.setOnClickListener(this);
        // Only received voice rows show the unread dot, and only until the message is marked
        // listened.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (message.isListened()) {
                holder.iv_unread_voice.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_unread_voice.setVisibility(View.VISIBLE);
            }
        }
        showTimeView(holder.txt_chat_lasttime, position);
        MessageChatForm chatForm = iView.getToUserForm();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (iView.isGroup()) {
                try {
                    imgPresenter.displayImageCircle(message.getStringAttribute("chat_from_avatar"), holder.txt_chat_avatar);
                    holder.txt_chat_avatar.setTag(message.getIntAttribute("extra_group_from_user_id"));
                } catch (HyphenateException e) {
                    MLog.e("XX", "群聊:" + e.toString());
                }
            } else {
                imgPresenter.displayImageCircle(chatForm.toUserAvatar, holder.txt_chat_avatar, null);
                holder.txt_chat_avatar.setTag(Integer.parseInt(iView.getToUserForm().toUserId));
            }
        } else {
            imgPresenter.displayImageCircle(BaseControllerFactory.getUserController().getCurrentLocalUser().getAvatar_small_url(), holder.txt_chat_avatar, null);
            holder.txt_chat_avatar.setTag(BaseControllerFactory.getUserController().getCurrentLocalUser().getId());
        }
        holder.txt_chat_avatar.setOnClickListener(this);
        setItemData(holder, message);
        return convertView;
    }

    /**
     * Reuses convertView only when its tag is a holder built for the same layout. getViewTypeCount
     * is not overridden, so ListView may return a row of any layout here; a mismatch inflates a
     * new view and picks the holder subclass by layout. The holder argument is overwritten, so
     * callers read the holder from the returned view's tag.
     */
    private View initView(View convertView, ViewGroup parent, ViewHolder holder, int layout) {
        if (convertView == null || convertView.getTag() == null || ((ViewHolder) convertView.getTag()).layout != layout) {
            switch (layout) {
                case com.brirorix.app.oledu.R.layout.item_chat_gift_left:
                case com.brirorix.app.oledu.R.layout.item_chat_gift_right:
                    holder = new GiftViewHolder();
                    break;
                case com.brirorix.app.oledu.R.layout.item_chat_game_left:
                case com.brirorix.app.oledu.R.layout.item_chat_game_right:
                    holder = new GameViewHolder();
                    break;
                case com.brirorix.app.oledu.R.layout.item_chat_img_left:
                case com.brirorix.app.oledu.R.layout.item_chat_img_right:
                    holder = new ImageViewHolder();
                    break;
                case com.brirorix.app.oledu.R.layout.item_chat_voice_left:
                case com.brirorix.app.oledu.R.layout.item_chat_voice_right:
                    holder = new VoiceViewHolder();
                    break;
                case com.brirorix.app.oledu.R.layout.item_chat_txt_left:
                case com.brirorix.app.oledu.R.layout.item_chat_txt_right:
                    holder = new TxtViewHolder();
                    break;
                case com.brirorix.app.oledu.R.layout.item_chat_py_order:
                    holder = new PYViewHolder();
                    break;
                case com.brirorix.app.oledu.R.layout.item_chat_ornament_left:
                case com.brirorix.app.oledu.R.layout.item_chat_ornament_right:
                    holder = new OrnamentViewHolder();
                    break;
                case com.brirorix.app.oledu.R.layout.item_chat_talent_anchor_left:
                case com.brirorix.app.oledu.R.layout.item_chat_talent_left:
                case com.brirorix.app.oledu.R.layout.item_chat_talent_right:
                    holder = new TalentViewHolder();
                    break;
                case com.brirorix.app.oledu.R.layout.item_chat_recommend:
                    holder = new RecommendGameViewHolder();
                    break;
                default:
                    holder = new ViewHolder();
                    break;

            }
            convertView = inflater.inflate(layout, parent, false);
            // Fields shared by every layout are looked up once, at inflate time; a layout lacking
            // txt_name, txt_tag or the avatar leaves that field null.
            holder.txt_name = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_name);
            if (holder.txt_name != null)
                holder.txt_name.setText("");
            holder.txt_tag = (TextView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_tag);
            holder.layout = layout;
            holder.txt_chat_avatar = (CircleImageView) convertView.findViewById(com.brirorix.app.oledu.R.id.txt_chat_avatar);
            if (holder.txt_chat_avatar != null) {
                holder.txt_chat_avatar.setImageResource(R.drawable.avatar_default_round);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Toggle logic: a tap while anything is playing stops it and resets this icon. If the tapped
     * message was the one playing, that is all; otherwise the tapped clip starts.
     */
    private void onBubbleClick(EMMessage message, ImageView view) {
        String msgId = message.getMsgId();
        if (voicePlayer.isPlaying()) {
            voicePlayer.stop();
            stopVoicePlayAnimation(message, view);
            if (msgId.equals(voicePlayer.getCurrentPlayingId())) {
                return;
            }
        }

        // Sent clips play from the local file, or download when the file is gone; the next tap
        // then plays it.
        if (message.direct() == EMMessage.Direct.SEND) {
            EMFileMessageBody fileMessageBody = (EMVoiceMessageBody) message.getBody();
            String sendLocalUrl = fileMessageBody.getLocalUrl();
            MLog.d("XX", "语音地址:" + fileMessageBody + ",getRemoteUrl:" + fileMessageBody.getRemoteUrl());
            File file = new File(sendLocalUrl);
            if (file.exists() && file.isFile()) {
                playVoice(message, view);
                startVoicePlayAnimation(message, view);
            } else {
                asyncDownloadVoice(message);
            }

        } else {
            String st1 = mContext.getResources().getString(com.brirorix.app.oledu.R.string.is_download_voice_click_later);
            final VoiceViewHolder holder = (VoiceViewHolder) view.getTag();
            // Received clips play only when the message status is SUCCESS and, if automatic
            // thumbnail download is off, only when the attachment download has also succeeded. The
            // unread dot is hidden on any tap with SUCCESS status. In progress shows a wait toast;
            // failure shows it and retries the download.
            if (message.status() == EMMessage.Status.SUCCESS) {
                if (EMClient.getInstance().getOptions().getAutodownloadThumbnail()) {
                    play(message, view);
                } else {
                    EMFileMessageBody messageBody = (EMVoiceMessageBody) message.getBody();
                    EMLog.i("sz", "Voice body download status: " + messageBody.downloadStatus());
                    switch (messageBody.downloadStatus()) {
                        case SUCCESSED:
                            play(message, view);
                            break;
                        default:
                            break;
                    }
                }
                holder.iv_unread_voice.setVisibility(View.INVISIBLE);
            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                Toast.makeText(mContext, st1, Toast.LENGTH_SHORT).show();
            } else if (message.status() == EMMessage.Status.FAIL) {
                Toast.makeText(mContext, st1, Toast.LENGTH_SHORT).show();
                asyncDownloadVoice(message);
            }
        }
    }

    /**
     * Click timestamps in milliseconds used by onHtmlClick's 900 ms double-tap window.
     */
    private long lastHtmlClickTime = 0;
    private long lastDubbleTime = 0;

    /**
     * A click within 900 ms of the previous one counts as a double tap, recorded only when the
     * last double tap is more than 900 ms old; every click updates lastHtmlClickTime. Example:
     * clicks at 0, 500 and 1600 ms make the second a double tap and the third a single, since 1600
     * - 500 exceeds 900.
     */
    private void onHtmlClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastHtmlClickTime < 900) {
            long dubbleTime = currentTime - lastDubbleTime;
            if (dubbleTime > 900) {
                //双击
                lastDubbleTime = currentTime;
            }
            lastHtmlClickTime = currentTime;
        } else {
            //单击
            lastHtmlClickTime = currentTime;
        }
    }

    /**
     * 播放语音
     *
     * @param message
     * @param iv
     */
    private void play(final EMMessage message, ImageView iv) {
        // Plays a received clip only when its local file exists, and first sends the read receipt
        // and marks it listened through ackMessage. A missing file is only logged.
        EMFileMessageBody fileMessageBody = (EMVoiceMessageBody) message.getBody();

        String sendLocalUrl = fileMessageBody.getLocalUrl();
        MLog.d("XX", "语音地址:" + fileMessageBody + ",getRemoteUrl:" + fileMessageBody.getRemoteUrl());
        File file = new File(sendLocalUrl);
        if (file.exists() && file.isFile()) {
            ackMessage(message);
            playVoice(message, iv);
            startVoicePlayAnimation(message, iv);
        } else {
            EMLog.e("sz", "file not exist");
        }
    }

    /**
     * On completion the static icon is restored; onBubbleClick does the same when it stops a clip
     * early.
     */
    private void playVoice(final EMMessage message, final ImageView iv) {
        voicePlayer.play(message, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoicePlayAnimation(message, iv);
            }
        });
    }

    /**
     * Each card-state helper from here sets the visibility of every state view, so applying any
     * state to a recycled holder fully replaces the previous one.
     */
    private void setAccept(GameViewHolder holder) {
        holder.view_cover.setVisibility(View.VISIBLE);
        holder.tv_chat_game.setVisibility(View.VISIBLE);
        holder.tv_chat_game.setText("已同意");
        holder.tv_chat_game.setTextColor(Color.parseColor("#333333"));

        holder.tv_time.setVisibility(View.GONE);

        holder.img_chat_game_refusse.setVisibility(View.GONE);
        holder.img_chat_game_accept.setVisibility(View.GONE);

        holder.rl_cancel.setVisibility(View.GONE);

        holder.img_head.setVisibility(View.GONE);
        holder.img_result.setVisibility(View.GONE);
    }

    /**
     * Cancelled invite: grey label, no countdown, buttons or result.
     */
    private void setCancel(GameViewHolder holder) {
        holder.view_cover.setVisibility(View.VISIBLE);
        holder.tv_chat_game.setVisibility(View.VISIBLE);
        holder.tv_chat_game.setText("约玩已取消");
        holder.tv_chat_game.setTextColor(Color.parseColor("#333333"));

        holder.tv_time.setVisibility(View.GONE);

        holder.img_chat_game_refusse.setVisibility(View.GONE);
        holder.img_chat_game_accept.setVisibility(View.GONE);

        holder.rl_cancel.setVisibility(View.GONE);

        holder.img_head.setVisibility(View.GONE);
        holder.img_result.setVisibility(View.GONE);
    }

    /**
     * winner_id 0 shows the draw icon with the current user's avatar on a grey border; any other
     * winner shows the win icon with chat_game_winner_avatar on a gold border.
     */
    private void setGameOver(GameViewHolder holder, String cHat_game_winner_avatar, int winner) {
        holder.view_cover.setVisibility(View.VISIBLE);
        holder.tv_chat_game.setVisibility(View.VISIBLE);
        holder.tv_chat_game.setText("再来一局");
        holder.tv_chat_game.setTextColor(Color.parseColor("#FF3D80"));

        holder.tv_time.setVisibility(View.GONE);

        holder.img_chat_game_refusse.setVisibility(View.GONE);
        holder.img_chat_game_accept.setVisibility(View.GONE);

        holder.rl_cancel.setVisibility(View.GONE);

        holder.img_head.setVisibility(View.VISIBLE);
        holder.img_result.setVisibility(View.VISIBLE);

        if (winner == 0) {
            //平局
            holder.img_result.setImageResource(com.brirorix.app.oledu.R.drawable.icon_chat_game_pin);
            holder.img_head.setBorder(Color.parseColor("#E5E5E5"), 5);
            imgPresenter.displayImageWithCacheable(UserControllerImpl.getInstance().getCurrentLocalUser().getAvatar_small_url(), holder.img_head);
        } else {
            holder.img_result.setImageResource(com.brirorix.app.oledu.R.drawable.icon_chat_game_win);
            holder.img_head.setBorder(Color.parseColor("#FBD63D"), 5);
            imgPresenter.displayImageWithCacheable(cHat_game_winner_avatar, holder.img_head);
        }

    }

    /**
     * Expired card: the action label gets the given text, and tv_time shows the expired word at
     * 15sp, resetting the 23sp size that setSend uses.
     */
    private void setInvalid(GameViewHolder holder, String string) {
        holder.view_cover.setVisibility(View.VISIBLE);
        holder.tv_chat_game.setVisibility(View.VISIBLE);
        holder.tv_chat_game.setText(string);
        holder.tv_chat_game.setTextColor(Color.parseColor("#FF3D80"));

        holder.tv_time.setVisibility(View.VISIBLE);
        holder.tv_time.setText("已失效");
        holder.tv_time.setTextSize(15f);

        holder.img_chat_game_refusse.setVisibility(View.GONE);
        holder.img_chat_game_accept.setVisibility(View.GONE);

        holder.rl_cancel.setVisibility(View.GONE);

        holder.img_head.setVisibility(View.GONE);
        holder.img_result.setVisibility(View.GONE);
    }

    /**
     * Shared name and role binding. Sent rows show the current user's nickname, received rows
     * chat_from_nick_name. Only group chats touch txt_tag: Reminder_role 10 and 5 each get their
     * own labelled badge, and anything else hides it.
     */
    private void setItemData(ViewHolder holder, EMMessage message) {
        if (isCp) {
            holder.txt_name.setTextColor(mContext.getResources().getColor(R.color.white_normal));
        } else {
            holder.txt_name.setTextColor(mContext.getResources().getColor(R.color.color_chat_time_normal));
        }
        if (message.direct() == EMMessage.Direct.SEND) {
            holder.txt_name.setText("" + mPresenter.getCurrentLocalUser().getNickname());
        } else {
            holder.txt_name.setText(message.getStringAttribute("chat_from_nick_name", ""));
        }
        if (iView.isGroup()) {
            int role = message.getIntAttribute("Reminder_role", 0);
            switch (role) {
                case 10:
                    holder.txt_tag.setText("管理员");
                    holder.txt_tag.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_button_violet_round);
                    holder.txt_tag.setVisibility(View.VISIBLE);

                    break;
                case 5:
                    holder.txt_tag.setText("群主");
                    holder.txt_tag.setBackgroundResource(com.brirorix.app.oledu.R.drawable.shape_button_pink_round);
                    holder.txt_tag.setVisibility(View.VISIBLE);

                    break;
                default:
                    holder.txt_tag.setVisibility(View.GONE);

                    break;
            }
        }
    }

    /**
     * Refused invite: the given grey label with every other state view hidden.
     */
    private void setRefusse(GameViewHolder holder, String string) {
        holder.view_cover.setVisibility(View.VISIBLE);
        holder.tv_chat_game.setVisibility(View.VISIBLE);
        holder.tv_chat_game.setText(string);
        holder.tv_chat_game.setTextColor(Color.parseColor("#333333"));

        holder.tv_time.setVisibility(View.GONE);

        holder.img_chat_game_refusse.setVisibility(View.GONE);
        holder.img_chat_game_accept.setVisibility(View.GONE);

        holder.rl_cancel.setVisibility(View.GONE);

        holder.img_head.setVisibility(View.GONE);
        holder.img_result.setVisibility(View.GONE);
    }

    /**
     * Live countdown layout. The receiving side (right false) shows accept and refuse icons with
     * the seconds in tv_chat_game; the sending side shows them large in tv_time with the cancel
     * area. Both start at "60s" until the first tick replaces it.
     */
    private void setSend(GameViewHolder holder, boolean right) {
        if (!right) {
            holder.view_cover.setVisibility(View.GONE);
            holder.tv_chat_game.setVisibility(View.VISIBLE);
            holder.tv_chat_game.setText("60s");
            holder.tv_chat_game.setTextColor(Color.parseColor("#333333"));

            holder.tv_time.setVisibility(View.GONE);

            holder.img_chat_game_refusse.setVisibility(View.VISIBLE);
            holder.img_chat_game_accept.setVisibility(View.VISIBLE);

            holder.rl_cancel.setVisibility(View.GONE);

            holder.img_head.setVisibility(View.GONE);
            holder.img_result.setVisibility(View.GONE);
        } else {
            holder.view_cover.setVisibility(View.GONE);
            holder.tv_chat_game.setVisibility(View.GONE);
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText("60s");
            holder.tv_time.setTextSize(23f);
            holder.img_chat_game_refusse.setVisibility(View.GONE);
            holder.img_chat_game_accept.setVisibility(View.GONE);
            holder.rl_cancel.setVisibility(View.VISIBLE);
            holder.img_head.setVisibility(View.GONE);
            holder.img_result.setVisibility(View.GONE);
        }
    }


    /**
     * Loads the GIF on GifLoadThread and loops it 65535 times once a drawable arrives. A null
     * result leaves whatever the view already showed.
     */
    private void showEmojiGif(String url, final GifImageView imageView) {
        new GifLoadThread(url, new GifLoadThread.GifLoadListener() {
            @Override
            public void onLoadCompleted(GifDrawable gifFromUrl) {
                if (gifFromUrl != null) {
                    gifFromUrl.setLoopCount(65535);
                    imageView.setImageDrawable(gifFromUrl);
                }
            }
        }).execute("");
    }

    /**
     * Shows the copy bubble centred above the message text. Example: text at x = 100 with width
     * 200 and a popup 80 wide gives x = 100 + 100 - 40 = 160, and y is the text's top minus the
     * popup height. The copy button puts the text's plain string, without spans, on the clipboard.
     */
    private void showPopWindows(final TxtViewHolder holder) {
        if (popupWindow == null) {
            viewpop = LayoutInflater.from(mContext).inflate(com.brirorix.app.oledu.R.layout.pop_is_selectable, null, false);
            popupWindow = new PopupWindow(viewpop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        TextView tvSel = (TextView) viewpop.findViewById(com.brirorix.app.oledu.R.id.txt_is_selectable);
        popupWindow.setAnimationStyle(com.brirorix.app.oledu.R.style.popwin_anim_style);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        viewpop.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = viewpop.getMeasuredWidth();
        int h = viewpop.getMeasuredHeight();
        int[] location = new int[2];
        holder.txt_chat_lastmsg.getLocationOnScreen(location);
        popupWindow.showAtLocation(holder.txt_chat_lastmsg, Gravity.NO_GRAVITY, (location[0] + holder.txt_chat_lastmsg.getWidth() / 2) - w / 2, location[1] - h);
        tvSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(holder.txt_chat_lastmsg.getText().toString());
                Toast.makeText(mContext, "已复制到剪切板，快去粘贴吧~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The first row always shows its time. Later rows show it only when DateUtils.isCloseEnough
     * reports that the previous message is not close in time, so a burst of messages shares one
     * stamp.
     */
    private void showTimeView(TextView txt_chat_lasttime, int position) {
        if (isCp) {
            txt_chat_lasttime.setTextColor(mContext.getResources().getColor(R.color.white_normal));
        } else {
            txt_chat_lasttime.setTextColor(mContext.getResources().getColor(R.color.color_chat_time_normal));
        }
        EMMessage message = messages.get(position);
        if (position == 0) {
            txt_chat_lasttime.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            txt_chat_lasttime.setVisibility(View.VISIBLE);
        } else {
            EMMessage prevMessage = messages.get(position - 1);
            if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                txt_chat_lasttime.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                txt_chat_lasttime.setVisibility(View.VISIBLE);
            } else {
                txt_chat_lasttime.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 环信播放效果
     *
     * @param message
     * @param iv
     */
    private void startVoicePlayAnimation(EMMessage message, ImageView iv) {
        // Relies on voice_from_icon and voice_to_icon being animation drawables, since the cast to
        // AnimationDrawable fails otherwise. The animation is kept in voiceAnimation so
        // stopVoicePlayAnimation can stop it.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            iv.setImageResource(com.brirorix.app.oledu.R.drawable.voice_from_icon);
        } else {
            iv.setImageResource(com.brirorix.app.oledu.R.drawable.voice_to_icon);
        }
        voiceAnimation = (AnimationDrawable) iv.getDrawable();
        voiceAnimation.start();
    }

    /**
     * Stops the most recently started animation and puts back the static icon for this message's
     * direction.
     */
    private void stopVoicePlayAnimation(EMMessage message, ImageView iv) {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            iv.setImageResource(com.brirorix.app.oledu.R.drawable.ease_chatfrom_voice_playing);
        } else {
            iv.setImageResource(com.brirorix.app.oledu.R.drawable.ease_chatto_voice_playing);
        }

    }

    private void toBigImage(String imageUrl) {

    }

    /**
     * Opening one's own profile passes no form; any other id passes a UserForm carrying it.
     */
    private void toDetail(int userId) {
        UserForm form = new UserForm();
        form.user_id = userId;
        if (BaseControllerFactory.getUserController().getCurrentLocalUser().getId() == userId) {
            iView.goTo(DetailsActivity.class, null);
        } else {
            iView.goTo(DetailsActivity.class, form);
        }
    }

    /**
     * Public so callers outside the bind path can stop a card's countdown; the holder's timer
     * field is cleared afterwards.
     */
    public void cancelTime(GameViewHolder holder) {
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
    }

    /**
     * Cancels the old timer but leaves it in the map; getPYMessageView replaces the entry
     * immediately afterwards.
     */
    public void checkOrderCountTimer(String order_no) {
        if (orderCountDownTimerHashMap != null) {
            if (orderCountDownTimerHashMap.containsKey(order_no)) {
                OrderCountDownTimer countDownTimer = orderCountDownTimerHashMap.get(order_no);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
    }

    public void clearGameList() {
        gameIds.clear();
    }

    /**
     * One click handler for every row view. The view id selects the action, and all data comes
     * from tags set when the row was bound.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case com.brirorix.app.oledu.R.id.txt_chat_avatar:
                Integer intTag = (Integer) v.getTag();
                if (null != intTag) {
                    toDetail(intTag);
                }
                break;
            case com.brirorix.app.oledu.R.id.img_chat_img:
                // Nothing opens when the image key tag is empty.
                String key = (String) v.getTag();
                if (TextUtils.isEmpty(key))
                    return;
                String bigImgSavePath = (String) v.getTag(com.brirorix.app.oledu.R.layout.item_chat_img_left);
                iView.openBigimg(key, bigImgSavePath);
                break;
            case com.brirorix.app.oledu.R.id.layout_share:
                String url = (String) v.getTag();
                BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(url);
                break;
            case com.brirorix.app.oledu.R.id.iv_voice:
                // The position comes from the keyed tag_position tag, since the plain tag holds
                // the VoiceViewHolder.
                int position = (Integer) v.getTag(com.brirorix.app.oledu.R.id.tag_position);
                EMMessage message = messages.get(position);
                onBubbleClick(message, (ImageView) v);
                break;
            case com.brirorix.app.oledu.R.id.txt_start:
                // Calls are refused while the user is in a room, meaning a positive current room
                // id.
                if (FRuntimeData.getInstance().getCurrentRoomId() > 0) {
                    mContext.showToast(com.brirorix.app.oledu.R.string.text_unable_call_msg);
                    return;
                }
                final CallInfoForm form = (CallInfoForm) v.getTag();
                if (form != null) {
                    final EMMessage message1 = (EMMessage) v.getTag(com.brirorix.app.oledu.R.id.txt_start);

                    MLog.i("wzc", "form.talent_order_history_id:" + form.talent_order_history_id);
                    // callTalent receives 1 for video and 2 for any other action.
                    if (form.action != null && form.action.equals("video")) {
                        //视频通话
                        mPresenter.callTalent(form.talent_order_history_id, 1, form.to_user_id, form, message1);
                    } else {
                        //语音通话
                        mPresenter.callTalent(form.talent_order_history_id, 2, form.to_user_id, form, message1);
                    }
                }
                break;
            case com.brirorix.app.oledu.R.id.txt_refuse:
                // The button is disabled at once so repeated taps send a single request; the next
                // bind of the row re-enables it.
                v.setEnabled(false);
                final EMMessage messageRefuse = (EMMessage) v.getTag();
                if (messageRefuse != null) {
                    mContext.startRequestData();
                    mPresenter.callHistoriesRefuse(messageRefuse.getStringAttribute("talent_order_history_id", "0"), new RequestDataCallback<GeneralResultP>() {
                        @Override
                        public void dataCallback(GeneralResultP result) {
                            // On success the id is saved under talent_refuse so later binds show
                            // the refused state, this row is updated through its tagged views, and
                            // progress ends 222 ms later via delayRunnable. An error result ends
                            // progress at once and shows the server's reason.
                            if (mPresenter.checkCallbackData(result, true)) {
                                if (result.getError() == 0) {
                                    baseSPManager.saveData("talent_refuse", messageRefuse.getMsgId());
                                    TextView txt_start = (TextView) v.getTag(com.brirorix.app.oledu.R.id.txt_start);
                                    View layout_options = (View) v.getTag(com.brirorix.app.oledu.R.id.layout_options);
                                    txt_start.setVisibility(View.VISIBLE);
                                    layout_options.setVisibility(View.GONE);
                                    txt_start.setText("已拒绝");
                                    txt_start.setTextColor(Color.parseColor("#666666"));
                                    myHandler.postDelayed(delayRunnable, 222);
                                } else {
                                    iView.requestDataFinish();
                                    iView.showToast(result.getError_reason());
                                }

                            } else {
                                iView.requestDataFinish();
                            }
                        }
                    });
                }
                break;
            case R.id.txt_agree:
                // Agreeing passes the call form, the message id and the preference manager to the
                // presenter's callHistoriesAgree.
                v.setEnabled(false);
                CallInfoForm formCall = (CallInfoForm) v.getTag();
                if (formCall != null) {
                    mContext.startRequestData();
                    final EMMessage mssage = (EMMessage) v.getTag(R.id.txt_agree);
                    mPresenter.callHistoriesAgree(formCall, mssage.getMsgId(), baseSPManager);
                }
                break;

            case com.brirorix.app.oledu.R.id.txt_name:
                // Only type 14 tips put a message tag on txt_name, so taps on other tips do
                // nothing here.
                EMMessage emMessage = (EMMessage) v.getTag();
                if (null != emMessage) {
                    String emMessageId = emMessage.getStringAttribute("id", "0");
                    ControllerFactory.getAppController().getFunctionRouter().openWeex("url://m/complaints/call_history?call_history_id=" + emMessageId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks the gift animation as played; checkPlayGift reads the same key.
     */
    public void recordPlayGift(EMMessage message) {
        new BaseSPManager().saveData("recordplaygift", message.getMsgId());
        MLog.d("XX", "记录播放礼物:" + message.getMsgId());
    }

    /**
     * Ends the request-progress state after a successful refusal.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            iView.requestDataFinish();
        }
    };

    /**
     * Coalesces reload requests: if a plain reload is already queued, the call does nothing.
     */
    public void refresh() {
        if (myHandler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = myHandler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        myHandler.sendMessage(msg);
    }

    /**
     * Reloads, then scrolls to position; unlike refresh it always queues a new message.
     */
    public void refreshSeekTo(int position) {
        Message msg = myHandler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        myHandler.sendMessage(msg);
    }

    /**
     * Drops any queued plain reload and select-last, then posts one select-last 100 ms later, so a
     * burst of calls ends in a single reload scrolled to the bottom.
     */
    public void refreshSelectLast() {
        myHandler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST);
        myHandler.removeMessages(HANDLER_MESSAGE_SELECT_LAST);
        myHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SELECT_LAST, 100);
    }

    /**
     * Walks backwards so that removing an entry does not shift entries still to be checked; every
     * entry with the id is removed.
     */
    public void removeGameList(String gameId) {
        if (gameIds != null && gameIds.size() > 0) {
            for (int i = gameIds.size() - 1; i >= 0; i--) {
                if (BaseUtils.isEquals(gameIds.get(i).id, gameId)) {
                    gameIds.remove(i);
                }
            }
        }
    }

    public void setCp(boolean cp) {
        isCp = cp;
        notifyDataSetChanged();
    }

    /**
     * The notice is placed where the list ended at this call. Example: with 20 messages it is
     * inserted at index 20, before anything that arrives later; if a reload yields only 15
     * messages the index is clamped to 15.
     */
    public void setSystem_notice(String system_notice) {
        this.system_notice = system_notice;
        this.system_notice_position = messages.size();
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void stopVoice() {
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            voicePlayer.stop();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Order matters. Reminder_type 1 to 99 wins over everything and is returned as its own code.
     * Text messages are then tested for gift, game, recommended games, play order and talent
     * attributes in that order, so a text with both gift_name and chat_game_name is a gift. Image
     * and voice map by direction; every other message type is unknown.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        if (null == message) {
            return MESSAGE_TYPE_UNKNOWN;
        }
        int type = message.getIntAttribute("Reminder_type", 0);
        if (type > 0 && type < 100) {
            return type;
        }
        if (message.getType() == EMMessage.Type.TXT) {
            String gift_name = message.getStringAttribute("gift_name", "");
            if (!TextUtils.isEmpty(gift_name)) {
                String give_gift_type = message.getStringAttribute("give_gift_type", "");
                if (!TextUtils.isEmpty(give_gift_type)) {
                    // Gifts that also carry give_gift_type are ornament gifts with their own
                    // layout.
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_ORNAMENTS_RECV : MESSAGE_TYPE_ORNAMENTS_SENT;
                }
                return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_GIFT : MESSAGE_TYPE_SENT_GIFT;
            }
            String chat_game = message.getStringAttribute("chat_game_name", "");
            if (!TextUtils.isEmpty(chat_game)) {
                return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_GAME : MESSAGE_TYPE_SENT_GAME;
            }
            String g1 = message.getStringAttribute("chat_recommend_game1", "");
            if (!TextUtils.isEmpty(g1)) {
                return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_RECOMMEND_GAME : MESSAGE_TYPE_SENT_RECOMMEND_GAME;
            }

            String py = message.getStringAttribute("play_with_order_message", "");
            if (!TextUtils.isEmpty(py)) {
                // Play order cards use one code whatever the direction.
                return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_PY_ORDER : MESSAGE_TYPE_PY_ORDER;
            } else {
                String support = message.getStringAttribute("Chat_SupportType", "");
                if (!TextUtils.isEmpty(support)) {
                    if (support.equals("TalentInviteType") || support.equals("TalentInviteResultType")) {
                        return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_TALENT_RECV : MESSAGE_TYPE_TALENT_SENT;
                    } else if (support.equals("play_with_order_message")) {
                        return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_PY_ORDER : MESSAGE_TYPE_PY_ORDER;
                    }
                }
                return message.direct() != EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_SENT_TXT : MESSAGE_TYPE_RECV_TXT;
            }
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
        } else if (message.getType() == EMMessage.Type.VOICE) {
            return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
        }

        for (String SUPPORTTYPE : EaseConstant.SUPPORTTYPES) {


        }
        return MESSAGE_TYPE_UNKNOWN;
    }

    /**
     * Dispatches by code. In the default branch, codes 1 to 99 and -1 become tip rows; any other
     * code is logged and convertView is returned unchanged, which may be null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case MESSAGE_TYPE_RECV_TXT:
            case MESSAGE_TYPE_SENT_TXT:
                //聊天文本界面
                convertView = getTxtMessageView(position, convertView, parent);
                break;
            case MESSAGE_TYPE_RECV_IMAGE:
            case MESSAGE_TYPE_SENT_IMAGE:
                //图片界面
                convertView = getImageMessageView(position, convertView, parent);
                break;
            case MESSAGE_TYPE_RECV_VOICE:
            case MESSAGE_TYPE_SENT_VOICE:
                //语音界面
                convertView = getVoiceMessageView(position, convertView, parent);
                break;
            case MESSAGE_TYPE_RECV_GIFT:
            case MESSAGE_TYPE_SENT_GIFT:
                //礼物界面
                convertView = getGiftMessageView(position, convertView, parent);
                break;
            case MESSAGE_TYPE_TALENT_RECV:
            case MESSAGE_TYPE_TALENT_SENT:
                //达人界面
                convertView = getTalentMessageView(position, convertView, parent);
                break;
            case MESSAGE_TYPE_ORNAMENTS_SENT:
            case MESSAGE_TYPE_ORNAMENTS_RECV:
                convertView = getOrnamentsMessageView(position, convertView, parent);
                break;
            case MESSAGE_TYPE_RECV_GAME:
            case MESSAGE_TYPE_SENT_GAME:
                //游戏界面
                convertView = getGameMessageView(position, convertView, parent);
                break;
            case MESSAGE_TYPE_PY_ORDER:
                // 陪玩订单
                convertView = getPYMessageView(position, convertView, parent);
                break;
            case MESSAGE_TYPE_RECV_RECOMMEND_GAME:
            case MESSAGE_TYPE_SENT_RECOMMEND_GAME:
                convertView = getRecommendGameMessageView(position, convertView, parent);
                break;
            default:
                if ((type > 0 && type < 100) || (type == -1)) {
                    convertView = getTipsView(position, convertView, parent);
                } else {
                    MLog.w("XX", "系统消息type：" + type);
                }
        }
        return convertView;

    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so callers must check getCount first.
     */
    public EMMessage getLastMessage() {
        return messages.get(messages.size() - 1);
    }

    /**
     * Returns the live list, which every reload swaps for a new one.
     */
    public List<EMMessage> getMessages() {
        return messages;
    }

    public List<Game> getGameIds() {
        return gameIds;
    }

    /**
     * Countdown records for game cards, at most three, so a recycled or re-bound card resumes its
     * original end time.
     */
    private List<TimeModel> models = new ArrayList<>();


    /**
     * timer is the java.util.Timer currently driving this holder's countdown; each tick stores it
     * here so cancelTime and the next bind can stop it.
     */
    public class GameViewHolder extends ViewHolder {
        public TextView tv_chat_game;
        // 游戏名字
        public TextView tv_chat_game_name;
        // 游戏图片
        public ImageView img_chat_game_bg;
        // 遮罩
        public View view_cover;
        // 时间
        public TextView tv_time;
        // 拒绝
        public ImageView img_chat_game_refusse;
        // 接受
        public ImageView img_chat_game_accept;

        // 取消
        public RelativeLayout rl_cancel;
        public TextView tv_cancel;

        public ImageView img_result;

        public CircleImageView img_head;

        private Timer timer;
    }

    /**
     * Each second it writes the formatted time left onto the accept button. When it finishes it
     * removes its own map entry and asks the presenter to delete the order message.
     */
    class OrderCountDownTimer extends CountDownTimer {

        private TextView textView;
        private OrderDetailsinfoB orderDetailsinfoB;

        public OrderCountDownTimer(long millisInFuture, long countDownInterval, TextView textView, OrderDetailsinfoB orderBean) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
            this.orderDetailsinfoB = orderBean;
        }

        @Override
        public void onFinish() {
            if (orderDetailsinfoB != null && orderCountDownTimerHashMap != null) {
                if (orderCountDownTimerHashMap.containsKey(orderDetailsinfoB.getOrder_no())) {
                    orderCountDownTimerHashMap.remove(orderDetailsinfoB.getOrder_no());
                }
            }
            mPresenter.deleteOrderMsg(orderDetailsinfoB.getOrder_no());
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 90,500 ms left gives 90 whole seconds for BaseUtils.getFormatTime.
            textView.setText("接单" + BaseUtils.getFormatTime((int) (millisUntilFinished / 1000)));
        }
    }

    /**
     * Holder for both gift layouts; v_play is the replay button and v_play_back shows the gift
     * image.
     */
    private class GiftViewHolder extends ViewHolder {
        public View v_back;
        public TextView tv_receiver_name;
        public TextView tv_gift_name;
        public TextView tv_glamour;
        public TextView tv_give;
        public View ll_regive;
        public View ll_receiver;
        public TextView tv_thank;
        public TextView tv_back_give;
        private View v_play;
        private ImageView v_play_back;
    }

    /**
     * Holder for the recommended-game card; the three slots are filled in the order the attributes
     * are present.
     */
    public class RecommendGameViewHolder extends ViewHolder {

        public CircleImageView iv_game_first;
        public CircleImageView iv_game_second;
        public CircleImageView iv_game_third;
        public TextView tv_game_first;
        public TextView tv_game_second;
        public TextView tv_game_third;
        public LinearLayout ll_game_1;
        public LinearLayout ll_game_2;
        public LinearLayout ll_game_3;

    }

    private class ImageViewHolder extends ViewHolder {

        public CircleImageView img_chat_img;

    }

    /**
     * Holder for both ornament layouts: the sentence text and the optional gift image.
     */
    private class OrnamentViewHolder extends ViewHolder {
        private TextView txt_content;

        private ImageView imgView_gift;
    }

    /**
     * Holder for the play order card; the three panel views are switched by getPYMessageView
     * according to order status.
     */
    private class PYViewHolder extends ViewHolder {
        private TextView txt_title;
        private TextView txt_sitter_status;
        private CircleImageView img_game_pic;
        private TextView tv_agree_order;
        private TextView tv_refuse_order;
        private TextView tv_order_remark;
        private TextView tv_order_control_left;
        private TextView tv_order_control_right;
        private TextView tv_game_name;
        private TextView tv_game_number;
        private TextView tv_game_sender_name;
        private TextView tv_game_time;
        private View view_order_control;
        private View view_order_status;
        private View view_order_status_5;
        private TextView txt_chat_lasttime;
    }

    /**
     * Holder for all three talent layouts; layout_options, txt_refuse and txt_agree are looked up
     * only for the anchor layout.
     */
    private class TalentViewHolder extends ViewHolder {
        private TextView txt_content;
        private View layout_options;
        private TextView txt_refuse;
        private TextView txt_agree;
        private TextView txt_start;

        private ImageView imgView_gift;
    }

    /**
     * Countdown record written by countDown: endTime and startTime in milliseconds, the row
     * position, and the message and game ids. remainingSeconds is recomputed when a stored record
     * is reused.
     */
    private class TimeModel {
        Integer position;
        String messageId;
        Long endTime;
        Long startTime;
        Integer remainingSeconds;
        String gameId;
    }

    /**
     * Payload for one countdown tick: the record, the holder to draw into, the timer to store on
     * it and the row position.
     */
    private class TimeMessageModel {
        TimeModel timeModel;
        GameViewHolder holder;
        Timer timer;
        int position;
    }

    private class TxtViewHolder extends ViewHolder {
        private TextView txt_share;
        private ImageView imgView_share;
        private GifImageView imgView_gif;
        private View layout_share;
        public TextView txt_chat_lastmsg;
        private View txt_click_to_enter;
    }

    private class VoiceViewHolder extends ViewHolder {
        public TextView tv_length;
        public ImageView iv_unread_voice;
        public ImageView iv_voice;
        public ImageView img_chat_img;
    }

    /**
     * gameIds entry. id starts as the message id and is set to it again when the card binds;
     * hashCode links the entry to the EMMessage whose hashCode matched.
     */
    public class Game {
        private String id;
        private int hashCode;
        private int time;

        public Game(String id, int hashCode) {
            this.id = id;
            this.hashCode = hashCode;
        }

        public int getHashCode() {
            return hashCode;
        }

        public String getId() {
            return id;
        }

        public int getTime() {
            return time;
        }

        public void setHashCode(int hashCode) {
            this.hashCode = hashCode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * Base holder for every layout. layout records the layout the view was inflated from, which
     * initView compares before reusing the view.
     */
    private class ViewHolder {
        public CircleImageView txt_chat_avatar;
        public TextView txt_name;
        public TextView txt_tag;
        public TextView txt_chat_lasttime;
        public int layout;
    }

    /**
     * Handles a TimeMessageModel in the same way as MychatHandler's timer case, redrawing the
     * seconds left on the UI thread; message.obj must be a TimeMessageModel.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            TimeMessageModel model = (TimeMessageModel) message.obj;
            final TimeModel timeModel = model.timeModel;
            final Timer timer = model.timer;
            final GameViewHolder holder = model.holder;
            final int position = timeModel.position;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ((System.currentTimeMillis() / 1000) > timeModel.endTime) {
                        return;
                    }
                    TextView timeView;
                    if (getItemViewType(position) == MESSAGE_TYPE_RECV_GAME) {
                        timeView = holder.tv_chat_game;
                        // Example: 29,500 ms left gives 29, and the label reads "29s".
                        timeView.setText(((int) (timeModel.endTime - System.currentTimeMillis())) / 1000 + "s");
                    } else {
                        timeView = holder.tv_time;
                        timeView.setText(((int) (timeModel.endTime - System.currentTimeMillis())) / 1000 + "s");
                    }
                    holder.timer = timer;
                }
            });
        }
    }

    /**
     * Runs on the thread whose looper it was created with and holds the activity weakly.
     */
    private class MychatHandler extends Handler {
        private WeakReference<Activity> mWeakReference;

        public MychatHandler(Activity activity) {
            mWeakReference = new WeakReference<Activity>(activity);
        }

        /**
         * Reloads rows from the SDK conversation, created when absent, and marks all messages read
         * before and after taking the list. The local notice is then inserted, gameIds is updated,
         * the list redraws, and isAddList flips so later reloads take the incremental path in
         * addGameIds.
         */
        private void refreshList() {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mPresenter.toChatUsername, EaseCommonUtils.getConversationType(mPresenter.chatType), true);
            if (conversation == null) {

            } else {
                conversation.markAllMessagesAsRead();
                messages = conversation.getAllMessages();
                conversation.markAllMessagesAsRead();

                if (!TextUtils.isEmpty(system_notice)) {
                    // The notice is a locally built text message with Reminder_type 99, so
                    // getItemViewType routes it to the tip layout with the notice as its coloured
                    // text. It is rebuilt on each reload and not sent from here.
                    EMMessage msg = EMMessage.createTxtSendMessage(system_notice, iView.getToUserForm().toUserId);
                    msg.setAttribute("GroupReminder", "GroupReminder");
                    msg.setChatType(EMMessage.ChatType.GroupChat);
                    msg.setAttribute("Reminder_type", 99);
                    msg.setAttribute("chat_beOperatedname", system_notice);
                    if (system_notice_position > messages.size()) {
                        system_notice_position = messages.size();
                    }
                    messages.add(system_notice_position, msg);
                }

                addGameIds();

                notifyDataSetChanged();
                isAddList = true;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is gone are dropped.
            Activity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = msg.arg1;
                    refreshList();
                    // Selection happens right after the reload, inside the same message, so it
                    // uses the new list.
                    listView.setSelection(position);
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    refreshList();
                    if (messages != null && messages.size() > 0) {
                        // Selecting index size, one past the last row, scrolls to the end.
                        listView.setSelection(messages.size());
                    }
                    break;
                // Countdown tick: views are written only on the UI thread, and the timer is stored
                // on the holder so a rebind or cancelTime can stop it.
                case HANDLER_MESSAGE_TIMEMESSGAE:
                    TimeMessageModel model = (TimeMessageModel) msg.obj;
                    final TimeModel timeModel = model.timeModel;
                    final Timer timer = model.timer;
                    final GameViewHolder holder = model.holder;
                    final int position1 = timeModel.position;
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ((System.currentTimeMillis() / 1000) > timeModel.endTime) {
                                return;
                            }
                            TextView timeView;
                            if (getItemViewType(position1) == MESSAGE_TYPE_RECV_GAME) {
                                timeView = holder.tv_chat_game;
                                // Example: 29,500 ms left gives 29, and the label reads "29s".
                                timeView.setText(((int) (timeModel.endTime - System.currentTimeMillis())) / 1000 + "s");
                            } else {
                                timeView = holder.tv_time;
                                timeView.setText(((int) (timeModel.endTime - System.currentTimeMillis())) / 1000 + "s");
                            }
                            holder.timer = timer;
                        }
                    });
                    break;
            }
        }
    }


}
