package com.ralledex.app.baobaoaifushi.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralledex.app.baobaoaifushi.R;

/**
 * Base screen: addContentView puts a layout under a title bar with a back button.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Registered by the screens that listen for a broadcast; hands each one to onBroadcastReceive.
     */
    protected BroadcastReceiver initBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceive(intent);
        }
    };

    /**
     * Empty here; subclasses override it to handle their broadcasts.
     */
    protected void onBroadcastReceive(Intent intent) {
    }

    /**
     * Use this instead of setContentView: page_title and page_back exist only in activity_base, so
     * setPageTitle works only after this call.
     */
    public void addContentView(int layoutResId) {
        setContentView(R.layout.activity_base);
        ViewGroup content = findViewById(R.id.base_content);
        // attachToRoot is true, so the inflated layout is added straight into base_content.
        getLayoutInflater().inflate(layoutResId, content, true);
        findViewById(R.id.page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button just closes this screen.
                finish();
            }
        });
    }

    public void setPageTitle(String title) {
        TextView titleView = findViewById(R.id.page_title);
        titleView.setText(title);
    }
}
