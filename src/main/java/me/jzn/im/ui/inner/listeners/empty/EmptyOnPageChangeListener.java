package me.jzn.im.ui.inner.listeners.empty;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener doing nothing; subclasses override what they need.
 */
public class EmptyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
