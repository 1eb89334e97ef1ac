// Stand-in for the app's Umeng login/share module over the Umeng SDK (third-party sign-in needs
// the WeChat, QQ or Weibo app): a plain stand-in. Called when a third-party sign-in succeeds.
package com.umeng.loginshare;

import com.app.model.protocol.bean.ThirdAuthB;

public interface LoginListener {
    void successLogin(ThirdAuthB auth);
}
