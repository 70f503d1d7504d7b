package com.draviria.joyride.adapters;

/**
 * A pager adapter that reports a huge count so paging never ends; getRealCount() is the number
 * of distinct pages.
 */
public interface LoopingPagerAdapter {
    int getRealCount();
}
