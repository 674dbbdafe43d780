package com.super_.selfie;

import static org.junit.Assert.assertEquals;

import com.ms.monetize.base.app.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        assertEquals("com.Beauty.Camera", AppInfo.getPackageName());
        assertEquals(false, AppPrefs.getInstance().isAdDisabled());
    }
}
