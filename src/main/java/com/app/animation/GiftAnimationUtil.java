/*
 * Drives gift effects by chaining animations through their end listeners: each stage's
 * onAnimationEnd starts the next, so one call to animate1 or animateGroup1 runs a whole sequence.
 * Views are placed with initXY or initItemXY, which set absolute X/Y from a GiftPositionB table
 * indexed by slot. Later stages then animate translation relative to the view's layout position.
 * flyToSeat keeps static state, firstMove and oldLocation, that every call shares. A separate pair
 * of methods slides a notice view in from the right and, after a pause, out to the left.
 */
package com.app.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

public class GiftAnimationUtil {

    /**
     * True until the first flyToSeat call, which stores that view's screen location in
     * oldLocation; nothing in this class sets it back, so later flights all measure from that
     * first location.
     */
    private static boolean firstMove = true;
    private static int[] oldLocation;
    public static ViewGroup giftGroupView;

    /**
     * 动画效果
     */
    static void slideOutLeft(View el, TextView showText) {
        // Starts after 2500 ms and moves the view 1000 px left over 500 ms; the view is not hidden
        // afterwards and stays at translationX -1000 until startRoomNotifyAnim animates it from
        // 500 again.
        ObjectAnimator animator = ObjectAnimator.ofFloat(el, "translationX", 0f, -1000f);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(2500);
        animator.start();

        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {

            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * 释放
     */
    public static void animate1(final View view, final int index, final int smallIndex, final GiftPositionB[] giftPositionBs) {
        // Passes slot 9 as the seat position, so the later flight offset is
        // giftPositionBs[smallIndex] minus giftPositionBs[9].
        animate1(view, index, 9, smallIndex, giftPositionBs);
    }

    /**
     * 释放
     */
    public static void animate2(final View view, final int index, final int seatPostion, final int smallIndex, final GiftPositionB[] giftPositionBs) {
        // The target is the difference between two slots, applied as translation from the view's
        // layout position. Example: px 600 for smallIndex and 100 for the seat give 500; with
        // smallIndex 8 that becomes 470, and py gains 30.
        float settingPx = giftPositionBs[smallIndex].px - giftPositionBs[seatPostion].px;
        float settingPy = giftPositionBs[smallIndex].py - giftPositionBs[seatPostion].py;
        //右边一列额外偏移
        if (smallIndex == 8) {
            settingPx -= 30;
            settingPy += 30;
        }
        // After a 200 ms delay the view shrinks to 0.2 while moving over 500 ms, then hands over
        // to animate3.
        ViewPropertyAnimator.animate(view).translationX(settingPx).translationY(settingPy).setInterpolator(new LinearInterpolator()).setDuration(500).rotation(0).setStartDelay(200).scaleX(0.2f).scaleY(0.2f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate3(view, index, seatPostion, smallIndex, giftPositionBs);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public static void animate22(final View view, final int index, final int seatPostion, final int smallIndex, final GiftPositionB[] giftPositionBs) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Keyframes pulse the scale from 2.5 to 1.5 twice within 300 ms. The pulse starts from the
        // 2.5 that animate1 left, so there is no jump, and it ends at 1.5 for animate2 to shrink
        // from.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 2.5f, 1.5f, 2.5f, 1.5f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 2.5f, 1.5f, 2.5f, 1.5f);
        //X、Y同时来回缩放
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view flies off in animate2 only after the pulse ends.
                animate2(view, index, seatPostion, smallIndex, giftPositionBs);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public static void animate3(final View view, final int layoutIndex1, final int seatPostion, final int smallIndex, final GiftPositionB[] giftPositionBs) {
        // Reapplies the slot difference, computed without the slot 8 adjustment, in 1 ms after a
        // 100 ms pause. initXY then hides the view and parks it at smallIndex at scale 0.2.
        ViewPropertyAnimator.animate(view).translationX(
                giftPositionBs[smallIndex].px - giftPositionBs[seatPostion].px)
                .translationY(
                        giftPositionBs[smallIndex].py
                                - giftPositionBs[seatPostion].py)
                .setInterpolator(new LinearInterpolator()).setDuration(1).rotation(0)
                .setStartDelay(100)
                .scaleX(0.2f).scaleY(0.2f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                GiftAnimationUtil.initXY(view, smallIndex, false, giftPositionBs);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 先放大到中间，再飞向所有座位
     */
    public static void animateGroup1(final List<Integer> seatArrays, final ViewGroup giftGroupView, final ImageView bigGiftImg, final int index, final int seatPostion, final GiftPositionB[] giftPositionBs) {
        // Shows the big image at slot index at scale 0.2, lifted 50 px. It then grows to 2.5 while
        // returning to its layout position (translation 0) over 1000 ms, after a 300 ms delay.
        GiftAnimationUtil.initXY(bigGiftImg, index, true, giftPositionBs);

        ViewPropertyAnimator.animate(bigGiftImg).translationX(0).translationY(0).setInterpolator(new LinearInterpolator()).setDuration(1000).rotation(0).setStartDelay(300).scaleX(2.5f).scaleY(2.5f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the big image and parks it at slot 9 before its drawable is copied to the
                // seat views.
                GiftAnimationUtil.initXY(bigGiftImg, 9, false, giftPositionBs);
                GiftAnimationUtil.startAllSeatGiftAnim(giftGroupView, bigGiftImg, seatArrays, giftPositionBs);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //在前面加一个释放动画
    public static void animate1(final View view, final int layoutIndex1, final int seatPostion, final int smallIndex, final GiftPositionB[] giftPositionBs) {
        // initXY makes the view visible at slot layoutIndex1. The following move to translation 0
        // carries it from that slot to its layout position while it grows from 0.2 to 2.5.
        GiftAnimationUtil.initXY(view, layoutIndex1, true, giftPositionBs);

        ViewPropertyAnimator.animate(view).translationX(0).translationY(0).setInterpolator(new LinearInterpolator()).setDuration(500).rotation(0).setStartDelay(30).scaleX(2.5f).scaleY(2.5f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate22(view, layoutIndex1, seatPostion, smallIndex, giftPositionBs);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 群公告
     */
    public static void startRoomNotifyAnim(final View notifyRl, final TextView notifyTxt) {
        // Made visible before the slide, so it enters from 500 px right of its layout position.
        notifyRl.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(notifyRl, "translationX", 500, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {

            }

            public void onAnimationEnd(Animator animator) {
                focusAndSlideOut(notifyRl, notifyTxt);
            }

            public void onAnimationCancel(Animator animator) {

            }

            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The listener is attached before start, so the end callback that calls focusAndSlideOut
        // is not missed.
        animator.start();
    }

    static void focusAndSlideOut(final View scroll, TextView notifyTxt) {
        // Focus goes to the text before the delayed slide-out starts.
        notifyTxt.requestFocus();
        slideOutLeft(scroll, notifyTxt);
    }


    /**
     * //飞向座位
     */
    static void flyToSeat(int index, final View animView, final int seaPos, final GiftPositionB[] giftPositionBs) {
        // location is read fresh on every call, but on the first call oldLocation becomes this
        // same array, and its value is then used for every later seat. Example: seat px 300 and a
        // stored x of 120 give translationX 180.
        final int[] location = new int[2];
        animView.getLocationOnScreen(location);
        if (firstMove) oldLocation = location;
        firstMove = false;
        //取上次位置
        float settingPx = 0, settingPy = 0;
        if (oldLocation != null) {
            settingPx = giftPositionBs[seaPos].px - oldLocation[0];
            settingPy = giftPositionBs[seaPos].py - oldLocation[1];
        } else {
            settingPx = giftPositionBs[seaPos].px - location[0];
            settingPy = giftPositionBs[seaPos].py - location[1];
        }

        //右边一列额外偏移
        if (seaPos == 8) {
            settingPx -= 30;
            settingPy += 30;
        }

        // Each seat view appears when its flight starts and shrinks to 0.2 over 1000 ms after 200
        // ms. When it lands it is hidden and reset by initItemXY.
        ViewPropertyAnimator.animate(animView).translationX(settingPx)
                .translationY(settingPy)
                .setInterpolator(new LinearInterpolator()).setDuration(1000).rotation(0).setStartDelay(200)
                .scaleX(0.2f).scaleY(0.2f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animView.setVisibility(View.GONE);
                        GiftAnimationUtil.initItemXY(animView, 9, false, giftPositionBs);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }


    /**
     * 把view（礼物动画）放到指定位置（普通模式：中间或者人物头像上）--礼物飞到人物头像上才使用
     * 会删除view的动画状态
     */
    public static void initItemXY(View view, int sp, boolean large, final GiftPositionB[] giftPositionBs) {
        // Resets scale to 1 and the absolute position to slot 9; setX/setY work through
        // translation, so any earlier translation is replaced. The view stays hidden unless large
        // is true.
        view.setVisibility(View.GONE);
        ViewHelper.setScaleX(view, 1.0f);
        ViewHelper.setScaleY(view, 1.0f);
        ViewHelper.setX(view, giftPositionBs[9].px);
        ViewHelper.setY(view, giftPositionBs[9].py);
        if (large) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 把view（礼物动画）放到指定位置（小模式：烟火状态）--礼物先显示出来---礼物飞到中间位置使用
     */
    public static void initXY(View view, int sp, boolean large, GiftPositionB[] giftPositionBs) {
        view.setVisibility(View.GONE);
        // Unlike initItemXY, this uses the sp slot, a 0.2 scale and a y 50 px above the slot.
        ViewHelper.setScaleX(view, 0.2f);
        ViewHelper.setScaleY(view, 0.2f);
        ViewHelper.setX(view, giftPositionBs[sp].px);
        ViewHelper.setY(view, giftPositionBs[sp].py - 50);

        if (large) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * //所有座位播放
     */
    public static void startAllSeatGiftAnim(ViewGroup giftGroupView, ImageView bigGiftImg, List<Integer> seatArrays, final GiftPositionB[] giftPositionBs) {
        giftGroupView.setVisibility(View.VISIBLE);
        final int childCounts = giftGroupView.getChildCount();
        // Child i serves the seat at position i of seatArrays, so the group must hold at least as
        // many ImageView children as there are seats; each child gets the big image's drawable and
        // flies to its seat.
        for (int i = 0; i < seatArrays.size(); i++) {
            ImageView imageView = (ImageView) giftGroupView.getChildAt(i);
            imageView.setImageDrawable(bigGiftImg.getDrawable());
            giftGroupView.getChildAt(i).setVisibility(View.VISIBLE);
            flyToSeat(9, imageView, seatArrays.get(i), giftPositionBs);
        }
    }
}
