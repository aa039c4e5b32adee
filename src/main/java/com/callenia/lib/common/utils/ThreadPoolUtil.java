/*
 * Shared cached-thread executor for network work, created when the class loads. Idle threads are
 * reused, so a long-running task never holds back a new one.
 */
package com.callenia.lib.common.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Unbounded: its tasks include loops that never end, so each task gets a thread of its own.
 */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil INSTANCE = new ThreadPoolUtil();

    /**
     * A cached pool keeps an idle thread for a while before discarding it, and has no upper limit
     * on how many threads it creates.
     */
    private final Executor networkIO = Executors.newCachedThreadPool();

    public static ThreadPoolUtil getInstance() {
        return INSTANCE;
    }

    public Executor networkIO() {
        return networkIO;
    }
}
