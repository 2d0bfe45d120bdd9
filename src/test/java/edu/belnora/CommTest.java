/*
 * Drives Comm through a Robolectric game activity, the stub UnityPlayerActivity, which calls
 * Comm.unityInit on create and Comm.onDestroy on destroy. Results are checked by the log lines,
 * toasts, dialogs, stored preferences and views that Comm leaves behind. reset clears Comm's
 * object statics, the SDK singleton and the ready map before each test. game() optionally stores
 * consent and then builds the activity, and store() installs a Store whose code decides what pay
 * and exit receive. The tests cover the consent dialog, login, the real-name check, pay outcomes,
 * the banner, interstitial and reward video, exit, destroy and two small helpers.
 */
package edu.belnora;

import static edu.belnora.LogoActivityTest.count;
import static edu.belnora.LogoActivityTest.idleFor;
import static edu.belnora.LogoActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jym.fslbx.mi.R;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import edu.Cb;
import edu.Ka;
import edu.Kb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommTest {
    /**
     * This is the file Comm reads through getSp, as storedValueOrEmpty shows, so writing
     * private_check or isRealName here before game() sets what the launch sees.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mi_pay_realname", Context.MODE_PRIVATE);
    private ActivityController<UnityPlayerActivity> controller;
    /**
     * Counts runs of kb's done callback; the reward video test expects exactly one after a shown
     * video.
     */
    private int doneCount;
    private final Kb kb = new Kb(new Cb() {
        @Override
        public void callback() {
            doneCount++;
        }
    });

    /** The app-store SDK in a test's hands: answers pay and exit with a set code, or throws on pay. */
    static class Store extends MiCommplatform {
        /**
         * Passed straight to the pay and exit listeners as the result code, except that 1 makes
         * miUniPay throw instead; miAppExit passes even 1 through.
         */
        int code;

        @Override
        public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
            if (code == 1) {
                throw new IllegalStateException("billing down");
            }
            listener.finishPayProcess(code);
        }

        @Override
        public void miAppExit(Activity activity, OnExitListner listener) {
            listener.onExit(code);
        }
    }

    /** Statics outlive a Robolectric test: each test starts with no game, no ads and a new SDK. */
    @Before
    public void reset() throws Exception {
        // Nulls every static, non-final, non-primitive field of Comm except Strings, so no object
        // a previous test stored there carries over; primitive and String statics keep their
        // values.
        for (Field f : Comm.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                    && !f.getType().isPrimitive() && f.getType() != String.class) {
                setStatic(Comm.class, f.getName(), null);
            }
        }
        // Removes any Store a previous test installed.
        setStatic(MiCommplatform.class, "instance", null);
        // Ka's ready map is also static and is not reached by the loop above, so it is cleared on
        // its own.
        Ka.ready.clear();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        // setAccessible lets the test write private statics, and set(null, …) works because the
        // field is static.
        f.setAccessible(true);
        f.set(null, value);
    }

    private Store store() throws Exception {
        Store store = new Store();
        setStatic(MiCommplatform.class, "instance", store);
        return store;
    }

    /**
     * With agreed true, private_check is stored before launch, which skips the consent dialog.
     * setup() runs create, start and resume, and idleFor(0) then runs what those steps posted to
     * the main looper.
     */
    private Activity game(boolean agreed) {
        if (agreed) {
            prefs.edit().putString("private_check", "true").commit();
        }
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idleFor(0);
        return controller.get();
    }

    /** Runs the action with System.exit trapped; tells whether it tried to end the process. */
    private static boolean endsProcess(Runnable action) {
        // checkPermission allows everything, so only checkExit acts: System.exit throws a
        // SecurityException instead of stopping the JVM. Note that any other SecurityException
        // from the action would also count as an exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            // Runs even when the action throws, so later tests run without the manager.
            System.setSecurityManager(null);
        }
    }

    private static Dialog consentDialog() {
        // Asserting the yes button makes a wrong dialog fail here rather than at a later lookup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.pri_alert_dialog_yes));
        return dialog;
    }

    @Test
    public void firstLaunchConsentStoredTellsGameAndLogsIn() {
        game(false);
        Dialog dialog = consentDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable means the back key or an outside touch cannot close it, so only the
        // buttons can.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(logged("Ka", "finishLoginProcess"));

        dialog.findViewById(R.id.pri_alert_dialog_yes).performClick();
        idleFor(0);
        assertEquals("true", Comm.getSp("private_check"));
        assertTrue(logged("UnityPlayer", "GameManager.OnPrivateAgreed(true)"));
        assertTrue(logged("Ka", "finishLoginProcess code:0"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void consentTitlesOpenTheirPagesAndQuitEndsProcess() {
        game(false);
        Dialog dialog = consentDialog();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.pri_alert_dialog_message)).getText();
        String[][] links = {{"《服务协议》", "https://example.com/game/privacy2"},
                {"《隐私政策》", "https://example.com/game/privacy"},
                {"《小米游戏服务隐私政策》", "https://privacy.mi.com/xiaomigame-sdk/zh_CN/"}};
        for (String[] link : links) {
            // For each title, the span found at its first character must end exactly at its last
            // character, and clicking it must load that title's page into the priv_web WebView of
            // the newest dialog.
            int start = text.toString().indexOf(link[0]);
            ClickableSpan[] spans = text.getSpans(start, start + 1, ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(start + link[0].length(), text.getSpanEnd(spans[0]));
            spans[0].onClick(null);
            WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.priv_web);
            assertEquals(link[1], shadowOf(web).getLastLoadedUrl());
        }
        // The pri button ends the process, caught here as a System.exit call.
        assertTrue(endsProcess(() -> dialog.findViewById(R.id.pri_alert_dialog_pri).performClick()));
    }

    @Test
    public void laterLaunchSkipsDialog() {
        game(true);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(logged("UnityPlayer", "GameManager.OnPrivateAgreed(true)"));
        assertTrue(logged("Ka", "finishLoginProcess code:0"));
    }

    /**
     * A stored isRealName of false makes launch run the real-name check; with success reported,
     * the toast shows and true is stored.
     */
    @Test
    public void storedFalseRealNameRunsTheCheckAndStoresSuccess() {
        prefs.edit().putBoolean("isRealName", false).commit();
        game(true);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("isRealName", false));
    }

    /**
     * With no Store installed, pay is answered -18004, which leads to a cancel toast and no
     * OnBuySuccess for the game.
     */
    @Test
    public void payWhenSignedInIsUnpaid() {
        game(true);
        Comm.pay("coins_60", 6, "60 coins");
        idleFor(0);
        assertTrue(logged("Ka", "finishPayProcess code:-18004, orderId:MI"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(logged("UnityPlayer", "OnBuySuccess"));
    }

    /**
     * game(false) matters here: it leaves consent unanswered, so no login happens at launch and
     * the finishLoginProcess line below can only come from the -102 answer. The Store code then
     * walks through three outcomes: 0 reaches the game as OnBuySuccess with the item's
     * description; -102 skips the Shop.Paid message; 1 makes miUniPay throw, which pay turns into
     * an alert instead of rethrowing.
     */
    @Test
    public void payAnswers() throws Exception {
        game(false);
        Store store = store();
        Comm.pay("coins_60", 6, "60 coins");
        idleFor(0);
        assertTrue(logged("UnityPlayer", "GameManager.OnBuySuccess(60 coins)"));
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());

        store.code = -102;
        Comm.payWithSuc("coins_60", 6, "60 coins", "Shop", "Paid");
        idleFor(0);
        assertTrue(logged("Ka", "finishLoginProcess"));
        assertFalse(logged("UnityPlayer", "Shop.Paid"));

        store.code = 1;
        Comm.pay("coins_60", 6, "60 coins");
        assertEquals("支付发生错误! ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private FrameLayout bannerBox(Activity activity) {
        // Takes the last child of the content view and returns its first child, the box that holds
        // the banner; the banner tests rely on this nesting.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (FrameLayout) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    /**
     * With a 30-second period, the first show runs at once, and the stub reports onAdShow on a
     * posted runnable, hence idleFor(0). After 30 seconds the task runs again: the box found must
     * be a new one while the content keeps one extra child, so the old container is replaced, not
     * stacked. After closeBanner and another 60 seconds, the added container is gone.
     */
    @Test
    public void bannerShowsReplacesAndCloses() {
        Activity activity = game(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        Comm.initAD("banner");
        Cb task = Comm.createTask("banner", kb, null);
        kb.startT(task, 30);
        idleFor(0);
        FrameLayout box = bannerBox(activity);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(300, lp.width);
        assertEquals(10, lp.bottomMargin);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);
        assertEquals(1, box.getChildCount());
        assertTrue(logged("Ka", "banner onAdShow"));

        idleFor(30);
        assertEquals(before + 1, content.getChildCount());
        assertTrue(box != bannerBox(activity));

        Comm.closeBanner();
        idleFor(60);
        assertEquals(before, content.getChildCount());
    }

    /**
     * A banner_width of "320" yields WRAP_CONTENT instead of a fixed width, and without
     * banner_gravity the box is centered only horizontally. The task is called directly, with no
     * timer.
     */
    @Test
    public void bannerWidthRuleAndDefaultGravity() {
        Activity activity = game(true);
        Ka.c.put("banner_width", "320");
        Ka.c.remove("banner_gravity");
        Comm.initAD("banner");
        Comm.createTask("banner", kb, null).callback();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bannerBox(activity).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.width);
        assertEquals(Gravity.CENTER_HORIZONTAL, lp.gravity);
    }

    /**
     * The first task call only loads: by then two loaded lines exist, and ready is true but
     * nothing has been shown. The second call clears ready before showing. The stub ad then
     * reports shown and closed, a third load follows, and ready is set again.
     */
    @Test
    public void interstitialReadyOnLoadClearedOnShowAndLoadsWhenNothingLoaded() {
        game(true);
        Comm.initAD("interstitial");
        Comm.createTask("interstitial", kb, null).callback();
        idleFor(0);
        assertFalse(logged("Ka", "inter onAdShown"));
        assertEquals(2, count("Ka", "inter onFullScreenInterstitialAdLoaded"));
        assertTrue(Ka.ready.get("interstitial"));

        Comm.createTask("interstitial", kb, null).callback();
        assertFalse(Ka.ready.get("interstitial"));
        idleFor(0);
        assertTrue(logged("Ka", "inter onAdShown"));
        assertEquals(3, count("Ka", "inter onFullScreenInterstitialAdLoaded"));
        assertTrue(Ka.ready.get("interstitial"));
    }

    /**
     * initAD loads one video and sets ready. The task clears ready at once, and after a loop turn
     * kb's done callback has run exactly once and a second load has restored ready.
     */
    @Test
    public void rewardVideoRunsDoneCallbackAndLoadsAgain() {
        game(true);
        Comm.initAD("video");
        idleFor(0);
        assertTrue(Ka.ready.get("video"));
        Comm.createTask("video", kb, null).callback();
        assertFalse(Ka.ready.get("video"));
        idleFor(0);
        assertEquals(1, doneCount);
        assertEquals(2, count("Ka", "video onRewardVideoAdLoaded"));
        assertTrue(Ka.ready.get("video"));
    }

    /**
     * An unknown type gets no task and an error log line, and initAD does not throw.
     */
    @Test
    public void unknownAdTypeIsIgnored() {
        game(true);
        Comm.initAD("popup");
        assertNull(Comm.createTask("popup", kb, null));
        assertTrue(logged("Ka", "kdInitsPara ERROR"));
    }

    /**
     * Before any game activity, exit only logs that unityInit has not finished. With a Store
     * answering 10000, the process stays and the activity is not finishing. With the instance
     * cleared, the default SDK object answers, exit ends the process and finishes the activity.
     */
    @Test
    public void exitEndsOnlyOn10001() throws Exception {
        Comm.exit();
        assertTrue(logged("Ka", "[exit]unityInit not finished."));

        Activity activity = game(true);
        Runnable exit = () -> {
            Comm.exit();
            idleFor(0);
        };
        store().code = 10000;
        assertFalse(endsProcess(exit));
        assertFalse(activity.isFinishing());

        setStatic(MiCommplatform.class, "instance", null);
        assertTrue(endsProcess(exit));
        assertTrue(activity.isFinishing());
    }

    /**
     * In the stub, onDestroy nulls the interstitial's listener, so a later show reports nothing.
     * The missing onAdShown therefore shows that destroy reached the interstitial, and the empty
     * box shows that it reached the banner.
     */
    @Test
    public void destroyReleasesBannerAndInterstitial() {
        Activity activity = game(true);
        Comm.initAD("banner");
        Comm.createTask("banner", kb, null).callback();
        Comm.initAD("interstitial");
        idleFor(0);
        FrameLayout box = bannerBox(activity);
        controller.destroy();
        assertEquals(0, box.getChildCount());
        Comm.createTask("interstitial", kb, null).callback();
        idleFor(0);
        assertFalse(logged("Ka", "inter onAdShown"));
    }

    @Test
    public void imageFromAssets() {
        Activity activity = game(true);
        // placeholder.png is an 8-pixel-wide test asset; a missing file gives null, not an
        // exception.
        Bitmap image = Comm.getImageFromAssetsFile("placeholder.png", activity);
        assertEquals(8, image.getWidth());
        assertNull(Comm.getImageFromAssetsFile("missing.png", activity));
    }

    @Test
    public void storedValueOrEmpty() {
        game(true);
        prefs.edit().putString("token", "abc").commit();
        assertEquals("abc", Comm.getSp("token"));
        // A missing key reads as an empty string.
        assertEquals("", Comm.getSp("absent"));
    }
}
