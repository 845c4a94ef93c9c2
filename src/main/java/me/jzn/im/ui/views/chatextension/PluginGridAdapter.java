/*
 * Adapter for one page of the plugin grid, working as a window onto the shared plugin list. Its
 * count is fixed at construction to itemCount. Position p on page pageIdx reads list index pageIdx
 * * itemPerPage + p. Each view holder remembers the position it was last bound to and reports taps
 * to the listener set through setOnItemClickListener.
 */
package me.jzn.im.ui.views.chatextension;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.jzn.framework.baseui.BaseVH;
import me.jzn.framework.view.list.AbsListViewAdapter;
import me.jzn.im.ui.R;
import me.jzn.im.ui.plugin.IPluginModule;

public class PluginGridAdapter extends AbsListViewAdapter<IPluginModule> {
    private int itemPerPage;
    private List<IPluginModule> allPlugins;
    private AdapterView.OnItemClickListener mItemClickListener;
    private int pageIdx;
    private int itemCount;

    public PluginGridAdapter(int itemPerPage, int pageIdx, int itemCount, List<IPluginModule> allPlugins) {
        this.itemPerPage = itemPerPage;
        this.pageIdx = pageIdx;
        this.itemCount = itemCount;
        this.allPlugins = allPlugins;
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.mItemClickListener = listener;
    }
    @Override
    public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThisViewHolder(parent);
    }

    @Override
    public int getCount() {
        return this.itemCount;
    }

    @Override
    public IPluginModule getItem(int position) {
        // For example, with pageIdx 1, itemPerPage 8 and position 2, this reads list index 10.
        return allPlugins.get(pageIdx * itemPerPage + position);
    }

    private class ThisViewHolder extends BaseVH<IPluginModule> {
        private ImageView imageView;
        private TextView textView;
        /**
         * Stays -1 until the first bind, then follows every rebind, because holders are reused for
         * different cells.
         */
        private int mCurentPosition = -1;

        public ThisViewHolder(ViewGroup parent) {
            super(R.layout.rc_ext_plugin_item, null);
            imageView = mView.findViewById(R.id.rc_ext_plugin_icon);
            textView = mView.findViewById(R.id.rc_ext_plugin_title);

            mView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mItemClickListener!=null){
                        // Passes null as the AdapterView and the cell position as both the
                        // position and the id; listeners must not rely on the first argument.
                        mItemClickListener.onItemClick(null, v, mCurentPosition, mCurentPosition);
                    }
                }
            });
        }

        @Override
        public void bind(int position, IPluginModule pluginModule) {
            mCurentPosition = position;
            imageView.setImageDrawable(pluginModule.obtainDrawable());
            textView.setText(pluginModule.obtainTitle());
        }
    }
}
