/*
 * Callbacks that a page hosting the web widget implements, built on the com.tencent.smtt.sdk
 * WebView: the page supplies the WebForm to open and, when a file is chosen, a picture path; it is
 * told the title, load errors, full-screen requests, that nothing is left to open, and page
 * completion.
 */
package com.app.widget.webwidget;

import com.app.controller.RequestDataCallback;
import com.app.iview.IView;
import com.app.model.form.WebForm;
import com.tencent.smtt.sdk.WebView;

/**
 * WebWidget所在的界面
 */
public interface IWebWidgetView extends IView {

    /**
     * 要打开的页面
     */
    WebForm getForm();

    /**
     * 网页选择文件时获取图片, 回调图片的路径
     */
    void getPicture(RequestDataCallback<String> callback);

    /**
     * 没有可以打开的页面
     */
    void onFinish();

    /**
     * 页面加载出错
     */
    void webError();

    /**
     * 页面要求全屏显示
     */
    void webFullScreen();

    /**
     * 页面标题
     */
    void title(String title);

    void onPageFinish(WebView webView);

    /**
     * 返回键等状态的处理
     *
     * @return true 表示已经处理
     */
    boolean onWebViewStatus(int type);
}
