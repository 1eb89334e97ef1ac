// Stand-in for the youth Banner library 1.4 (com.youth.banner), which Maven Central does not serve:
// the indicator styles and indicator positions a Banner takes.
package com.youth.banner;

/**
 * Holds only two of the library's constants, while LEFT and CENTER sit as private values in
 * Banner.
 */
public class BannerConfig {
    /** Indicator style: one dot a page. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator position: right end of the bottom edge. */
    public static final int RIGHT = 7;
}
