/*
 * A single shared executor for network work, created when the class loads. Its fixed pool of three
 * threads runs at most three tasks at once, and further tasks wait in the pool's unbounded queue.
 */
package com.callenia.lib.bp.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPoolExecutors {
    private static final ThreadPoolExecutors INSTANCE = new ThreadPoolExecutors();

    /**
     * The pool is never shut down, so its threads live for the rest of the process.
     */
    private final Executor networkIO = Executors.newFixedThreadPool(3);

    public static ThreadPoolExecutors getInstance() {
        return INSTANCE;
    }

    public Executor networkIO() {
        return networkIO;
    }
}
