/*
 * Starts one in-process HTTP server over the data directory for the whole test JVM and hands its
 * address to the app. Every test class calls start from its @BeforeClass, and later calls reuse
 * the cached address.
 */
package com.brirorix.app.oledu;

import server.Server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * Starts the backend stand-in (stubs/server) once per test JVM on a free port of 127.0.0.1, and points the
 * app at it: the "server.url" setting that RuntimeData reads, and APPConst.IP in the encoding that
 * LauncherPresenter's line expects.
 */
public final class TestBackend {
    /**
     * Null until the first successful start. It stays null if startup throws, so the next call
     * tries again.
     */
    private static String url;

    private TestBackend() {
    }

    /**
     * Synchronized so two callers can never start two servers. The two settings below are applied
     * on every call, not only the first.
     */
    public static synchronized String start() {
        if (url == null) {
            try {
                Server server = new Server(Paths.get("stubs/server/data"), 0);
                server.start();
                url = "http://127.0.0.1:" + server.port();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("server.url", url);
        APPConst.IP = Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8));
        return url;
    }
}
