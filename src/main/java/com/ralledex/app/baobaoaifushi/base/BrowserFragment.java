/*
 * Loads a web page through AgentWeb into the layout's browser_container when the view is bound.
 * The title from the arguments goes into page_title. The AgentWeb built there is paused, resumed
 * and destroyed together with the fragment.
 */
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
 * Shows a web page in the layout's browser_container through AgentWeb. The url and title are kept
 * in the arguments, so a fragment re-created by the system through the no-argument constructor
 * shows the same page.
 */
public abstract class BrowserFragment extends BaseFragment {

    private AgentWeb agentWeb;

    public BrowserFragment() {
    }

    public BrowserFragment(Activity activity, String url, String title) {
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putString("title", title);
        setArguments(arguments);
    }

    @Override
    protected void onBindFragment(View rootView, Bundle savedInstanceState) {
        // getArguments() holds url and title only after the (Activity, url, title) constructor ran
        // or the system restored those arguments.
        setPageTitle(getArguments().getString("title"));
        ViewGroup container = rootView.findViewById(R.id.browser_container);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebUIController(new UIController(getActivity()))
                .createAgentWeb()
                .ready()
                .go(getArguments().getString("url"));
    }

    @Override
    public void onPause() {
        // onPause, onResume and onDestroyView all use agentWeb, which exists only after
        // onCreateView has bound the fragment.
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
        // Destroyed with the view rather than the fragment, because each onCreateView builds a new
        // AgentWeb into the new view.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
}
