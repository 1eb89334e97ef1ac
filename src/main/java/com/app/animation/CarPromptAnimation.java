/*
 * Shows a room notice banner: the view slides in from the right edge of its parent over 500 ms,
 * the marquee text view then scrolls the notice content, and after the notice's expire time (or
 * five seconds) the view slides out to the left and is hidden. The slide-in listener starts the
 * marquee and schedules the slide-out on a Handler. The isshow flag is reset for each new notice
 * so that a scheduled runnable starts the exit animation only once. Tapping the banner either
 * broadcasts a room-entry request built from the notice URL's query parameters or opens the URL
 * through the router.
 */
package com.app.animation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.form.UserForm;
import com.app.model.protocol.bean.RoomNotice;
import com.app.views.MarqueeTextView;

public class CarPromptAnimation {

    private Context context;
    private View view;
    private MarqueeTextView tvMarquee;
    private TranslateAnimation translateAnimation;
    private TranslateAnimation translateAnimation2;
    /**
     * Set to true once the slide-out has started for the current notice; executeAllAnimations
     * clears it so the next notice can be dismissed again.
     */
    private boolean isshow = false;

    public CarPromptAnimation(Context context, View v, MarqueeTextView tvMarquee) {
        this.context = context;
        this.view = v;
        this.tvMarquee = tvMarquee;
    }

    /**
     * Holds the first instance created. getInstance returns it on every later call and ignores the
     * context and views passed then, so all callers share the views given first.
     */
    private static CarPromptAnimation instance;

    public static CarPromptAnimation getInstance(Context context, View v, MarqueeTextView tvMarquee) {
        if (instance == null) {
            instance = new CarPromptAnimation(context, v, tvMarquee);
        }
        return instance;
    }

    public void executeAllAnimations(final RoomNotice msg) {
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        isshow = false;
        // Values are fractions of the parent's width: the view starts one full parent width to the
        // right (1.0), ends at its own position (0.0), and does not move vertically.
        translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatCount(0);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                System.out.print("..........");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                animation.cancel();
                // MARQUEE ellipsize, single-line mode and setSelected(true) together let the
                // TextView scroll text wider than itself.
                tvMarquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tvMarquee.setSingleLine(true);
                tvMarquee.setFocusable(true);
                tvMarquee.setFocusableInTouchMode(true);
                tvMarquee.setSelected(true);
                tvMarquee.setEnabled(true);
                view.setEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The content is joined to itself, so the marquee scrolls two copies of the
                    // HTML text. Android N and later take the mode flag; older releases use the
                    // one-argument fromHtml.
                    tvMarquee.setText(Html.fromHtml(msg.content + msg.content, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tvMarquee.setText(Html.fromHtml(msg.content+ msg.content));
                }
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!isshow) {
                            executeAnimations(view);
                            isshow = true;
                        }
                    }
                };
                // expire_time is read as seconds, so 3 gives a 3000 ms delay, and zero or a
                // negative value falls back to 5000 ms. The new Handler posts to the looper of the
                // thread running this callback.
                handler.postDelayed(runnable, msg.expire_time > 0 ? msg.expire_time * 1000 : 5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when client_url is null or empty.
                if (!TextUtils.isEmpty(msg.client_url)) {
                    // 跳转到播放页
                    if (msg.client_url.startsWith("app://rooms/detail?id")) {
                        // Only URLs with the rooms-detail prefix are parsed. id and user_id
                        // default to 0 when absent or empty, and a non-numeric value makes
                        // parseInt throw NumberFormatException.
                        Uri uri = Uri.parse(msg.client_url);
                        int idValue = TextUtils.isEmpty(uri.getQueryParameter("id")) ? 0 : Integer.parseInt(uri.getQueryParameter("id"));
                        int user_id = TextUtils.isEmpty(uri.getQueryParameter("user_id")) ? 0 : Integer.parseInt(uri.getQueryParameter("user_id"));
                        UserForm form = new UserForm();
                        form.user_id = user_id;
                        form.room_id = idValue;
                        // The form carrying the room and user ids is sent as an in-app broadcast
                        // with this action string.
                        Intent intent = new Intent("enterchatroom from chatroom");
                        ControllerFactory.getAppController().sendAppInnerBroadcast(intent, form);
                    } else {
                        // Any other non-empty URL is passed to the current router's openWeex.
                        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(msg.client_url);
                    }
                }
            }
        });
        view.startAnimation(translateAnimation);
    }


    private void executeAnimations(final View v) {
        v.clearAnimation();
        // Moves from the view's own position (0) to one parent width to the left (-1.0).
        // Fill-after keeps it off-screen until the end listener hides it.
        translateAnimation2 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        // 设置动画执行的时间
        translateAnimation2.setDuration(500);
        // 重复次数
        translateAnimation2.setRepeatCount(0);
        // 画面停留在最后
        translateAnimation2.setFillAfter(true);
        translateAnimation2.setInterpolator(new LinearInterpolator());
        // 动画监听
        translateAnimation2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the banner with GONE, disables and unfocuses it, and stops the marquee by
                // deselecting it, which leaves it ready for the next executeAllAnimations call.
                tvMarquee.clearAnimation();
                tvMarquee.setEnabled(false);
                v.setEnabled(false);
                v.setVisibility(View.GONE);
                v.clearAnimation();
                tvMarquee.setFocusable(false);
                tvMarquee.setFocusableInTouchMode(false);
                tvMarquee.setSelected(false);
                tvMarquee.setEnabled(false);
                v.setEnabled(false);
                tvMarquee.clearFocus();
                v.clearFocus();

            }
        });
        v.startAnimation(translateAnimation2);
    }

}
