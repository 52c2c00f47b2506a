/*
 * Lists the articles of one guide category, with pull-to-refresh and load-more paging. The
 * category tid and the title arrive as the "id" and "name" extras. A refresh asks for page 1 and
 * replaces the list, while load more asks for mPage + 1 and appends. mPage only advances when a
 * page returns items, so an empty page is asked for again on the next load more. Tapping an
 * article opens it in a web view.
 */
package com.ralledex.app.baobaoaifushi.ui.main;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ralledex.app.baobaoaifushi.R;
import com.ralledex.app.baobaoaifushi.bean.ZhiNanSubBean;
import com.ralledex.app.baobaoaifushi.ui.BaseActivity;
import com.ralledex.app.baobaoaifushi.utils.JumpUtils;

import io.reactivex.functions.Function;

import jacky.http.CommonApi;
import jacky.http.HttpCallback;
import jacky.http.HttpClient;
import jacky.widget.RecyclerViewAdapter;
import jacky.widget.RecyclerViewHolder;

import java.util.Collections;
import java.util.List;

public class ZhiNanMoreActivity extends BaseActivity {

  @BindView(R.id.refresh_layout) TwinklingRefreshLayout mRefreshLayout;
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  ZhiNanAdapter mAdapter;
  /**
   * Sent as the tid query parameter on every page request.
   */
  String id;
  /**
   * Last page that returned items; starts at 0 until the first non-empty response.
   */
  int mPage;

  @Override protected int getContentLayout() {
    return R.layout.toolbar_refresh_list;
  }

  @Override protected void initCreate(Bundle savedInstanceState) {
    Intent intent = getIntent();
    id = intent.getStringExtra("id");
    setTitle(intent.getStringExtra("name"));
    mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        loadData(1);
      }

      @Override public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        loadData(mPage + 1);
      }
    });
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(mAdapter = new ZhiNanAdapter());
    // Comes last because the refresh listener calls loadData, whose response writes into mAdapter;
    // both must already be set.
    mRefreshLayout.startRefresh();
  }

  private class ZhiNanAdapter extends RecyclerViewAdapter<ZhiNanSubBean> {
    private LayoutInflater mInflater = getLayoutInflater();

    @Override public View onCreateView(ViewGroup parent, int viewType) {
      return mInflater.inflate(R.layout.zhinan_content, parent, false);
    }

    @Override public void onBindViewHolder(RecyclerViewHolder holder, ZhiNanSubBean item,
        int position) {
      holder.getTextView(R.id.text).setText(item.post_title);
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ZhiNanSubBean item = getItem(position);
      JumpUtils.callWebView(getActivity(), item.post_title, item.href);
    }
  }

  private void loadData(final int page) {
    HttpClient.create(CommonApi.class).zhinanMore(id, page)
        .map(HttpCallback.mapResponseBody(new Function<JsonObject, List<ZhiNanSubBean>>() {
          @Override public List<ZhiNanSubBean> apply(JsonObject data) throws Exception {
            if (!data.has("list")) return Collections.emptyList();
            JsonElement list = data.get("list");
            // Gson fills each ZhiNanSubBean by matching JSON keys to field names.
            return new Gson().fromJson(list, new TypeToken<List<ZhiNanSubBean>>() {
            }.getType());
          }
        }))
        .compose(HttpClient.get())
        .subscribe(new HttpCallback<List<ZhiNanSubBean>>() {
          @Override public void onResponse(List<ZhiNanSubBean> data) {
            // Example: pages 1 and 2 had items and page 3 returns none, so mPage stays 2 and the
            // next load more requests page 3 again.
            if (!data.isEmpty()) mPage = page;
            if (page == 1) {
              mAdapter.setData(data);
            } else {
              mAdapter.appendData(data);
            }
          }

          // The same callback serves both refresh and load more, so both indicators are stopped.
          // HttpCallback calls onFinish on success, server error codes and failures, but skips it
          // once the activity is finishing.
          @Override public void onFinish() {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
          }
        });
  }
}
