/*
 * Holds one String array; the getter returns that array itself, not a copy.
 */
package com.app.model.protocol;

public class CreateRuleP extends BaseProtocol {
    private String[] content;

    public String[] getContent() {
        return content;
    }

    public void setContent(String[] content) {
        this.content = content;
    }
}
