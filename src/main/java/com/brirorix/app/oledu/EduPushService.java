package com.brirorix.app.oledu;

import com.app.service.PushService;

/**
 * @function: 定义推送服务类，继承PushService
 */
public class EduPushService extends PushService {


}
