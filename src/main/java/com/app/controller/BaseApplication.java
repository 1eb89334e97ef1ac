package com.app.controller;

import com.app.activity.CoreApplication;

/**
 * Parent of the app's Application (MainApplication).
 */
public class BaseApplication extends CoreApplication {
}
