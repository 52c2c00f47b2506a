/*
 * Shows one web-view fragment titled with the app name. It loads the master URL from the app
 * config, or a fixed page when that URL is empty. It uses the same press-back-twice rule as the
 * tab screen, and forwards resume and pause to the analytics agent.
 */
package com.ralledex.app.baobaoaifushi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.ralledex.app.baobaoaifushi.base.BaseActivity;
import com.ralledex.app.baobaoaifushi.fragments.WebFragment;
import com.ralledex.app.baobaoaifushi.utils.ToastUtils;

public class MasterActivity extends BaseActivity {
    /**
     * Nothing resets this once it is set, so after the first toast every back press goes to super.
     */
    private boolean isExit = false;
    private WebFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);

        String url = BabyApplication.getInstance().getAppConfig().getMaster_web_view_url();
        // isEmpty picks the fixed page only when the configured URL is an empty string.
        String urlWebView = url.isEmpty() ? "http://recipes.example/home/baobaoaifushi/index.html" : url;

        fragment = WebFragment.newInstance(this, getString(R.string.app_name), urlWebView);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !isExit) {
            ToastUtils.showToast("再按一次返回键即可关闭App");
            isExit = true;
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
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
