package com.quatavel.wallpaper.railroaddulalwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as Android would and lets it settle; shared by the start command and the tests. */
final class Launcher {
    private Launcher() {
    }

    /** Launches the activity that the manifest names for MAIN/LAUNCHER. */
    static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    /** Creates and resumes the activity an intent names, as the system does for a started intent. */
    static Activity open(Intent intent) throws Exception {
        // AsyncTask work runs as it is handed over, and its results wait on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until it has nothing left to do. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
