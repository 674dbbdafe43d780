/*
 * Pins down base utility rules with literal examples: SerialExecutor ordering and isolation,
 * ParamBundle's nulls and key order, the string, MD5 and byte-swap helpers, and Reflect and
 * Instances answering null instead of throwing.
 */
package com.ms.monetize.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ms.monetize.base.bundle.ParamBundle;
import com.ms.monetize.base.concurrent.SerialExecutor;
import com.ms.monetize.base.instance.Instances;
import com.ms.monetize.base.util.ByteSwap;
import com.ms.monetize.base.util.Md5Utils;
import com.ms.monetize.base.util.Reflect;
import com.ms.monetize.base.util.Strings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    @Test
    public void serialExecutorRunsOneAtATimeInOrderPastAThrowingTask() throws Exception {
        SerialExecutor executor = new SerialExecutor();
        List<Integer> order = new CopyOnWriteArrayList<>();
        AtomicInteger running = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            final int n = i;
            executor.execute(() -> {
                // incrementAndGet gives 1 only when no other task is running; otherwise -n is
                // recorded and the order list no longer matches.
                order.add(running.incrementAndGet() == 1 ? n : -n);
                LockSupport.parkNanos(5_000_000);
                running.decrementAndGet();
                done.countDown();
                // Task 2 throws after its countdown, yet tasks 3 and 4 must still run.
                if (n == 2) throw new IllegalStateException("task 2 fails");
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(0, 1, 2, 3, 4), order);

        // The two shared executors run side by side: a task on one waits for a task on the other.
        CountDownLatch other = new CountDownLatch(1);
        CountDownLatch both = new CountDownLatch(1);
        SerialExecutor.serialExecutor.execute(() -> {
            try {
                // Succeeds only if the task on serialExecutorAlt runs while this one still waits,
                // which cannot happen if both share one thread.
                if (other.await(5, TimeUnit.SECONDS)) both.countDown();
            } catch (InterruptedException e) {
            }
        });
        SerialExecutor.serialExecutorAlt.execute(other::countDown);
        assertTrue(both.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void paramBundleKeepsStoredNullsAndTheLastValueInKeyOrder() {
        ParamBundle bundle = ParamBundle.create().put(5, "a").put(1, null).put(5, "c");
        // A stored null is returned as is; the default serves only absent keys, such as 2.
        assertNull(ParamBundle.valueOrDefault(bundle, 1, "d"));
        assertEquals("d", ParamBundle.valueOrDefault(bundle, 2, "d"));
        ParamBundle copy = bundle.copy().putAll(ParamBundle.create().put(1, "z").put(9, bundle));
        assertEquals("{1=null, 5=c}", bundle.toString());
        assertEquals("{1=z, 5=c, 9={1=null, 5=c}}", copy.toString());
        // A bundle holding itself prints as (this Map), matching java.util.AbstractMap.toString,
        // instead of recursing.
        assertEquals("{1=null, 5=c, 9=(this Map)}", bundle.put(9, bundle).toString());
    }

    @Test
    public void stringsMd5AndByteSwap() {
        assertTrue(Strings.isBlank("  "));
        // The tab makes " \t" non-blank, while two spaces count as blank.
        assertFalse(Strings.isBlank(" \t"));
        assertEquals("0aff", Strings.toHex(new byte[]{0x0a, (byte) 0xff}));
        assertEquals("ab", Strings.stripWhitespaceOr(" a\tb ", "f"));
        // The String.hashCode polynomial computed in a long with no wrap: for "abcdefg", h=97,
        // then h*31+98=3105, and so on up to 88,988,021,860, whose low 32 bits give hashCode's
        // -1,206,291,356.
        assertEquals(88_988_021_860L, Strings.javaHash("abcdefg"));
        assertFalse(Strings.equalsIgnoreCaseNonBlank(" ", "abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5Safe("abc"));
        // Byte order flips: 11 22 33 44 becomes 44 33 22 11, and 80 ff becomes ff 80.
        assertEquals(0x44332211, ByteSwap.reverseBytesInt(0x11223344));
        assertEquals((short) 0xff80, ByteSwap.reverseBytesShort((short) 0x80ff));
    }

    private String greet(String name) {
        return "hi " + name;
    }

    @Test
    public void reflectAndInstancesYieldNullOnFailure() {
        Class<?>[] str = {String.class};
        assertEquals("hi x", Reflect.callInstance(this, BaseRulesTest.class, "greet", str, "x"));
        // greet is an instance method, so the static call yields null rather than an exception.
        assertNull(Reflect.callStatic(BaseRulesTest.class, "greet", str, "x"));
        // toString is not declared by BaseRulesTest itself, and this call yields null.
        assertNull(Reflect.callInstance(this, BaseRulesTest.class, "toString", new Class<?>[0]));

        Object first = Instances.getInstance(Object.class);
        assertSame(first, Instances.getInstance(Object.class));
        Instances.clear();
        assertNotSame(first, Instances.getInstance(Object.class));
        // Integer has no no-argument constructor, and getInstance returns null for it.
        assertNull(Instances.getInstance(Integer.class));
    }
}
