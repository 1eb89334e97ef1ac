package com.app.utils;

/**
 * Type of GifLoadThread's cache field (the thread keeps its GIFs as files through GifHelper; no
 * member of this class is used).
 */
public class ACacheUtils {
}
