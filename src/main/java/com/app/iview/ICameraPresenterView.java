package com.app.iview;

/**
 * 拍照或者从相册选择图片的界面
 */
public interface ICameraPresenterView extends IView {

    /**
     * 显示拍照/相册的选择菜单
     */
    void showTakePictureMenu();
}
