/*
 * Shows the About list, one row per entry of the about_list string array, drawn by AboutAdapter
 * with the my_menu_item row layout. Resume and pause are reported to MobclickAgent.
 */
package com.ralledex.app.baobaoaifushi;

import android.os.Bundle;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.ralledex.app.baobaoaifushi.adapter.AboutAdapter;
import com.ralledex.app.baobaoaifushi.base.BaseActivity;

/**
 * 关于我们: the contact rows of AboutAdapter.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_about);
        setPageTitle("关于我们");
        ListView listView = findViewById(R.id.about_list);
        // addContentView has to run first: about_list is in the layout it inflates, and before
        // that findViewById returns null.
        listView.setAdapter(new AboutAdapter(this, getResources().getStringArray(R.array.about_list), R.layout.my_menu_item));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
