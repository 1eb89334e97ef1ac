/*
 * Parameter object carrying one id_str string for the course edit screen.
 */
package com.app.form;

import com.app.model.form.Form;

/**
 * 编辑课件的参数
 */
public class CreateCourseForm extends Form {

    private String id_str;

    public String getId_str() {
        return id_str;
    }

    public void setId_str(String id_str) {
        this.id_str = id_str;
    }
}
