package com.ms.monetize.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void stringsRules() {
        assertTrue(Strings.isBlank(null));
        assertTrue(Strings.isBlank("  "));
        assertFalse(Strings.isBlank(" \t"));
        assertEquals("0aff", Strings.toHex(new byte[]{0x0a, (byte) 0xff}));
        assertEquals("ab", Strings.stripWhitespaceOr(" a\tb ", "f"));
        assertEquals("f", Strings.stripWhitespaceOr("\t\n", "f"));
        assertEquals(3105L, Strings.javaHash("ab"));
        assertEquals(88_988_021_860L, Strings.javaHash("abcdefg"));
        assertTrue(Strings.equalsIgnoreCaseNonBlank("ABC", "abc"));
        assertFalse(Strings.equalsIgnoreCaseNonBlank(" ", "abc"));
    }

    @Test
    public void md5AndByteSwap() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5Safe("abc"));
        assertEquals("", Md5Utils.md5Safe(""));
        assertNull(Md5Utils.md5Safe(null));
        assertNull(Md5Utils.md5(null));
        assertEquals(0x44332211, ByteSwap.reverseBytesInt(0x11223344));
        assertEquals(0x000000ff, ByteSwap.reverseBytesInt(0xff000000));
        assertEquals((short) 0xff80, ByteSwap.reverseBytesShort((short) 0x80ff));
    }

    private String greet(String name) {
        return "hi " + name;
    }

    @Test
    public void reflectCallsDeclaredMethodsAndYieldsNullOnFailure() {
        assertEquals("hi x", Reflect.callInstance(this, UtilsTest.class, "greet", new Class<?>[]{String.class}, "x"));
        assertEquals("7", Reflect.callStatic(String.class, "valueOf", new Class<?>[]{int.class}, 7));
        assertNull(Reflect.callStatic(UtilsTest.class, "greet", new Class<?>[]{String.class}, "x"));
        assertNull(Reflect.callInstance(this, UtilsTest.class, "toString", new Class<?>[0]));
        assertNull(Reflect.callStaticByName("no.such.Clazz", "valueOf", new Class<?>[0]));
    }
}
