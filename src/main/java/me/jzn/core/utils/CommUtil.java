package me.jzn.core.utils;

import java.io.Closeable;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Common helpers: null-safe equality, emptiness, quiet closing and simple formatting.
 */
public class CommUtil {

	/**
	 * Null-safe equals: two nulls are equal, null never equals a non-null value.
	 */
	public static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * True when me equals (by eq) at least one of the candidates; false for no candidates.
	 */
	@SafeVarargs
	public static <T> boolean eqAny(T me, T... candidates) {
		if (candidates == null) {
			return false;
		}
		for (T c : candidates) {
			if (eq(me, c)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(Object[] arr) {
		return arr == null || arr.length == 0;
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> m) {
		return m == null || m.isEmpty();
	}

	/**
	 * null is empty; strings, arrays (also of primitives), collections and maps are empty when
	 * they hold nothing; any other object is not empty.
	 */
	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		} else if (o instanceof CharSequence) {
			return ((CharSequence) o).length() == 0;
		} else if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		} else if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		} else if (o.getClass().isArray()) {
			return Array.getLength(o) == 0;
		}
		return false;
	}

	/**
	 * True when sub is sup itself or a subclass / implementation of it.
	 */
	public static boolean isSubClass(Class<?> sub, Class<?> sup) {
		return sup.isAssignableFrom(sub);
	}

	/**
	 * Closes each non-null argument, ignoring failures.
	 */
	public static void close(Closeable... closeables) {
		if (closeables == null) {
			return;
		}
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					// closing quietly
				}
			}
		}
	}

	/**
	 * Fixed number of decimals with a '.' separator, whatever the default locale: (1.5, 2) gives
	 * "1.50".
	 */
	public static String fmtFloat(double v, int scale) {
		return String.format(Locale.US, "%." + scale + "f", v);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" in the default time zone.
	 */
	public static String fmtDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}
}
