/*
 * Runs a keyword search and lists the results. Pressing Enter in the search bar hides the
 * keyboard, posts the text as "keyword" and clears focus. The reply is parsed with Gson, and its
 * cookbook entries followed by its guide entries replace the shared foods list. An empty result
 * swaps the list for the empty-hint view. Tapping a row opens that food's URL in a web view.
 */
package com.ralledex.app.baobaoaifushi;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.ralledex.app.baobaoaifushi.adapter.FoodListAdapter;
import com.ralledex.app.baobaoaifushi.base.BaseActivity;
import com.ralledex.app.baobaoaifushi.http.HttpRequest;
import com.ralledex.app.baobaoaifushi.http.HttpRequestListener;
import com.ralledex.app.baobaoaifushi.models.Food;
import com.ralledex.app.baobaoaifushi.models.SearchModel;
import com.ralledex.app.baobaoaifushi.utils.JumpUtils;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseActivity {
    private Activity activity;
    /**
     * Also serves as the parameter name sent to the search endpoint.
     */
    public static final String KEYWORD_KEY = "keyword";
    private SwipeRecyclerView recyclerView;
    private FoodListAdapter adapter;
    private List<Food> foods = new ArrayList<>();
    private TextView emptyHint;
    private boolean searchClicked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_search);
        activity = this;
        recyclerView = findViewById(R.id.search_result_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter and the click listener both work on the same foods list, so a clicked
        // position indexes straight into it.
        adapter = new FoodListAdapter(activity, R.layout.favorite_item_layout, foods);
        // The listener is set on the SwipeRecyclerView, not on the adapter, and it gets the row
        // position.
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Food food = foods.get(position);
                JumpUtils.callWebView(activity, food.getTitle(), food.getUrl());
            }
        });
        recyclerView.setAdapter(adapter);
        emptyHint = findViewById(R.id.empty_hint);

        final EditText editText = findViewById(R.id.search_bar);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a KeyEvent carrying Enter starts a search. Editor actions that come without
                // a KeyEvent, as some keyboards send for their action button, do nothing here.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            activity.getSystemService(INPUT_METHOD_SERVICE);
                    if (null != inputMethodManager) {
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    // The text is sent as typed, even when empty.
                    loadData(editText.getText().toString());
                    editText.clearFocus();
                }
                // Returning false leaves the action unconsumed, so the view's default handling
                // still runs.
                return false;
            }
        });
    }

    private void loadData(String keyword) {
        Map<String, String> param = new HashMap<>();
        param.put(KEYWORD_KEY, keyword);
        HttpRequest.post("search/gravida_article", param, new HttpRequestListener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                SearchModel searchModel = gson.fromJson(response, SearchModel.class);
                // Clearing first makes each search replace the last one. Cookbook items come
                // first: 3 cookbook and 2 guide results fill positions 0–2 and then 3–4.
                foods.clear();
                foods.addAll(searchModel.getBabycookbook().list);
                foods.addAll(searchModel.getBabyguide().list);

                // The list and the hint are always shown one at a time: the hint only when both
                // parts of the reply were empty.
                if (foods.size() > 0) {
                    emptyHint.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyHint.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Called after the visibility switch, so the adapter redraws from the list that
                // was just refilled.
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
