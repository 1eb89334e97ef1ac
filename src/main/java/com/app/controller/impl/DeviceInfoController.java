/*
 * Posts a device id to the server under "device_id" through a lazily created singleton, and
 * returns the parsed result to the caller's callback.
 */
package com.app.controller.impl;

import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoController {

    private static DeviceInfoController controller;

    public static DeviceInfoController get() {
        // The null check is repeated inside a lock on the class, so only the first caller to take
        // the lock creates the controller.
        if (controller == null) {
            synchronized (DeviceInfoController.class) {
                if (controller == null) {
                    controller = new DeviceInfoController();
                }
            }
        }
        return controller;
    }

    public void uploadSMDeviceId(String deviceId, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // The id is sent as a single form field. Passing it on as given leaves any empty-value
        // handling to the caller and HTTPCaller.
        String url = RuntimeData.getInstance().getURL("/api/devices/update_sm_device_id");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("device_id", deviceId));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, requestDataCallback);
    }

}
