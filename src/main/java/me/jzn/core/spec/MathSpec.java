/*
 * Builds a BigDecimal from a string so the decimal digits are kept exactly.
 */
package me.jzn.core.spec;

import java.math.BigDecimal;

/** 数字特殊处理操作 */
public class MathSpec {
	/** 
	 * 用字符串构造,BigDecimal(double)构造方法会导致精度丢失
	 */
	public static final BigDecimal newBigDecimal(String val) {
		return new BigDecimal(val);
	}
}
