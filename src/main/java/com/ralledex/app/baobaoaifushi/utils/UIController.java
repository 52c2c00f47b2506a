/*
 * Extends the AgentWeb UI controller base and keeps the given activity in a field. Both overrides
 * only call the base class, so message and item-select prompts keep the library's default
 * handling.
 */
package com.ralledex.app.baobaoaifushi.utils;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import com.just.agentweb.AgentWebUIControllerImplBase;

public class UIController  extends AgentWebUIControllerImplBase {

    private Activity mActivity;

    public UIController(Activity activity) {

        mActivity = activity;
    }

    @Override
    public void onShowMessage(String message, String from) {
        super.onShowMessage(message, from);
    }

    @Override
    public void onSelectItemsPrompt(WebView webView, String url, String[] array, Handler.Callback callback) {
        super.onSelectItemsPrompt(webView, url, array, callback);

    }
}
