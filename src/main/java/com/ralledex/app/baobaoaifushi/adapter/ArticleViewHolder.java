/*
 * Holds one article row. Each child view is found by id on its first getter call and cached, so
 * later binds reuse it without searching the tree again. ArticleAdapter, FavoriteAdapter and
 * FoodListAdapter bind their rows through it.
 */
package com.ralledex.app.baobaoaifushi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralledex.app.baobaoaifushi.R;
import com.ralledex.app.baobaoaifushi.widgets.AutoLineWrapLayout;

public class ArticleViewHolder extends RecyclerView.ViewHolder {

  private View view;
  /**
   * This field and the three below stay null until their getter first runs.
   */
  private ImageView iconView = null;
  private TextView titleView = null;
  private AutoLineWrapLayout tagLabel = null;
  private TextView descLabel = null;


  public ArticleViewHolder(View itemView) {
    super(itemView);

    this.view = itemView;
  }

  public View getView() {
    return view;
  }

  public ImageView getArticleImage() {
    // Looks up the view once; later calls return the cached view.
    if (this.iconView == null) {
      this.iconView = view.findViewById(R.id.article_image);
    }
    return this.iconView;
  }

  public TextView getArticleTitle() {
    if (titleView == null) {
      titleView = view.findViewById(R.id.article_title);
    }
    return titleView;
  }

  public AutoLineWrapLayout getTagLabel() {
    if (this.tagLabel == null) {
      this.tagLabel = view.findViewById(R.id.tag_list);
    }
    return this.tagLabel;
  }

  public TextView getDescLabel() {
    if (this.descLabel == null) {
      this.descLabel = view.findViewById(R.id.article_desc);
    }
    return descLabel;
  }

}
