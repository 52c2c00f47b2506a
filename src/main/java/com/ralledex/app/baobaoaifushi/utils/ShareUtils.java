/*
 * Wraps the WeChat SDK and the Umeng share API. It holds a shared IWXAPI in a static field and
 * sends web-link cards, with the launcher icon as thumbnail, to WeChat chat, Moments or QQ.
 * registerToWx must run before isWxInstalled, because the field stays null until then. Share
 * outcomes come back through listener callbacks: success and cancel show a toast, while start and
 * error go to the log helper.
 */
package com.ralledex.app.baobaoaifushi.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralledex.app.baobaoaifushi.BabyApplication;
import com.ralledex.app.baobaoaifushi.R;

public class ShareUtils {

    /**
     * Set only by registerToWx and read by getIwxapi and isWxInstalled; it is process-wide, so a
     * later registerToWx replaces the earlier instance.
     */
    private static IWXAPI iwxapi;

    public static void registerToWx(Context context){
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(context,"WX_APP_ID_PLACEHOLDER", true);
        //将应用的appId注册到微信
        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    public static IWXAPI getIwxapi(){
        return iwxapi;
    }

    public static boolean isWxInstalled(){
        // Returns false and shows the toast in the same step, so callers need not tell the user
        // themselves.
        if(iwxapi.isWXAppInstalled()) {
            return true;
        } else {
            ToastUtils.showToast("你的手机里还没有安装微信，无法分享到微信");
            return false;
        }
    }

    public static void shareUrlToWx(final Activity activity, String title, String desc, String url, String path, SHARE_MEDIA shareMedia){
        // An empty or null title or description falls back to the share text in the app config.
        // Longer ones are cut: a 600-character title becomes its first 511 characters, and a
        // 2000-character description becomes its first 1023.
        if(TextUtils.isEmpty(title)) {
            title=BabyApplication.getInstance().getAppConfig().getBtn_share_data().getTitle();
        } else if(title.length()>512){
            title=title.substring(0,511);
        }
        if(TextUtils.isEmpty(desc)) {
            desc=BabyApplication.getInstance().getAppConfig().getBtn_share_data().getText();
        } else if(desc.length()>1024) {
            desc=desc.substring(0,1023);
        }

        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setDescription(desc);
        umWeb.setThumb(new UMImage(activity, R.mipmap.ic_launcher));

        // The target comes from shareMedia, so this one method serves both WEIXIN (chat) and
        // WEIXIN_CIRCLE (Moments), as JumpUtils.callShare uses it.
        new ShareAction(activity).setPlatform(shareMedia)
                .withMedia(umWeb)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {
                        LogUtils.writeToConsoleWithErrorStyle("start Share");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        ToastUtils.showSuperToast(activity,"分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                        LogUtils.writeToConsoleWithErrorStyle("start Share"+throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {
                        ToastUtils.showSuperToast(activity,"分享取消");
                    }
                })
                .share();
    }

    public static void shareToQQ (final Activity activity,String title,String desc,String url){
        // Unlike shareUrlToWx, title and description go through unchanged, with no config fallback
        // and no length cut.
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setDescription(desc);
        umWeb.setThumb(new UMImage(activity, R.mipmap.ic_launcher));

        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                .withMedia(umWeb)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {
                        LogUtils.writeToConsoleWithErrorStyle("start Share");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        ToastUtils.showSuperToast(activity,"分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                        LogUtils.writeToConsoleWithErrorStyle("start Share"+throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {
                        ToastUtils.showSuperToast(activity,"分享取消");
                    }
                })
                .share();
    }

}
