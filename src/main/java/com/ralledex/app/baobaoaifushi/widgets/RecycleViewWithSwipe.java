/*
 * A RecyclerView that, when built with XML attributes, stores the default display's pixel width in
 * the public screenWidth field. Touch events go to RecyclerView unchanged.
 */
package com.ralledex.app.baobaoaifushi.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewWithSwipe extends RecyclerView {
    private TextView deleteView;
    private RecyclerView.LayoutParams layoutParams;
    private int btnDeleteWidth;
    private int downX, downY;
    public boolean isDeleteShow = false;
    public int screenWidth;

    /**
     * This constructor does not read the display, so screenWidth stays 0.
     */
    public RecycleViewWithSwipe(Context context) {
        super(context);
    }

    public RecycleViewWithSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // The width is read once, at construction, and this class never refreshes it.
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }
}
