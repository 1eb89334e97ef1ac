/*
 * Callback receiving a progress value and a secondary progress value.
 */
package com.app.views;

public interface OnProgressBarListener {
    public void onProgressChange(int progress, int secondaryProgress);
}
