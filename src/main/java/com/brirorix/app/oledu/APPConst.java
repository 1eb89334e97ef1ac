/*
 * Static settings read at startup. MainApplication.initAPPConfig copies the platform code, server
 * addresses, SDK list, notification limits and login keys into an AppConfig. MainApplication's
 * instance initializer passes the share keys to PlatformConfig. The fields are mutable statics, so
 * a change only takes effect if it is made before initAPPConfig runs.
 */
package com.brirorix.app.oledu;

/**
 * Class: 需要修改的配置文件，统一在此
 */
public class APPConst {

    /**
     * Also picks the API version and encryption in initAPPConfig: true gives API version 1.5
     * without encryption, false gives version 3 with encryption.
     */
    public static boolean DEBUG = false;//设置是否为测试模式。
    public static boolean X86 = false;//X86版本的so文件单出一个包出来


    //平台编号
    public static String XCODE = "klyuewan";
    //头文件
    public static String IP = "aHR0cHM6Ly9hcGlra3hsLmtvYWxhZy5jbg==";
    //备用域名1
    public static String IP2 = "aHR0cDovL2FwaWtreGwuaHVsdW9ib3hpYW9zaHVvLmNvbQ==";
    //构建时间
    public static String BUILD_AT = "";
    //应用对应的sdk
    public static String SDKS = "weixin,alipay_sdk,google";

    //前台显示数量
    public static int NOTIFICATION_COUNT = 3;
    //通知栏图标
    public static int NOTIFICATION_ICON = R.mipmap.ic_launcher;



    // QQ
    public static String QQ_APPID = "YOUR_QQ_APPID";


    ///友盟
    public static String UMENG_KEY = "YOUR_UMENG_KEY";

    ///微信
    public static String WECHAT_APPID = "YOUR_WECHAT_APPID";
    public static String WECHAT_SECRET = "YOUR_WECHAT_SECRET";
    //第三方分享使用微信
    public static String Wx_app_id = "YOUR_WX_APP_ID";
    public static String Wx_app_sercet = "YOUR_WX_APP_SECRET";

    //第三方分享使用微博

    public static String Weibo_key = "YOUR_WEIBO_KEY";
    public static String Weibo_sercet = "YOUR_WEIBO_SECRET";
    public static String Weibo_url = "http://www.sharesdk.cn";

    //第三方分享使用QQ
    public static String Qq_zone_id = "YOUR_QQ_ZONE_ID";
    public static String Qq_zone_key = "YOUR_QQ_ZONE_KEY";

    public static int sys_num;

}
