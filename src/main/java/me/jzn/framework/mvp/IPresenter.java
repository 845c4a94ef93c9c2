package me.jzn.framework.mvp;

/**
 * 业务
 * 对应于MVP
 */
public interface IPresenter {
}
