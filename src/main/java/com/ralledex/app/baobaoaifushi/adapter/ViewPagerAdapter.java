/*
 * Passes the context and page views to BaseViewPagerAdapter and adds nothing of its own.
 */
package com.ralledex.app.baobaoaifushi.adapter;

import android.content.Context;
import android.view.View;

import com.ralledex.app.baobaoaifushi.base.BaseViewPagerAdapter;

import java.util.List;

/**
 * ViewPager适配器
 */
public class ViewPagerAdapter extends BaseViewPagerAdapter {

  public ViewPagerAdapter(Context context, List<View> data) {
    super(context, data);
  }

}
