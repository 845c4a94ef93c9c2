/*
 * Unchecked wrapper that rethrows an exception raised elsewhere, keeping it as the cause.
 */
package me.jzn.core.exceptions;

/** 其它地方上抛的运行时异常,被包装再抛出的异常 */
public class WrapRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	public WrapRuntimeException(Throwable cause) {
		super(cause);
	}
	public WrapRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
