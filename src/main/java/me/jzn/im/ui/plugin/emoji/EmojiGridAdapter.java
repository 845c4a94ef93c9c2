/*
 * Fills one emoji page's grid: count emoji drawables taken from AndroidEmoji starting at
 * firstItemIdx, followed by one delete icon. EmojiPagerAdapter creates one of these for each page,
 * and each cell is inflated by ViewHolder and bound with the drawable from getItem.
 */
package me.jzn.im.ui.plugin.emoji;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import me.jzn.alib.utils.ResUtil;
import me.jzn.android.emoji.AndroidEmoji;
import me.jzn.framework.baseui.BaseVH;
import me.jzn.framework.view.list.AbsListViewAdapter;
import me.jzn.im.ui.R;

public class EmojiGridAdapter extends AbsListViewAdapter<Drawable> {
    boolean isLastpage;
    int count;
    int firstItemIdx;
    /**
     * firstItemIdx is the global emoji index of cell 0; count can be smaller than a full page on
     * the last page.
     */
    public EmojiGridAdapter(int firstItemIdx, int count) {
        this.count = count;
        this.firstItemIdx = firstItemIdx;
    }

    // one extra cell at the end for the delete button
    @Override
    public int getCount() {
        return count + 1;
    }

    @Override
    public Drawable getItem(int position) {
        // With count 20, positions 0–19 map to emoji firstItemIdx+0 to +19, and position 20 is the
        // delete icon.
        if (position == count) {
            return ResUtil.getDrawable(R.drawable.rc_icon_emoji_delete);
        }
        return AndroidEmoji.getEmojiDrawable(firstItemIdx + position);
    }

    @Override
    public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    private class ViewHolder extends BaseVH<Drawable> {
        /**
         * Field initializers run after super(...) returns, so this lookup sees mView as the BaseVH
         * constructor left it.
         */
        ImageView emojiIV = mView.findViewById(R.id.rc_ext_emoji_item);
        private ViewHolder(ViewGroup parent) {
            super(R.layout.rc_ext_emoji_item, parent);
        }

        @Override
        public void bind(int position, Drawable item) {
            emojiIV.setImageDrawable(item);
        }
    }
}
