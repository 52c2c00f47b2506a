// Stand-in for the GDT (Tencent ads) SDK's UnifiedBannerView: a banner frame that shows a plain
// placeholder ad and reports to its listener in the SDK's order.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    /**
     * appId and posId are ignored in this stub; the real SDK uses them to request the ad for that
     * placement.
     */
    public UnifiedBannerView(Activity activity, String appId, String posId,
                             UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Here loading makes no request: it only checks connectivity on the next main-looper turn,
     * then shows the fixed placeholder, where the real SDK fetches an ad from its servers.
     */
    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!isNetworkConnected(getContext())) {
                    if (listener != null) {
                        listener.onNoAD(new AdError(4011, "横幅广告拉取失败：没有网络 (no network)"));
                    }
                    return;
                }
                showPlaceholder();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    public Map<String, String> getExt() {
        return null;
    }

    private void showPlaceholder() {
        removeAllViews();
        TextView ad = new TextView(getContext());
        ad.setText("广告");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(255, 152, 0));
        ad.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        ad.setClickable(true);
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        });
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onADReceive();
            listener.onADExposure();
        }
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
