/*
 * Generic helpers that split one collection by membership in another, and group a list into runs
 * of adjacent elements that a comparator treats as equal. Each call builds new lists or maps, and
 * none of them changes its inputs.
 */
package com.zalrelin.telocate.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class CollectionUtil {

    /**
     * 对两个集合做比较
     * @return [0]:matched [1]:not matched
     */
    public final static <T> List<T>[] split(Collection<T> orig, Collection<T> compare) {
        // Membership uses compare.contains, so equals, or a set's own lookup, decides each case.
        // Every orig element, duplicates included, lands in exactly one list, in orig order: orig
        // [1,2,3] with compare [2] gives [[2],[1,3]].
        List<T> matched = new ArrayList(compare.size());
        List<T> notMatched = new ArrayList(orig.size());
        for(T e: orig) {
            if(compare.contains(e)) {
                matched.add(e);
            } else {
                notMatched.add(e);
            }
        }
        return new List[] {
                matched, notMatched
        };
    }

    /**
     * 对两个集合做比较
     * @return [0]:matched [1]:not matched
     */
    public final static <T> List<T>[] split(Collection<T> orig, Collection<?> compare, Comparator<Object> comparator) {
        // A match is any compare element for which the comparator returns 0. The inner loop stops
        // at the first match, so an element is added once even when several compare elements match
        // it. Cost grows with orig size times compare size.
        List<T> matched = new ArrayList(compare.size());
        List<T> notMatched = new ArrayList(orig.size());

        for(T e: orig) {
            boolean contains = false;
            for(Object c: compare) {
                if(comparator.compare(e, c) == 0) {
                    matched.add(e);
                    contains = true;
                    break;
                }
            }
            if(!contains) {
                notMatched.add(e);
            }

        }
        return new List[] {
                matched, notMatched
        };
    }

    /**
     * 分组: 返回的结果首先是一个Map, value是一个list, 对应一组数据
     * @param <T> 返回结果是一个Map, 键是该分组的对象, 值是一个按组排列的对象列表
     */
    public final static <T> LinkedHashMap<T, List<T>> group(List<T> list, Comparator<T> comparator) {
        LinkedHashMap<T, List<T>> result;

        // A null or empty input gives an empty map.
        if(list == null || list.size() == 0) {
            result = new LinkedHashMap(0);
        } else if(list.size() == 1) { //优化
            // A single element is keyed by itself and mapped to a copy of the list; a lone null
            // gives an empty map.
            result = new LinkedHashMap(1);
            T e = list.get(0);
            if(e != null) {
                List<T> listE = new ArrayList(list);
                result.put(e, listE);
            }
        } else {
            result = new LinkedHashMap();
            T lastGroup = null;
            List<T> currGroup = null;
            // Null elements are skipped. Each element is compared with the current group's first
            // element, and a mismatch starts a new group keyed by that element, so only adjacent
            // elements are grouped. With a first-letter comparator, [apple, avocado, bean,
            // apricot] gives {apple:[apple, avocado], bean:[bean], apricot:[apricot]}.
            for(T e: list) {
                if(e == null) {
                    continue;
                }
                // lastGroup is null only before the first non-null element, because nulls are
                // skipped before it is ever set.
                if(lastGroup == null) {
                    currGroup = new ArrayList();
                    currGroup.add(e);
                    result.put(e, currGroup);
                } else if(comparator.compare(lastGroup, e) == 0) {
                    // the group key stays the first element of the group
                    result.get(lastGroup).add(e);
                    continue;
                } else {
                    currGroup = new ArrayList();
                    currGroup.add(e);
                    result.put(e, currGroup);
                }
                lastGroup = e;
            }
        }
        return result;
    }


}
