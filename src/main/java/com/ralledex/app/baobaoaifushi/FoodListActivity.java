/*
 * Shows the foods of one category in a two-column staggered grid. onCreate reads the category's
 * en, slug and title from the bundle stored under "bundle_key" in the launching intent and builds
 * the grid over the shared data list. It then posts a single request for page 1, parses the reply
 * with Gson and appends the foods to that list before telling the adapter to redraw. Tapping a
 * food opens its URL in a web view titled with the food's title.
 */
package com.ralledex.app.baobaoaifushi;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.ralledex.app.baobaoaifushi.adapter.FoodAdapter;
import com.ralledex.app.baobaoaifushi.base.BaseActivity;
import com.ralledex.app.baobaoaifushi.http.HttpRequest;
import com.ralledex.app.baobaoaifushi.http.HttpRequestListener;
import com.ralledex.app.baobaoaifushi.models.Food;
import com.ralledex.app.baobaoaifushi.models.FoodList;
import com.ralledex.app.baobaoaifushi.utils.JumpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示某一分类的美食列表
 */
public class FoodListActivity extends BaseActivity {

    /**
     * Keys that the launching code uses inside the "bundle_key" bundle; a key missing from a
     * present bundle makes the matching field null.
     */
    public static final String CATE_TITLE = "cate_title";
    public static final String CATE_ITEM_EN = "cate_item_en";
    public static final String CATE_SLUG = "cate_slug";

    private Activity activity;
    private FoodAdapter adapter;
    private List<Food> data = new ArrayList<>();
    /**
     * These start as empty strings and are sent that way when the intent carries no bundle.
     */
    private String en = "";
    private String slug = "";
    private String cateTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_food);
        activity = this;
        Bundle bundle = getIntent().getBundleExtra("bundle_key");
        if (null != bundle) {
            en = bundle.getString(CATE_ITEM_EN);
            slug = bundle.getString(CATE_SLUG);
            cateTitle = bundle.getString(CATE_TITLE);
        }
        setPageTitle(cateTitle);

        RecyclerView recyclerView = findViewById(R.id.food_list);
        recyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The adapter shares this list instance, so appending to data and calling
        // notifyDataSetChanged is enough to show new items.
        adapter = new FoodAdapter(this, R.layout.food_item_layout, data);
        adapter.setOnItemClickListener(new FoodAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(Food food) {
                JumpUtils.callWebView(activity, food.getTitle(), food.getUrl());
            }
        });
        recyclerView.setAdapter(adapter);
        loadData();
    }

    /**
     * slug is sent as "mid", and only the first page is ever requested; results are appended, so
     * each call adds to what is already shown.
     */
    private void loadData() {
        Map<String, String> param = new HashMap<>();
        param.put("mid", slug);
        param.put("en", en);
        param.put("page", "1");
        HttpRequest.post("cookbook/sorts", param, new HttpRequestListener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                FoodList list = gson.fromJson(response, FoodList.class);
                data.addAll(list.list);
                adapter.notifyDataSetChanged();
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
