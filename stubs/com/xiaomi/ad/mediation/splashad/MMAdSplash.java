// Stand-in for the ad SDK's splash ad: shows a plain placeholder in the splash container for
// three seconds, then reports it dismissed.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private final Activity activity;
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());

    public MMAdSplash(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new MMAdError(-1, "ad unit id is empty or missing"));
                }
            });
            return;
        }
        // Unlike the ad SDK, which fetches an ad to show, this stub adds a plain orange view at
        // once and removes it after a fixed 3000 ms.
        final ViewGroup container = config.splashContainer;
        final View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(255, 140, 0));
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(ad);
                listener.onAdDismissed();
            }
        }, 3000);
    }

    public interface SplashAdInteractionListener {
        void onAdSkip();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
