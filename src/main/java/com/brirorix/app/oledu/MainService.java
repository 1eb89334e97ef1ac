/*
 * Background service named in AppConfig.service; it only adds a debug log on creation.
 */
package com.brirorix.app.oledu;

import com.app.service.YYService;
import com.app.util.MLog;

public class MainService extends YYService {

    @Override
    public void onCreate() {
        super.onCreate();
        MLog.d("ljx","MainService oncreate");
    }


}
