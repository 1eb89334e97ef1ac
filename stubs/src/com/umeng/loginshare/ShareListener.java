// Stand-in for the app's Umeng login/share module over the Umeng SDK (sharing needs the WeChat,
// QQ or Weibo app): a plain stand-in. Called with the outcome of a share, for the report to the
// server.
package com.umeng.loginshare;

public interface ShareListener {
    void shareReport(int share_type, int feed_id, int share_platform);
}
