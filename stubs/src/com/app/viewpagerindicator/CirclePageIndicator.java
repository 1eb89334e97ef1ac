// Stand-in for the app's copy of ViewPagerIndicator (package com.app.viewpagerindicator): the same
// circle indicator as com.viewpagerindicator.CirclePageIndicator (one dot a page of the pager it is
// set on, the current one filled), under the package the hot chat input view imports.
package com.app.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
