/*
 * Device helpers: dp/px conversion from the display density, copying text to the clipboard, and
 * reading the default display size into a ScreenSize holder. getScreenSize reads through the
 * application context, so it needs no Activity.
 */
package com.ralledex.app.baobaoaifushi.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ralledex.app.baobaoaifushi.BabyApplication;

public class SystemUtils {
    public static float getDensity(Context context) {

        // density is the dp-to-px factor; for example, 3.0 on a screen where 1 dp spans 3 pixels.
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float convertPixelToDp(Context context,float pixel) {
        // Divides by density, so 300 px at density 3.0 gives 100 dp; convertDpToPixel does the
        // reverse multiplication.
        float scale = getDensity(context);
        return pixel / scale;
    }

    /*
        根据手机分辨率dp 转成为 px(像素)
     */
    public static float convertDpToPixel(Context context,float dp) {

        float scale = getDensity(context);
        return dp * scale;
    }

    public static void copyToClipboard(Context context,String copyTxt){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Baby_label" is only the clip's label; the copied content is copyTxt as plain text.
        ClipData clip = ClipData.newPlainText("Baby_label", copyTxt);
        clipboard.setPrimaryClip(clip);
    }

    public static class ScreenSize{
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public static ScreenSize getScreenSize(){
        WindowManager wm = (WindowManager) BabyApplication.getApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The fields are set directly because this method is in the enclosing class; widthPixels
        // and heightPixels are in pixels, not dp.
        ScreenSize screenSize=new ScreenSize();
        screenSize.width=outMetrics.widthPixels;
        screenSize.height=outMetrics.heightPixels;

        LogUtils.writeToConsole("width="+screenSize.width+"; height="+screenSize.height);

        // Logs the width in dp; for example, 1080 px at density 3.0 gives 360.
        LogUtils.writeToConsole("pxtodp="+SystemUtils.convertPixelToDp(BabyApplication.getInstance().getApplicationContext(),screenSize.width));

        return screenSize;
    }
}
