package edu;

import android.os.Handler;
import android.os.Looper;

/**
 * One ad placement's handle: the callback to run when the player has earned a reward, and the
 * timer T that runs the placement's task at once and then every n seconds (n 0: once) until stopT.
 */
public class Kb {
    private final Cb doneCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timer;

    public Kb(Cb doneCallback) {
        this.doneCallback = doneCallback;
    }

    public Cb getDoneCallback() {
        return doneCallback;
    }

    public void startT(final Cb task, final int n) {
        stopT();
        timer = new Runnable() {
            @Override
            public void run() {
                task.callback();
                if (n > 0) {
                    handler.postDelayed(this, n * 1000L);
                }
            }
        };
        timer.run();
    }

    public void stopT() {
        if (timer != null) {
            handler.removeCallbacks(timer);
            timer = null;
        }
    }
}
