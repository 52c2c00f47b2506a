/*
 * A layout that shows a list of views as cover-flow pages in an inner ViewPager, shrinking each
 * page as it moves away from the centre. The CoverPagerAdapter is both the pager's adapter and its
 * page-change listener. It reports selections back through select, which passes them on to an
 * optional outside listener. setData adds pages to the list the adapter was built with, refreshes
 * the adapter, then reapplies the stored index.
 */
package com.ralledex.app.baobaoaifushi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.ralledex.app.baobaoaifushi.R;
import com.ralledex.app.baobaoaifushi.adapter.CoverPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoverFlowPager extends RelativeLayout implements OnPageSelectListener {
    private ViewPager coverViewPager; //设置ViewPager
    private CoverPagerAdapter adapter; //设置适配器

    private List<View> pageList = new ArrayList<>();
    private int currentIndex = 0;
    private Context context;

    public CoverFlowPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // inflate attaches the layout to this view, so the findViewById on the next line can find
        // the pager, and init must run only after that.
        inflate(context, R.layout.widget_cover_flow, this);
        coverViewPager = findViewById(R.id.cover_pager);
        init();
    }

    private void init() {
        adapter = new CoverPagerAdapter(context, pageList);
        coverViewPager.setAdapter(adapter);
        adapter.setOnPageSelectListener(this);
        // Keeps up to five pages on each side of the current one attached, so the scaled
        // neighbours stay drawn.
        coverViewPager.setOffscreenPageLimit(5);
        coverViewPager.addOnPageChangeListener(adapter);
        coverViewPager.setPageTransformer(true, new ScalePageTransformer(true));
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that reach this layout are handed to the pager, and the pager's result
                // decides whether the event is consumed.
                return coverViewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * 设置视图页面当前的索引位置
     *
     * @param currentIndex int
     */
    public void setPageCurrentIndex(int currentIndex) {
        // Only this method writes currentIndex, so a user swipe does not change what
        // getPageCurrentIndex returns.
        this.currentIndex = currentIndex;
        coverViewPager.setCurrentItem(currentIndex);
    }

    /**
     * 得到当前视图的位置
     *
     * @return int
     */
    public int getPageCurrentIndex() {
        return currentIndex;
    }

    public void setData(List<View> pages) {
        if (pages == null) {
            return;
        }
        // Pages are appended, not replaced, so calling setData twice with the same list shows each
        // view twice. A null list is ignored.
        pageList.addAll(pages);
        notifyDataSetChanged();
        // Reapplies the stored index after the refresh; before any call it is 0, the first page.
        setPageCurrentIndex(currentIndex);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    static class ScalePageTransformer implements  ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MAX_SCALE = 1f;
        private boolean isFill;

        private ScalePageTransformer(boolean isFill) {
            this.isFill = isFill;
        }

        @Override
        public void transformPage(View page, float position) {
            // Clamping makes every page more than one step from the centre keep the minimum scale.
            if (position < -1) {
                position = -1;
            } else if (position > 1) {
                position = 1;
            }

            // For example, position -0.5 gives tempPosition 0.5 and a scale of 0.85 + 0.5 × 0.15 =
            // 0.925. The centred page gets 1 and pages at ±1 get 0.85.
            float tempPosition = position < 0 ? 1 + position : 1 - position;
            float slope = (MAX_SCALE - MIN_SCALE) / 1;
            float scaleValue = MIN_SCALE + tempPosition * slope;
            // With isFill the page shrinks in width too; otherwise only its height is scaled.
            if (isFill) {
                page.setScaleX(scaleValue);
            }
            page.setScaleY(scaleValue);
        }

    }

    private OnPageSelectListener listener;

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void select(int position) {
        // Until a listener is set, selections are dropped.
        if (listener != null) listener.select(position);
    }
}
