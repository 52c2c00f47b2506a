/*
 * Binds a list of Article items to ArticleViewHolder rows. The base class holds the data and
 * supplies getItem. Each bind sets the title and excerpt, has Picasso load the image
 * asynchronously, and rebuilds the tag row by inflating one tag_item per tag into the holder's
 * wrap layout.
 */
package com.ralledex.app.baobaoaifushi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralledex.app.baobaoaifushi.R;
import com.ralledex.app.baobaoaifushi.base.BaseRecyleViewAdapter;
import com.ralledex.app.baobaoaifushi.models.Article;

import java.util.List;

/**
 * 文章列表适配器
 */
public class ArticleAdapter extends BaseRecyleViewAdapter<Article, ArticleViewHolder> {

  private Context context;
  private int layoutResource;

  public ArticleAdapter(Context context, int layoutResource, List<Article> data) {
    super(context, layoutResource, data);
    this.context = context;
    this.layoutResource = layoutResource;
  }

  @Override
  public ArticleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false, because RecyclerView attaches the row itself.
    View view = LayoutInflater.from(context).inflate(this.layoutResource, parent, false);
    return new ArticleViewHolder(view);
  }

  @Override
  public void onBindItemViewHolder(ArticleViewHolder holder, int position) {
    Article data = getItem(position);

    holder.getArticleTitle().setText(data.getTitle());

    Picasso.get().load(data.getImage()).into(holder.getArticleImage());

    holder.getDescLabel().setText(data.getExcerpt());

    // 重新填充标签
    holder.getTagLabel().removeAllViews();
    for(String tag : data.getTags())
    {
      // Inflated with no parent; addView below supplies the layout parent.
      View tagView = LayoutInflater.from(this.context).inflate(R.layout.tag_item, null);
      TextView tagTitle = tagView.findViewById(R.id.tag_title);
      tagTitle.setText(tag);

      holder.getTagLabel().addView(tagView);
    }
  }
}
