// Stand-in for FlycoTabLayout (com.flyco.tablayout), which Maven Central does not serve: a segmented
// row of tabs made from an array of titles.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

public class SegmentTabLayout extends TabStrip {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        // This stub draws the same plain tab row as the other layouts, not the library's bordered
        // segments with a filled block under the chosen one.
        buildTabs(Arrays.asList(titles));
    }
}
