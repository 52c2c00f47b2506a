package com.ralledex.app.baobaoaifushi.adapter;

import android.view.View;
import android.widget.TextView;

import com.ralledex.app.baobaoaifushi.R;

/**
 * Holds the title view of a menu or About row.
 */
public class AboutItemViewWrapper {

    private View view;
    private TextView title;

    public AboutItemViewWrapper(View view) {
        this.view = view;
    }

    public TextView getTitle() {
        // Looked up once on first use and kept for the recycled row.
        if (title == null) {
            title = view.findViewById(R.id.menu_title);
        }
        return title;
    }
}
