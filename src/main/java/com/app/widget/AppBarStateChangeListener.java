/*
 * Maps each AppBarLayout offset to one of three states and forwards only changes to the subclass.
 * Repeated offsets within one state cause no calls.
 */
package com.app.widget;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns the offsets of an AppBarLayout into states: EXPANDED when fully open, COLLAPSED when fully
 * closed, IDLE in between. onStateChanged is called only when the state changes.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts at IDLE, so the first offset that is fully open or fully closed fires onStateChanged,
     * while a first offset in between fires nothing.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
