package com.app.model.protocol;

public class CourseWaresP extends BaseProtocol {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
