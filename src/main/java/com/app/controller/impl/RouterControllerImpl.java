/*
 * Dispatches deep-link URLs to a function router obtained from BaseControllerFactory. The
 * one-argument urlRouter chooses by scheme prefix: apk links are rewritten to http and downloaded,
 * browser links are rewritten and opened externally, and yf links are wrapped in a RouterForm and
 * broadcast. The two-argument form chooses by an explicit type string instead.
 */
package com.app.controller.impl;

import com.app.controller.BaseControllerFactory;
import com.app.controller.IRouterController;
import com.app.model.RouterForm;

/**
 * <p>
 * Description :DeepLink 路由器实现类 分发处理
 */
public class RouterControllerImpl implements IRouterController {

    private static RouterControllerImpl _instance;
    private BaseFunctionRouterImpl functionRouter;

    /**
     * The function router is captured once, so every later call uses whichever implementation the
     * factory returned at construction.
     */
    private RouterControllerImpl() {
        //默认通过功能标识创建实现类
        functionRouter = BaseControllerFactory.getCurrentFunctionRouterImpl();
    }

    public static RouterControllerImpl getInstance() {
        // The instance is created lazily on the first call, without locking.
        if (_instance == null) {
            _instance = new RouterControllerImpl();
        }
        return _instance;
    }


    private void router(String[] params) {
        if (params != null) {
            // [0] function name
            String function = params[0];
            RouterForm form = new RouterForm();
        }
    }


    /**
     * 账号相关
     */
    public void funAccount(String[] params) {
        // params must hold at least one element. The action stays null when only the function name
        // is given.
        String function = params[0];
        String action = null;
        if (params.length > 1) {
            action = params[1];
        }
    }

    /**
     * 活动相关
     */
    public void funActivity(String[] params) {
        String function = params[0];
        String action = null;
        if (params.length > 1) {
            action = params[1];
        }
    }

    /**
     * 相册相关
     */
    public void funAlbum(String[] params) {
        String function = params[0];
        String action = null;
        if (params.length > 1) {
            action = params[1];
        }
    }


    /**
     * DeepLink 路由转发
     */
    @Override
    public void urlRouter(String url) {
        if (url.startsWith("apk://")) {
            url = url.replace("apk://", "http://");
            functionRouter.down(url, "", "",false);
            return;
        }
        if (url.startsWith("browser://")) {
            url = url.replace("browser://", "http://");
            functionRouter.openBrowser(url);
            return;
        }
        // yf links keep their scheme and are broadcast as they are, through a fresh factory lookup
        // rather than the cached router. URLs with any other prefix are ignored.
        if (url.startsWith("yf://")) {
            RouterForm form = new RouterForm();
            form.setUrl(url);
            BaseControllerFactory.getCurrentFunctionRouterImpl().sendRouterBrodCast(form);
        }
    }

    @Override
    public void urlRouter(String url, String type) {
        // type must be non-null. A value other than browser, embed or down does nothing.
        if (type.equals("browser")) {
            functionRouter.openBrowser(url);
        } else if (type.equals("embed")) {
            functionRouter.openWebView(url, true);
        } else if (type.equals("down")) {
            functionRouter.down(url, "", "", false);
        }
    }
}
