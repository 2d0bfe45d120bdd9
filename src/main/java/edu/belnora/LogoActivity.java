/*
 * Startup screen that shows two centered text blocks, asks for four runtime permissions, plays a
 * full-screen splash ad from the mediation SDK and then hands off to UnityPlayerActivity. onCreate
 * builds the text layout and an overlaid FrameLayout that later hosts the ad.
 * checkAndRequestPermissions either loads the ad at once or waits for onRequestPermissionsResult.
 * loadSplash, the ad-ending callbacks and the resume path all lead to next, which the isNext flag
 * limits to one run. When Ka.isGoMain() is true, next schedules the launch five seconds later;
 * otherwise it shows an alert and stays on this screen.
 */
package edu.belnora;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import edu.Ka;

public class LogoActivity extends Activity {
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    private FrameLayout rootSplash;
    /**
     * True from the end of onResume until the next onPause; onResume reads it before setting it,
     * so the first resume never calls next.
     */
    private boolean canJump = false;
    /**
     * Splash timeout in milliseconds, here 1 * 1000 = 1000 ms, passed on as
     * MMAdConfig.splashAdTimeOut.
     */
    private int timeout = 1 * 1000;
    private MMAdSplash mAdSplash = null;
    /**
     * Read and set by next, so that the skip, error and dismiss callbacks and onResume together
     * start the hand-off at most once.
     */
    private Boolean isNext = false;

    private void loadSplash(ViewGroup splash_container) {
        Ka.logi("====> loadSplash:" + Ka.c.get("mi_splash_id"));
        // A missing key or an empty id skips the ad and goes straight to next, so the flow still
        // moves on when no ad unit is configured.
        if (!Ka.c.containsKey("mi_splash_id") || Ka.c.get("mi_splash_id").equals("")) {
            next();
            return;
        }
        mAdSplash = new MMAdSplash(this, Ka.c.get("mi_splash_id").toString());
        mAdSplash.onCreate();
        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.supportDeeplink = true;
        // The requested creative size is portrait, 1080 wide by 1920 high.
        mAdConfig.imageHeight = 1920;
        mAdConfig.imageWidth = 1080;
        mAdConfig.splashAdTimeOut = timeout;
        mAdConfig.setSplashActivity(this);
        // The ad renders into the FrameLayout passed in, which onCreate laid over the text, so the
        // ad covers the whole screen.
        mAdConfig.setSplashContainer(splash_container);
        // Only skip, error and dismiss end the splash; show and click just log, so a shown ad
        // waits for its dismissal before next runs.
        mAdSplash.load(mAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdSkip() {
                Ka.logi("===> splash onAdSkip");
                next();
            }

            @Override
            public void onError(MMAdError error) {
                Ka.logi("===> splash onError:" + error.errorCode + "," + error.errorMessage);
                next();
            }

            @Override
            public void onAdShow() {
                Ka.logi("===> splash onAdShow");
            }

            @Override
            public void onAdClicked() {
                Ka.logi("===> splash onAdClicked");
            }

            @Override
            public void onAdDismissed() {
                Ka.logi("===> splash onAdDismissed");
                next();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and no-title are set before setContentView, because requestWindowFeature must
        // run before any content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout.setLayoutParams(params);
        setContentView(rootLayout);

        TextView textViewTip = new TextView(this);
        textViewTip.setText("健康游戏忠告\n\n抵制不良游戏 拒绝盗版游戏\n注意自我保护 谨防受骗上当\n适度游戏益脑 沉迷游戏伤身\n合理安排时间 享受健康生活\n\n");
        textViewTip.setTextSize(25);
        RelativeLayout.LayoutParams layoutParamsTip = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTip.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsTip.addRule(RelativeLayout.CENTER_VERTICAL);
        textViewTip.setLayoutParams(layoutParamsTip);
        textViewTip.setGravity(Gravity.CENTER);
        textViewTip.setTextColor(Color.BLACK);

        TextView textViewLogo = new TextView(this);
        textViewLogo.setText("软著登记号：2016SR118652 \n" +
                " 著作权人：某示例开发商  \n" +
                " 运营单位：某示例运营商   \n" +
                " 网络游戏出版物号：978-7-7979-0841-2 \n" +
                " 审批文号：新广出审[2016]2197号 \n" +
                " 出版单位：某示例出版商");

        RelativeLayout.LayoutParams layoutParamsLogo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLogo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsLogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textViewLogo.setPadding(0, 0, 0, 80);

        textViewLogo.setLayoutParams(layoutParamsLogo);
        textViewLogo.setGravity(Gravity.CENTER);
        textViewLogo.setTextColor(Color.BLACK);

        rootLayout.addView(textViewTip);
        rootLayout.addView(textViewLogo);

        // Added with addContentView after setContentView, so this frame sits on top of rootLayout
        // and hides it once the ad draws into it.
        rootSplash = new FrameLayout(this);
        FrameLayout.LayoutParams splashParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addContentView(rootSplash, splashParams);

        // When Ka.isMain(this) is false, onCreate starts no permission request and no ad load, so
        // next is not reached from here.
        if (!Ka.isMain(this)) {
            return;
        }

        checkAndRequestPermissions();
    }

    private void checkAndRequestPermissions() {
        if (hasNecessaryPMSGranted()) {
            loadSplash(rootSplash);
        } else {
            // The answer arrives in onRequestPermissionsResult under REQUEST_PERMISSIONS_CODE.
            ActivityCompat.requestPermissions(LogoActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_CODE);
        }
    }

    private boolean hasNecessaryPMSGranted() {
        // Any permission not granted requests all four permissions again.
        if (ActivityCompat.checkSelfPermission(LogoActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(LogoActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(LogoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(LogoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                // grantResults is not read; the four permissions are checked again directly, so
                // granting only some of them counts as a failure.
                if (hasNecessaryPMSGranted()) {
                    loadSplash(rootSplash);
                    return;
                }
                Toast.makeText(LogoActivity.this, "应用缺少SDK运行必须的WRITE_EXTERNAL_STORAGE，READ_CALENDAR两个权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                // Finishing here means next never runs, so the game activity is not started when
                // any of the four permissions is denied.
                finish();
                return;

            default:
                return;
        }
    }

    public void next() {
        if (isNext) {
            return;
        }
        isNext = true;
        if (Ka.isGoMain()) {
            // The handler's callback delays the switch by 5000 ms; the message itself carries
            // nothing and only triggers the launch.
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    Intent intent = new Intent(LogoActivity.this, UnityPlayerActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears this activity's task, so pressing
                    // Back in the game does not return to the splash.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 5000);
        } else {
            // isNext stays true, so later callbacks cannot retry the hand-off after this alert.
            Ka.alert(this, "初始化失败!");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        this.canJump = false;

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.canJump) {
            this.next();
        }

        this.canJump = true;
    }
}
