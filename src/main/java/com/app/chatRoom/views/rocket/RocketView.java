/*
 * Shows a draggable rocket whose inner wave fills as a gift's progress rises, and lets a tap open
 * the gift's page once it is full. setPercent takes each server update, picks one of fifteen
 * parallel drawable sets through setType, stores the fill ratio in percent and pushes it to the
 * WaveView, then start() has WaveHelper animate the level. A CountDownTimer that ticks each
 * second, started on attach and cancelled on detach, reads that shared percent and blasting_gift.
 * It uses them to show the full-state image, fire RocketListener, draw the m:s countdown and hide
 * the view when the gift expires. onTouchEvent moves the view with the finger and sends a still
 * tap to getGift.
 */
package com.app.chatRoom.views.rocket;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.utils.BaseConstants;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

public class RocketView extends RelativeLayout {

    /**
     * Called from the timer when the rocket turns full, with the gift then held in blasting_gift,
     * unless setPercent was last called with callback true.
     */
    public interface RocketListener {
        void onShowGift(Blasting_gift blasting_gift);
    }

    private RocketListener rocketListener;

    private WaveView waveView;
    private WaveHelper mWaveHelper;
    private ImageView imgView_rocket, imgView_background_inside, imgView_bottom, imgView_get;
    private TextView txt_count_down;

    /**
     * Colour names matched against Blasting_gift.image_color; the matching index picks the style,
     * and the suffixed names sit at 5 to 14.
     */
    private final String[] DIFF_PICTURE = new String[]{"blue", "orange", "green", "purple", "mix",
            "blue1", "orange1", "green1", "purple1", "mix1",
            "blue2", "orange2", "green2", "purple2", "mix2"};

    /**
     * Full-state images; this and the three tables below are indexed in parallel by style and must
     * each keep fifteen entries, since setType checks the index only against this table's length.
     */
    private final int[] RESID_GET = new int[]{R.drawable.rocket_get, R.drawable.rocket_get_1, R.drawable.rocket_get_2,
            R.drawable.rocket_get_3, R.drawable.rocket_get_4, R.drawable.rocket_get5, R.drawable.rocket_get6,
            R.drawable.rocket_get7, R.drawable.rocket_get8, R.drawable.rocket_get9, R.drawable.rocket_get15,
            R.drawable.rocket_get16, R.drawable.rocket_get17, R.drawable.rocket_get18, R.drawable.rocket_get19
    };

    /**
     * Inner backgrounds repeat every five entries, so styles 0, 5 and 10 share one background.
     */
    private final int[] RESID_BACKGROUND = new int[]{R.drawable.rocket_background_inside, R.drawable.rocket_background_inside_1,
            R.drawable.rocket_background_inside_2, R.drawable.rocket_background_inside_3, R.drawable.rocket_background_inside_4,
            R.drawable.rocket_background_inside, R.drawable.rocket_background_inside_1, R.drawable.rocket_background_inside_2,
            R.drawable.rocket_background_inside_3, R.drawable.rocket_background_inside_4,
            R.drawable.rocket_background_inside, R.drawable.rocket_background_inside_1, R.drawable.rocket_background_inside_2,
            R.drawable.rocket_background_inside_3, R.drawable.rocket_background_inside_4,
    };
    private final int[] RESID_ROCKET_SHELL = new int[]{R.drawable.rocket_shell, R.drawable.rocket_shell_1,
            R.drawable.rocket_shell_2, R.drawable.rocket_shell_3, R.drawable.rocket_shell_4,
            R.drawable.rocket_shell5, R.drawable.rocket_shell6, R.drawable.rocket_shell7, R.drawable.rocket_shell8,
            R.drawable.rocket_shell9, R.drawable.rocket_shell10, R.drawable.rocket_shell11, R.drawable.rocket_shell12,
            R.drawable.rocket_shell13,  R.drawable.rocket_shell14

    };
    private final int[] RESID_BOTTOM= new int[]{ R.drawable.rocket_bottom5, R.drawable.rocket_bottom6,
            R.drawable.rocket_bottom7, R.drawable.rocket_bottom8,  R.drawable.rocket_bottom9,
            R.drawable.rocket_bottom5, R.drawable.rocket_bottom6,
            R.drawable.rocket_bottom7, R.drawable.rocket_bottom8,  R.drawable.rocket_bottom9,
            R.drawable.rocket_bottom5, R.drawable.rocket_bottom6,
            R.drawable.rocket_bottom7, R.drawable.rocket_bottom8,  R.drawable.rocket_bottom9
    };
    private final float PERCENT_MAX = 1f;
    /**
     * Fill ratio from the latest update, 0 to 1 in normal use; shared with the timer, which treats
     * any value at or above 1 as full.
     */
    private float percent = 0f;
    private int type = 0;
    /**
     * Gift whose expiry and link drive the countdown and getGift; replaced only when an update
     * carries a positive expire_at.
     */
    private Blasting_gift blasting_gift = null;

    public RocketView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rocket, this, true);
        waveView = (WaveView) findViewById(R.id.waveView);
        // Pushes the wave 30 dp down inside the rocket.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        linearParams.setMargins(0, Util.dip2px(context, 30), 0, 0);
        waveView.setLayoutParams(linearParams);
        imgView_rocket = (ImageView) findViewById(R.id.imgView_rocket);
        imgView_background_inside = (ImageView) findViewById(R.id.imgView_background_inside);
        imgView_bottom = (ImageView) findViewById(R.id.imgView_bottom);
        imgView_get = (ImageView) findViewById(R.id.imgView_get);
        txt_count_down = (TextView) findViewById(R.id.txt_count_down);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomRocketView);
        if (ta != null) {
            ta.getResourceId(R.styleable.CustomRocketView_type, 0);
            setType(0);
            ta.recycle();
        }

        waveView.setWaveColor(
                Color.parseColor("#28e7ce63"),
                Color.parseColor("#f1e7ce63"));
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        mWaveHelper = new WaveHelper(waveView);
        // In debug builds with no gift yet, seeds one expiring 60 s from now so the timer has a
        // countdown target.
        if (MLog.debug && blasting_gift == null) {
            blasting_gift = new Blasting_gift();
            blasting_gift.expire_at = System.currentTimeMillis() + 60 * 1000;
        }
    }

    /**
     * Broadcasts a gift message for the current svga_image_url on channelId, so setChannelId must
     * come first; nothing is sent without a gift and URL.
     */
    private void sendShamGIft() {
        if (blasting_gift != null && !TextUtils.isEmpty(blasting_gift.svga_image_url)) {
            AgroaMsg agroaMsg = new AgroaMsg();
            agroaMsg.action = AgroaMsg.ActionType.GIFT.getVelue();
            agroaMsg.gift = new GiftNotifyB();
            agroaMsg.gift.setName("爆礼物喽");
            agroaMsg.gift.setRender_type("svga");
            agroaMsg.gift.setNum(1);
            agroaMsg.gift.setImage_url("");
            agroaMsg.gift.setSvga_image_url(blasting_gift.svga_image_url);

            // Takes the file name after the last slash, e.g. ".../fx/boom.svga" gives "boom.svga";
            // with no slash the name is left unset.
            int index = blasting_gift.svga_image_url.lastIndexOf("/");
            if (index >= 0) {
                char[] chars = blasting_gift.svga_image_url.toCharArray();
                String svg_image_name = String.copyValueOf(chars, index + 1, chars.length - index - 1);
                agroaMsg.gift.setSvga_image_name(svg_image_name);
                MLog.d("XX", "火箭:礼物爆炸！ " + svg_image_name);
            }else MLog.d("XX", "火箭:礼物爆炸！ " + blasting_gift.svga_image_url);

            agroaMsg.gift.setImage_big_url("");
            agroaMsg.gift.setUser_id(-1);
            agroaMsg.gift.setUser_nickname("");
            agroaMsg.gift.setSender_id(-1);
            agroaMsg.gift.setSender_nickname("");

            // The message stays valid for 24 hours from now.
            agroaMsg.gift.setExpire_time(System.currentTimeMillis() + 60 * 60 * 24 * 1000);
            agroaMsg.gift.setReceiver_nickname("所有人");

            agroaMsg.gift.setTimer(System.currentTimeMillis());
            agroaMsg.gift.setUser_nickname("");
            // Serialised with Gson and sent as a channel message through the Agora helper.
            AgoraHelper.getInstance().sendChanalMsg(channelId, new Gson().toJson(agroaMsg));
            MLog.i("XX","火箭:发爆礼物信令");
        }
    }

    /**
     * Opens the gift's client_url through the router's openWeex, only while the full-state image
     * shows; an empty link does nothing, except in debug builds before expiry, which open a fixed
     * test page.
     */
    public void getGift() {
        if (imgView_get.getVisibility() != View.VISIBLE) {
            return;
        }
        if (blasting_gift != null) {
            if (blasting_gift.expire_at > System.currentTimeMillis()) {
                if (TextUtils.isEmpty(blasting_gift.client_url)) {
                    if (MLog.debug) {
                        BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex("http://music.163.com/#/song?id=784594");
                    }
                } else BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(blasting_gift.client_url);
            } else {
                if (!TextUtils.isEmpty(blasting_gift.client_url))
                    BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(blasting_gift.client_url);
            }
        }
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the wave almost empty at 1% and begins the one-second tick, which runs until
        // detach.
        if (waveView != null) waveView.setWaterLevelRatio(1 / 100f);
        timer.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both the wave animators and the timer so neither keeps touching views after
        // detach.
        mWaveHelper.cancel();
        timer.cancel();
    }

    private int lastX;
    private int lastY;
    private int dx;
    private int dy;
    private float movex = 0, movey = 0;
    private String channelId;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                lastY = (int) event.getRawY();
                // Remembers the press point so ACTION_UP can tell a tap from a drag.
                movex = lastX;
                movey = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                dx = (int) event.getRawX() - lastX;
                dy = (int) event.getRawY() - lastY;

                int l = getLeft() + dx;
                int b = getBottom() + dy;
                int r = getRight() + dx;
                int t = getTop() + dy;

                if (l < 0) {
                    l = 0;
                    r = l + getWidth();
                }

                if (r > BaseConstants.SCREEN_WIDTH) {
                    r = BaseConstants.SCREEN_WIDTH;
                    l = r - getWidth();
                }

                if (t < 0) {
                    t = 0;
                    b = t + getHeight();
                }

                if (b > BaseConstants.SCREEN_HEIGHT) {
                    b = BaseConstants.SCREEN_HEIGHT;
                    t = b - getHeight();
                }

                // Centres the view under the finger: getX is relative to the view, so adding left
                // and translation gives parent coordinates; e.g. left 100, translation 20, touch x
                // 30 and width 80 give setX(110), putting the centre at 150.
                setX(event.getX() + getLeft() + getTranslationX() - getWidth() / 2);
                setY(event.getY() + getTop() + getTranslationY() - getHeight() / 2);

                lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                lastY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                // A tap is a release at the press point after int truncation; any movement
                // consumes the event, so a drag never opens the gift.
                if ((int) (event.getRawX() - movex) == 0 && (int) (event.getRawY() - movey) == 0) {
                    boolean focusAlrealdy = false;
                    if (isFocusable() && isFocusableInTouchMode() && !isFocused()) {
                        // need to get focus
                        focusAlrealdy = requestFocus();
                    }
                    // A tap that only gave the view focus does not open the gift.
                    if (!focusAlrealdy)
                        getGift();
                    return super.onTouchEvent(event);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private boolean hasShowGift = false;

    //更新进度
    public void setPercent(Blasting_gift gift, boolean callback) {
        // True makes the next switch to full skip the listener once; it is stored even when gift
        // is null.
        hasShowGift = callback;
        if (gift == null) return;
        // Status 0 hides the rocket and leaves progress and style untouched.
        if (gift.status == 0) { //隐藏
            setVisibility(INVISIBLE);
            return;
        } else setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(gift.image_color)) {
            for (int i = 0; i < DIFF_PICTURE.length; i++) {
                if (gift.image_color.equals(DIFF_PICTURE[i])) {
                    // boom_type 1 adds 5 and 2 adds 10 to the colour index; sums of 15 or more are
                    // rejected by setType and the style stays as it was, e.g. "mix1" (9) with
                    // boom_type 2 gives 19.
                    if (gift.boom_type == 1) {
                        setType(i + 5);
                    } else if (gift.boom_type == 2) {
                        setType(i + 10);
                    } else setType(i);
                    break;
                }
            }
        }
        // While the full-state image shows, updates change only style and visibility; progress is
        // held until the timer clears it at expiry.
        if (imgView_get.getVisibility()==VISIBLE){
            MLog.d("XX","火箭:硬直时间");
        }else {
            float percent_temp = 0;
            if (gift.expire_at>0){
                blasting_gift = gift;
                // Scaled by 1000 in place, on the caller's object, so it can be compared with
                // System.currentTimeMillis().
                gift.expire_at = gift.expire_at*1000;
                MLog.d("XX","火箭:到期时间:"+blasting_gift.expire_at);
            }
            // E.g. 30 of 120 gives 0.25; a total of 0 gives Infinity, counted as full, or NaN when
            // current is also 0.
            percent_temp = (gift.current_value / (float) gift.total_value) * PERCENT_MAX;
            percent = percent_temp;
            if (percent>0)setVisibility(VISIBLE);
            if (waveView != null) waveView.setWaterLevelRatio(percent);
            MLog.d("XX","火箭:进度:"+percent);
            if (percent >=1f) {
                // Runs one tick now so the full state appears without waiting up to a second.
                if (timer!=null) timer.onTick(-1);
            }
        }
        start();
    }

    /**
     * Ticks every second for about 24.8 days; the tick ignores its argument, which lets setPercent
     * call onTick(-1) directly.
     */
    private CountDownTimer timer = new CountDownTimer(2147483000, 1000) {
        @Override
        public void onTick(long l) {
            if (percent >= 1) {
                percent = 1;
                // The listener fires only on the switch to full, not on every tick, and only while
                // the rocket is visible; a pending hasShowGift swallows that one call.
                if (imgView_get.getVisibility() != View.VISIBLE) {
                    imgView_get.setVisibility(View.VISIBLE);
                    if (hasShowGift){
                        hasShowGift = false;
                    }else
                    if (getVisibility()==VISIBLE)
                        if (rocketListener!=null) {
                            rocketListener.onShowGift(blasting_gift);
                            MLog.d("XX", "火箭:爆礼物");
                        }
                }
                txt_count_down.setVisibility(View.VISIBLE);
            } else {
                imgView_get.setVisibility(View.GONE);
                txt_count_down.setVisibility(View.GONE);
            }
            if (blasting_gift != null) {
                if (blasting_gift.expire_at > 0 && txt_count_down != null) {

                    // Remaining time split into minutes and seconds, e.g. 125000 ms gives "2:5"
                    // with no zero padding.
                    long diff = blasting_gift.expire_at - System.currentTimeMillis();
                    long min = diff / (1000 * 60);
                    long sec = diff / 1000 - min * 60;
                    if (diff <= 0) {
                        if (imgView_get.getVisibility() == VISIBLE) {//火箭爆炸了
                            txt_count_down.setVisibility(View.GONE);
                        }
                    } else {
                        txt_count_down.setText(min + ":" + sec);
                    }
                }
                // Once full and past expiry the rocket hides; a later setPercent with non-zero
                // status shows it again.
                if (imgView_get.getVisibility() == View.VISIBLE) {
                    if (blasting_gift.expire_at < System.currentTimeMillis()) {
                        imgView_get.setVisibility(View.GONE);
                        RocketView.this.setVisibility(INVISIBLE);

                    }
                }
            }
        }

        @Override
        public void onFinish() {

        }
    };

    public void setRocketListener(RocketListener rocketListener) {
        this.rocketListener = rocketListener;
    }

    //切换火箭样式
    public void setType(int typeIndex) {
        // Ignores out-of-range indices and the current style, so images are set only on a real
        // change.
        if (typeIndex >= 0 && typeIndex < RESID_GET.length && type != typeIndex) {
            type = typeIndex;
            imgView_rocket.setImageResource(RESID_ROCKET_SHELL[typeIndex]);
            imgView_background_inside.setImageResource(RESID_BACKGROUND[typeIndex]);
            if (RESID_BOTTOM[typeIndex]>0) {
                imgView_bottom.setImageResource(RESID_BOTTOM[typeIndex]);
                imgView_bottom.setVisibility(View.VISIBLE);
            }else
                imgView_bottom.setVisibility(View.INVISIBLE);

            imgView_get.setImageResource(RESID_GET[typeIndex]);
        }
    }


    /**
     * Lets start() run the animation on the main thread when called from elsewhere.
     */
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            mWaveHelper.start();
        }
    };

    //开启动画
    public void start() {
        if (waveView != null) {
            // Animators are started on the main thread; other threads go through post().
            if (Looper.getMainLooper() == Looper.myLooper()) mWaveHelper.start();
            else post(startRunnable);
        }
    }
}
