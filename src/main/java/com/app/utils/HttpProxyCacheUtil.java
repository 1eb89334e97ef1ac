/*
 * Hands out one lazily created AudioProxy shared by every caller. Its getProxyUrl returns the
 * address it is given unchanged.
 */
package com.app.utils;

/**
 * Gives the address the audio player reads a course's audio from. There is no local caching
 * proxy here: the player streams the original address.
 */
public class HttpProxyCacheUtil {

    private static AudioProxy audioProxy;

    public static AudioProxy getAudioProxy() {
        if (audioProxy == null) {
            audioProxy = new AudioProxy();
        }
        return audioProxy;
    }

    public static class AudioProxy {
        /** The address to play for url. */
        public String getProxyUrl(String url) {
            // Returned as given, so a null url stays null.
            return url;
        }
    }
}
