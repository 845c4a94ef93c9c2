/*
 * Checked exception that carries an int code along with the usual message and cause; every
 * constructor without a code passes ERR_UNKNOWN on to a coded one, and getCode reads the code
 * back.
 */
package me.jzn.core.exceptions;

/** 带有int类型的code码,原则上最长4字节 */
public class CodeException extends Exception {
	private static final long serialVersionUID = 1L;
	/** 未知状态 */
	public static final int ERR_UNKNOWN = -1;
	
	private int code;
	public CodeException(){
		this(ERR_UNKNOWN);
	}
	public CodeException(Throwable e){
		this(ERR_UNKNOWN,e);
	}
	public CodeException(String s){
		this(ERR_UNKNOWN,s);
	}
	public CodeException(int c){
		this.code = c;
	}
	public CodeException(int c,String s){
		super(s);
		this.code = c;
	}
	public CodeException(int c,Throwable e){
		super(e);
		this.code = c;
	}
	public CodeException(int c,String s,Throwable e){
		super(s,e);
		this.code = c;
	}
	public int getCode() {
		return code;
	}
}
