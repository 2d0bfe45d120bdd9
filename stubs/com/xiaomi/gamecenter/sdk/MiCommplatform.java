// Stand-in for the app-store SDK: signs in and checks names nowhere, and its billing always
// answers unpaid (-102 while nobody is signed in, else -18004). The player always chooses "exit".
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

public class MiCommplatform {
    private static MiCommplatform instance;
    private boolean agreed;
    private boolean signedIn;

    protected MiCommplatform() {
    }

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void Init(Context context, MiAppInfo info, final OnInitProcessListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishInitProcess(new ArrayList<String>(), 0);
                listener.onMiSplashEnd();
            }
        });
    }

    public void onUserAgreed(Activity activity) {
        agreed = true;
    }

    /**
     * Unlike the SDK, no sign-in screen appears: this stub marks the user signed in and reports
     * code 0 with an empty account.
     */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        signedIn = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(0, new MiAccountInfo());
            }
        });
    }

    public void realNameVerify(Activity activity, final OnRealNameVerifyProcessListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(10001);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
        // No payment screen opens either; the stub always reports one of two fixed codes.
        final int code = signedIn ? -18004 : -102;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }
}
