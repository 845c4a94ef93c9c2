package me.jzn.im.ui.views.chatextension;

import me.jzn.im.ui.plugin.IPluginModule;

/**
 * pos is the cell within page idx; the plugin's list index is idx * 8 + pos.
 */
public interface OnPluginClickedListener {
    /***
     * 当插件(GridView/PagerView)点击事件
     * @param idx pager index
     * @param pos grid idx postion
     * @param pluginModule 被点击的插件
     */
    public void onPluginClicked(int idx, int pos, IPluginModule pluginModule);
}
