package com.app.form;

import com.app.model.form.Form;

public class CreateCourseForm extends Form {
}
