/*
 * A public static, non-final String, so code can overwrite it at runtime.
 */
package com.app.model;

/**
 * Framework constants. API_VERSION is set by MainApplication ("1.5" in debug, "3" otherwise) and
 * copied into AppConfig.api_version before the app starts.
 */
public class BaseConst {

    public static String API_VERSION = "3";
}
