/*
 * Counts pages by ceiling division, e.g. 21 items, 10 per page: 2+1=3.
 */
package me.jzn.core.utils;

public class MathUtil {
	public static final int calRow(int total, int pageSize) {
		return total / pageSize + ((total % pageSize == 0) ? 0 : 1);
	}
}
