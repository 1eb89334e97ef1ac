/*
 * Two main-thread runnables drive the barrage. launcher runs every interval and adds at most one
 * item, taken in order from the adapter, to a free lane. frame runs every FRAME_MS while any item
 * is in flight and recomputes each item's x from its start time and speed. Each lane is tracked by
 * the last view launched into it. Both loops stop on destroy or detach; attaching again restarts
 * the launcher and any unfinished flights, whose positions come from uptime and so move on by the
 * time spent detached.
 */
package com.app.widget.barrage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Shows its adapter's items as a barrage: each item enters at the right edge in one of the lanes
 * and flies to the left edge. A new item starts in a lane once the lane's last item has fully
 * entered. Options set the pace and whether the items repeat. The items are moved by a frame
 * tick of this view's own (every FRAME_MS), so an endless barrage only runs while time passes.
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
        /**
         * Random spread around speed, in pixels per second; 0 gives every item exactly speed.
         */
        int speedWave = 0;
        /** 1 keeps lanes in turn, 2 picks a free lane at random. */
        int model = 1;
        /** How many times the items are shown; -1 for ever. */
        int repeat = 1;
        /**
         * Passed to createView; false leaves items without a click listener.
         */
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

    /**
     * 16 ms between frame ticks, about 62 ticks per second.
     */
    private static final long FRAME_MS = 16;

    /** An item in flight: when it entered and how fast it goes (pixels per second). */
    private static class Flight {
        final long start;
        final int speed;

        Flight(long start, int speed) {
            this.start = start;
            this.speed = speed;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every item in flight with its timing; frame keeps running while this map is non-empty.
     */
    private final Map<View, Flight> flights = new HashMap<>();
    /**
     * True while a frame tick is posted, so a second frame loop isn't started.
     */
    private boolean ticking;
    private final Random random = new Random();
    /**
     * For each lane, the view most recently launched into it, or null before the lane's first use.
     * The list grows to the current lane count and never shrinks.
     */
    private final List<View> laneLast = new ArrayList<>();
    private Options options = new Options();
    private BarrageAdapter<?> adapter;
    /**
     * Adapter position of the next item to launch.
     */
    private int next;
    /**
     * Number of full passes through the adapter completed so far.
     */
    private int rounds;
    /**
     * Lane to try first in model 1, one past the last lane taken.
     */
    private int nextLane;
    /** Height of the items, known once the first one has been measured. */
    private int itemHeight;
    /**
     * True while launcher is posted. It becomes false when the repeats run out, and on destroy or
     * detach.
     */
    private boolean running;

    private final Runnable launcher = new Runnable() {
        @Override
        public void run() {
            launchNext();
            if (running) {
                // Intervals below 16 ms are raised to 16 so the loop doesn't spin.
                handler.postDelayed(this, Math.max(16, options.interval));
            }
        }
    };

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            moveItems();
            // The loop ends once the last item has left; flyIn starts it again for the next item.
            if (flights.isEmpty()) {
                ticking = false;
            } else {
                handler.postDelayed(this, FRAME_MS);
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
        // Attaching lets the adapter's addList call back into this view.
        adapter.attach(this);
        // A new adapter starts from its first item with no rounds counted.
        next = 0;
        rounds = 0;
        start();
    }

    void onItemsAdded() {
        start();
    }

    private void start() {
        // The running guard means repeated calls, such as several addList calls, post only one
        // launcher loop.
        if (!running && adapter != null && adapter.getCount() > 0) {
            running = true;
            handler.post(launcher);
        }
    }

    /** Stops the barrage and removes its items. */
    public void destroy() {
        running = false;
        // Removes both posted loops at once, since this handler carries nothing else.
        handler.removeCallbacksAndMessages(null);
        ticking = false;
        flights.clear();
        removeAllViews();
        laneLast.clear();
    }

    private void launchNext() {
        // Before layout the lanes can't be computed, so this attempt is skipped while launcher
        // keeps rescheduling.
        if (adapter == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // At the end of the list a round is counted, and the barrage either stops or starts over.
        // With repeat 1 the first pass ends it; with -1 it wraps for ever. Items added later
        // restart it through start, because running is then false.
        if (next >= adapter.getCount()) {
            rounds++;
            if (options.repeat >= 0 && rounds >= options.repeat) {
                running = false;
                return;
            }
            next = 0;
        }
        // A cheap check before any view is created: once itemHeight is known and every lane is
        // busy, this tick skips without inflating anything.
        if (itemHeight > 0 && pickLane(Math.max(1, getHeight() / itemHeight), false) < 0) {
            return;
        }
        View probe = adapter.createView(this, next, options.click);
        probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The height of the item being launched becomes the height of every lane. It is at least
        // 1, which keeps the divisions below from dividing by zero.
        itemHeight = Math.max(1, probe.getMeasuredHeight());
        // For example, a 300 px view with 48 px items has 300 / 48 = 6 lanes.
        int lanes = Math.max(1, getHeight() / itemHeight);
        // Picked again because the lane count may change with the measured height. If no lane is
        // free, the new view is dropped and next isn't advanced, so the same item is tried on the
        // next tick.
        int lane = pickLane(lanes, true);
        if (lane < 0) {
            return;
        }
        next++;
        flyIn(probe, lane, lanes, itemHeight);
    }

    /**
     * A lane whose last item has fully entered, or -1 when all lanes are busy; take marks the
     * lane as the next one used.
     */
    private int pickLane(int lanes, boolean take) {
        // laneLast is padded with nulls so every index below lanes exists.
        while (laneLast.size() < lanes) {
            laneLast.add(null);
        }
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < lanes; i++) {
            View last = laneLast.get(i);
            // A lane is free when it was never used, when its last view has been removed, or when
            // that view's right edge is left of this view's right edge, so the view has fully
            // entered.
            if (last == null || last.getParent() == null
                    || last.getX() + last.getWidth() < getWidth()) {
                free.add(i);
            }
        }
        if (free.isEmpty()) {
            return -1;
        }
        // Model 2 returns any free lane at random and leaves nextLane untouched.
        if (options.model == 2) {
            return free.get(random.nextInt(free.size()));
        }
        for (int i = 0; i < lanes; i++) {
            // Round robin from nextLane. With 4 lanes, nextLane 3 and lanes 0 and 3 busy, it
            // checks 3, then 0, then 1, returns 1 and sets nextLane to 2.
            int lane = (nextLane + i) % lanes;
            if (free.contains(lane)) {
                if (take) {
                    // nextLane may equal lanes, which the modulo above wraps to 0.
                    nextLane = lane + 1;
                }
                return lane;
            }
        }
        return free.get(0);
    }

    private void flyIn(final View view, int lane, int lanes, int itemHeight) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gravity 1 stacks the lanes from the top edge; any other value spreads lane centres
        // evenly. Lane 0 of 3 in a 300 px view with 48 px items gets top 50 - 24 = 26.
        int top = options.gravity == 1 ? lane * itemHeight
                : (int) ((lane + 0.5f) * getHeight() / lanes - itemHeight / 2f);
        params.topMargin = Math.max(0, top);
        addView(view, params);
        laneLast.set(lane, view);
        // Starts just beyond the right edge, matching the x that moveItems computes at time zero.
        view.setTranslationX(getWidth());
        // A random offset between -wave and wave is added. Wave 30 gives nextInt(61) - 30, and the
        // result is never below 20 px/s.
        int speed = Math.max(20, options.speed + (options.speedWave > 0
                ? random.nextInt(2 * options.speedWave + 1) - options.speedWave : 0));
        flights.put(view, new Flight(SystemClock.uptimeMillis(), speed));
        if (!ticking) {
            ticking = true;
            // Only the first item in flight starts the frame loop.
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    /** Moves every item to where its speed has brought it; items past the left edge are removed. */
    private void moveItems() {
        long now = SystemClock.uptimeMillis();
        Iterator<Map.Entry<View, Flight>> it = flights.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<View, Flight> entry = it.next();
            View view = entry.getKey();
            Flight flight = entry.getValue();
            // x falls linearly from the view's width. At 200 px/s, 1.5 s after start, an item in a
            // 1080 px view is at 1080 - 300 = 780.
            float x = getWidth() - flight.speed * (now - flight.start) / 1000f;
            // Before the item's first layout its width is 0, so the measured width is used to
            // judge when it has left.
            int itemWidth = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
            // An item is removed only once its right edge has passed the left edge, so it leaves
            // the screen fully.
            if (x < -itemWidth) {
                it.remove();
                removeView(view);
            } else {
                view.setTranslationX(x);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes launching after a detach. If the passes are already used up, the next launch
        // attempt stops it again.
        start();
        // Flights left from before the detach continue from their recorded start times.
        if (!ticking && !flights.isEmpty()) {
            ticking = true;
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flags are cleared together with the posted runnables, so onAttachedToWindow can
        // restart both loops; the items in flight and the lane records are kept.
        running = false;
        ticking = false;
        handler.removeCallbacksAndMessages(null);
    }
}
