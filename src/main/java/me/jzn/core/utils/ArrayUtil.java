/*
 * Static helpers that build new arrays, either by joining several arrays end to end or by copying
 * a collection into a typed array.
 */
package me.jzn.core.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/** 数组操作工具 */
public class ArrayUtil {
	/** 得到合并后的新数组 */
	public static final <T> T[] merge(Class<T> clz, T[] ... arrays){
		// Lengths are summed first so the result is allocated once; each array is then copied at
		// offset from, so lengths 2 and 3 fill slots 0–1 and then 2–4.
		int totalLength = 0;
		for(T[] arr: arrays) {
			totalLength += arr.length;
		}
		@SuppressWarnings("unchecked")
		T[] newArr = (T[]) Array.newInstance(clz, totalLength);
		int from = 0;
		for(T[] arr: arrays){
			System.arraycopy(arr, 0, newArr, from, arr.length);
			from += arr.length;
		}
		return newArr;
	}

	/** 得到合并后的新字节数组 */
	public static final byte[] merge(byte[] ...arrays){
		int totalLength = 0;
		for(byte[] arr: arrays) {
			totalLength += arr.length;
		}
		byte[] newArr = new byte[totalLength];
		int from = 0;
		for(byte[] arr: arrays){
			System.arraycopy(arr, 0, newArr, from, arr.length);
			from += arr.length;
		}
		return newArr;
	}
	
	public static <T> T[] toArray(Collection<T> c, Class<T> cls){
		@SuppressWarnings("unchecked")
		T[] arr = (T[]) Array.newInstance(cls, c.size());
		Iterator<T> itor = c.iterator();
		int i=0;
		while(itor.hasNext()){
			arr[i++] = itor.next();
		}
		return arr;
	}
}
