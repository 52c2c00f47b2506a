/*
 * Fills a ListView from a string array. Each row shows the fixed label at the same index from
 * about_column, then "：", then the array value. The row count follows the array length. Rows are
 * inflated from resId, and the AboutItemViewWrapper is cached in the view tag, so recycled rows
 * skip the lookup.
 */
package com.ralledex.app.baobaoaifushi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class AboutAdapter extends BaseAdapter {

    private String[] about_column = {"联系邮箱","QQ客服", "微信客服","微信公众号"};
    private String [] array;
    private Context context;
    private int resId;

    public AboutAdapter(Context context,String[] array,int resId)
    {
        super();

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent. The wrapper goes into the tag so a reused convertView keeps
            // it.
            convertView = LayoutInflater.from(context).inflate(resId, null);
            AboutItemViewWrapper itemViewWrapper = new AboutItemViewWrapper(
                    convertView);
            convertView.setTag(itemViewWrapper);
        }

        AboutItemViewWrapper viewWrapper = (AboutItemViewWrapper) convertView.getTag();

        // Example: position 0 with value "x" shows "联系邮箱：x".
        viewWrapper.getTitle().setText(about_column[position] + "：" + array[position]);

        return convertView;
    }

}
