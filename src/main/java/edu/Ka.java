/*
 * Loads the settings once at app start from assets/config.json into the static map c, turning
 * nested JSON objects into nested HashMaps. It then hands the application to Comm.appInit, but
 * only in the app's main process. The remaining static helpers serve Comm and the game: logging
 * under one tag, a one-button alert, a toast posted to the main thread, a pass-through to
 * UnitySendMessage, and the ready flags. onCreate must run before c or toast is used, because both
 * read statics it sets.
 */
package edu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

import edu.belnora.Comm;

/** The app: loads the settings from assets/config.json and starts the SDKs in the main process. */
public class Ka extends Application {
    private static final String TAG = "Ka";

    /** The settings; nested objects are HashMaps, other values stay as written. */
    public static HashMap<String, Object> c;

    /** The per-ad-type ready flags, for the game to read. */
    public static final HashMap<String, Boolean> ready = new HashMap<String, Boolean>();

    /**
     * Set in onCreate and used by toast as the Context, so toast needs onCreate to have run first.
     */
    private static Context app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token; an empty file makes next() throw, which is wrapped below like any
            // other failure.
            InputStream is = getAssets().open("config.json");
            c = toMap(new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next()));
            is.close();
        } catch (Exception e) {
            // A missing or malformed config ends app start here, because later readers of c expect
            // the map to exist.
            throw new RuntimeException("assets/config.json", e);
        }
        // Any other process of this app still loads c but skips Comm.appInit.
        if (isMain(this)) {
            Comm.appInit(this);
        }
    }

    /**
     * Recurses only into JSONObject values; arrays, numbers, booleans and JSONObject.NULL are
     * stored as they are, so {"banner_margins":{"3":"10"}} becomes an outer map whose
     * banner_margins entry is a HashMap holding "3" → "10".
     */
    private static HashMap<String, Object> toMap(JSONObject json) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }

    public static void logi(String msg) {
        Log.i(TAG, msg);
    }

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Finds this process in the running-process list by pid, and reports main only when that
     * process's name equals the package name; a pid not in the list gives false.
     */
    public static boolean isMain(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    public static boolean isGoMain() {
        return Comm.isGoMain();
    }

    public static void alert(Activity activity, String msg) {
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static void toast(final String msg) {
        // Posting to the main looper lets any thread call this, since the Toast is then built and
        // shown on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void unitySendMessage(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }

    public static void setReady(String type, boolean isReady) {
        ready.put(type, isReady);
    }
}
