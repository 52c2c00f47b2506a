/*
 * Callback that gets a selected page position, implemented and forwarded by CoverFlowPager.
 */
package com.ralledex.app.baobaoaifushi.widgets;

public interface OnPageSelectListener {
    void select(int position);
}
