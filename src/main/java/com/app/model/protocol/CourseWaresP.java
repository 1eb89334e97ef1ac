/*
 * Adds only an integer id to BaseProtocol; the id is 0 until set.
 */
package com.app.model.protocol;

public class CourseWaresP extends BaseProtocol {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
