package com.app.form;

import com.app.model.form.Form;

public class BaseForm extends Form {
}
