// Stand-in for the Hyphenate (Easemob) IM SDK, in process: nothing goes over a network.
package com.hyphenate.util;

/** Base of the app's EaseImageUtils; the app adds its own path helpers. */
public class ImageUtils {
}
