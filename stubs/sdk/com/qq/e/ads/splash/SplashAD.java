// Stand-in for the GDT (Tencent ads) SDK's SplashAD: shows a plain placeholder ad for five
// seconds, ticking once a second, and reports to its listener in the SDK's order.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {
    private static final long SHOW_MILLIS = 5000L;

    private final Activity activity;
    private final View skipContainer;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remaining = SHOW_MILLIS;
    private boolean dismissed;

    /**
     * appId, posId and fetchDelay are ignored in this stub; the real SDK uses posId to pick the
     * placement and fetchDelay as the time limit for fetching the ad.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.listener = listener;
    }

    /**
     * No ad is fetched here: after a connectivity check the fixed placeholder is shown for five
     * seconds, whereas the real SDK downloads an ad before showing it.
     */
    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                show(container);
            }
        });
    }

    public Map<String, String> getExt() {
        return null;
    }

    private void show(ViewGroup container) {
        if (!isNetworkConnected(activity)) {
            if (listener != null) {
                listener.onNoAD(new AdError(4011, "开屏广告拉取失败：没有网络 (no network)"));
            }
            return;
        }
        TextView ad = new TextView(container.getContext());
        ad.setText("广告");
        ad.setTextSize(32);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(255, 152, 0));
        ad.setClickable(true);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dismissed && listener != null) {
                    listener.onADClicked();
                }
            }
        });
        container.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (skipContainer != null) {
            skipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (listener != null) {
            listener.onADPresent();
            listener.onADExposure();
        }
        handler.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (dismissed) {
                return;
            }
            if (remaining <= 0) {
                dismiss();
                return;
            }
            if (listener != null) {
                listener.onADTick(remaining);
            }
            remaining -= 1000L;
            handler.postDelayed(this, 1000L);
        }
    };

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onADDismissed();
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
