package com.app.model.form;

import java.util.HashMap;

/**
 * 切换主界面标签的参数(tabbar://地址中的参数, name为完整地址)
 */
public class TabbarForm extends Form {

    private HashMap<String, Object> params;

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
