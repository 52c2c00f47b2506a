/*
 * Shows the favourites stored through DbHelper in a swipe list. Tapping a row opens its page in
 * the web view, and swiping it shows a red 删除 button that deletes it. The favorites field is the
 * list that the adapter, the menu listener and the click listener all index. loadData refills it
 * from the database and toggles the empty hint. It runs on every onResume and after each delete,
 * so favourites saved on another screen are shown on return.
 */
package com.ralledex.app.baobaoaifushi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.umeng.analytics.MobclickAgent;
import com.ralledex.app.baobaoaifushi.adapter.FavoriteAdapter;
import com.ralledex.app.baobaoaifushi.base.BaseActivity;
import com.ralledex.app.baobaoaifushi.models.Favorite;
import com.ralledex.app.baobaoaifushi.utils.DbHelper;
import com.ralledex.app.baobaoaifushi.utils.JumpUtils;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: newest first; a row opens its page, its swipe menu deletes it.
 */
public class FavoriteActivity extends BaseActivity {

    private Activity activity;
    private DbHelper dbHelper;
    private FavoriteAdapter adapter;
    /**
     * The adapter holds this instance, so only its contents are replaced.
     */
    private List<Favorite> favorites = new ArrayList<>();
    private TextView emptyHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_favorite);
        activity = this;
        setPageTitle("我的收藏");
        dbHelper = new DbHelper(this);
        emptyHint = findViewById(R.id.empty_hint);

        SwipeRecyclerView recyclerView = findViewById(R.id.favorite_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Every position gets the same single right-side item, spanning the row's full
                // height.
                rightMenu.addMenuItem(new SwipeMenuItem(activity).setText("删除")
                        .setBackgroundColor(Color.RED).setTextColor(Color.WHITE)
                        .setWidth(200).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // After closing the menu, the whole table is reread instead of one item being
                // removed, so the rows match the database.
                menuBridge.closeMenu();
                // Deletes by the stored articleId of the tapped row, not by its list position.
                dbHelper.deleteFromFavorite(favorites.get(position).getArticleId());
                loadData();
            }
        });
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Favorite favorite = favorites.get(position);
                JumpUtils.callWebView(activity, favorite.getTitle(), favorite.getUrl());
            }
        });
        adapter = new FavoriteAdapter(this, R.layout.favorite_item_layout, favorites);
        // Nothing is loaded here; onResume runs after onCreate and does the first load.
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        favorites.clear();
        favorites.addAll(dbHelper.favoriteList());
        // The hint is visible only when the query returned no rows.
        emptyHint.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
