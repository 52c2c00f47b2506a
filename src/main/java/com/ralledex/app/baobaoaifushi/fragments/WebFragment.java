/*
 * Shows a web page in the fragment_webview layout and, after the base class has bound its views,
 * keeps the browser_container frame so callers can reach it through getShareLayout. newInstance
 * passes the url and title to the base constructor and also stores them, with the activity, in
 * this class's own fields.
 */
package com.ralledex.app.baobaoaifushi.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ralledex.app.baobaoaifushi.R;
import com.ralledex.app.baobaoaifushi.base.BrowserFragment;

public class WebFragment extends BrowserFragment {
    private Activity activity;
    private String url;
    private String title;

    private FrameLayout shareLayout;

    /**
     * Returns null until onBindFragment has run.
     */
    public View getShareLayout() {
        return shareLayout;
    }

    public static WebFragment newInstance(Activity activity, String title,
                                          String url) {
        WebFragment fragment = new WebFragment(activity, url, title);
        fragment.activity = activity;
        fragment.url = url;
        fragment.title = title;
        return fragment;
    }

    /**
     * For the system's re-creation of the fragment; the base class keeps the url and title.
     */
    public WebFragment() {
    }

    private WebFragment(Activity activity, String url, String title) {
        super(activity, url, title);

    }

    @Override
    protected void onBindFragment(View parentView, Bundle savedInstanceState) {
        super.onBindFragment(parentView, savedInstanceState);
        // The lookup comes after the super call so that the base class has bound the layout first.
        shareLayout = parentView.findViewById(R.id.browser_container);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_webview;
    }
}
