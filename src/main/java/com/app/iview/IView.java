package com.app.iview;

/**
 * 界面回调的基本接口: 网络请求的开始、结束、失败, 提示信息和无网络处理
 */
public interface IView {

    /**
     * 开始请求数据
     */
    void startRequestData();

    /**
     * 请求数据结束
     */
    void requestDataFinish();

    /**
     * 请求数据失败
     *
     * @param message 失败的原因, 为空时不提示
     */
    void requestDataFail(String message);

    /**
     * 显示提示信息
     */
    void showToast(String message);

    /**
     * 网络不可用, 弹出打开网络的对话框
     */
    void netUnable();

    /**
     * 网络不可用, 只提示
     */
    void netUnablePrompt();
}
