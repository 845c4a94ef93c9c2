/*
 * Shows a list of plugin modules as a paged grid: a ViewPager whose pages are grids of up to
 * ITEM_PER_PAGE plugins, with a row of indicator images below. createView inflates the layout,
 * attaches the page listener and adapter, and builds the indicator row. It must run before
 * addPlugin, isVisible or setVisible, since those use the views and adapter it sets up. When the
 * page changes, the listener passes the old and new page to onIndicatorChanged, which moves the
 * highlight. A click on a grid cell is mapped back to its index in the plugin list and forwarded
 * to the OnPluginClickedListener.
 */
package me.jzn.im.ui.views.chatextension;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.view.BaseInvlatedView;
import me.jzn.im.ui.R;
import me.jzn.im.ui.inner.listeners.empty.EmptyOnPageChangeListener;
import me.jzn.im.ui.plugin.IPluginModule;

/***
 * 带页签的Pager
 */
public class ExtensionPageInflateView extends BaseInvlatedView<View> {
    /**
     * Number of plugins per page, and the multiplier that turns a page and cell back into a list
     * index; for example, 17 plugins give 3 pages.
     */
    private static final int ITEM_PER_PAGE = 8;

    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    private View mView;
    /**
     * The constructor replaces this list with the caller's list, so addPlugin adds to that same
     * list object.
     */
    private List<IPluginModule> mPluginModules = new ArrayList<IPluginModule>();
    private ExtensionPageInflateView.ThisPagerAdapter mPagerAdapter;
    private OnPluginClickedListener mOnPluginClickedListener;

    /**
     * The layout resource passed to the base class is the one createView inflates through
     * mResLayout.
     */
    public ExtensionPageInflateView(List<IPluginModule> pluginModules) {
        super(R.layout.im_ext_plugin_pager);
        this.mPluginModules = pluginModules;
    }

    public void setOnPluginClickedListener(OnPluginClickedListener listener){
        this.mOnPluginClickedListener = listener;
    }

    /**
     * Returns -1 when the module is not in the list.
     */
    public int getPluginPosition(IPluginModule pluginModule){
        return mPluginModules.indexOf(pluginModule);
    }

    public IPluginModule getPluginModule(int position){
        return (IPluginModule)this.mPluginModules.get(position);
    }

    public List<IPluginModule> getPlugins(){
        return this.mPluginModules;
    }

    /**
     * After the add, the adapter recomputes its page count and the indicator row is rebuilt. The
     * current page is then highlighted with -1 as the old index, because the new indicators all
     * start plain. Needs createView to have run first.
     */
    public void addPlugin(IPluginModule pluginModule) {
        this.mPluginModules.add(pluginModule);
        mPagerAdapter.reset();
        resetIdicator(mPagerAdapter.getCount());
        onIndicatorChanged(-1, mViewPager.getCurrentItem());
    }

    /**
     * Rebuilds the row with one image per page. It is hidden, not removed, when there is a single
     * page. With a count of 0 the loop body never runs, so the row is left empty and its
     * visibility is unchanged.
     */
    private void resetIdicator(int count) {
        if (mIndicator.getChildCount() > 0) {
            mIndicator.removeAllViews();
        }
        for (int i = 0; i < count; ++i) {
            ImageView view = (ImageView) ResUtil.inflate(R.layout.rc_ext_indicator);
            view.setImageResource(R.drawable.rc_ext_indicator);
            mIndicator.addView(view);
            if (count <= 1) mIndicator.setVisibility(View.INVISIBLE);
            else mIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View createView() {
        mView = ResUtil.inflate(mResLayout);
        int boardHeight = ResUtil.getDimen(R.dimen.rc_extension_board_height);
        mView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                boardHeight));
        mViewPager = mView.findViewById(R.id.rc_view_pager);
        mIndicator = mView.findViewById(R.id.rc_indicator);
        // currentPage starts at 0 to match the initial highlight that createView sets with
        // onIndicatorChanged(-1, 0), so the first page change clears the right image.
        mViewPager.addOnPageChangeListener(new EmptyOnPageChangeListener(){
            private int currentPage = 0;
            @Override
            public void onPageSelected(int position) {
                onIndicatorChanged(currentPage, position);
                currentPage = position;
            }
        });
        // The adapter's constructor calls reset, so the page count is already known when the
        // indicator row is built just below.
        mPagerAdapter = new ThisPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOffscreenPageLimit(1);
        resetIdicator(mPagerAdapter.getCount());
        onIndicatorChanged(-1, 0); //强制刷新
        return mView;
    }

    //获得是否显示
    public boolean isVisible() {
        return mView.getVisibility() == View.VISIBLE;
    }

    //设置是否显示
    public void setVisible(boolean visible) {
        mView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Splits the plugin list into pages; pageCount and lastpageItem are recomputed only in reset.
     */
    private class ThisPagerAdapter extends PagerAdapter {
        private int pageCount;
        private int lastpageItem;

        public ThisPagerAdapter() {
            reset();
        }

        public void reset() {
            int items = ExtensionPageInflateView.this.mPluginModules.size();
            // With an empty list both values keep what they held before, which is 0 on a fresh
            // adapter, so no pages are shown.
            if (items > 0) {
                // For example, 17 items give 17 / 8 = 2 full pages and a remainder of 1, so
                // pageCount becomes 3 and the last page holds 1 item. With 16 items the remainder
                // is 0, giving 2 pages with 8 items on the last one.
                pageCount = items / ITEM_PER_PAGE;
                lastpageItem = items % ITEM_PER_PAGE;
                if (lastpageItem > 0) { //最后一页要往上增加一页
                    ++pageCount;
                }
                else {
                    lastpageItem = ITEM_PER_PAGE; //本来是刚好最后一页
                }
            }
            // Together with POSITION_NONE from getItemPosition, this makes the ViewPager drop
            // every existing page and build it again with the new counts.
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            GridView gridView = (GridView) ResUtil.inflate(R.layout.rc_ext_plugin_grid_view, container);
            PluginGridAdapter adapter;
            // Only the last page gets the short item count; every other page shows a full
            // ITEM_PER_PAGE cells.
            if (position == pageCount - 1)
                adapter = new PluginGridAdapter(ITEM_PER_PAGE, position, lastpageItem,
                        ExtensionPageInflateView.this.mPluginModules);
            else
                adapter = new PluginGridAdapter(ITEM_PER_PAGE, position, ITEM_PER_PAGE,
                        ExtensionPageInflateView.this.mPluginModules);
            adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int cell, long id) {
                    if(mOnPluginClickedListener!=null){
                        // Converts page and cell to a list index; for example, page 2, cell 3
                        // gives 2 * 8 + 3 = 19.
                        int idx = position*ITEM_PER_PAGE+cell;
                        mOnPluginClickedListener.onPluginClicked(position,cell,
                                    ExtensionPageInflateView.this.mPluginModules.get(idx));
                    }
                }
            });
            gridView.setAdapter(adapter);
            // The grid is added to the container only when it has no parent yet, so it is never
            // attached twice.
            if(gridView.getParent() == null) container.addView(gridView);
            return gridView;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its grid view itself.
            return view == object;
        }
    }

    //item选中状态变化
    private void onIndicatorChanged(int oldIndex, int newIndex) {
        // Both indices must be below the indicator count. A negative index skips that side, so -1
        // means there is no previous highlight to clear.
        int childCount = mIndicator.getChildCount();
        if (childCount > 0 && oldIndex < childCount && newIndex < childCount) {
            if (oldIndex >= 0) {
                ImageView imageView = (ImageView) mIndicator.getChildAt(oldIndex);
                imageView.setImageResource(R.drawable.rc_ext_indicator);
            }
            if (newIndex >= 0) {
                ImageView imageView = (ImageView) mIndicator.getChildAt(newIndex);
                imageView.setImageResource(R.drawable.rc_ext_indicator_hover);
            }
        }
    }
}
