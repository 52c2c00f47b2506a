/*
 * Backs a ListView with a String array, one row per entry. Each row inflates the given layout and
 * writes its entry into the row's title. A new view gets an AboutItemViewWrapper as its tag, and a
 * recycled view reuses that tag, so the title view is looked up once per view.
 */
package com.ralledex.app.baobaoaifushi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The rows of the Me tab's menu, one label each.
 */
public class AboutMenuAdapter extends BaseAdapter {

    private String[] array;
    private Context context;
    private int resId;

    public AboutMenuAdapter(Context context, String[] array, int resId) {
        this.context = context;
        this.array = array;
        this.resId = resId;
    }

    @Override
    public int getCount() {
        return array.length;
    }

    @Override
    public Object getItem(int position) {
        return array[position];
    }

    @Override
    public long getItemId(int position) {
        // The array index serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = LayoutInflater.from(context).inflate(resId, parent, false);
            convertView.setTag(new AboutItemViewWrapper(convertView));
        }
        ((AboutItemViewWrapper) convertView.getTag()).getTitle().setText(array[position]);
        return convertView;
    }
}
