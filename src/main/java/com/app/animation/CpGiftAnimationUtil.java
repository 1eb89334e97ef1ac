/*
 * Runs room-notice and gift animations with the nineoldandroids animator API. A notice slides in
 * from 500 px to the right, then after a 2.5 s pause slides 1000 px to the left. The gift steps
 * chain through end listeners: animate1 places the image above a start seat and grows it to 2.5x,
 * animate22 pulses its scale, animate2 flies it, shrinking, toward a target seat, and animate3
 * pins it there before initXY parks it hidden. animateGroup1 instead fans copies out to several
 * seats through startAllSeatGiftAnim and moveItemToSeat. Seat points are the px/py of a
 * GiftPositionB array indexed by seat, with index 6 as the default source, and firstMove and
 * oldLocation are static state shared across calls.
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

public class CpGiftAnimationUtil {

    /**
     * The animator starts at once but waits 2500 ms before moving translationX from 0 to -1000 px
     * over 500 ms. The view stays visible afterward.
     */
    static void animateSlideOut(final View systemMsgView, TextView systemMsgText) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(systemMsgView, "translationX", 0, -1000);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(2500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * Requests focus on the text and then schedules the delayed slide-out.
     */
    static void focusAndAnimateOut(final View systemMsgView, TextView systemMsgText) {
        systemMsgText.requestFocus();
        animateSlideOut(systemMsgView, systemMsgText);
    }

    /**
     * Makes the view visible and slides it from 500 px right of its layout position to 0 in 500
     * ms. When that ends, the slide-out begins 2500 ms later, so a notice rests for about 2.5 s
     * before leaving.
     */
    public static void startRoomNotifyAnim(final View systemMsgView, final TextView systemMsgText) {
        systemMsgView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(systemMsgView, "translationX", 500, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                focusAndAnimateOut(systemMsgView, systemMsgText);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animator.start();
    }

    //移动item 到座位上
    private static int[] oldLocation;

    /**
     * The translation is the target seat point minus the stored first screen location; for
     * example, seat px 400 with a first location x of 100 gives translationX 300. Index 8 is
     * shifted a further 30 px left and 30 px down. After 200 ms the view flies for 1000 ms while
     * shrinking to 0.2, and at the end it is hidden and reset by initItemXY.
     */
    static void moveItemToSeat(final int currentIndex, final View imgView, final int endIndex, final GiftPositionB[] giftPositions) {
        int[] location = new int[2];
        imgView.getLocationOnScreen(location);
        if (firstMove)
            oldLocation = location;
        firstMove = false;
        float x;
        float y;
        //直接从初始位置移动过去
        if (oldLocation != null) {
            x = giftPositions[endIndex].px - oldLocation[0];
            y = giftPositions[endIndex].py - oldLocation[1] ;
        } else {
            x = giftPositions[endIndex].px - location[0];
            y = giftPositions[endIndex].py - location[1] ;
        }

        if (endIndex == 8) {
            x -= 30;
            y += 30;
        }
        ViewPropertyAnimator.animate(imgView).translationX(x)
                .translationY(y).
                        setInterpolator(new LinearInterpolator()).setDuration(1000).rotation(0).setStartDelay(200).scaleX(
                0.2f).scaleY(0.2f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                imgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imgView.setVisibility(View.GONE);
                initItemXY(imgView, 6, false, giftPositions);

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
     * Stays true until the first moveItemToSeat call, which stores oldLocation and clears it.
     */
    private static boolean firstMove = true;

    public static ViewGroup giftGroupView;

    /**
     * Loops over seatList rather than over the group's children: child i gets the same drawable as
     * giftFirstSeat and flies to seat seatList.get(i). The group therefore needs at least as many
     * ImageView children as seatList has entries.
     */
    public static void startAllSeatGiftAnim(ViewGroup giftGroup, ImageView giftFirstSeat, List<Integer> seatList, GiftPositionB[] giftPositions) {
        giftGroup.setVisibility(View.VISIBLE);
        int childCount = giftGroup.getChildCount();
        for (int i = 0; i < seatList.size(); i++) {
            ImageView imageView = (ImageView) giftGroup.getChildAt(i);
            imageView.setImageDrawable(giftFirstSeat.getDrawable());
            giftGroup.getChildAt(i).setVisibility(View.VISIBLE);
            moveItemToSeat(6, imageView, seatList.get(i), giftPositions);
        }
    }

    //弹出 2.5倍 后分发到所有座位
    public static void animateGroup1(final List<Integer> seatList, final ViewGroup giftGroup, final ImageView imgView, final int currentIndex, final int endIndex, final GiftPositionB[] giftPositions) {
        initXY(imgView, currentIndex, true, giftPositions);
        ViewPropertyAnimator.animate(imgView).translationX(0).translationY(0)
                .setInterpolator(new LinearInterpolator()).setDuration(1000).rotation(0).setStartDelay(300).scaleX(
                2.5f).scaleY(2.5f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                initXY(imgView, 6, false, giftPositions);
                startAllSeatGiftAnim(giftGroup, imgView, seatList, giftPositions);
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
     * Uses 6 as fromIndex for the later flight offset.
     */
    public static void animate1(final View imgView, final int currentIndex, final int endIndex, final GiftPositionB[] giftPositions) {
        animate1(imgView, currentIndex, 6, endIndex,giftPositions);

    }

    //弹出 2.5倍
    public static void animate1(final View imgView, final int currentIndex, final int fromIndex, final int endIndex, final GiftPositionB[] giftPositions) {
        initXY(imgView, currentIndex, true, giftPositions);
        ViewPropertyAnimator.animate(imgView).translationX(0).translationY(0)
                .setInterpolator(new LinearInterpolator()).setDuration(500).rotation(0).setStartDelay(30).scaleX(
                2.5f).scaleY(2.5f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate22(imgView, currentIndex, fromIndex, endIndex, giftPositions);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //缩放动画 再次缩放
    public static void animate22(final View imgView, final int currentIndex, final int fromIndex, final int endIndex, GiftPositionB[] giftPositions) {
        // Both axes pulse together through 2.5, 1.5, 2.5, 1.5 in 300 ms in total, leaving the
        // image at 1.5x when animate2 starts.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator ob1 = ObjectAnimator.ofFloat(imgView, "scaleX", 2.5f, 1.5f, 2.5f, 1.5f);
        ObjectAnimator ob2 = ObjectAnimator.ofFloat(imgView, "scaleY", 2.5f, 1.5f, 2.5f, 1.5f);
        set.play(ob1).with(ob2);
        set.setDuration(300);
        set.start();

        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画2
                animate2(imgView, currentIndex, fromIndex, endIndex, giftPositions);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    //移动到指定位置
    public static void animate2(final View imgView, final int currentIndex, final int fromIndex, final int endIndex, final GiftPositionB[] giftPositions) {

        // The offset is the endIndex point minus the fromIndex point, applied as translation from
        // the layout position; for example, px 200 to px 500 gives x 300. Indices 4 and 5 are
        // shifted a further 30 px left and 30 px down.
        float x = giftPositions[endIndex].px - giftPositions[fromIndex].px;
        float y = giftPositions[endIndex].py - giftPositions[fromIndex].py;
        if (endIndex == 4 || endIndex == 5) {
            x -= 30;
            y += 30;
        }
        ViewPropertyAnimator.animate(imgView).translationX(x)
                .translationY(y).
                        setInterpolator(new LinearInterpolator()).setDuration(500).rotation(0).setStartDelay(200).scaleX(
                0.2f).scaleY(0.2f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animate3(imgView, currentIndex, fromIndex, endIndex, giftPositions);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // 停在终点后重置到终点座位
    public static void animate3(final View imgView, final int currentIndex, final int fromIndex, final int endIndex, final GiftPositionB[] giftPositions) {
        // After 100 ms, this 1 ms step sets the translation to the plain seat difference without
        // the 30 px shift for indices 4 and 5. initXY then hides the image above endIndex.
        ViewPropertyAnimator.animate(imgView).translationX(giftPositions[endIndex].px - giftPositions[fromIndex].px)
                .translationY(giftPositions[endIndex].py - giftPositions[fromIndex].py).
                        setInterpolator(new LinearInterpolator()).setDuration(1).rotation(0).setStartDelay(100).scaleX(
                0.2f).scaleY(0.2f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                initXY(imgView, endIndex, false, giftPositions);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    //缩小并放到指定座位上方
    public static void initXY(View imgView, int seatIndex, boolean visiable, GiftPositionB[] giftPositions) {
        // Hides the view first, sets a 0.2 scale and places it 50 px above the seat point. The
        // view is shown again only when visiable is true.
        imgView.setVisibility(View.GONE);
        ViewHelper.setScaleX(imgView, 0.2f);
        ViewHelper.setScaleY(imgView, 0.2f);
        ViewHelper.setX(imgView, giftPositions[seatIndex].px);
        ViewHelper.setY(imgView, giftPositions[seatIndex].py - 50);
        if (visiable) imgView.setVisibility(View.VISIBLE);
    }

    /**
     * Places the view on entry 6 whatever seatIndex is passed, at full scale and without the 50 px
     * lift. The view is shown only when visiable is true.
     */
    public static void initItemXY(View imgView, int seatIndex, boolean visiable, GiftPositionB[] giftPositions) {
        imgView.setVisibility(View.GONE);
        ViewHelper.setScaleX(imgView, 1f);
        ViewHelper.setScaleY(imgView, 1f);
        ViewHelper.setX(imgView, giftPositions[6].px);
        ViewHelper.setY(imgView, giftPositions[6].py);
        if (visiable) imgView.setVisibility(View.VISIBLE);
    }
}
