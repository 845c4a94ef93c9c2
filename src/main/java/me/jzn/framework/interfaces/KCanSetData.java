/*
 * Lets a holder receive a value of type T through setData.
 */
package me.jzn.framework.interfaces;

public interface KCanSetData<T>{
    void setData(T data);
}
