// Stand-in for the ad SDK's banner ad: puts a plain placeholder, viewWidth by viewHeight dp,
// into the banner container; destroy() takes it away.
package com.xiaomi.ad.mediation.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdBanner {
    private final Activity activity;
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private View ad;

    public MMAdBanner(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
    }

    public void loadAndShow(MMAdConfig config, final BannerAdInteractionListener listener) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new MMAdError(-1, "ad unit id is empty or missing"));
                }
            });
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(0, 150, 136));
        // This stub sends no ad request and adds a plain colored view at once, where the real SDK
        // fetches and renders an ad first; clicks and dismissals are never reported here.
        config.bannerContainer.addView(ad, new ViewGroup.LayoutParams(Math.round(config.viewWidth * density), Math.round(config.viewHeight * density)));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoad();
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        if (ad != null && ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        ad = null;
    }

    public interface BannerAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdLoad();
    }
}
