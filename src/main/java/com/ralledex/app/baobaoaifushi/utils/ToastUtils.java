/*
 * Shows short toasts, using the application context when no context is given; showSuperToast shows
 * long ones.
 */
package com.ralledex.app.baobaoaifushi.utils;

import android.content.Context;
import android.widget.Toast;

import com.ralledex.app.baobaoaifushi.BabyApplication;

/**
 * Toasts on the application context or on a given one.
 */
public class ToastUtils {

    public static void showToast(String text) {
        // BabyApplication.onCreate must have run first, or the context passed on is null.
        showToast(BabyApplication.getApplication(), text);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showSuperToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
