/*
 * Plain JVM tests with no runner. They cover CommUtil's null-safe equality, its "equals any of"
 * check, and its emptiness checks across strings, arrays, collections and objects.
 */
package me.jzn.core.utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommUtilTest {
    enum Kind {A, B, C}

    @Test
    public void equalityIsNullSafeAndByValue() {
        assertTrue(CommUtil.eq(null, null));
        assertFalse(CommUtil.eq(null, "a"));
        assertFalse(CommUtil.eq("a", null));
        // new String makes a distinct instance, so this passes only if comparison is by value.
        assertTrue(CommUtil.eq(new String("ab"), "ab"));
        // 1000 is boxed outside the Integer cache range of -128 to 127, so an identity comparison
        // would fail here.
        assertTrue(CommUtil.eqAny(1000, 7, 1000));
        assertTrue(CommUtil.eqAny(Kind.B, Kind.A, Kind.B));
        assertFalse(CommUtil.eqAny(Kind.C, Kind.A, Kind.B));
        // With no candidates the answer is false.
        assertFalse(CommUtil.eqAny("x", new String[0]));
        assertTrue(CommUtil.eqAny((String) null, "y", null));
    }

    @Test
    public void emptinessCoversNullTextArraysAndCollections() {
        assertTrue(CommUtil.isEmpty((String) null));
        assertTrue(CommUtil.isEmpty(""));
        assertFalse(CommUtil.isEmpty(" "));
        assertTrue(CommUtil.isEmpty(new String[0]));
        // Emptiness is judged by length, not contents: one null element makes the array non-empty.
        assertFalse(CommUtil.isEmpty(new String[]{null}));
        assertTrue(CommUtil.isEmpty(new ArrayList<String>()));
        assertFalse(CommUtil.isEmpty(Collections.singletonList(1)));
        // The cast routes an int array through the Object overload, which still treats a
        // zero-length array as empty.
        assertTrue(CommUtil.isEmpty((Object) new int[0]));
        assertFalse(CommUtil.isEmpty(new Object()));
    }
}
