package com.app.service;

/**
 * The app's push service (AppConfig.pushService names a subclass): the push SDK's service, which
 * the app declares under its own name.
 */
public class PushService extends com.igexin.sdk.PushService {
}
