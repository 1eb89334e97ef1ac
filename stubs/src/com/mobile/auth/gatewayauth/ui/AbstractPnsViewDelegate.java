// Stand-in for the one-click phone-number sign-in SDK (needs a SIM card and the carrier's network):
// a plain stand-in. See PhoneNumberAuthHelper.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/** Sets up a custom layout of the sign-in page once it is inflated. */
public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
