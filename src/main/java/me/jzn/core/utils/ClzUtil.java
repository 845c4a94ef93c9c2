/*
 * Reflection helpers that look up classes, collect fields along the superclass chain, copy field
 * values between objects, make shallow clones, call methods by name, and read or write fields by
 * name, private and static ones included. mirrorByName and cloneShallow both rely on mirror, which
 * takes its fields from getDeclaredFields, while getField and setField find their field through
 * getDeclaredField. Each call to setAccessible(true) is undone in a finally block.
 */
package me.jzn.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.exceptions.UnableToRunHereException;

/** 关于类,内部类及其操作 */
public class ClzUtil{
	/** 类路径是否被包含,注意只包含类名,JAR包名没法包含 */
	public static final boolean hasClass(String fullClzName) {
		try {
			// Class.forName also initializes the class, so its static initializers run when it is
			// found.
			Class.forName(fullClzName);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** 得到所有声明字段,包括继承的 */
	public static final Field[] getDeclaredFields(Class<?> cls){
		List<Field> list = new ArrayList<Field>();
		// The walk goes up to and includes Object, with subclass fields listed first, so a name
		// that a subclass hides appears more than once.
		while (cls != null) {
			list.addAll(Arrays.asList(cls.getDeclaredFields()));
			cls = cls.getSuperclass();
		}
		return list.toArray(new Field[0]);
	}

	/** 用当前类型,赋值目标 (两个类型可以没有关联,只要有相同名称) */
	public static final void mirrorByName(Object me,Object dst){
		Class<?> src_clz = me.getClass();
		Class<?> dst_clz = dst.getClass();
		if(src_clz.equals(dst_clz) || CommUtil.isSubClass(dst_clz, src_clz)|| CommUtil.isSubClass(src_clz, dst_clz)){
			mirror(me, dst);
			return;
		}

		Field[] srcFields = getDeclaredFields(src_clz);
		Field[] dstFields = getDeclaredFields(dst_clz);
			
		for(Field srcField:srcFields){
			int srcMod = srcField.getModifiers();
			// Static and final source fields are skipped, but on the destination only static ones
			// are, and every destination field with the same name receives the value.
			if(Modifier.isStatic(srcMod) || Modifier.isFinal(srcMod)){
				continue;
			}

			for(Field dstField:dstFields){
				if(Modifier.isStatic(dstField.getModifiers()))
					continue;
				
				if(dstField.getName().equals(srcField.getName())){
					try {
						dstField.setAccessible(true);
						dstField.set(dst, srcField.get(me));
					} catch (IllegalArgumentException | IllegalAccessException e) {
						throw new UnableToRunHereException(e);
					} finally {
						dstField.setAccessible(false);
					}
				}
			}
		}
	}

	/** 用当前类型,赋值目标,它们之间必须是相同类型或超类和派生类的关联 */
	public static final <T> void mirror(T me,T dst){
		Class<?> src_clz = me.getClass();
		Class<?> dst_clz = dst.getClass();
		Field[] fields = null;
		if(src_clz.equals(dst_clz) || CommUtil.isSubClass(dst_clz, src_clz)){//源肯定不低于目标
			fields = getDeclaredFields(src_clz);
		} else if(CommUtil.isSubClass(src_clz, dst_clz)){
			fields = getDeclaredFields(dst_clz);
		}

		// The single field list serves both objects: each field is read from me and written to
		// dst.
		for(Field src:fields){
			int mod = src.getModifiers();
			if(Modifier.isStatic(mod) || Modifier.isFinal(mod)){
				continue;
			}

			try {
				src.setAccessible(true);

				src.set(dst, src.get(me));
			} catch (IllegalArgumentException | IllegalAccessException e) {
				throw new UnableToRunHereException(e);
			} finally {
				src.setAccessible(false);
			}
		}
	}

	/** 浅克隆: 实现Cloneable时调用clone(),否则用无参构造函数新建并复制字段 */
	@SuppressWarnings("unchecked")
	public static final <T> T cloneShallow(T me){
		if(me instanceof Cloneable){
			try {
				// getMethod finds only public methods, so a Cloneable class that keeps Object's
				// protected clone() ends up in the NoSuchMethodException branch.
				Method method = me.getClass().getMethod("clone");
				return (T) method.invoke(me);
			} catch (NoSuchMethodException e) {
				throw new ShouldNotRunHereException("Cloneable should make clone() public");
			} catch (IllegalAccessException e) {
				throw new ShouldNotRunHereException("Cloneable should make clone() public");
			} catch (InvocationTargetException e) {
				throw new UnableToRunHereException(e);
			}
		}

		Class<?> cls = me.getClass();

		try {
			// Without Cloneable, a new instance built by the accessible no-arg constructor is
			// filled by mirror, so field values are copied but not the objects they point to.
			T cp = (T) cls.newInstance();
			mirror(me, cp);
			return cp;
		} catch (java.lang.InstantiationException e) {
			throw new ShouldNotRunHereException(String.format("类[%s]无法被克隆,缺乏可访问的无参构造函数",cls.getSimpleName()));
		} catch (IllegalAccessException e) {
			throw new ShouldNotRunHereException(String.format("类[%s]无法被克隆,缺乏可访问的无参构造函数",cls.getSimpleName()));
		}
	}

	/** 动态唤起某方法,名称唯一则会执行,名称不唯一,参数个数也相同就会执行多个 
	 * @param me 若方法静态,参数是类或其它*/
	public static final void invoke(Object me,String methodName,Object... vals){
		Class<?> clz;
		if(me instanceof Class<?>){
			clz = (Class<?>)me;
		}else{
			clz = me.getClass();
		}
		// A null or empty vals becomes an empty array so that methods with no parameters can still
		// be called.
		if(vals == null || vals.length <=0){
			vals = new Object[0];
		}

		// Only methods declared on clz itself are tried, not inherited ones; an overload whose
		// parameters don't fit throws IllegalArgumentException and is skipped, so several can run,
		// for example f(Object) and f(String) both called with "x".
		for(Method method:clz.getDeclaredMethods()){
			if(method.getName().equals(methodName)){
				try {
					try {
						// The first try runs without setAccessible; access is opened and the call
						// retried only after an IllegalAccessException.
						method.invoke(me, vals);
					} catch (IllegalAccessException e1) {
						method.setAccessible(true);
						try {
							method.invoke(me, vals);
						} catch (IllegalAccessException e2) {
							throw new UnableToRunHereException(e2);
						} finally {
							method.setAccessible(false);
						}
					}
				} catch(IllegalArgumentException ignore){
					/*no matching method*/
				} catch (InvocationTargetException e) {
					// An exception thrown by the called method itself becomes the cause of the
					// ShouldNotRunHereException.
					throw new ShouldNotRunHereException(e);
				}
			}
		}
	}
	
	/** 得到某名称的方法(修饰符不是抽象的),返回第一个匹配的, 否则返回NULL */
	public static final Method getMethod(Class<?> clz,String methodName) {
		// Interfaces give null at once; otherwise the first non-abstract method with that name
		// declared on clz wins, and inherited methods are not searched.
		if(clz.isInterface()){
			return null;
		}

		for(Method m:clz.getDeclaredMethods()){
				if(m.getName().equals(methodName)
						&& !Modifier.isAbstract(m.getModifiers()))
					return m;
		}

		return null;
	}
	
	/** 取私有,包括静态 obj如果是Class,说明静态 */
	@SuppressWarnings("unchecked")
	public static final <T> T getField(Object me,String fieldName){
		Class<?> clz;
		if (me instanceof Class<?>) {
			clz = (Class<?>) me;
		} else {
			clz = me.getClass();
		}
		Field field = getDeclaredField(clz,fieldName);
		field.setAccessible(true);
		try{
			// clz == me holds only when a Class was passed, so the field is read as a static field
			// with a null target.
			if(clz == me){/*只看声明的类型*/
				return (T)field.get(null);
			} else {
				return (T)field.get(me);
			}
		} catch(Throwable e){
			throw new IllegalStateException("set field error",e);
		} finally {
			field.setAccessible(false);
		}
	}
	
	/** 修改私有,包括静态 obj如果是Class,说明静态 */
	public static final void setField(Object me,String fieldName,Object val){
		Class<?> clz;
		if(me instanceof Class<?>)
			clz = (Class<?>)me;
		else{
			clz = me.getClass();
		}

		Field field = getDeclaredField(clz,fieldName);
		field.setAccessible(true);
		try {
			// When me is a Class it is passed as the target, which set ignores for a static field.
			field.set(me, val);
		} catch (Exception e) {
			throw new IllegalStateException("set field error",e);
		} finally {
			field.setAccessible(false);
		}
	}

	/** 沿父类逐级查找类字段 */
	private static final Field getDeclaredField(Class<?> clz,String fieldName){
		// The search stops before Object and returns null if no class in the chain declares that
		// name.
		while (clz != Object.class) {
			try {
				return clz.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				clz = clz.getSuperclass();
			}
		}
		return null;
	}
}
