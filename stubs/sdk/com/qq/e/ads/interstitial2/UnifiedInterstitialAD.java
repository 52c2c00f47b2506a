// Stand-in for the GDT (Tencent ads) SDK's UnifiedInterstitialAD: shows a plain placeholder ad
// in a dialog and reports to its listener in the SDK's order.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private int videoPlayPolicy;
    private Dialog dialog;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId,
                                 UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Loading here only checks connectivity on the next main-looper turn and reports onADReceive
     * or error 4011, while the real SDK requests an ad for posId from its servers; onVideoCached
     * is never reported.
     */
    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (isNetworkConnected(activity)) {
                    listener.onADReceive();
                } else {
                    listener.onNoAD(new AdError(4011, "插屏广告拉取失败：没有网络 (no network)"));
                }
            }
        });
    }

    public void show() {
        if (destroyed || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setTextSize(28);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(255, 152, 0));
        ad.setClickable(true);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        });
        int side = (int) (280 * activity.getResources().getDisplayMetrics().density);
        dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(ad, new ViewGroup.LayoutParams(side, side));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
                if (listener != null) {
                    listener.onADClosed();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onADOpened();
            listener.onADExposure();
        }
    }

    public void showAsPopupWindow() {
        show();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        close();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Always 1 in this stub; the real SDK reports the pattern type of the ad it loaded.
     */
    public int getAdPatternType() {
        return 1;
    }

    /**
     * The media listener, video option and play policy are only stored here and never called or
     * applied, unlike the real SDK with video ads.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setVideoPlayPolicy(int policy) {
        this.videoPlayPolicy = policy;
    }

    private static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }
}
