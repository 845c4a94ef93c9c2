/*
 * Pages through the whole AndroidEmoji set, with the page count supplied by the caller. Each page
 * is a GridView backed by an EmojiGridAdapter for its slice of pagePerCnt emoji. A tap is turned
 * into a global emoji index: the delete cell calls onDeleteClick, and any other cell converts the
 * emoji code point to a String and passes it to onEmojiClick.
 */
package me.jzn.im.ui.plugin.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import me.jzn.alib.utils.ResUtil;
import me.jzn.android.emoji.AndroidEmoji;
import me.jzn.im.ui.R;
import me.jzn.im.ui.plugin.IEmojiItemClickListener;

public class EmojiPagerAdapter extends PagerAdapter {

    /**
     * Number of emoji on a full page; count below is the number of pages.
     */
    private int pagePerCnt;
    private int count;
    private IEmojiItemClickListener mOnItemClickListener;

    public EmojiPagerAdapter(int pagePerCnt, int count, IEmojiItemClickListener listener) {
        this.pagePerCnt = pagePerCnt;
        this.count = count;
        this.mOnItemClickListener = listener;
    }
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int pagePosition) {
        GridView gridView = (GridView) ResUtil.inflate(R.layout.rc_ext_emoji_grid_view, container);
        int all = AndroidEmoji.getEmojiSize();
        int first = pagePerCnt * pagePosition;
        // Clips the last page: with 50 emoji and 20 per page, page 2 gets first 40 and cnt 10.
        int cnt = Math.min(pagePerCnt, all - first);
        gridView.setAdapter(new EmojiGridAdapter(first, cnt));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    int idx = pagePosition * pagePerCnt + position;
                    // On a full page the delete cell sits at position pagePerCnt.
                    if (position == pagePerCnt) {
                        mOnItemClickListener.onDeleteClick();
                    } else if (idx >= AndroidEmoji.getEmojiSize()) {
                        mOnItemClickListener.onDeleteClick();
                    } else {
                        int code = AndroidEmoji.getEmojiCode(idx);
                        // toChars returns one char for a BMP code point and a surrogate pair above
                        // U+FFFF; the loop joins them into one String.
                        final char[] chars = Character.toChars(code);
                        String s = Character.toString(chars[0]);

                        for (int i=1; i<chars.length; i++) {
                            s += Character.toString(chars[i]);
                        }
                        mOnItemClickListener.onEmojiClick(s);
                    }
                }
            }
        });
        // The page view itself is the key object, which matches the identity check in
        // isViewFromObject and the cast in destroyItem.
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
        // keeping existing ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
