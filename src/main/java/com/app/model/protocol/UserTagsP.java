/*
 * Extends BaseProtocol with two String-to-String maps, each returned by reference from its getter
 * and null until set.
 */
package com.app.model.protocol;

import androidx.collection.ArrayMap;
import java.util.Map;

public class UserTagsP extends BaseProtocol {
    /**
     * Declared as androidx ArrayMap rather than Map, so its setter accepts only that
     * implementation.
     */
    private ArrayMap<String,String> tags;
    private Map<String,String> user_tags;

    public ArrayMap<String,String> getTags() {
        return tags;
    }

    public void setTags(ArrayMap<String,String> tags) {
        this.tags = tags;
    }

    public Map<String,String> getUser_tags() {
        return user_tags;
    }

    public void setUser_tags(Map<String,String> user_tags) {
        this.user_tags = user_tags;
    }
}
