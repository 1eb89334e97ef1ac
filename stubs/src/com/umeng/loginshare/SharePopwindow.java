// Stand-in for the app's Umeng login/share module over the Umeng SDK (sharing works through the
// WeChat, QQ and Weibo apps, none of which is on this host): a plain stand-in. A popup with one
// button per platform; as no platform app is installed, a tap only says so and closes the popup,
// and no share result is reported.
package com.umeng.loginshare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.model.protocol.bean.ShareDetailsP;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class SharePopwindow extends PopupWindow {
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    private final Activity activity;
    private View anchor;

    /** Builds the popup for a room share; showSharePop shows it. */
    public SharePopwindow(Activity activity, View anchor, ShareDetailsP shareDetailsP, int roomId) {
        this(activity);
        this.anchor = anchor;
    }

    /** Builds the popup for sharing an image; showSharePopCenter shows it. */
    public SharePopwindow(Activity activity, View anchor, Bitmap bitmap) {
        this(activity);
        this.anchor = anchor;
    }

    /** Builds the popup for a share; the caller shows it with showAtLocation. */
    public SharePopwindow(Activity activity, ShareDetailsP shareDetailsP) {
        this(activity);
    }

    private SharePopwindow(final Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < NAMES.length; i++) {
            final SHARE_MEDIA platform = PLATFORMS[i];
            TextView button = new TextView(activity);
            button.setText(NAMES[i]);
            button.setTextColor(Color.BLACK);
            button.setGravity(Gravity.CENTER);
            button.setPadding(24, 32, 24, 32);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ThirdManager.getInstance().installApp(activity, platform)) {
                        Toast.makeText(activity, "请先安装此app!", Toast.LENGTH_SHORT).show();
                    }
                    dismiss();
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(row);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Reports a share's outcome; a subclass passes it on to the server. */
    protected abstract void thirdShareReport(int shareType, int type, int result);

    public void showSharePop() {
        show(Gravity.BOTTOM);
    }

    public void showSharePopCenter() {
        show(Gravity.CENTER);
    }

    private void show(int gravity) {
        if (anchor != null && !activity.isFinishing()) {
            showAtLocation(anchor, gravity, 0, 0);
        }
    }
}
