/*
 * Binds Food items to FoodViewHolder rows the same way FoodAdapter does, but sets no click
 * handling. Each bind loads the image asynchronously with Picasso, sets the title and description,
 * and clears and refills the tag row with one tag_item per tag. The base class holds the raw list
 * and supplies getItem.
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

public class HomeAdapter extends BaseRecyleViewAdapter<Food, FoodViewHolder> {

  private Context context;
  private int layoutResource;

  public HomeAdapter(Context context, int layoutResource, List data) {
    super(context, layoutResource, data);
    this.context = context;
    this.layoutResource = layoutResource;
  }

  @Override
  public FoodViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false, because RecyclerView attaches the row itself.
    View view = LayoutInflater.from(context).inflate(this.layoutResource, parent, false);
    return new FoodViewHolder(view);
  }

  @Override
  public void onBindItemViewHolder(FoodViewHolder holder, int position) {
    Food data = getItem(position);

    Picasso.get().load(data.getImage()).into(holder.getFoodImage());

    holder.getFoodTitle().setText(data.getTitle());

    holder.getDescLabel().setText(data.getDesc());

    // 重新填充标签
    String[] tags = data.getTags();
    // Reused holders keep their old tag views, so these are removed before the current item's tags
    // are added.
    holder.getTagLayout().removeAllViews();
    for(String tag : tags)
    {
      // Inflated with no parent; addView below supplies the layout parent.
      View tagView = LayoutInflater.from(this.context).inflate(R.layout.tag_item, null);
      TextView tagTitle = tagView.findViewById(R.id.tag_title);
      tagTitle.setText(tag);

      holder.getTagLayout().addView(tagView);
    }
  }
}
