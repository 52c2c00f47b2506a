/*
 * View holder that caches findViewById results by id in a SparseArray, so repeated binds of the
 * same row search its view tree once per id.
 */
package jacky.widget;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
  private final SparseArray<View> mViews = new SparseArray<>();

  public RecyclerViewHolder(View itemView) {
    super(itemView);
  }

  public TextView getTextView(int id) {
    View view = mViews.get(id);
    if (view == null) {
      view = itemView.findViewById(id);
      mViews.put(id, view);
    }
    return (TextView) view;
  }
}
