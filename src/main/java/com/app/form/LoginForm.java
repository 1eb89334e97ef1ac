/*
 * Parameter object whose source string is fixed at construction; it has a getter and no setter.
 */
package com.app.form;

import com.app.model.form.Form;

/**
 * 绑定手机的参数: 来源
 */
public class LoginForm extends Form {

    private String src;

    public LoginForm(String src) {
        this.src = src;
    }

    public String getSrc() {
        return src;
    }
}
