/*
 * Lists parenting articles fetched from the server, and a tap opens that article in the web view.
 * The articles field is the one list used both by the adapter and by the click listener. loadData
 * posts page 1 of article/lists, parses the "list" array of the response with Gson, and refills
 * that same list before notifying the adapter. A click position therefore indexes the list the
 * rows were drawn from.
 */
package com.ralledex.app.baobaoaifushi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.ralledex.app.baobaoaifushi.adapter.ArticleAdapter;
import com.ralledex.app.baobaoaifushi.base.BaseActivity;
import com.ralledex.app.baobaoaifushi.http.HttpRequest;
import com.ralledex.app.baobaoaifushi.http.HttpRequestListener;
import com.ralledex.app.baobaoaifushi.models.Article;
import com.ralledex.app.baobaoaifushi.utils.JumpUtils;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章列表
 */
public class ArticleListActivity extends BaseActivity {

    private Activity activity;
    private ArticleAdapter adapter;
    /**
     * The adapter holds this same instance, so loadData changes the list's contents and never
     * assigns a new list.
     */
    private List<Article> articles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_article_list);
        activity = this;
        setPageTitle("育儿文章");

        SwipeRecyclerView recyclerView = findViewById(R.id.article_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Article article = articles.get(position);
                JumpUtils.callWebView(activity, article.getTitle(), article.getUrl());
            }
        });
        adapter = new ArticleAdapter(this, R.layout.favorite_item_layout, articles);
        recyclerView.setAdapter(adapter);
        // The list is empty until the request's callback fills it, so the screen first shows no
        // rows.
        loadData();
    }

    private void loadData() {
        Map<String, String> param = new HashMap<>();
        // Only the first page is requested.
        param.put("page", "1");
        HttpRequest.post("article/lists", param, new HttpRequestListener() {
            @Override
            public void onSuccess(String response) {
                // Reads the body as a JSON object and converts its "list" array; for example
                // {"list":[{...},{...}]} gives two Articles.
                List<Article> list = new Gson().fromJson(JsonParser.parseString(response).getAsJsonObject().get("list"),
                        new TypeToken<List<Article>>() {}.getType());
                // Clearing and then adding keeps the reference the adapter holds;
                // notifyDataSetChanged then redraws every row.
                articles.clear();
                articles.addAll(list);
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
