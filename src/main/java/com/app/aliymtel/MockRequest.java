/*
 * Logs only the token's length, or 0 for null, never the token itself, and always returns null, so
 * callers get no phone number from it.
 */
package com.app.aliymtel;

import android.util.Log;

/**
 * The one-key login's token-for-number exchange, mocked on the client as its name says: the app's
 * own server makes the real exchange when ThirdAuthPresenter posts the same token to
 * /api/users/mobile_auto_login, so this only records that a token was issued and gives no number.
 */
public class MockRequest {

    public static String getPhoneNumber(String token) {
        Log.i("MockRequest", "one-key login token issued: " + (token == null ? 0 : token.length()) + " chars");
        return null;
    }
}
