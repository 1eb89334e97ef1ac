/*
 * Contract for a highlight outline that follows a Target, takes padding, reports width, height and
 * total radius, and draws on a Canvas with the supplied eraser Paint.
 */
package com.app.chatRoom.views.newguide.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.app.chatRoom.views.newguide.materialshowcaseview.target.Target;

public interface Shape {

    void draw(Canvas canvas, Paint eraser, int padding, int contentAlpha);

    int getWidth();

    int getHeight();

    void updateTarget(Target target);

    int getTotalRadius();

    void setPadding(int padding);
}
