package com.lornenix.hotstartguide.tvhdshowguide.model;

/**
 * Page events of {@link ViewPagerLayoutManager}.
 */
public interface OnViewPagerListener {
    /** The first page has been laid out. */
    void onInitComplete();

    /** A page has left the screen; isNext is true when the list moved on to a later page. */
    void onPageRelease(boolean isNext, int position);

    /** A scroll has settled on a new page; isBottom is true for the last page. */
    void onPageSelected(int position, boolean isBottom);
}
