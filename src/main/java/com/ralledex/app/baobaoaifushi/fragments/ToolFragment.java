package com.ralledex.app.baobaoaifushi.fragments;

import android.app.Activity;

import com.ralledex.app.baobaoaifushi.R;
import com.ralledex.app.baobaoaifushi.base.BrowserFragment;

public class ToolFragment extends BrowserFragment {
    private Activity activity;
    private String url;

    /**
     * Builds the fragment with the fixed title "辅食优选"; the activity and url fields are set again
     * here after the base constructor gets them.
     */
    public static ToolFragment newInstance(Activity activity,
                                           String url) {
        ToolFragment fragment = new ToolFragment(activity, url);
        fragment.activity = activity;
        fragment.url = url;
        return fragment;
    }

    /**
     * For the system's re-creation of the fragment; the base class keeps the url and title.
     */
    public ToolFragment() {
    }

    /**
     * Private so that the app makes instances only through newInstance.
     */
    private ToolFragment(Activity activity, String url) {
        super(activity, url, "辅食优选");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_tool;
    }
}
