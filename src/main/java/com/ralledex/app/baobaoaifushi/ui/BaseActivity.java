/*
 * Base screen where subclasses supply a layout and a setup method. onCreate sets the layout, binds
 * ButterKnife fields, and makes the toolbar the action bar if the layout has one. Only then does
 * it call initCreate, so bound views are ready by that call.
 */
package com.ralledex.app.baobaoaifushi.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.ralledex.app.baobaoaifushi.R;

public abstract class BaseActivity extends AppCompatActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getContentLayout());
    ButterKnife.bind(this);
    Toolbar toolbar = findViewById(R.id.toolbar);
    if (toolbar != null) setSupportActionBar(toolbar);
    initCreate(savedInstanceState);
  }

  protected abstract int getContentLayout();

  protected abstract void initCreate(Bundle savedInstanceState);

  public Activity getActivity() {
    return this;
  }
}
