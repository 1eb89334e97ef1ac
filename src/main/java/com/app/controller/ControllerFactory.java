/*
 * Hands out the shared app controller from AppControllerImpl and one ImagePresenter. The presenter
 * is made on the first getImageController call and reused after that.
 */
package com.app.controller;

import com.app.controller.impl.AppControllerImpl;
import com.app.presenter.ImagePresenter;

/**
 * Gives the process-wide controllers. BaseControllerFactory adds the feature controllers.
 */
public class ControllerFactory {

    private static ImagePresenter imageController = null;

    public static IAppController getAppController() {
        return AppControllerImpl.getInstance();
    }

    /** Loads images and bitmaps (loadBitmap) outside a screen, e.g. for notifications. */
    public static ImagePresenter getImageController() {
        // Once set it is never rebuilt, so every caller shares this presenter.
        if (imageController == null) {
            imageController = new ImagePresenter(-1);
        }
        return imageController;
    }
}
