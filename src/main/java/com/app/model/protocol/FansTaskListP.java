package com.app.model.protocol;

import java.util.List;

public class FansTaskListP extends BaseProtocol {
    private List<Object> tasks;

    public List<Object> getTasks() {
        return tasks;
    }

    public void setTasks(List<Object> tasks) {
        this.tasks = tasks;
    }
}
