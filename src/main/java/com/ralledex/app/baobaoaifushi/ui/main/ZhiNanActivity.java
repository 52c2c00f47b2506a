/*
 * Shows a pregnancy guide as one flat list of mixed items fetched from the server. For each
 * category the list holds a colored title, then its articles, then an uncolored copy of the
 * category that acts as the "more" row. getItemViewType, onCreateView, onBindViewHolder and
 * onItemClick all tell these apart by class and by whether bgcolor is zero. Tapping an article
 * opens a web view, and tapping a more row opens ZhiNanMoreActivity for that category. The
 * response reaches mAdapter on the main thread through HttpClient.get(), after initCreate has set
 * the adapter.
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
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralledex.app.baobaoaifushi.R;
import com.ralledex.app.baobaoaifushi.bean.ZhiNanBean;
import com.ralledex.app.baobaoaifushi.bean.ZhiNanSubBean;
import com.ralledex.app.baobaoaifushi.ui.BaseActivity;
import com.ralledex.app.baobaoaifushi.utils.JumpUtils;

import io.reactivex.functions.Function;

import jacky.http.CommonApi;
import jacky.http.HttpCallback;
import jacky.http.HttpClient;
import jacky.widget.RecyclerViewAdapter;
import jacky.widget.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZhiNanActivity extends BaseActivity {

  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  ZhiNanAdapter mAdapter;

  @Override protected int getContentLayout() {
    return R.layout.toolbar_recyclerview_layout;
  }

  @Override protected void initCreate(Bundle savedInstanceState) {
    setTitle("备孕指南");
    loadData();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(mAdapter = new ZhiNanAdapter());
  }

  private class ZhiNanAdapter extends RecyclerViewAdapter<Object> {
    /**
     * Taken from the enclosing activity, so the rows inflate with the activity's theme.
     */
    private LayoutInflater mInflater = getLayoutInflater();

    /**
     * viewType comes from getItemViewType: 0 is a colored title, 1 is an article, and any other
     * value (2) is the more row.
     */
    @Override public View onCreateView(ViewGroup parent, int viewType) {
      switch (viewType) {
        case 0:
          return mInflater.inflate(R.layout.zhinan_title, parent, false);
        case 1:
          return mInflater.inflate(R.layout.zhinan_content, parent, false);
        default:
          return mInflater.inflate(R.layout.zhinan_more, parent, false);
      }
    }

    @Override public void onBindViewHolder(RecyclerViewHolder holder, Object item, int position) {
      if (item instanceof ZhiNanBean) {
        ZhiNanBean bean = (ZhiNanBean) item;
        // A zero color marks the more row, whose zhinan_more layout keeps its own static content;
        // only colored titles get the name and background set.
        if (bean.bgcolor != 0) {
          TextView textView = holder.getTextView(R.id.text);
          textView.setText(bean.name);
          textView.setBackgroundColor(bean.bgcolor);
        }
      } else if (item instanceof ZhiNanSubBean) {
        holder.getTextView(R.id.text).setText(((ZhiNanSubBean) item).post_title);
      }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Object item = getItem(position);
      if (item instanceof ZhiNanSubBean) {
        ZhiNanSubBean bean = (ZhiNanSubBean) item;
        JumpUtils.callWebView(getActivity(), bean.post_title, bean.href);
      } else if (item instanceof ZhiNanBean) {
        ZhiNanBean bean = (ZhiNanBean) item;
        // Only the uncolored more row navigates; taps on colored titles do nothing.
        if (bean.bgcolor == 0) {
          Intent intent = new Intent(getActivity(), ZhiNanMoreActivity.class);
          // ZhiNanMoreActivity reads "id" as the category tid and "name" as its screen title.
          intent.putExtra("id", bean.tid);
          intent.putExtra("name", bean.name);
          startActivity(intent);
        }
      }
    }

    @Override public int getItemViewType(int position) {
      Object item = getItem(position);
      if (item instanceof ZhiNanSubBean) {
        return 1;
      } else if (item instanceof ZhiNanBean) {
        // Example: the first title has bgcolor 0xffA6E0E6 and gives 0; its trailing copy has
        // bgcolor 0 and gives 2.
        return ((ZhiNanBean) item).bgcolor == 0 ? 2 : 0;
      }
      // Any other item type falls back to the title layout.
      return 0;
    }
  }

  private void loadData() {
    HttpClient.create(CommonApi.class).zhinanList()
        .map(HttpCallback.mapResponseBody(new Function<JsonObject, List<Object>>() {
          @Override public List<Object> apply(JsonObject data) throws Exception {
            // A body without "list" yields an empty list, so the screen stays blank rather than
            // failing.
            if (!data.has("list")) return Collections.emptyList();
            JsonArray array = data.getAsJsonArray("list");
            List<Object> list = new ArrayList<>();
            int size = array.size();
            for (int i = 0; i < size; i++) {
              JsonObject itemObject = array.get(i).getAsJsonObject();
              ZhiNanBean bean = new ZhiNanBean();
              // A missing "name" or "tid" makes get() return null and throws here; RxJava routes
              // that to HttpCallback.onError, which shows the "other" parse error.
              bean.name = itemObject.get("name").getAsString();
              bean.tid = itemObject.get("tid").getAsString();
              // Colors cycle by category index: 0, 3, 6… get the first, 1, 4… the second, 2, 5…
              // the third. All three are nonzero with full alpha, so no title is mistaken for a
              // more row.
              switch (i % 3) {
                case 0:
                  bean.bgcolor = 0xffA6E0E6;
                  break;
                case 1:
                  bean.bgcolor = 0xffFFA6A5;
                  break;
                case 2:
                  bean.bgcolor = 0xffFACC6F;
                  break;
              }
              list.add(bean);
              // Unlike the top level, a missing inner "list" is not guarded and throws on size().
              JsonArray subArray = itemObject.getAsJsonArray("list");
              int subSize = subArray.size();
              for (int j = 0; j < subSize; j++) {
                ZhiNanSubBean subBean = new ZhiNanSubBean();
                JsonObject subObject = subArray.get(j).getAsJsonObject();
                subBean.href = subObject.get("href").getAsString();
                subBean.pid = subObject.get("pid").getAsString();
                subBean.post_title = subObject.get("post_title").getAsString();
                list.add(subBean);
              }
              // trailing copy without color is rendered as the "more" entry
              list.add(bean.copy());
            }
            return list;
          }
        }))
        .compose(HttpClient.get())
        .subscribe(new HttpCallback<List<Object>>() {
          @Override public void onResponse(List<Object> data) {
            // Replaces the whole data set; this screen has no paging.
            mAdapter.setData(data);
          }
        });
  }
}
