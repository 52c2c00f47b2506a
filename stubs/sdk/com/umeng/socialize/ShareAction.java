// Stand-in for the Umeng share SDK's ShareAction: hands the web link to the chosen platform's
// app through a plain Android ACTION_SEND intent and reports to its listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (web != null) {
            if (web.getTitle() != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            }
            StringBuilder text = new StringBuilder();
            append(text, web.getTitle());
            append(text, web.getDescription());
            append(text, web.getUrl());
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        intent.setPackage(platform == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.tencent.mm");
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onCancel(platform);
            }
        } else if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (listener != null) {
                String app = platform == SHARE_MEDIA.QQ ? "QQ" : "微信";
                listener.onError(platform, new Throwable("没有安装" + app + "，无法分享"));
            }
        } else {
            activity.startActivity(intent);
            // In this stub, onResult fires as soon as the ACTION_SEND intent starts, without
            // waiting for the target app, and the UMWeb thumbnail is never sent; the Umeng SDK
            // shares through each platform's own SDK and reports the result afterwards.
            if (listener != null) {
                listener.onResult(platform);
            }
        }
    }

    private static void append(StringBuilder text, String part) {
        if (part == null || part.isEmpty()) {
            return;
        }
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(part);
    }
}
