/*
 * Generic RecyclerView adapter that keeps its own copy of the item list, lets subclasses create
 * row views and bind typed items, and wires every bound row's click to the overridable onItemClick
 * hook. setData replaces the list and refreshes everything, while appendData adds to the end with
 * a range-insert notification.
 */
package jacky.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
  private final List<T> mData = new ArrayList<>();

  public void setData(List<T> data) {
    mData.clear();
    if (data != null) mData.addAll(data);
    notifyDataSetChanged();
  }

  public void appendData(List<T> data) {
    if (data == null || data.isEmpty()) return;
    int start = mData.size();
    mData.addAll(data);
    // start is the old size, so appending 3 items to a list of 5 reports an insert at positions 5
    // to 7.
    notifyItemRangeInserted(start, data.size());
  }

  public T getItem(int position) {
    return mData.get(position);
  }

  @Override public int getItemCount() {
    return mData.size();
  }

  public abstract View onCreateView(ViewGroup parent, int viewType);

  public abstract void onBindViewHolder(RecyclerViewHolder holder, T item, int position);

  @Override public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new RecyclerViewHolder(onCreateView(parent, viewType));
  }

  @Override public final void onBindViewHolder(final RecyclerViewHolder holder, int position) {
    onBindViewHolder(holder, getItem(position), position);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The position is read when the click happens because the bound position goes stale after
        // inserts; NO_POSITION means the row is no longer in the adapter, so the click is dropped.
        int pos = holder.getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) onItemClick(null, view, pos, holder.getItemId());
      }
    });
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }
}
