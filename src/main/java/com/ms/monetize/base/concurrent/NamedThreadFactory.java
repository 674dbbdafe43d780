/*
 * Builds ThreadFactory instances whose threads get the given name plus "#" and a per-factory count
 * starting at 1, minimum priority, and the requested daemon flag.
 */
package com.ms.monetize.base.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory {
    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            // Each factory has its own counter, so two factories made with the same name both
            // start at "#1".
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "#" + counter.getAndIncrement());
                t.setPriority(Thread.MIN_PRIORITY);
                t.setDaemon(daemon);
                return t;
            }
        };
    }
}
