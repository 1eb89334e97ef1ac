package com.app.widget.barrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows its adapter's items as a barrage: each item enters at the right edge in one of the lanes
 * and flies to the left edge. A new item starts in a lane once the lane's last item has fully
 * entered. Options set the pace and whether the items repeat.
 */
public class BarrageView extends FrameLayout {

    /** Settings of a barrage; the setters chain. */
    public static class Options {
        /** 1 fills the lanes from the top, anything else spreads them over the height. */
        int gravity = 1;
        /** Milliseconds between two attempts to launch an item. */
        long interval = 500;
        /** Pixels per second, and the most an item's speed may differ from it. */
        int speed = 200;
        int speedWave = 0;
        /** 1 keeps lanes in turn, 2 picks a free lane at random. */
        int model = 1;
        /** How many times the items are shown; -1 for ever. */
        int repeat = 1;
        boolean click = true;

        public Options setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Options setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Options setSpeed(int speed, int wave) {
            this.speed = speed;
            this.speedWave = wave;
            return this;
        }

        public Options setModel(int model) {
            this.model = model;
            return this;
        }

        public Options setRepeat(int repeat) {
            this.repeat = repeat;
            return this;
        }

        public Options setClick(boolean click) {
            this.click = click;
            return this;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final List<View> laneLast = new ArrayList<>();
    private Options options = new Options();
    private BarrageAdapter<?> adapter;
    private int next;
    private int rounds;
    private int nextLane;
    private boolean running;

    private final Runnable launcher = new Runnable() {
        @Override
        public void run() {
            launchNext();
            if (running) {
                handler.postDelayed(this, Math.max(16, options.interval));
            }
        }
    };

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(true);
    }

    public void setOptions(Options options) {
        this.options = options == null ? new Options() : options;
    }

    public void setAdapter(BarrageAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        next = 0;
        rounds = 0;
        start();
    }

    void onItemsAdded() {
        start();
    }

    private void start() {
        if (!running && adapter != null && adapter.getCount() > 0) {
            running = true;
            handler.post(launcher);
        }
    }

    /** Stops the barrage and removes its items. */
    public void destroy() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
        laneLast.clear();
    }

    private void launchNext() {
        if (adapter == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (next >= adapter.getCount()) {
            rounds++;
            if (options.repeat >= 0 && rounds >= options.repeat) {
                running = false;
                return;
            }
            next = 0;
        }
        View probe = adapter.createView(this, next, options.click);
        probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int itemHeight = Math.max(1, probe.getMeasuredHeight());
        int lanes = Math.max(1, getHeight() / itemHeight);
        while (laneLast.size() < lanes) {
            laneLast.add(null);
        }
        int lane = pickLane(lanes);
        if (lane < 0) {
            return;
        }
        next++;
        flyIn(probe, lane, lanes, itemHeight);
    }

    /** A lane whose last item has fully entered, or -1 when all lanes are busy. */
    private int pickLane(int lanes) {
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < lanes; i++) {
            View last = laneLast.get(i);
            if (last == null || last.getParent() == null
                    || last.getX() + last.getWidth() < getWidth()) {
                free.add(i);
            }
        }
        if (free.isEmpty()) {
            return -1;
        }
        if (options.model == 2) {
            return free.get(random.nextInt(free.size()));
        }
        for (int i = 0; i < lanes; i++) {
            int lane = (nextLane + i) % lanes;
            if (free.contains(lane)) {
                nextLane = lane + 1;
                return lane;
            }
        }
        return free.get(0);
    }

    private void flyIn(final View view, int lane, int lanes, int itemHeight) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int top = options.gravity == 1 ? lane * itemHeight
                : (int) ((lane + 0.5f) * getHeight() / lanes - itemHeight / 2f);
        params.topMargin = Math.max(0, top);
        addView(view, params);
        laneLast.set(lane, view);
        int itemWidth = view.getMeasuredWidth();
        view.setTranslationX(getWidth());
        int speed = Math.max(20, options.speed + (options.speedWave > 0
                ? random.nextInt(2 * options.speedWave + 1) - options.speedWave : 0));
        long duration = (long) ((getWidth() + itemWidth) * 1000f / speed);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", getWidth(), -itemWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(view);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        handler.removeCallbacksAndMessages(null);
    }
}
