package me.jzn.framework.mvp;

/**
 * 界面
 * 对应于MVP
 */
public interface IView{
}
