// Stand-in for the one-click phone-number sign-in SDK (needs a SIM card and the carrier's network):
// a plain stand-in. See PhoneNumberAuthHelper.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/** A custom layout for the sign-in page. */
public class AuthRegisterXmlConfig {
    private AuthRegisterXmlConfig() {
    }

    public static class Builder {
        /**
         * Drops both arguments; the real SDK inflates this layout.
         */
        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig();
        }
    }
}
