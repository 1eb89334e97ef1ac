package com.app.model.form;

import java.io.Serializable;

/**
 * 界面之间传递的参数, 放在Intent的"param"中
 */
public class Form implements Serializable {

    /**
     * 打开新界面后关闭当前界面
     */
    public boolean closeCurrentPage = false;

    /**
     * 在新的任务栈中打开界面(清空原来的任务栈)
     */
    public boolean isOpenNewTask = false;
}
