/*
 * Passes the context and page views to BaseViewPagerAdapter, which does all the work.
 */
package com.ralledex.app.baobaoaifushi.adapter;

import android.content.Context;
import android.view.View;

import com.ralledex.app.baobaoaifushi.base.BaseViewPagerAdapter;

import java.util.List;

public class CoverPagerAdapter extends BaseViewPagerAdapter {
  public CoverPagerAdapter(Context context, List<View> data) {
    super(context, data);
  }
}
