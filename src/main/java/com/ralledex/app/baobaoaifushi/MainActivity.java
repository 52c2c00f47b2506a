/*
 * Hosts the bottom-navigation screen and swaps one fragment into R.id.fragment per tab: home,
 * guard, tool and me. The tool tab is given a URL from the app config. Home is placed at startup
 * before the navigation listener is attached. A receiver for the "jump_to_tab_me" broadcast is
 * registered in onCreate and unregistered in onDestroy. isBack drives a press-back-twice-to-exit
 * rule, and every tab selection resets it.
 */
package com.ralledex.app.baobaoaifushi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.umeng.analytics.MobclickAgent;
import com.ralledex.app.baobaoaifushi.base.BaseActivity;
import com.ralledex.app.baobaoaifushi.fragments.GuardFragment;
import com.ralledex.app.baobaoaifushi.fragments.HomeFragment;
import com.ralledex.app.baobaoaifushi.fragments.MyFragment;
import com.ralledex.app.baobaoaifushi.fragments.ToolFragment;
import com.ralledex.app.baobaoaifushi.utils.ToastUtils;

public class MainActivity extends BaseActivity {

    private Activity activity;

    private BottomNavigationView navView;
    private HomeFragment homeFragment;
    /**
     * Set by the first back press and cleared by every tab selection, so both presses must come
     * with no tab change between them.
     */
    private boolean isBack = false;//用于点击某个按钮返回，看是否需要退出

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each selection builds a new fragment that replaces the current one.
            // commitAllowingStateLoss lets the swap run even after the state has been saved.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            isBack = false;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // Only the home fragment is kept in a field, and only a tab selection sets it;
                    // the one placed in onCreate is not stored.
                    homeFragment = HomeFragment.newInstance(activity);
                    transaction.replace(R.id.fragment, homeFragment).commitAllowingStateLoss();
                    return true;
                case R.id.navigation_guard:
                    transaction.replace(R.id.fragment, GuardFragment.newInstance(activity))
                            .commitAllowingStateLoss();
                    return true;
                case R.id.navigation_tool:
                    // The config is read at selection time, so the tool tab gets the value current
                    // when it is opened.
                    String taobaokeUrl = BabyApplication.getInstance().getAppConfig().getTab_taobaoke_url();
                    transaction.replace(R.id.fragment, ToolFragment.newInstance(activity, taobaokeUrl))
                            .commitAllowingStateLoss();
                    return true;
                case R.id.navigation_me:
                    transaction.replace(R.id.fragment, MyFragment.newInstance(activity))
                            .commitAllowingStateLoss();
                    return true;
            }
            // Unknown ids return false, which tells the navigation view not to show that item as
            // selected.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        //注册广播接收器
        IntentFilter intentFilter = new IntentFilter("jump_to_tab_me");
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(initBroadcastReceiver, intentFilter);

        setContentView(R.layout.activity_main);
        navView = findViewById(R.id.nav_view);

        // A plain commit works here because onCreate runs before any state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, HomeFragment.newInstance(activity)).commit();
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only shows the toast and returns false without passing the key to
        // super, so the screen stays open. The next back press, with no tab change between, goes
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBack) {
            ToastUtils.showToast("再按一次返回键即可关闭App");
            isBack = true;
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onBroadcastReceive(Intent intent) {
        // Adds nothing beyond the base handling.
        super.onBroadcastReceive(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(initBroadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
