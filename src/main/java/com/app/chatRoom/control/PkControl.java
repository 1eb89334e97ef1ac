/*
 * Runs the two PK panels of a chat room: a compact one and an expanded one, each inflated on first
 * use from a ViewStub in the activity. updatePKScore is the entry point. It inflates and wires any
 * missing panel, picks which panel shows, and writes avatars, names, scores and the balance bar.
 * For a new round (actionType 1 with an expiry still ahead) it restarts a one-second countdown on
 * the shared Handler. When the round is over, pkFinish shows the result badges, clears the score
 * state and hides both panels half a second later. Tapping the compact panel swaps to the expanded
 * one, and the close area swaps back; destory drops all pending Handler work.
 */
package com.app.chatRoom.control;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.chatRoom.Iview.IPkBigViewAvatarClick;
import com.app.chatroomwidget.R;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.bean.PkUserB;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.app.views.CircleImageView;

/**
 * pk控制类
 */

public class PkControl {

    /**
     * Users of the round last accepted by updatePKScore; expanded-panel avatar taps report these,
     * and pkFinish compares their scores.
     */
    private PkUserB leftuser, rightuser;
    private Activity context;
    /**
     * Resolved in the constructor. The matching smallPkView or bigPkView field stays null until
     * the stub is inflated, and every caller checks that field to decide between inflating and
     * just changing visibility.
     */
    private ViewStub small_viewstub, big_viewstub;
    private ImageView img_left_result, img_right_result, img_bigleft_result, img_bigright_result, img_big_pk;
    private TextView tv_time, tv_bigtime, tv_left_score, tv_right_score;
    private CircleImageView img_left_pk_avatar, img_right_pk_avatar, img_left_pk_bigavatar, img_right_pk_bigavatar;
    private TextView tv_bigleft_nickname, tv_bigright_nickname, tv_bigleft_score, tv_bigright_score;
    private View smallPkView, bigPkView;
    private TextView tv_big_countDownTime, tv_big_pktype;
    private View close_pk_dialog;
    private SeekBar seekBar_pk, seekBar_pk_small;
    private IPkBigViewAvatarClick avatarClickListener;
    private Dialog pkdialog;
    private Handler handler;
    private ImagePresenter imagePresenter;

    /**
     * Users captured when a new round's countdown starts; pkFinish sets them back to null.
     */
    private PkUserB currentLeft, currentRight;

    /**
     * Highest scores written to the compact panel this round. A lower incoming score is not
     * displayed, so with a remembered 30 an update of 25 leaves "30" on screen. A new round
     * (actionType 1) and pkFinish reset them to 0.
     */
    private int lastLeftScore = 0, lastRightScore = 0;

    /**
     * Attaches the panel-switching and avatar taps; close_pk_dialog and both big avatars must
     * already have been found by initbigPkView, or the calls on them throw.
     */
    private void addViewAction() {
        if (smallPkView != null)
            smallPkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    smallPkView.setVisibility(View.GONE);
                    if (bigPkView != null)
                        bigPkView.setVisibility(View.VISIBLE);
                    else
                        bigPkView = big_viewstub.inflate();


                }
            });
        close_pk_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bigPkView.setVisibility(View.GONE);
                if (smallPkView != null)
                    smallPkView.setVisibility(View.VISIBLE);
            }
        });
        img_left_pk_bigavatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftuser != null)
                    avatarClickListener.pkAvatarClick(leftuser);
            }
        });
        img_right_pk_bigavatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightuser != null)
                    avatarClickListener.pkAvatarClick(rightuser);
            }
        });
    }

    /**
     * The stubs are looked up in the activity's current content view, so build this after that
     * layout is set; the no-argument Handler posts to the constructing thread's Looper.
     */
    public PkControl(Activity context, IPkBigViewAvatarClick avatarClickListener) {
        small_viewstub = (ViewStub) context.findViewById(R.id.pk_small_view);
        big_viewstub = (ViewStub) context.findViewById(R.id.pk_big_view);
        this.context = context;
        this.avatarClickListener = avatarClickListener;
        imagePresenter = new ImagePresenter(R.drawable.img_load_default);
        handler = new Handler();
    }

    // Remaining seconds until the pk expires
    private int countTimeDown(PkActionInfoP pkInfo) {
        // Expiry is in epoch seconds, so the clock is divided down to seconds before subtracting:
        // expiry 1000 with now at 940 s gives 60; once expired the result is zero or negative.
        int time = (int) (pkInfo.getExpire_at() - System.currentTimeMillis() / 1000);
        return time;
    }

    /**
     * Run only right after the big stub is inflated: it finds the expanded panel's views, starts
     * its bar thumb animation and sets its taps.
     */
    private void initbigPkView() {
        if (bigPkView != null) {
            close_pk_dialog = bigPkView.findViewById(R.id.ll_close);
            img_left_pk_bigavatar = (CircleImageView) bigPkView.findViewById(R.id.iv_big_avatar_1);
            img_right_pk_bigavatar = (CircleImageView) bigPkView.findViewById(R.id.iv_big_avatar_2);
            img_bigleft_result = (ImageView) bigPkView.findViewById(R.id.iv_big_result_1);
            img_bigright_result = (ImageView) bigPkView.findViewById(R.id.iv_big_result_2);
            tv_bigleft_nickname = (TextView) bigPkView.findViewById(R.id.txt_big_name_1);
            tv_bigright_nickname = (TextView) bigPkView.findViewById(R.id.txt_big_name_2);
            tv_bigleft_score = (TextView) bigPkView.findViewById(R.id.txt_big_count_1);
            tv_bigright_score = (TextView) bigPkView.findViewById(R.id.txt_count_2);
            tv_bigtime = (TextView) bigPkView.findViewById(R.id.txt_big_time);
            tv_big_countDownTime = (TextView) bigPkView.findViewById(R.id.tv_big_coundown_time);
            img_big_pk = (ImageView) bigPkView.findViewById(R.id.iv_big_pk);
            seekBar_pk = (SeekBar) bigPkView.findViewById(R.id.seekBar_pk);
            tv_big_pktype = (TextView) bigPkView.findViewById(R.id.tv_pk_type);
            // The thumb drawable in the layout must be an AnimationDrawable or this cast throws;
            // start() makes it animate.
            AnimationDrawable rocketAnimation = (AnimationDrawable) seekBar_pk.getThumb();
            rocketAnimation.start();
            // Closing the expanded panel brings back the compact one, inflating and initialising
            // it the first time.
            close_pk_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bigPkView.setVisibility(View.GONE);
                    if (smallPkView != null) {
                        smallPkView.setVisibility(View.VISIBLE);
                    } else {
                        smallPkView = small_viewstub.inflate();
                        initsmallPkView();
                    }

                }
            });
            // Avatar taps pass the current round's user to the listener; before any update sets
            // the users, a tap does nothing.
            img_left_pk_bigavatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (leftuser != null)
                        avatarClickListener.pkAvatarClick(leftuser);
                }
            });
            img_right_pk_bigavatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rightuser != null)
                        avatarClickListener.pkAvatarClick(rightuser);
                }
            });
        }

    }

    /**
     * Run only right after the small stub is inflated: it finds the compact panel's views, sets
     * its tap and starts its bar thumb animation.
     */
    private void initsmallPkView() {
        if (smallPkView != null) {
            img_left_pk_avatar = (CircleImageView) smallPkView.findViewById(R.id.iv_pk_left_avatar);
            img_right_pk_avatar = (CircleImageView) smallPkView.findViewById(R.id.iv_pk_right_avatar);
            img_left_result = (ImageView) smallPkView.findViewById(R.id.iv_small_result_1);
            img_right_result = (ImageView) smallPkView.findViewById(R.id.iv_small_result_2);
            tv_left_score = (TextView) smallPkView.findViewById(R.id.txt_left_score);
            tv_right_score = (TextView) smallPkView.findViewById(R.id.txt_right_score);
            tv_time = (TextView) smallPkView.findViewById(R.id.txt_time);
            seekBar_pk_small = (SeekBar) smallPkView.findViewById(R.id.seekBar_pk_small);
            // Tapping the compact panel hides it and opens the expanded one, inflating and
            // initialising that on first use.
            smallPkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    smallPkView.setVisibility(View.GONE);
                    if (bigPkView != null) {
                        bigPkView.setVisibility(View.VISIBLE);
                    } else {
                        bigPkView = big_viewstub.inflate();
                        initbigPkView();
                    }


                }
            });
            AnimationDrawable rocketAnimation = (AnimationDrawable) seekBar_pk_small.getThumb();
            rocketAnimation.start();
        }

    }

    /**
     * Shows the round's outcome, clears the score state and hides both panels after a short delay.
     */
    private void pkFinish() {

        // Both users come from an earlier updatePKScore; without them no outcome can be computed,
        // so nothing changes.
        if (leftuser == null || rightuser == null) {
            return;
        }

        if (smallPkView != null) {
            img_left_result.setVisibility(View.VISIBLE);
            img_right_result.setVisibility(View.VISIBLE);
            tv_time.setText("结束");
        }
        if (bigPkView != null) {
            img_bigright_result.setVisibility(View.VISIBLE);
            img_bigleft_result.setVisibility(View.VISIBLE);
            tv_bigtime.setVisibility(View.VISIBLE);
            tv_big_countDownTime.setVisibility(View.INVISIBLE);
            img_big_pk.setVisibility(View.VISIBLE);
            tv_bigtime.setText("结束");

        }

        // Only the expanded panel's badges get an outcome image: scores 12 and 7 give left win and
        // right fail, equal scores give the equal image on both sides.
        if (leftuser.getScore() == rightuser.getScore()) {
            img_bigleft_result.setImageResource(R.drawable.img_room_big_equal);
            img_bigright_result.setImageResource(R.drawable.img_room_big_equal);
        } else if (leftuser.getScore() > rightuser.getScore()) {
            img_bigleft_result.setImageResource(R.drawable.img_room_big_win);
            img_bigright_result.setImageResource(R.drawable.img_room_big_fail);
        } else {
            img_bigleft_result.setImageResource(R.drawable.img_room_big_fail);
            img_bigright_result.setImageResource(R.drawable.img_room_big_win);
        }
        // Clearing the remembered highs lets the next round's scores display even if they start
        // below this round's.
        lastRightScore = 0;
        lastLeftScore = 0;
        currentLeft = null;
        currentRight = null;
        leftuser.setScore(0);
        rightuser.setScore(0);

        // The 500 ms delay keeps the result badges and "结束" on screen briefly before both panels
        // are hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bigPkView != null)
                    bigPkView.setVisibility(View.GONE);
                if (smallPkView != null)
                    smallPkView.setVisibility(View.GONE);
                handler.removeCallbacks(this);
            }
        }, 500);
    }

    /**
     * removeCallbacksAndMessages(null) removes every pending runnable on this handler, including
     * countdown ticks and the delayed hide. Call it when the host screen goes away so posted code
     * no longer touches its views.
     */
    public void destory() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Self-reposting tick whose first run is one second out. Each tick recomputes the remaining
     * seconds from the clock rather than decrementing, so late ticks do not drift. With 75 s left
     * both panels show formatTimeToHMS(75). With 8 s left the compact panel shows "8S", and the
     * expanded one shows "8" in its countdown view with the PK icon hidden.
     */
    private void startTimeDown(final PkActionInfoP actionInfo) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returning before the repost at the end stops the loop; removeCallbacks also
                // drops any other queued copy of this runnable.
                if (countTimeDown(actionInfo) <= 0) {
                    tv_time.setText("结束");
                    tv_bigtime.setText("结束");
                    handler.removeCallbacks(this);
                    return;
                } else if (countTimeDown(actionInfo) <= 10 && countTimeDown(actionInfo) > 0) {
                    // In the last ten seconds the expanded panel's time text is filled but kept
                    // invisible, and the separate countdown view shows the number instead.
                    tv_bigtime.setVisibility(View.VISIBLE);
                    tv_bigtime.setText(countTimeDown(actionInfo) + "S");
                    tv_bigtime.setVisibility(View.INVISIBLE);
                    tv_big_countDownTime.setVisibility(View.VISIBLE);
                    tv_big_countDownTime.setText("" + (countTimeDown(actionInfo)));
                    img_big_pk.setVisibility(View.INVISIBLE);
                    tv_time.setText(countTimeDown(actionInfo) + "S");
                } else {
                    tv_time.setText(Util.formatTimeToHMS(countTimeDown(actionInfo)));
                    if (bigPkView != null) {
                        tv_bigtime.setText(Util.formatTimeToHMS(countTimeDown(actionInfo)));
                        tv_bigtime.setVisibility(View.VISIBLE);
                    }

                }
                // Reposting this same runnable keeps the loop alive. updatePKScore clears the
                // handler before starting a new loop, so only one loop runs at a time.
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Updates the expanded panel and both balance bars. It is called at the end of updatePKScore,
     * after leftuser and rightuser are set, which it relies on. It returns early while the
     * expanded panel is not inflated.
     */
    void refreshPkInfo(PkActionInfoP pkInfo) {
        if (bigPkView == null)
            return;
        if (!TextUtils.isEmpty(leftuser.getAvatar_small_url())) {
            imagePresenter.displayImageWithCacheable(leftuser.getAvatar_small_url(), img_left_pk_bigavatar);
        }
        if (!TextUtils.isEmpty(rightuser.getAvatar_small_url())) {
            imagePresenter.displayImageWithCacheable(rightuser.getAvatar_small_url(), img_right_pk_bigavatar);
        }
        if (!TextUtils.isEmpty(leftuser.getNickname())) {
            tv_bigleft_nickname.setText(leftuser.getNickname());
        }
        if (!TextUtils.isEmpty(rightuser.getNickname())) {
            tv_bigright_nickname.setText(rightuser.getNickname());
        }
        // Same rule as the compact panel: a score below the remembered high is not written.
        if (lastLeftScore <= leftuser.getScore())
            tv_bigleft_score.setText(String.valueOf(leftuser.getScore()));
        if (lastRightScore <= rightuser.getScore())
            tv_bigright_score.setText(String.valueOf(rightuser.getScore()));
        // A pk_type equal to the TYPE_USER_NUM value labels the round as voting by head count; any
        // other non-empty value labels it as voting by gift value.
        if (!TextUtils.isEmpty(pkInfo.getPk_type())) {
            if (pkInfo.getPk_type().equals(PkActionInfoP.PkType.TYPE_USER_NUM.getValue()))
                tv_big_pktype.setText("本轮按人数投票");
            else
                tv_big_pktype.setText("本轮按礼物价值投票");
        }
        // With no points on either side, the bar sits at the midpoint, 50.
        if (leftuser.getScore() == 0 && rightuser.getScore() == 0) {
            seekBar_pk.setProgress(50);
            if (seekBar_pk_small != null)
                seekBar_pk_small.setProgress(50);
        } else {


            // Scores summing to zero while not both zero, such as 5 and -5, would divide by zero
            // below, so the bar also goes to the midpoint.
            if (leftuser.getScore() + rightuser.getScore() == 0) {
                seekBar_pk.setProgress(50);
                if (seekBar_pk_small != null)
                    seekBar_pk_small.setProgress(50);
            } else {
                // Left side's integer percentage of the total: 30 and 10 give 3000 / 40 = 75. It
                // is clamped to 1..99 so the bar never sits at either end: 0 and 20 give 0, shown
                // as 1.
                int progress = leftuser.getScore() * 100 / (leftuser.getScore() + rightuser.getScore());
                if (progress <= 0)
                    progress = 1;
                if (progress >= 100)
                    progress = 99;
                if (seekBar_pk_small != null)
                    seekBar_pk_small.setProgress(progress);
                seekBar_pk.setProgress(progress);
            }
        }
    }

    /**
     * Hides both panels but leaves the Handler alone, so a running countdown keeps ticking.
     */
    public void restPKView() {
        if (smallPkView != null)
            smallPkView.setVisibility(View.GONE);
        if (bigPkView != null)
            bigPkView.setVisibility(View.GONE);
    }

    /**
     * Applies one PK update: it shows the result if the round is over, and otherwise refreshes
     * both panels.
     */
    public void updatePKScore(PkActionInfoP pkInfo) {
        // Missing info or a missing user makes the call a no-op, keeping the current display.
        if (pkInfo == null || pkInfo.getLeft_pk_user() == null || pkInfo.getRight_pk_user() == null) {
            return;
        }
        // actionType 1 marks a new round; clearing the highs lets its scores display even if they
        // are lower than the last round's.
        if (pkInfo.actionType == 1) {
            lastRightScore = 0;
            lastLeftScore = 0;
        }
        // A finished round goes to pkFinish and then to the listener with the result. Panels are
        // not inflated on this path, so a round that ends before any update has shown anything
        // leaves nothing on screen.
        if (pkInfo.isIs_over()) {
            pkFinish();
            avatarClickListener.pkFinish(pkInfo.getResult());
            return;
        } else {
            // The first live update inflates both panels; the expanded one is hidden at once so
            // the visibility choice below decides what shows.
            if (bigPkView == null) {
                bigPkView = big_viewstub.inflate();
                initbigPkView();
                bigPkView.setVisibility(View.GONE);
            }
            if (smallPkView == null) {
                smallPkView = small_viewstub.inflate();
                initsmallPkView();
            }

            // The host is always switched to the expanded panel. Everyone else keeps the expanded
            // panel if it is already open, and otherwise gets the compact one.
            if (pkInfo.ishost) {
                bigPkView.setVisibility(View.VISIBLE);
                smallPkView.setVisibility(View.GONE);
                tv_bigtime.setVisibility(View.INVISIBLE);
            } else {
                if (bigPkView.getVisibility() == View.VISIBLE) {
                    smallPkView.setVisibility(View.GONE);

                } else {
                    smallPkView.setVisibility(View.VISIBLE);
                    bigPkView.setVisibility(View.GONE);
                }
            }

            // Result badges stay hidden while the round runs; pkFinish makes them visible again.
            img_left_result.setVisibility(View.INVISIBLE);
            img_right_result.setVisibility(View.INVISIBLE);
            img_bigright_result.setVisibility(View.INVISIBLE);
            img_bigleft_result.setVisibility(View.INVISIBLE);


            leftuser = pkInfo.getLeft_pk_user();
            rightuser = pkInfo.getRight_pk_user();
            // The compact avatar views are null only if the compact panel was never initialised,
            // so these checks guard against that.
            if (!TextUtils.isEmpty(leftuser.getAvatar_small_url()) && img_left_pk_avatar != null) {
                imagePresenter.displayImageWithCacheable(leftuser.getAvatar_small_url(), img_left_pk_avatar);
            }
            if (!TextUtils.isEmpty(rightuser.getAvatar_small_url()) && img_right_pk_avatar != null) {
                imagePresenter.displayImageWithCacheable(rightuser.getAvatar_small_url(), img_right_pk_avatar);
            }
            if (lastLeftScore <= leftuser.getScore() && tv_left_score != null) {
                tv_left_score.setText("" + leftuser.getScore());
                lastLeftScore = leftuser.getScore();
            }
            if (lastRightScore <= rightuser.getScore() && tv_right_score != null) {
                tv_right_score.setText("" + rightuser.getScore());
                lastRightScore = rightuser.getScore();
            }
            // The countdown restarts only for a new round whose expiry, in seconds, is still
            // ahead. removeCallbacksAndMessages first clears the previous tick loop and any
            // delayed hide left by pkFinish.
            if (pkInfo.getExpire_at() > (int) (System.currentTimeMillis() / 1000) && pkInfo.actionType == 1) {

                img_big_pk.setVisibility(View.VISIBLE);
                tv_big_countDownTime.setVisibility(View.INVISIBLE);
                tv_time.setText(Util.formatTimeToHMS(countTimeDown(pkInfo)));
                handler.removeCallbacksAndMessages(null);
                startTimeDown(pkInfo);
                currentLeft = pkInfo.getLeft_pk_user();
                currentRight = pkInfo.getRight_pk_user();
            }
            // The expanded panel is refreshed last so it sees the users and score highs set above.
            refreshPkInfo(pkInfo);

        }
    }

}
