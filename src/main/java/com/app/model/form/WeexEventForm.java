package com.app.model.form;

import java.util.HashMap;

/**
 * 发给页面的全局事件: 事件名和参数
 */
public class WeexEventForm extends Form {

    public String name;
    public HashMap<String, Object> params;
}
