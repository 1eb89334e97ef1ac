/*
 * A single static worker thread runs submitted Runnables in submission order; the executor is
 * private and never shut down, so that thread lasts as long as the process.
 */
package com.app.aliymtel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the one-key login's background work (ThirdAuthActivity: "此处需要放到子线程处理") off the
 * main thread, one task after another.
 */
public class ExecutorManager {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void run(Runnable runnable) {
        executor.execute(runnable);
    }
}
