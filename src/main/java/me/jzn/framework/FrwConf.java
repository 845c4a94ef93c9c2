/*
 * Configuration passed to Frw.init, holding a debug flag and an optional error handler. Callers
 * get a builder from build(isDebug), may chain setErrorHandler, and then call create. create
 * copies the builder's values into a new FrwConf, and the class offers no setters after that.
 */
package me.jzn.framework;

import me.jzn.framework.utils.ErrorUtil;

/**
 * 框架开始配置类
 *
 */
public class FrwConf {
    private boolean isDebug;
    private ErrorUtil.ErrorHandler errorHandler;

    /**
     * 创建框架配置对象的建造器类
     * @param isDebug
     * @return
     */
    public static final Build build(boolean isDebug) {
        return new Build(isDebug);
    }

    public FrwConf(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * 是否是debug模式
     *
     * @return
     */
    public boolean isDebug() {
        return isDebug;
    }

    /**
     * 获取异常处理器
     * @return
     */
    public ErrorUtil.ErrorHandler getErrorhandler() {
        // Null when the builder never got a handler, in which case Frw.init leaves the current
        // ErrorUtil handler in place.
        return errorHandler;
    }

    /**
     * 框架初始化配置类建造类
     *
     */
    public static class Build {
        private boolean mIsDebug;
        private ErrorUtil.ErrorHandler mErrorHandler;

        public Build(boolean isDebug) {
            mIsDebug = isDebug;
        }

        /**
         * 默认的异常处理类
         *
         * @return
         */
        public Build setErrorHandler(ErrorUtil.ErrorHandler handler) {
            mErrorHandler = handler;
            return this;
        }

        /**
         * 创建FrwConf
         *
         * @return 实例配置对象
         */
        public FrwConf create() {
            FrwConf conf = new FrwConf(mIsDebug);

            // The field already starts as null, so a null handler gives the same result with or
            // without this check.
            if (mErrorHandler != null) {
                conf.errorHandler = mErrorHandler;
            }

            return conf;
        }
    }
}
