package com.quatavel.wallpaper.railroaddulalwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.Consumer;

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

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("taylor", 0);
    }

    static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    static DatabaseReference remoteSettings() {
        return FirebaseDatabase.getInstance().getReference(prefs().getString("speed", "") + prefs().getString("meridia", ""));
    }

    /** Installs Play services and stores a newer remote settings record: the cached one changed by edit. */
    static void seed(Consumer<SettingsRecord> edit) {
        installPlayServices();
        BookedHolder record = new BookedHolder();
        record.booked = prefs().getLong("initialize", 0) + 1;
        record.sparse = new Gson().fromJson(prefs().getString("karl", ""), SettingsRecord.class);
        edit.accept(record.sparse);
        remoteSettings().setValue(record);
    }

    /** Runs the main looper until it has nothing left to do. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
