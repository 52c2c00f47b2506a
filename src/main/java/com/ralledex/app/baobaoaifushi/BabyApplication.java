/*
 * Process-wide holder reached through static getters. onCreate stores the instance, so getInstance
 * and getApplication return null until it has run; it then calls ShareUtils.registerToWx. The
 * class also keeps one lazily built Volley RequestQueue, the app and ad configs set from outside,
 * and the category list read from assets on first use.
 */
package com.ralledex.app.baobaoaifushi;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ralledex.app.baobaoaifushi.models.AdConfig;
import com.ralledex.app.baobaoaifushi.models.AppConfig;
import com.ralledex.app.baobaoaifushi.models.CategoryList;
import com.ralledex.app.baobaoaifushi.models.CategoryModel;
import com.ralledex.app.baobaoaifushi.utils.ShareUtils;
import com.ralledex.app.baobaoaifushi.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The application: holds the Volley queue and the configs that the splash screen loads.
 */
public class BabyApplication extends Application {

    private static BabyApplication instance;
    private static RequestQueue requestQueue;

    private AppConfig appConfig;
    private AdConfig adConfig;
    private List<CategoryModel> categories;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ShareUtils.registerToWx(this);
    }

    public static BabyApplication getInstance() {
        return instance;
    }

    public static BabyApplication getApplication() {
        return instance;
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        // synchronized, so callers arriving at once cannot each build a queue. The first caller's
        // context creates it, and later calls get that same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * The categories of the asset categories.json, read once.
     */
    public List<CategoryModel> getCategories() {
        // Parsed on the first call and cached, so later calls return the same list. If the read
        // fails, IllegalStateException is thrown and the field stays null, so the next call reads
        // the file again.
        if (categories == null) {
            try (InputStream in = getAssets().open("categories.json")) {
                // The JSON must be an object whose data field holds the category array, read
                // through CategoryList.
                categories = new Gson().fromJson(StringUtils.inputStreamToString(in), CategoryList.class).data;
            } catch (IOException e) {
                throw new IllegalStateException("categories.json", e);
            }
        }
        return categories;
    }
}
