package com.app.util;

import android.content.Context;

import com.app.model.RuntimeData;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Paths and URL checks for the script pages (the theme zip is unpacked into getWeexJsPath()).
 */
public class WeexUtil {

    private static final Pattern DOMAIN = Pattern.compile(
            "^[a-z]+://(([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}|\\d{1,3}(\\.\\d{1,3}){3}|localhost)(:\\d+)?(/.*)?$");

    /** The folder the theme zip is unpacked into: files/weex of the app. */
    public static String getWeexJsPath() {
        Context context = RuntimeData.getInstance().getContext();
        File dir = context == null ? new File(System.getProperty("java.io.tmpdir"), "weex")
                : new File(context.getFilesDir(), "weex");
        return dir.getAbsolutePath();
    }

    /** True when the URI ("url://host/path" ...) names a host: a domain name or an IP address. */
    public static boolean hasDomainName(String url) {
        return url != null && DOMAIN.matcher(url).matches();
    }
}
