package com.app.form;

import com.app.model.form.Form;

/**
 * 点击通知栏消息时带的参数
 */
public class NotifyForm extends Form {
}
