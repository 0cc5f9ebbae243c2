package com.fenvera.games.slideimg;

import androidx.viewpager.widget.ViewPager;

/**
 * An indicator of the pages of a ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);
}
