/*
 * Adds toasts by string resource id to IView's callbacks.
 */
package com.app.iview;

/**
 * 界面基本接口, 在IView之上可以用资源id显示提示
 */
public interface IBaseView extends IView {

    void showToast(int resId);
}
