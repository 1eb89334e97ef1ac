/*
 * Holds an update check reply: whether a new version exists, a file URL, a version name, feature
 * text and an int force_update, all through plain accessors.
 */
package com.app.model.protocol;

public class UpdateP extends BaseProtocol {
    /**
     * Every field is public, so any of them can be written directly without going through the
     * setters.
     */
    public boolean has_new_version;
    public String file_url;
    public String version_name;
    public String feature;
    public int force_update;

    /**
     * This boolean accessor uses a get prefix instead of is, a form JavaBeans also accepts for
     * boolean properties.
     */
    public boolean getHas_new_version() {
        return has_new_version;
    }

    public void setHas_new_version(boolean has_new_version) {
        this.has_new_version = has_new_version;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getForce_update() {
        // force_update is a plain int; this class does not spell out the values it takes, so
        // callers compare the number themselves.
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }
}
