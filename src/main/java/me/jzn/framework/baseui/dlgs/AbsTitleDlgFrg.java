/*
 * Base for dialogs with a title: it holds the title text, and its generic builder offers
 * self-typed setters that store a title, from text or a string resource id, for each subclass's
 * build().
 */
package me.jzn.framework.baseui.dlgs;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.baseui.BaseDlgfrg;

/**
 * 含有标题栏的dialog
 */
public abstract class AbsTitleDlgFrg extends BaseDlgfrg {
    protected CharSequence mTitle;
    public static abstract class Builder<T extends AbsTitleDlgFrg.Builder, D extends AbsTitleDlgFrg> extends BaseDlgfrg.Builder<T, D> {
        protected  String title;

        protected Builder() {}

        public T setTitle(String title) {
            this.title = title;
            return (T) this;
        }
        public T setTitle(int title) {
            // The resource id is resolved to a String at once, so the builder keeps the text, not
            // the id.
            this.title = ResUtil.getString(title);
            return (T) this;
        }

        /**
         * 必定进行实现
         */
        public abstract D build();
    }
}
