/*
 * Empty marker interface with no methods, for the model role.
 */
package me.jzn.framework.mvp;

public interface IModel {
}
