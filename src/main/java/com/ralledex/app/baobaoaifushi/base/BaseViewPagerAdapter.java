/*
 * Adapts a list of already-built views to a ViewPager. instantiateItem adds the view at a position
 * to the container and returns that view as the page key; destroyItem removes it, and
 * isViewFromObject matches by identity. Page reports only arrive once this object is also added to
 * the pager as its page change listener. onPageSelected then hands the position to the
 * OnPageSelectListener.
 */
package com.ralledex.app.baobaoaifushi.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralledex.app.baobaoaifushi.widgets.OnPageSelectListener;

import java.util.List;

/**
 * Pages over a list of views that the caller keeps; as a page change listener it reports each
 * selected page to its OnPageSelectListener.
 */
public class BaseViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private List<View> data;
    private OnPageSelectListener onPageSelectListener;

    public BaseViewPagerAdapter(Context context, List<View> data) {
        this.data = data;
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.onPageSelectListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = data.get(position);
        // A view can have only one parent, so destroyItem must remove it before the same position
        // is instantiated again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // When no listener is set, page selections are dropped.
        if (onPageSelectListener != null) {
            onPageSelectListener.select(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
