/*
 * Base for fragments that inflate getLayoutResource() and set themselves up in onBindFragment,
 * which runs inside onCreateView once the root exists. The root is kept so that setPageTitle can
 * look up page_title later. setPageTitle must not be called before onCreateView, while rootView is
 * still null.
 */
package com.ralledex.app.baobaoaifushi.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralledex.app.baobaoaifushi.R;

/**
 * Inflates getLayoutResource() and hands the view to onBindFragment.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    protected abstract int getLayoutResource();

    protected abstract void onBindFragment(View rootView, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the returned view to the container
        // itself.
        rootView = inflater.inflate(getLayoutResource(), container, false);
        onBindFragment(rootView, savedInstanceState);
        return rootView;
    }

    /**
     * Shows the title in the layout's page_title, where it has one.
     */
    protected void setPageTitle(String title) {
        TextView titleView = rootView.findViewById(R.id.page_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
