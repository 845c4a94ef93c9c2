/*
 * Converts a collection element by element into a list of String or Long, keeping the element
 * order.
 */
package com.zalrelin.telocate.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtil {

    public final static List<String> toStringList(Collection<?> list) {
        List<String> result = new ArrayList(list.size());
        for(Object e: list) {
            // A null element throws NullPointerException.
            result.add(e.toString());
        }
        return result;
    }

    public final static List<Long> toLongList(Collection<String> list) {
        List<Long> result = new ArrayList(list.size());
        for(String e: list) {
            // A non-numeric string throws NumberFormatException.
            result.add(Long.parseLong(e));
        }
        return result;
    }
}
