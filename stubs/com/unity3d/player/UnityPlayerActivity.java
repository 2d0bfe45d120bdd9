// Stand-in for the Unity engine's game activity: a plain screen that, as the game does, calls
// Comm.unityInit when created and Comm.onDestroy when destroyed.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import edu.belnora.Comm;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        Comm.unityInit(this);
    }

    @Override
    protected void onDestroy() {
        Comm.onDestroy(this);
        super.onDestroy();
    }
}
