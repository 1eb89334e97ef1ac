/*
 * Adapts an Android View to Target, reading the view's window position on every call so the
 * results follow its current layout.
 */
package com.app.chatRoom.views.newguide.materialshowcaseview.target;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewTarget implements Target {

    private final View mView;
    /**
     * Fraction of the view's height below its top edge where getPoint places y; it stays 0.25
     * unless the two-argument constructor sets it.
     */
    private float ycoefficient=0.25f;


    public ViewTarget(View mView) {
        this.mView = mView;
    }

    public ViewTarget(View mView,float ycoefficient) {
        this.mView = mView;
        this.ycoefficient=ycoefficient;
    }

    public ViewTarget(int viewId, Activity activity) {
        this.mView = activity.findViewById(viewId);
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);

        // Uses the measured size, while getPoint uses the laid-out width and height.
        return new Rect(location[0], location[1], location[0] + mView.getMeasuredWidth(), location[1] + mView.getMeasuredHeight());
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        mView.getLocationInWindow(location);

        int width = mView.getWidth();
        int height = mView.getHeight();

        // x is the horizontal centre; for example, a view at (100, 200) sized 80×40 with 0.25
        // gives (140, 210).
        return new Point(location[0] + width / 2, (int)(location[1] + height*ycoefficient));
    }

    public View getView() {
        return mView;
    }
}
