package com.ms.monetize.base.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SerialExecutorTest {
    @Test
    public void runsOneAtATimeInOrderPastAThrowingTask() throws Exception {
        SerialExecutor executor = new SerialExecutor();
        final List<Integer> order = new CopyOnWriteArrayList<>();
        final AtomicInteger running = new AtomicInteger();
        final AtomicInteger mostAtOnce = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(6);
        for (int i = 0; i < 6; i++) {
            final int n = i;
            executor.execute(() -> {
                try {
                    mostAtOnce.accumulateAndGet(running.incrementAndGet(), Math::max);
                    Thread.sleep(5);
                    order.add(n);
                    running.decrementAndGet();
                    if (n == 2) {
                        throw new IllegalStateException("task 2 fails");
                    }
                } catch (InterruptedException ignored) {
                } finally {
                    done.countDown();
                }
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(0, 1, 2, 3, 4, 5), order);
        assertEquals(1, mostAtOnce.get());
    }
}
