package com.app.model.form;

/**
 * 打开网页界面的参数
 */
public class WebForm extends Form {

    private String url;
    private String title;
    /**
     * 用网页的标题作为界面标题
     */
    private boolean allowSetTitle = false;
    /**
     * 使用网页缓存
     */
    private boolean userCache = true;
    /**
     * 打开前清除网页缓存
     */
    private boolean clearCache = false;
    /**
     * 按返回键时先交给路由检查当前地址
     */
    private boolean checkBack = false;
    /**
     * 游戏页面
     */
    private boolean game = false;
    /**
     * 关闭网页后要打开的页面
     */
    public String backUri;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAllowSetTitle() {
        return allowSetTitle;
    }

    public void setAllowSetTitle(boolean allowSetTitle) {
        this.allowSetTitle = allowSetTitle;
    }

    public boolean isUserCache() {
        return userCache;
    }

    public void setUserCache(boolean userCache) {
        this.userCache = userCache;
    }

    public boolean isClearCache() {
        return clearCache;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    public boolean isCheckBack() {
        return checkBack;
    }

    public void setCheckBack(boolean checkBack) {
        this.checkBack = checkBack;
    }

    public boolean isGame() {
        return game;
    }

    public void setGame(boolean game) {
        this.game = game;
    }
}
