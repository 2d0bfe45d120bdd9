/*
 * Checks app start and the splash screen LogoActivity under Robolectric, and holds the looper and
 * log helpers that CommTest imports. Ka.onCreate has already run before each test, so the config
 * map and the SDK init calls are in place. The launch tests follow the activity from its
 * permission request through the splash ad to a single start of the game activity. They also cover
 * a refused permission and an empty splash id.
 */
package edu.belnora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayerActivity;

import edu.Ka;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    /**
     * Order matters: the launch test compares the requested list with assertArrayEquals.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.GET_ACCOUNTS",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private final Application app = RuntimeEnvironment.getApplication();

    static void idleFor(int seconds) {
        // Advances the paused main looper's clock by that many seconds and runs every task that
        // falls due, delayed ones included; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Counts every log item under the tag whose message contains the text anywhere, so a short
     * text also matches longer messages.
     */
    static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    static boolean logged(String tag, String text) {
        return count(tag, text) > 0;
    }

    @Test
    public void appStartReadsConfigAndInitsBothSdks() {
        // Config values are strings, and nested objects arrive as HashMaps; idleFor(0) runs the
        // init callbacks that the stub SDKs post.
        assertEquals("2882303761500000001", Ka.c.get("mi_app_id"));
        assertEquals("10", ((HashMap) Ka.c.get("banner_margins")).get("3"));
        idleFor(0);
        assertTrue(logged("Ka", "计费SDK Init success"));
        assertTrue(logged("Ka", "MiMoNewSdk.init onSuccess"));
    }

    @Test
    public void launchAsksPermissionsShowsSplashThenOpensGameOnce() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertTrue(logo.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(shadowOf(logo.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        String[] asked = shadowOf(logo).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(PERMISSIONS, asked);
        shadowOf(logo).clearNextStartedActivities();

        shadowOf(app).grantPermissions(asked);
        // An all-zero int array means PERMISSION_GRANTED for every entry.
        logo.onRequestPermissionsResult(100, asked, new int[asked.length]);
        // Timeline: at 3 seconds the splash has shown and been dismissed, at 7 (3+4) no game has
        // started yet, and at 8 it has. A second next() afterwards starts nothing more, even 6
        // seconds later.
        idleFor(3);
        assertTrue(logged("Ka", "splash onAdShow"));
        assertTrue(logged("Ka", "splash onAdDismissed"));
        idleFor(4);
        assertNull(shadowOf(logo).getNextStartedActivity());
        idleFor(1);
        Intent game = shadowOf(logo).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, game.getFlags());
        assertTrue(logo.isFinishing());

        logo.next();
        idleFor(6);
        assertNull(shadowOf(logo).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionToastsAndCloses() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        shadowOf(logo).clearNextStartedActivities();
        shadowOf(app).grantPermissions(PERMISSIONS[0], PERMISSIONS[1], PERMISSIONS[2]);
        // -1 is PERMISSION_DENIED for the last permission; one refusal is enough for the toast and
        // finish, and no game starts even 10 seconds later.
        logo.onRequestPermissionsResult(100, PERMISSIONS, new int[] {0, 0, 0, -1});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少SDK运行必须的"));
        assertTrue(logo.isFinishing());
        idleFor(10);
        assertNull(shadowOf(logo).getNextStartedActivity());
    }

    @Test
    public void emptySplashIdGoesStraightOnToTheGame() {
        // Permissions are granted before setup, and with no splash id the game starts within 5
        // seconds with no splash shown.
        Ka.c.put("mi_splash_id", "");
        shadowOf(app).grantPermissions(PERMISSIONS);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        idleFor(5);
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertFalse(logged("Ka", "splash onAdShow"));
    }
}
