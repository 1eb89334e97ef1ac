package com.app.service;

/**
 * The app's own push service (AppConfig.pushService), the Getui SDK's service under the app's name;
 * the messages it receives reach MsgIntentService.
 */
public class PushService extends com.igexin.sdk.PushService {
}
