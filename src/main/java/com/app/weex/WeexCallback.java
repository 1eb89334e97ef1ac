/*
 * A single-method callback that receives a call id together with a JSON result object.
 */
package com.app.weex;

import com.alibaba.fastjson.JSONObject;

/**
 * Answer to a page's app:// call: the call's id and the result as JSON.
 */
public interface WeexCallback {

    void weexCallback(String id, JSONObject json);
}
