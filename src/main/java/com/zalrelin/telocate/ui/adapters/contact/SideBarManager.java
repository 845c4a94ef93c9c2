/*
 * Links a letter side bar to a RecyclerView: touching a letter asks the adapter for the first row
 * whose first character equals that letter, then scrolls there. SideBarRecyclerAdapter supplies
 * that lookup through SectionIndexer, using each row's first-character code as its section number.
 * IntfSideBarData is the contract rows implement to report that character.
 */
package com.zalrelin.telocate.ui.adapters.contact;

import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrelin.telocate.lib.ui.view.SideBar;

import me.jzn.framework.view.list.AbsRecyclerViewAdapter;

public class SideBarManager {
    private SideBar sideBar;
    private RecyclerView mRv;
    private SideBarRecyclerAdapter mAdapter;

    public SideBarManager(SideBar sideBar, RecyclerView rv, SideBarRecyclerAdapter adapter) {
        this.sideBar = sideBar;
        mRv = rv;
        mAdapter = adapter;
        final RecyclerView recyclerView = rv;
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched string is used; for "B", section 66
                // finds the first row reporting 'B'.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no row has that letter, so the list stays where it is.
                if (position >= 0)
                    recyclerView.scrollToPosition(position);
            }
        });
    }

    public void setTextView(TextView textView){
        sideBar.setTextView(textView);
    }

    public static abstract class SideBarRecyclerAdapter<T extends IntfSideBarData>
            extends AbsRecyclerViewAdapter<T> implements SectionIndexer {

        @Override
        public int getSectionForPosition(int position) {
            // Returns the first character's code as the section, so 'C' gives 67; an empty list or
            // a row without a first character gives 0.
            if (getItemCount() > 0) {
                IntfSideBarData model = getItemData(position);
                Character firstChar = model.getFirstChar();
                if (firstChar != null) {
                    return firstChar;
                }
            }
            return 0;
        }

        @Override
        public int getPositionForSection(int section) {
            // Scans linearly in adapter order, so the earliest matching row wins; the Character is
            // unboxed and compared with the int section.
            for (int i = 0; i < getItemCount(); i++) {
                IntfSideBarData model = getItemData(i);
                Character firstChar = model.getFirstChar();
                if (firstChar != null)
                    if (firstChar == section)
                        return i;
            }
            return -1;
        }

        @Override
        public Object[] getSections() {
            // Sections are plain character codes, so no section objects are supplied.
            return new Object[0];
        }
    }

    public interface IntfSideBarData {
        Character getFirstChar();
    }


}
