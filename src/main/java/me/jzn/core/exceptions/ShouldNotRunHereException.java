/*
 * Unchecked exception for code paths that correct logic should never reach.
 */
package me.jzn.core.exceptions;

/** 某些情况不应该运行到那段代码. 比如什么都不干的switch缺省分支 */
public class ShouldNotRunHereException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ShouldNotRunHereException(String msg) {
		super(msg);
	}

	public ShouldNotRunHereException(Throwable e) {
		// If the given cause is itself this exception, its own cause is stored instead, so
		// wrapping one again adds no extra layer; the two constructors below follow the same rule.
		super("!!!Should NOT RUN HERE",e instanceof ShouldNotRunHereException ? e.getCause():e);
	}

	public ShouldNotRunHereException(String msg, Throwable cause) {
		super(msg, cause instanceof ShouldNotRunHereException ? cause.getCause():cause);
	}

	public ShouldNotRunHereException(String msg, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(msg, cause instanceof ShouldNotRunHereException ? cause.getCause():cause, enableSuppression, writableStackTrace);
	}
}
