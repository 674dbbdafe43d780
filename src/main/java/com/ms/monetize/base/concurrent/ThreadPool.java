package com.ms.monetize.base.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Thread ceiling, e.g. 4 processors give 9.
     */
    private static final int maxThreads = cpuCount * 2 + 1;
    private static ExecutorService executor;

    /**
     * Synchronized so concurrent first calls share one executor.
     */
    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // Idle threads end after 60 seconds. Threads come from the "Executor" factory: low
            // priority and non-daemon. The queue is unbounded, so threads up to the ceiling are
            // core threads; with none, only one thread would ever run.
            ThreadPoolExecutor workPool = new ThreadPoolExecutor(maxThreads, maxThreads,
                    60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    NamedThreadFactory.newThreadFactory("Executor", false));
            workPool.allowCoreThreadTimeOut(true);
            executor = workPool;
        }
        return executor;
    }
}
