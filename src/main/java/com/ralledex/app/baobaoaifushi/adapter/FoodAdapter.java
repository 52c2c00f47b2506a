/*
 * Binds Food items to FoodViewHolder rows and passes row clicks to an ItemClickListener set by the
 * caller. Each bind loads the image with Picasso, sets the title and description, rebuilds the tag
 * row, and sets a fresh click listener that captures that item. The listener field is read only
 * when a row is tapped, so setOnItemClickListener can be called at any point before the first tap.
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

public class FoodAdapter extends BaseRecyleViewAdapter<Food, FoodViewHolder> {

  private Context context;
  private int layoutResource;

  private ItemClickListener onItemClickListener;

  /**
   * Takes a raw List, which the base class treats as the Food list.
   */
  public FoodAdapter(Context context, int layoutResource, List data) {
    super(context, layoutResource, data);
    this.context = context;
    this.layoutResource = layoutResource;
  }

  @Override
  public FoodViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(this.layoutResource, parent, false);
    return new FoodViewHolder(view);
  }

  @Override
  public void onBindItemViewHolder(FoodViewHolder holder, int position) {
    // final so the click listener below can capture this item.
    final Food data = getItem(position);

    Picasso.get().load(data.getImage()).into(holder.getFoodImage());

    holder.getFoodTitle().setText(data.getTitle());

    // Set again on every bind, so a reused row reports the item it now shows, not an earlier one.
    holder.getView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onItemClickListener.onItemClicked(data);
      }
    });

    holder.getDescLabel().setText(data.getDesc());

    // 重新填充标签
    String[] tags = data.getTags();
    // The holder may be reused, so its old tags are removed before the current item's tags go in.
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

  /**
   * Callback that receives the Food of the tapped row.
   */
  public interface ItemClickListener
  {
    void onItemClicked(Food data);
  }

  public void setOnItemClickListener(ItemClickListener listener)
  {
    this.onItemClickListener = listener;
  }
}
