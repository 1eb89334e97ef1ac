/*
 * Static accessors hand out controller implementations typed as their interfaces, so callers
 * depend only on the interfaces. Each accessor delegates to the implementation class's own static
 * method, getInstance or get. The function-router accessor instead goes through
 * getAppController(), inherited from ControllerFactory.
 */
package com.app.controller;

import com.app.controller.impl.BaseFunctionRouterImpl;
import com.app.controller.impl.BooksController;
import com.app.controller.impl.PlayerControllerImpl;
import com.app.controller.impl.ProductsControllerImpl;
import com.app.controller.impl.RouterControllerImpl;
import com.app.controller.impl.UserControllerImpl;

/**
 * 工厂类
 */
public class BaseControllerFactory extends ControllerFactory {

    /**
     * 获取用户API接口实例
     */
    public static IUserController getUserController() {
        return UserControllerImpl.getInstance();
    }

    /**
     * 获取商品API接口实例
     * @return
     */
    public static IProductsController getProductsController() {
        return ProductsControllerImpl.getInstance();
    }



    /**
     * 获取接口实例
     */
    public static IRouterController getRouterController() {
        return RouterControllerImpl.getInstance();
    }

    /**
     * 获取书籍API接口实例
     *
     * @return
     */
    public static IBooksController getBookController() {
        return BooksController.get();
    }

    /**
     * 获取播放器API接口实例
     *
     * @return
     */
    public static IPlayerController getPlayerController() {
        return PlayerControllerImpl.get();
    }

    /**
     * 业务路由接口实例
     *
     * @return
     */
    public static BaseFunctionRouterImpl getCurrentFunctionRouterImpl() {
        // The cast throws ClassCastException if the app controller's router is another
        // IFunctionRouter implementation, so the app controller must be set up with a
        // BaseFunctionRouterImpl first.
        return (BaseFunctionRouterImpl) getAppController().getFunctionRouter();
    }

}
