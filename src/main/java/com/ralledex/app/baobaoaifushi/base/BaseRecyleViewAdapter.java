/*
 * Base RecyclerView adapter. It passes holder creation and binding on to the subclass's
 * onCreateItemViewHolder and onBindItemViewHolder, and counts and indexes items from the list it
 * was given.
 */
package com.ralledex.app.baobaoaifushi.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list that the caller keeps and changes.
 */
public abstract class BaseRecyleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> data;

    public BaseRecyleViewAdapter(Context context, int layoutResource, List<T> data) {
        // The list is kept as given, not copied, so changes the caller makes show after a notify
        // call.
        this.data = data;
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
