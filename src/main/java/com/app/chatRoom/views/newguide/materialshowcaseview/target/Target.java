/*
 * Describes a highlight target by a point and a bounding rectangle; NONE fixes its point at
 * (1000000, 1000000) and derives its bounds from that point.
 */
package com.app.chatRoom.views.newguide.materialshowcaseview.target;

import android.graphics.Point;
import android.graphics.Rect;

public interface Target {

    Target NONE = new Target() {

        @Override
        public Point getPoint() {

            return new Point(1000000, 1000000);
        }

        @Override
        public Rect getBounds() {
            Point point = getPoint();
            int pointx = point.x;
            int pointy = point.y;

            // Bounds form a 380-pixel square centred on the point, so x and y each run from 999810
            // to 1000190.
            return new Rect(pointx - 190, pointy - 190, pointx + 190, pointy + 190);
        }
    };

    Point getPoint();

    Rect getBounds();
}
