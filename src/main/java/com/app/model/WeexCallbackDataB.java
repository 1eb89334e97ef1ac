package com.app.model;

import com.alibaba.fastjson.JSONObject;

/**
 * The JSON data passed back through WeexCallback.
 */
public class WeexCallbackDataB extends JSONObject {
}
