/*
 * Holds one food row. Each child view is found by id on its first getter call and cached, so later
 * binds reuse it. FoodAdapter and HomeAdapter bind their rows through it; getView returns the
 * whole row, which FoodAdapter uses as its click target.
 */
package com.ralledex.app.baobaoaifushi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralledex.app.baobaoaifushi.R;
import com.ralledex.app.baobaoaifushi.widgets.AutoLineWrapLayout;

public class FoodViewHolder extends RecyclerView.ViewHolder {

  private View view;
  /**
   * This field and the three below stay null until their getter first runs.
   */
  private ImageView iconView = null;
  private TextView titleView = null;
  private AutoLineWrapLayout tagLayout = null;
  private TextView descLabel = null;

  public FoodViewHolder(View itemView) {
    super(itemView);

    this.view = itemView;
  }

  public View getView() {
    return view;
  }

  public ImageView getFoodImage() {
    // Looks up the view once; later calls return the cached view.
    if (this.iconView == null) {
      this.iconView = view.findViewById(R.id.food_image);
    }
    return this.iconView;
  }

  public TextView getFoodTitle() {
    if (titleView == null) {
      titleView = view.findViewById(R.id.food_title);
    }
    return titleView;
  }

  public AutoLineWrapLayout getTagLayout() {
    if (this.tagLayout == null) {
      this.tagLayout = view.findViewById(R.id.tag_list);
    }
    return this.tagLayout;
  }

  public TextView getDescLabel() {
    if (this.descLabel == null) {
      this.descLabel = view.findViewById(R.id.food_desc);
    }
    return descLabel;
  }
}
