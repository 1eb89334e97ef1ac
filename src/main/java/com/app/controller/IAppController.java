package com.app.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.activity.CoreActivity;
import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;

/**
 * <p>
 * [描述]:应用总接口类
 */
public interface IAppController {

    /**
     * 获取AppConfig对象
     *
     * @return
     */
    public AppConfig getAppConfig();

    /**
     * APP启动
     */
    public void appStart(Context context, AppConfig config);

    /**
     * This overload of appStart also takes a RuntimeData alongside the context and config.
     */
    public void appStart(Context context, AppConfig config, RuntimeData runtimeData);

    /**
     * 应用退出，取消所有APP处于活动状态的标志位
     */
    public void appExit();


    /**
     * 设置当前Activity
     *
     * @param activity
     */
    public void setCurrentActivity(Activity activity);

    /**
     * 获取当前Activity
     *
     * @return
     */
    public Activity getCurrentActivity();

    /**
     * 获取当前主程序Activity
     *
     * @return
     */
    public CoreActivity getCurrentCoreActivity();

    /**
     * 获取Application Context
     *
     * @return
     */
    public Context getAppContext();

    /**
     * 获取业务路由接口实例
     *
     * @return
     */
    public IFunctionRouter getFunctionRouter();

    /**
     * 检查应用是否活动
     * true为活动,false为未活动
     */
    public void appStatus(boolean status);

    /**
     * 检测是否网络可用
     *
     * @return
     * @throws
     */
    public boolean isNetAvailable();

    /**
     * 打开网络设置界面
     */
    public void openNetwork();

    /**
     * 进行界面途转
     *
     * @param clazz     - 下一个Activity字节码
     * @param form      - 传递的参数
     * @param finish    - 是否结束当前Activity
     * @param ForResult - 是否需要返回值
     * @throws
     */
    public void goTo(Activity ctx, Class<? extends Activity> clazz,
                     Form form, boolean finish, int ForResult);

    /**
     * 进行界面途转
     *
     * @param clazz     - 下一个Activity字节码
     * @param form      - 传递的参数
     * @param finish    - 是否结束当前Activity
     * @param ForResult - 是否需要返回值
     * @throws
     */
    public void goTo(Class<? extends Activity> clazz,
                     Form form, boolean finish, int ForResult);

    /**
     * 进行界面途转
     *
     * @param clazz - 下一个Activity字节码
     * @param form  - 传递的参数
     * @return void
     * @throws
     */
    public void goTo(Class<? extends Activity> clazz,
                     Form form);

    /**
     * 对外传递参数
     *
     * @return
     * @throws
     */
    @SuppressWarnings("unchecked")
    public <T> T getParam(Intent intent);

    /**
     * 发送应用内部广播
     */
    public void sendAppInnerBroadcast(String actionName);

    /**
     * 发送应用内部广播
     */
    public void sendAppInnerBroadcast(Intent intent, Form form);


    /**
     * 获得RQF静态数据
     *
     * @param tag
     * @param removeOrHold
     * @return
     */

    @SuppressWarnings("unchecked")
    public <T> T getTempData(String tag, boolean removeOrHold);

    /**
     * 设置临时静态数据
     *
     * @return
     * @throws
     */
    public void setTempData(String key, Object obj);

    /**
     * 移除临时数据
     */
    public void removeTempData(String key);

    /**
     * 清除所有临时数据换，在退出程序后执行
     */
    public void clearTempData();

    /**
     * 检查更新
     */
    public void checkUpdate(boolean isMunual);

    /**
     * 开始更新
     */
    public void startUpdate();

    /**
     * 下载软件
     *
     * @param task
     */
    public void downSoft(DownloadTask task);

    /**
     * 上传位置坐标
     *
     * @param cb
     */
    public void getLocation(RequestDataCallback<double[]> cb);

    /**
     * 强制关闭定位
     */
    public void stopLocationService();

    /**
     * 客户端点击统计
     *
     * @param action_id 1=启动次数 2=点击广告 3=点击公告 4=点击动态
     * @param type      区别动态类型  和房间列表分类一致
     * @param linkid    区别动态id
     * @param callback
     */
    public void pushStats(String action_id, String type, String linkid, RequestDataCallback<GeneralResultP> callback);

    /**
     * 启动日活服务
     */
    public void startService();

    /**
     * 当前APP的URL
     *
     * @param url
     * @param isSSL
     * @return
     */
    public String getUrl(String url, boolean isSSL);

    /**
     * 当前APP的URL
     *
     * @param url
     * @return
     */
    public String getUrl(String url);

    /**
     * 获取Web地址路径
     */
    public String getWebUrl(String url);

    /**
     * 创建快捷方式
     *
     * @param resourceId
     * @param shortcutName
     */
    public void addShortcut(Context context, int resourceId, String shortcutName);

    /**
     * 配置通知栏
     *
     * @param smallIconId
     * @param pushId
     */
    public void openPush(String smallIconId, String pushId);

    /**
     * 检测app当前版本是否有效
     */
    public void ACT(RequestDataCallback<GeneralResultP> model);

    /**
     * 后台自动应用重启
     *
     * @param activity 当前活动的activity
     */
    public void appRestart(Activity activity);

    /**
     * 后台协议url列表接口
     */
    public void getProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);
}
