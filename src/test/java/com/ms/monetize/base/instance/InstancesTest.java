package com.ms.monetize.base.instance;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstancesTest {
    static class Single {
        private Single() {
        }
    }

    @Test
    public void oneInstancePerClassUntilCleared() {
        Single first = Instances.getInstance(Single.class);
        assertSame(first, Instances.getInstance(Single.class));
        Instances.clear();
        assertNotSame(first, Instances.getInstance(Single.class));
        assertNull(Instances.getInstance(Integer.class));
        assertNull(Instances.getInstance(null));
    }
}
