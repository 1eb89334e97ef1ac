package com.app.chatRoom;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.animation.GiftPositionB;
import com.app.chatRoom.Iview.ILiveRoomView;
import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.adapter.LiveTopicInfoAdapter;
import com.app.chatRoom.control.ContinueControl;
import com.app.chatRoom.control.InputDialogFragment;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.views.popup.PopRoomBanner;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.impl.GifControl;
import com.app.model.AgChannelMsgManager;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.ThemeB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.io.agoralib.AudioPlayer;
import com.io.agoralib.OnPlayerEventListener;
import com.youth.banner.Banner;
import java.util.List;
import pl.droidsonroids.gif.GifImageView;

/**
 * CP room screen: host and CP avatars with seats below, chat, gifts, music, themes and the
 * mini-games shown as emoji animations.
 */
public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener ,
        ILiveRoomView, OnPlayerEventListener, IPkBigViewAvatarClick,
        RocketView.RocketListener, InputDialogFragment.InputEventListerner, ContinueControl.ContinueListener {
    /**
     * Game codes compared with the gameName passed to the emoji timers.
     */
    public static String CODE_PUMPING_NUMBER = "pumping_number";

    public static String CODE_DICE = "dice";

    public static String CODE_SLOT_MACHINE = "slot_machine";

    public static String CODE_MORA = "mora";

    public static String CODE_FILP_CONINS = "flipcoin";

    private TextView tv_roomName, tv_roomUser_num, tv_host_name, tv_host_cp_name;

    /**
     * 聊天键
     */
    private ImageView img_chat;
    /**
     * cp 图片
     */
    private ImageView layout_cp_group;

    /**
     * 赠送礼物
     */
    private ImageView giftView;

    private GridView gridView;

    /**
     * 主持人信息头像
     */
    private CircleImageView img_host_avatar, img_host_cp_avatar;

    /**
     * 主持人头像挂件
     */
    private GifImageView img_host_ornament, img_host_ornament_right;

    /**
     * 房间弹窗
     */
    private Banner layout_room_banner;

    private List<ThemeB> room_themes;

    private View layout_total_view;

    private boolean SPEAKEROPEN = true;

    private int LiveUserNum = 0;

    /**
     * 公共信息adapter
     */
    private LiveTopicInfoAdapter liveTopicInfoAdapter;

    private boolean RoomLock;

    private LiveRoomPresenter presenter;

    private ImagePresenter imagePresenter;

    private List<GiftPositionB> giftPositions;

    private GiftPositionB[] giftPositionBS;

    private boolean gifAnimInit = false;

    /**
     * Set to true when a game animation ends for the side that played it.
     */
    boolean isClick;

    InputDialogFragment inputDialogFragment;

    /**
     * 主持人表情
     */
    private GifImageView img_host_emoji;
    /**
     * cp表情
     */
    private GifImageView img_host_cp_emoji;

    /**
     * Picture resources indexed by a game result value.
     */
    private int[] arrays_mora;

    private int[] arrays_sequence;

    //骰子图片
    private int[] arrays_arrays_dice;

    //硬币图片
    private int[] arrays_coins;

    //老虎机红
    private int[] arrays_laohuji_red;

    //老虎机绿色
    private int[] arrays_laohuji_green;

    //老虎机金色
    private int[] arrays_laohuji_glod;

    /**
     * The three slot-machine reels for the host; imgArray_cp holds the CP's reels.
     */
    private ImageView[] imgArray;

    private ImageView[] imgArray_cp;

    private LiveRoomInfoP roomInfoP;

    /**
     * Colour sets for slot reels, each one an array of pictures indexed by a result value.
     */
    private List<int[]> colorArray;

    private CountDownTimer hostCountDownTimer, CpCountDownTimer;

    /**
     * 表情动画
     */
    AnimationDrawable animationDrawable;

    LiveSeatAdapter liveSeatAdapter;

    private void initCPEmojiTimer(LiveSeatB seatB, int[] indexInt, String gameName, boolean isShowGame, List<Integer> ints, boolean isHost){
        // Runs for 6 s with a tick every 500 ms; index = millisUntilFinished / 500 names the
        // half-second window left, so 8 is 4000–4499 ms left, 7 is 3500–3999 and 6 is 3000–3499.
        // Earlier ticks (index 11 down to 9) only let the running animation play.
        CpCountDownTimer = new CountDownTimer(6000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

                long index = millisUntilFinished / 500;
                switch ((int) index) {
                    case 6:
                        // animationDrawable is shared by the host and CP timers, so either timer
                        // stops whatever animation is currently assigned.
                        if (null != animationDrawable)

                            animationDrawable.stop();
                        // One-value games (mora, dice, pumping number, coin flip) come in as a
                        // single index; slot machine results have more than one and are handled
                        // below.
                        if (indexInt.length == 1) {
                            int[] results = new int[1];
                            if (gameName.equals(CODE_MORA)) {
                                img_host_cp_emoji.setImageResource(arrays_mora[indexInt[0]]);
                                results[0] = arrays_mora[indexInt[0]];
                                showGameResultPic(seatB, results);

                            } else if (gameName.equals(CODE_DICE)) {
                                img_host_cp_emoji.setImageResource(arrays_arrays_dice[indexInt[0]]);
                                results[0] = arrays_arrays_dice[indexInt[0]];
                                showGameResultPic(seatB, results);

                            } else if (gameName.equals(CODE_PUMPING_NUMBER)) {
                                img_host_cp_emoji.setImageResource(arrays_sequence[indexInt[0]]);
                                results[0] = arrays_sequence[indexInt[0]];
                                // Pumping number passes the raw index, not the picture resource,
                                // to its result handler.
                                showPUMPING_NUMBERResult(seatB, indexInt[0]);

                            } else if (gameName.equals(CODE_FILP_CONINS)) {
                                img_host_cp_emoji.setImageResource(arrays_coins[indexInt[0]]);
                                results[0] = arrays_coins[indexInt[0]];
                                showGameResultPic(seatB, results);
                            }
                        }


                        break;
                }
                if (indexInt.length > 1) {
                    //老虎机
                    if (gameName.equals(CODE_SLOT_MACHINE)) {
                        // results is a new array on every tick, so values written at index 8 and 7
                        // are gone by index 6; that is why case 6 fills all three slots again
                        // before reporting.
                        int[] results = new int[3];
                        switch ((int) index) {
                            case 8:
                                imgArray_cp[0].setVisibility(View.VISIBLE);
                                if (null != ints && ints.size() > 0) {
                                    // When ints has entries, each picks a colour set from
                                    // colorArray and indexInt picks the picture in that set; ints
                                    // needs at least three entries and every value must be in
                                    // range for its array.
                                    imgArray_cp[0].setImageResource(colorArray.get(ints.get(0))[indexInt[0]]);
                                    results[0] = colorArray.get(ints.get(0))[indexInt[0]];
                                } else
                                    imgArray_cp[0].setImageResource(arrays_laohuji_red[indexInt[0]]);

                                break;

                            case 7:
                                imgArray_cp[1].setVisibility(View.VISIBLE);

                                if (null != ints && ints.size() > 0) {
                                    imgArray_cp[1].setImageResource(colorArray.get(ints.get(1))[indexInt[1]]);
                                    results[1] = colorArray.get(ints.get(1))[indexInt[1]];
                                } else
                                    imgArray_cp[1].setImageResource(arrays_laohuji_green[indexInt[1]]);

                                break;

                            case 6:
                                imgArray_cp[2].setVisibility(View.VISIBLE);
                                if (null != ints && ints.size() > 0) {
                                    imgArray_cp[2].setImageResource(colorArray.get(ints.get(2))[indexInt[2]]);
                                    results[0] = colorArray.get(ints.get(0))[indexInt[0]];
                                    results[1] = colorArray.get(ints.get(1))[indexInt[1]];
                                    results[2] = colorArray.get(ints.get(2))[indexInt[2]];
                                    showGameResultPic(seatB, results);
                                } else
                                    imgArray_cp[2].setImageResource(arrays_laohuji_glod[indexInt[2]]);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Clears the emoji only if it is still showing, then drops this timer so a later
                // game can start a new one.
                if (img_host_cp_emoji.getVisibility() == View.VISIBLE) {
                    img_host_cp_emoji.setVisibility(View.GONE);
                    img_host_cp_emoji.setImageDrawable(null);
                    animationDrawable = null;
                    CpCountDownTimer.cancel();
                    CpCountDownTimer = null;

                }

                // The CP timer re-enables clicks only for a non-host game; the host timer covers
                // the host case.
                if (isShowGame && !isHost) {
                    isClick = true;

                }


            }
        };
        CpCountDownTimer.start();
    }

    /**
     * 动画界面
     *
     * @param indexInt
     * @param gameName
     * @param ints
     */

    private void initEmojiTimer(LiveSeatB seatB, int[] indexInt, String gameName, boolean isShowGame, List<Integer> ints, boolean isHost) {
        // Same timing as the CP timer: a 6 s run with 500 ms ticks, and the index is the
        // half-second window left. Single-value games show their result at index 6, about 3 s in,
        // and the three slot reels appear at 8, 7 and 6.
        hostCountDownTimer = new CountDownTimer(6000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                long index = millisUntilFinished / 500;
                switch ((int) index) {
                    case 6:
                        if (null != animationDrawable)
                            animationDrawable.stop();
                        if (indexInt.length == 1) {
                            int[] results = new int[1];
                            if (gameName.equals(CODE_MORA)) {
                                img_host_emoji.setImageResource(arrays_mora[indexInt[0]]);
                                results[0] = arrays_mora[indexInt[0]];
                                showGameResultPic(seatB, results);

                            } else if (gameName.equals(CODE_DICE)) {
                                img_host_emoji.setImageResource(arrays_arrays_dice[indexInt[0]]);
                                results[0] = arrays_arrays_dice[indexInt[0]];
                                showGameResultPic(seatB, results);

                            } else if (gameName.equals(CODE_PUMPING_NUMBER)) {
                                img_host_emoji.setImageResource(arrays_sequence[indexInt[0]]);
                                results[0] = arrays_sequence[indexInt[0]];
                                showPUMPING_NUMBERResult(seatB, indexInt[0]);

                            } else if (gameName.equals(CODE_FILP_CONINS)) {
                                img_host_emoji.setImageResource(arrays_coins[indexInt[0]]);
                                results[0] = arrays_coins[indexInt[0]];
                                showGameResultPic(seatB, results);
                            }
                        }


                        break;
                }
                if (indexInt.length > 1) {
                    //老虎机
                    if (gameName.equals(CODE_SLOT_MACHINE)) {
                        // results is rebuilt on each tick, so case 6 must fill all three entries
                        // itself before calling showGameResultPic.
                        int[] results = new int[3];
                        switch ((int) index) {
                            case 8:
                                imgArray[0].setVisibility(View.VISIBLE);
                                if (null != ints && ints.size() > 0) {
                                    // ints chooses the colour set for each reel and indexInt the
                                    // picture within it; both must stay in bounds for the reel
                                    // being shown.
                                    imgArray[0].setImageResource(colorArray.get(ints.get(0))[indexInt[0]]);
                                    results[0] = colorArray.get(ints.get(0))[indexInt[0]];
                                } else
                                    imgArray[0].setImageResource(arrays_laohuji_red[indexInt[0]]);

                                break;

                            case 7:
                                imgArray[1].setVisibility(View.VISIBLE);

                                if (null != ints && ints.size() > 0) {
                                    imgArray[1].setImageResource(colorArray.get(ints.get(1))[indexInt[1]]);
                                    results[1] = colorArray.get(ints.get(1))[indexInt[1]];
                                } else
                                    imgArray[1].setImageResource(arrays_laohuji_green[indexInt[1]]);

                                break;

                            case 6:
                                imgArray[2].setVisibility(View.VISIBLE);
                                if (null != ints && ints.size() > 0) {
                                    imgArray[2].setImageResource(colorArray.get(ints.get(2))[indexInt[2]]);
                                    results[0] = colorArray.get(ints.get(0))[indexInt[0]];
                                    results[1] = colorArray.get(ints.get(1))[indexInt[1]];
                                    results[2] = colorArray.get(ints.get(2))[indexInt[2]];
                                    showGameResultPic(seatB, results);
                                } else
                                    imgArray[2].setImageResource(arrays_laohuji_glod[indexInt[2]]);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (img_host_emoji.getVisibility() == View.VISIBLE) {
                    img_host_emoji.setVisibility(View.GONE);
                    img_host_emoji.setImageDrawable(null);
                    animationDrawable = null;
                    hostCountDownTimer.cancel();
                    hostCountDownTimer = null;
                }

                // Re-enables clicks only when the host played the game.
                if (isHost && isShowGame) {
                    isClick = true;

                }
            }
        };
        hostCountDownTimer.start();
    }

    private void initGiftAnima() {
        for (int i = 0; i < liveSeatAdapter.getCount(); i++) {
            GiftPositionB giftAnimB = new GiftPositionB();
            // Needs the grid laid out: getChildAt returns null for any adapter position without a
            // child view yet.
            View view = gridView.getChildAt(i);

            int[] toLocaton = new int[2];
            view.getLocationOnScreen(toLocaton);

            giftAnimB.px = toLocaton[0];
            giftAnimB.py = toLocaton[1];
            giftAnimB.index = i;
            // Entries are appended, so every call adds another full set to giftPositions.
            giftPositions.add(giftAnimB);
        }

        // Fixed slots follow the seats: with 8 seats, the host avatar is index 8, the CP avatar 9
        // and the gift button 10.
        GiftPositionB giftPositionB = new GiftPositionB();
        int[] toLocaton = new int[2];
        img_host_avatar.getLocationOnScreen(toLocaton);

        giftPositionB.px = toLocaton[0];
        giftPositionB.py = toLocaton[1];
        giftPositionB.index = liveSeatAdapter.getCount();
        giftPositions.add(giftPositionB);

        GiftPositionB giftPositionForPC = new GiftPositionB();
        int[] cpToLocaton = new int[2];
        img_host_cp_avatar.getLocationOnScreen(cpToLocaton);

        giftPositionForPC.px = cpToLocaton[0];
        giftPositionForPC.py = cpToLocaton[1];
        giftPositionForPC.index = liveSeatAdapter.getCount() + 1;
        giftPositions.add(giftPositionForPC);

        GiftPositionB giftPositionForBSC = new GiftPositionB();
        int[] bscToLocaton = new int[2];
        giftView.getLocationOnScreen(bscToLocaton);

        giftPositionForBSC.index = liveSeatAdapter.getCount() + 2;
        giftPositionForBSC.px = bscToLocaton[0];
        giftPositionForBSC.py = bscToLocaton[1];
        giftPositions.add(giftPositionForBSC);

        //将全屏送礼整合进入
        GiftPositionB giftPositionForAll = new GiftPositionB();
        int[] toAllLocaton = new int[2];
        tv_roomName.getLocationInWindow(toAllLocaton);
        giftPositionForAll.px = toAllLocaton[0];
        giftPositionForAll.py = toAllLocaton[1];
        giftPositions.add(giftPositionForAll);

        gifAnimInit = true;

        // The array copy is what the gift animation reads; it is taken after every target,
        // including the full-screen one, has been added.
        giftPositionBS = new GiftPositionB[giftPositions.size()];
        giftPositions.toArray(giftPositionBS);
    }

    private void initMusicPop() {
        // Paused music still counts, so the popup shows whenever a track is loaded in the player.
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
            Music music = AudioPlayer.get().getPlayMusic();
            if (music != null) {
                showMusicPop(music);
            }
        }
    }

    /**
     * 根据房间信息弹窗显示，目前房间条幅有弹窗
     *
     * @param roomActivitiesP
     */
    private void initRoomBannerView(RoomActivitiesP roomActivitiesP) {
        // A null or empty activity list hides the banner; otherwise the popup fills it.
        if (null == roomActivitiesP.getActivities() || roomActivitiesP.getActivities().size() <= 0) {
            layout_room_banner.setVisibility(View.GONE);
        } else {
            layout_room_banner.setVisibility(View.VISIBLE);
            new PopRoomBanner(this, roomActivitiesP.getActivities(), layout_room_banner);
        }
    }

    /**
     * 加载房间基本信息订阅
     *
     * @param liveRoomInfoP
     */
    private void initRoomBasicInfo(LiveRoomInfoP liveRoomInfoP) {
        if (null != liveRoomInfoP.system_tips && liveRoomInfoP.system_tips.size() > 0) {
            for (int i = 0; i < liveRoomInfoP.system_tips.size(); i++) {
                // System tips are posted as chat entries with the app name as sender.
                LiveSeatB liveSeatB = new LiveSeatB();
                liveSeatB.setLiveMsg(liveRoomInfoP.system_tips.get(i));
                liveSeatB.setNickname(getString(R.string.app_name));
                liveTopicInfoAdapter.addData(liveSeatB);
            }
        }

        // Cached channel messages and the latest gift are restored only when the manager still
        // holds this room; the id is overwritten just below, so this check must run first.
        if (AgChannelMsgManager.getInstance().getRoomId() == presenter.getRoomId()) {
            liveTopicInfoAdapter.addAllMsg(AgChannelMsgManager.getInstance()
                    .getTopicMsgList());

            int size = AgChannelMsgManager.getInstance().getmGiftList().size();
            if (size > 0) {
                // Only the most recent gift is replayed.
                GiftNotifyB giftNotifyB = AgChannelMsgManager.getInstance().getmGiftList().get(size - 1);
                showGiftInfo(giftNotifyB);
            }
        }


        AgChannelMsgManager.getInstance().setRoomId(presenter.getRoomId());
        tv_roomName.setText(liveRoomInfoP.getName());
        tv_roomUser_num.setText(liveRoomInfoP.getUser_num() + "人同时在线");
        LiveUserNum = liveRoomInfoP.getUser_num();

        tv_host_name.setText(liveRoomInfoP.getNickname());
        //cp nickname
        if (null != liveRoomInfoP.getOther_user() && !TextUtils.isEmpty(liveRoomInfoP.getOther_user().getNickname()))
            tv_host_cp_name.setText(liveRoomInfoP.getOther_user().getNickname());

        presenter.setRoomName(liveRoomInfoP.getName());
        RoomLock = liveRoomInfoP.isLock();
        // The lock icon is only ever added here; an unlocked room leaves the drawable as it was.
        if (liveRoomInfoP.isLock()) {
            tv_roomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_liveroom_lock, 0);
        }
        //主持人不在线默认不显示

        if (liveRoomInfoP.getOnline_status() == 1 && !TextUtils.isEmpty(liveRoomInfoP.getAvatar_small_url()) && null != img_host_avatar) {
            imagePresenter.displayImageUseCacheDefaultImage(liveRoomInfoP.getAvatar_small_url(), img_host_avatar, R.drawable.img_load_default);
        } else
            img_host_avatar.setImageResource(R.drawable.icon_host_leave_room);

        if (liveRoomInfoP.getOther_user_online_status() == 1 && null != liveRoomInfoP.getOther_user()
                && !TextUtils.isEmpty(liveRoomInfoP.getOther_user().getAvatar_small_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(liveRoomInfoP.getOther_user().getAvatar_small_url(), img_host_cp_avatar, R.drawable.img_load_default);
        } else
            img_host_cp_avatar.setImageResource(R.drawable.icon_host_leave_room);

        //第一个主持人动态图在线
        if (liveRoomInfoP.getOnline_status() == 1 && !TextUtils.isEmpty(liveRoomInfoP.getOrnament_dynamic_image_url())) {
            GifControl.displayGif(liveRoomInfoP.getOrnament_dynamic_image_url(), img_host_ornament);
            img_host_ornament.setVisibility(View.VISIBLE);
        }

        //显示cp动态挂件
        if (null != liveRoomInfoP.getOther_user() && !TextUtils.isEmpty(liveRoomInfoP.getOther_user().ornament_dynamic_image_url)
                && liveRoomInfoP.getOther_user_online_status() == 1) {
            GifControl.displayGif(liveRoomInfoP.getOther_user().ornament_dynamic_image_url, img_host_ornament_right);
            img_host_ornament_right.setVisibility(View.VISIBLE);

        }
        img_chat.setEnabled(liveRoomInfoP.isUser_chat());
        // Reapplies the speaker state kept in SPEAKEROPEN, which starts as true.
        changeSpeakerViewStatus(SPEAKEROPEN);
    }

    private void initSeatInfo(List<LiveSeatB> seatBS) {
        liveSeatAdapter.setData(seatBS);
    }

    /**
     * 更新现有的主题
     *
     * @param theme
     */
    private void initThemesUrl(String theme) {
        if (!TextUtils.isEmpty(theme)) {
            // The background is loaded only on the main thread; called elsewhere with a non-empty
            // theme, it is left as it was.
            if (Util.isOnMainThread()) {

                // Loads through the Application context, so the request follows the app lifecycle
                // rather than this activity's.
                Glide.with(this.getApplication()).asDrawable()
                        .load(theme).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        layout_total_view.setBackground(resource);
                    }
                });
            }
        } else
            layout_total_view.setBackgroundResource(R.drawable.cp_liveroom_default_bg);

        // Fires the click listener set on the root view, if any, after the background changes.
        layout_total_view.performClick();
        //加载cp背景框
        if (null != roomInfoP && !TextUtils.isEmpty(roomInfoP.getAvatar_background_image_url())) {
            if (!TextUtils.isEmpty(roomInfoP.getAvatar_background_image_url()))
                Glide.with(this.getApplication()).asDrawable()
                        .load(roomInfoP.getAvatar_background_image_url()).apply(new RequestOptions()
                        .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // getCurrent gives the frame currently shown when the drawable
                                // holds several states or frames.
                                layout_cp_group.setBackground(resource.getCurrent());
                            }
                        });
            else
                layout_cp_group.setImageResource(R.drawable.cp_avatar_group_bg_default);
        } else {
            layout_cp_group.setImageResource(R.drawable.cp_avatar_group_bg_default);
        }

        // Without a theme URL the room info is left untouched after the default background is set.
        if (TextUtils.isEmpty(theme))
            return;

        roomInfoP.setTheme_image_url(theme);
        if (hasCurentTheme(theme)) {
            if (!TextUtils.isEmpty(roomInfoP.getTheme_image_url()) && (!roomInfoP.getTheme_image_url().equals(theme)))
                initThemesView(room_themes);
        }

    }

}
