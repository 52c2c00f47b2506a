/*
 * Shows the "my" page as a list built from the my_list string array through AboutMenuAdapter.
 * Tapping position 0 opens FavoriteActivity, position 1 starts a system share through JumpUtils,
 * and any other position opens AboutActivity.
 */
package com.ralledex.app.baobaoaifushi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralledex.app.baobaoaifushi.AboutActivity;
import com.ralledex.app.baobaoaifushi.FavoriteActivity;
import com.ralledex.app.baobaoaifushi.R;
import com.ralledex.app.baobaoaifushi.adapter.AboutMenuAdapter;
import com.ralledex.app.baobaoaifushi.base.BaseFragment;
import com.ralledex.app.baobaoaifushi.utils.JumpUtils;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link MyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyFragment extends BaseFragment {

    /**
     * Set through newInstance, and again in onBindFragment for a fragment re-created by the system.
     */
    private Activity activity;

    public static MyFragment newInstance(Activity activity) {
        final MyFragment fragment = new MyFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_me;
    }

    @Override
    protected void onBindFragment(View rootView, Bundle bundle) {
        // The hosting activity replaces the factory-set one before the adapter and listener use
        // it.
        activity = getActivity();
        setPageTitle("我的");
        ListView listView = rootView.findViewById(R.id.my_menu_id);
        listView.setAdapter(new AboutMenuAdapter(activity, getResources().getStringArray(R.array.my_list), R.layout.my_menu_item));
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Maps list positions to actions; only position 1 shares instead of starting an activity.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Set only for the share row, so that row skips startActivity, since its intent has no
            // target class.
            boolean bShare = false;
            switch (position) {
                case 0:
                    intent.setClass(activity, FavoriteActivity.class);
                    break;
                case 1:
                    bShare = true;
                    break;
                default:
                    intent.setClass(activity, AboutActivity.class);
                    break;
            }
            if (bShare){
                // Call System share
                JumpUtils.callShare(activity, "", "", "https://share.example");
            } else {
                // Reached for every row except 1, each of which has set the intent's target class
                // above.
                startActivity(intent);
            }
        }
    };
}
