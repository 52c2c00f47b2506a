/*
 * A single shared instance that reads strings from the application's private "baby_app"
 * preferences file. A missing key gives null. BabyApplication must have been created first,
 * because the file is opened through it.
 */
package com.ralledex.app.baobaoaifushi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralledex.app.baobaoaifushi.BabyApplication;

/**
 * The app's default preferences file.
 */
public class SharedPreferencesUtils {

    private static final SharedPreferencesUtils instance = new SharedPreferencesUtils();

    public static SharedPreferencesUtils getInstance() {
        return instance;
    }

    public String getString(String key) {
        SharedPreferences preferences = BabyApplication.getApplication()
                .getSharedPreferences("baby_app", Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }
}
