package com.ralledex.app.baobaoaifushi.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.just.agentweb.AgentWeb;
import com.ralledex.app.baobaoaifushi.R;
import com.ralledex.app.baobaoaifushi.utils.UIController;

/**
 * Shows a web page in the layout's browser_container through AgentWeb.
 */
public abstract class BrowserFragment extends BaseFragment {

    private Activity activity;
    private String url;
    private String title;
    private AgentWeb agentWeb;

    public BrowserFragment(Activity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Override
    protected void onBindFragment(View rootView, Bundle savedInstanceState) {
        setPageTitle(title);
        ViewGroup container = rootView.findViewById(R.id.browser_container);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setAgentWebUIController(new UIController(activity))
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
}
