// Stand-in for the one-click phone-number sign-in SDK (it needs a SIM card and the carrier's
// network): a plain stand-in. One-click sign-in is never available here: getLoginToken answers
// onTokenFailed (on the main thread, after the call returns), so the app falls back to its
// ordinary login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    /** The failure handed to onTokenFailed. */
    public static final String NOT_AVAILABLE = "{\"code\":\"-1\",\"msg\":\"本机号码一键登录不可用\"}";

    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    private final Reporter reporter = new Reporter();

    private PhoneNumberAuthHelper() {
    }

    /** The one helper; each call sets the listener that receives results. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /**
     * Ignores the key, whereas the real SDK needs it set before it can get a token.
     */
    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    /**
     * timeoutMillis is unused; the real SDK waits up to that long for the carrier.
     */
    public void getLoginToken(Context context, int timeoutMillis) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TokenResultListener l = listener;
            if (l != null) {
                l.onTokenFailed(NOT_AVAILABLE);
            }
        });
    }

    /** No sign-in page is ever shown, so there is none to close. */
    public void quitLoginPage() {
    }

    /** The SDK's own logging switch. */
    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }
}
