package com.ms.monetize.base.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParamBundleTest {
    @Test
    public void storedNullIsKeptApartFromAMissingKey() {
        ParamBundle bundle = ParamBundle.create().put(1, null);
        assertNull(ParamBundle.valueOrDefault(bundle, 1, "d"));
        assertEquals("d", ParamBundle.valueOrDefault(bundle, 2, "d"));
        assertEquals("d", ParamBundle.valueOrDefault(null, 1, "d"));
        assertEquals("d", bundle.getOrDefault(2, "d"));
    }

    @Test
    public void putsKeepTheLastValueInKeyOrder() {
        ParamBundle bundle = ParamBundle.create().put(5, "a").put(1, "b").put(5, "c");
        ParamBundle copy = bundle.copy().putAll(ParamBundle.create().put(1, "z").put(9, bundle));
        assertEquals("{1=b, 5=c}", bundle.toString());
        assertEquals("{1=z, 5=c, 9={1=b, 5=c}}", copy.toString());
        bundle.put(9, bundle);
        assertEquals("{1=b, 5=c, 9=(this Map)}", bundle.toString());
        assertEquals("{}", ParamBundle.create().toString());
    }
}
