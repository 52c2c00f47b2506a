/*
 * Shows one web page inside WebFragment and lets the user save that page as a favourite. The title
 * and url are read once from the Intent's "bundle_key" Bundle into fields. Those fields then set
 * the page title, build the fragment, and fill the Favorite that the button inserts through
 * DbHelper.
 */
package com.ralledex.app.baobaoaifushi;

import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ralledex.app.baobaoaifushi.base.BaseActivity;
import com.ralledex.app.baobaoaifushi.fragments.WebFragment;
import com.ralledex.app.baobaoaifushi.models.Favorite;
import com.ralledex.app.baobaoaifushi.utils.DbHelper;
import com.ralledex.app.baobaoaifushi.utils.ToastUtils;

/**
 * The web view screen: the page of the "bundle_key" Bundle's url under its title; the page shown
 * can be added to the favourites.
 */
public class ArticleActivity extends BaseActivity {

    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_article);
        Bundle bundle = getIntent().getBundleExtra("bundle_key");
        // Without the Bundle both fields stay null, so the page gets a null title and a null url.
        if (null != bundle) {
            title = bundle.getString("title");
            url = bundle.getString("url");
        }
        setPageTitle(title);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, WebFragment.newInstance(this, title, url)).commit();

        findViewById(R.id.favorite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // articleId stays 0 here, so the insert lets the favorites table number the new
                // row.
                Favorite favorite = new Favorite();
                favorite.setTitle(title);
                favorite.setUrl(url);
                long id = new DbHelper(ArticleActivity.this).InsertFavorite(favorite);
                // The insert's return value picks the toast: above 0 shows 收藏成功, and 0 or below
                // shows 收藏失败.
                ToastUtils.showToast(ArticleActivity.this, id > 0 ? "收藏成功" : "收藏失败");
            }
        });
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
