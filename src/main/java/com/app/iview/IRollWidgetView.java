/*
 * Minimal widget contract with a single ringMusic callback, extended by IRollView.
 */
package com.app.iview;

public interface IRollWidgetView {

    void ringMusic();
}
