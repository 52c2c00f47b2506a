/*
 * Shows Food items in the article row layout by binding them through ArticleViewHolder, so the ids
 * come from the article layout. Each bind sets the title and description, loads the image
 * asynchronously with Picasso, and rebuilds the tag row with one tag_item per tag. The base class
 * holds the list and supplies getItem.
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
import com.ralledex.app.baobaoaifushi.models.Food;

import java.util.List;

public class FoodListAdapter extends BaseRecyleViewAdapter<Food, ArticleViewHolder> {

  private Context context;
  private int layoutResource;

  public FoodListAdapter(Context context, int layoutResource, List<Food> data) {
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
    Food data = getItem(position);

    holder.getArticleTitle().setText(data.getTitle());

    Picasso.get().load(data.getImage()).into(holder.getArticleImage());

    holder.getDescLabel().setText(data.getDesc());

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
