/*
 * Starts screens and outside apps from an Activity: an in-app article page, a share menu overlay,
 * a WeChat mini program, or any app that can handle a URI. callShare passes each share choice to
 * ShareUtils. callApp goes through the system and the mini-program launch goes through the WeChat
 * SDK. Every method is static and keeps no state between calls.
 */
package com.ralledex.app.baobaoaifushi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ralledex.app.baobaoaifushi.ArticleActivity;
import com.ralledex.app.baobaoaifushi.R;

public class JumpUtils {
    public static void callWebView(Activity activity,String title,String url) {
        // "url" and "title" are packed into one Bundle stored under "bundle_key", so
        // ArticleActivity has to read that extra and those two keys; renaming any of them on one
        // side alone breaks the hand-off.
        Intent intent = new Intent(activity, ArticleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtra("bundle_key", bundle);
        activity.startActivity(intent);
    }

    public static void callShare(final Activity activity, final String shareText, final String desc, final String url) {


        // The menu is inflated with no parent and added straight to the WindowManager as its own
        // window, not shown as a dialog or popup.
        final View popMenu = LayoutInflater.from(activity).inflate(R.layout.share_menu_layout, null, false);
        final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // A fresh LayoutParams defaults to an application window that matches the parent in both
        // directions; only the outside-touch flag and the translucent format are changed here.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.format = PixelFormat.TRANSLUCENT;
        Button btn_to_wx = popMenu.findViewById(R.id.share_to_wx);
        Button btn_to_qq = popMenu.findViewById(R.id.share_to_qq);
        Button btn_to_moment = popMenu.findViewById(R.id.share_to_moment);

        btn_to_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share buttons leave the overlay in place; only the cancel button removes it,
                // so each call adds another overlay until cancel is tapped.
                ShareUtils.shareUrlToWx(activity, shareText, desc, url, "", SHARE_MEDIA.WEIXIN);
            }
        });

        btn_to_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareUrlToWx(activity, shareText, desc, url, "", SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        btn_to_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QQ receives shareText as both title and description, and desc is not passed on.
                ShareUtils.shareToQQ(activity, shareText, shareText, url);
            }
        });
        wm.addView(popMenu, params);
        Button btn_cancel = popMenu.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.writeToConsoleWithErrorStyle("点击了取消按钮");
                wm.removeView(popMenu);
            }
        });

    }

    public static void callWeiXinMiniPrograme(Activity activity,String path) {
        // A new IWXAPI is created on each call, separate from the instance ShareUtils.registerToWx
        // keeps.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "WX_APP_ID_PLACEHOLDER");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER"; // 填小程序原始id
        req.path = path; // 拉起小程序页面的可带参路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    public static void callApp(Activity activity,String uri){
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        // resolveActivity returns null when no installed app handles the URI; checking first keeps
        // startActivity from throwing ActivityNotFoundException and shows a toast instead.
        if(intent.resolveActivity(activity.getPackageManager())!=null){
            activity.startActivity(intent);
        } else {
            ToastUtils.showSuperToast(activity,"你手机上没有安装相应的软件");
        }
    }

}
