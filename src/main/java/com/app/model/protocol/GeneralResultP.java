/*
 * Holds two ints on top of BaseProtocol: android_stable_version and show_guide.
 */
package com.app.model.protocol;

public class GeneralResultP extends BaseProtocol {
    private int android_stable_version;
    /**
     * This field is public while the other is private, so it can be read or written directly,
     * bypassing the accessors below; both paths change the same field.
     */
    public int show_guide;

    public int getAndroid_stable_version() {
        return android_stable_version;
    }

    public void setAndroid_stable_version(int android_stable_version) {
        this.android_stable_version = android_stable_version;
    }

    public int getShow_guide() {
        return show_guide;
    }

    public void setShow_guide(int show_guide) {
        this.show_guide = show_guide;
    }
}
