/*
 * Base for list item data that carries the layout resource used to render it.
 */
package me.jzn.framework.view.list;

public abstract class AbsCommRvData {
    private int layoutRes;

    public AbsCommRvData(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
