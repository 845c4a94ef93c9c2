/*
 * Unchecked exception for paths that fail only because of the environment, such as reflection
 * being refused, not because of wrong logic.
 */
package me.jzn.core.exceptions;

/** 无法运行到那段代码,比如反射时java安全管理那里报错,逻辑不可能错 */
public class UnableToRunHereException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnableToRunHereException(String msg) {
		super(msg);
	}

	public UnableToRunHereException(Throwable e) {
		// A cause of this same type is replaced by its own cause, so wrapping one of these again
		// doesn't nest it.
		super("!!!UNABLE TO RUN HERE",e instanceof UnableToRunHereException ? e.getCause() : e);
	}
	public UnableToRunHereException(String msg,Throwable e) {
		super(msg, e instanceof UnableToRunHereException ? e.getCause() : e);
	}

	public UnableToRunHereException(String msg, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(msg, cause instanceof UnableToRunHereException ? cause.getCause() : cause, enableSuppression, writableStackTrace);
	}
}
