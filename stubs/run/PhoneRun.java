// The phone's part for the app's start on Robolectric, its host here: starts the Application and
// LogoActivity as the launcher does, taps "allow" when asked for permissions, lets the clock run
// through the splash and the 5 s wait, follows into the game, and prints each screen and dialog.
// It asserts nothing. Run: mvn test -Dtest=PhoneRun

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import edu.belnora.LogoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PhoneRun {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LogoActivity.class);
        Activity logo = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
        show("launch screen", logo.getWindow().getDecorView());

        String[] asked = shadowOf(logo).getLastRequestedPermission().requestedPermissions;
        System.out.println("== asked for: " + String.join(", ", asked) + " -> allow");
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // A phone answers through the system dialog; here the grant is stored in the shadow and
        // the callback is called by hand.
        logo.onRequestPermissionsResult(shadowOf(logo).getLastRequestedPermission().requestCode, asked, granted);
        shadowOf(Looper.getMainLooper()).idle();
        show("splash (the ad's placeholder covers the screen)", logo.getWindow().getDecorView());

        // The paused Robolectric looper runs delayed posts only when its clock is moved, taking no
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Intent next = shadowOf(logo).getNextStartedActivity();
        System.out.println("== started: " + next.getComponent().getClassName() + ", launch screen finishing: " + logo.isFinishing());
        // Robolectric records startActivity without launching it, so the game screen is built here
        // from the recorded intent.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show("game screen", game.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("dialog", dialog.getWindow().getDecorView());
        }
    }

    private static void show(String title, View root) {
        System.out.println("== " + title + ":");
        print(root, "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", "\n" + indent));
        } else if (!(view instanceof ViewGroup) && view.getBackground() != null) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + " placeholder]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
