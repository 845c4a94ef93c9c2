/*
 * Reflection helpers that read generic type information: an array class's component type, a
 * field's actual type arguments, and the type arguments that clazz's superclass declares for its
 * own superclass.
 */
package me.jzn.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericsUtil {

  public static <T> Class<T> getArrayGerericType(Class<T[]> fileClass) {
    return (Class<T>) fileClass.getComponentType();
  }
  
  public static <T> Type[] getFieldGerericType(Field field) {
    return ((ParameterizedType) field.getGenericType()).getActualTypeArguments(); 
  }
  
  public static <T> Type[] getSuperGenericType(Class<T> clazz) {
    Type t = clazz.getSuperclass().getGenericSuperclass();
    return ((ParameterizedType)t).getActualTypeArguments();
  }
}
