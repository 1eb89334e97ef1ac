/*
 * Null-object Shape: drawing, target updates and padding changes do nothing, and width, height and
 * total radius all report 0, so it fits where a Shape is required but nothing should be drawn or
 * sized.
 */
package com.app.chatRoom.views.newguide.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.app.chatRoom.views.newguide.materialshowcaseview.target.Target;

public class NoShape implements Shape {
    @Override
    public void draw(Canvas canvas, Paint eraser, int padding, int contentAlpha) {
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void updateTarget(Target target) {
    }

    @Override
    public int getTotalRadius() {
        return 0;
    }

    @Override
    public void setPadding(int padding) {
    }
}
