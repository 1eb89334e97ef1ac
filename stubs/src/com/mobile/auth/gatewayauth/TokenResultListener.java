// Stand-in for the one-click phone-number sign-in SDK (needs a SIM card and the carrier's network):
// a plain stand-in. See PhoneNumberAuthHelper.
package com.mobile.auth.gatewayauth;

/** Both take the result as JSON text, read with TokenRet.fromJson. */
public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
