// Stand-in for the AgentWeb library's AgentWebUIControllerImplBase: shows web page messages as
// Toasts and select prompts as a plain AlertDialog.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

public class AgentWebUIControllerImplBase {
    private Activity activity;

    public AgentWebUIControllerImplBase() {
    }

    void bind(Activity activity) {
        this.activity = activity;
    }

    public void onShowMessage(String message, String from) {
        if (activity == null || activity.isFinishing() || message == null || message.isEmpty()) {
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void onSelectItemsPrompt(WebView view, String url, String[] items,
                                    final Handler.Callback callback) {
        Context context = activity != null ? activity : view.getContext();
        if (items == null || items.length == 0) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            Message msg = Message.obtain();
                            msg.what = which;
                            callback.handleMessage(msg);
                        }
                    }
                })
                .show();
    }
}
