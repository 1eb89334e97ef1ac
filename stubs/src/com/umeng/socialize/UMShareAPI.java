// Stand-in for the Umeng share/sign-in SDK (works through the WeChat, QQ and Weibo apps, not on
// this host): a plain stand-in. No share or sign-in is ever under way, so no result is awaited.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * Ignores the result, which Umeng passes on to the waiting callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
