/*
 * Reports whether the active network is connected, asking the application's ConnectivityManager.
 * No manager and no active network both give false. BabyApplication must have been created first.
 */
package com.ralledex.app.baobaoaifushi.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralledex.app.baobaoaifushi.BabyApplication;

public class NetworkState {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BabyApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
