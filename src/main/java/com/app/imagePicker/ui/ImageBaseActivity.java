package com.app.imagePicker.ui;

import com.app.activity.BaseActivity;

/**
 * Base of the image picker's screens: the app's BaseActivity, with its progress and toast.
 */
public abstract class ImageBaseActivity extends BaseActivity {
}
