/*
 * Parameter object carrying one type string, read and written through its accessors.
 */
package com.app.form;

import com.app.model.form.Form;

/**
 * 分类(房间类型)的参数
 */
public class CategoryForm extends Form {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
