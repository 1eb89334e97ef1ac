/*
 * Treats a null collection the same as one with no elements and returns true for both.
 */
package com.app.views.marqueeView;

import java.util.Collection;

/**
 * Helpers of the marquee views.
 */
public class Utils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
