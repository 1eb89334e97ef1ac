/*
 * Lists what the router asks of a script-page adapter. getProtocolUrl answers synchronously, while
 * setProtocols takes the list as a plain Object, leaving its real type to the implementation.
 */
package com.app.controller;

/**
 * Opens script pages (Weex) for the function router. The app sets none, so the router falls
 * back to web views; see RuntimeData.setWeexAdapter.
 */
public interface IWeexAdapter {

    void openWeexUrl(String uri, String data, boolean useCache);

    void openWeexUrl(String uri, String data, boolean useCache, boolean isTask);

    void weexBack();

    void openPush(String title, String content);

    /** The page URL that a "tab://" URI stands for, or null. */
    String getProtocolUrl(String uri);

    /** The protocol URLs from getProtocolUrls (ProtocolUrlListP.getProtocol_urls()). */
    void setProtocols(Object protocolUrls);
}
