/*
 * Robolectric tests of the gallery screen: what a launch writes to the prefs, how the cached
 * settings record follows the remote one, and the select, set-wallpaper, save and share actions.
 * Every test shares the "taylor" prefs that Launcher exposes, and expected keys, names and texts
 * are read from them rather than written as literals. Images are compared by the pixel at (5, 5)
 * of the bitmap decoded from the matching raw resource. The helpers edit the JSON record cached
 * under "karl" and build remote records from it, which is how the version handling is checked.
 */
package com.quatavel.wallpaper.railroaddulalwallpaper;

import static com.quatavel.wallpaper.railroaddulalwallpaper.Launcher.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void launchDecodesConfigWritesDefaultsAndShowsGallery() throws Exception {
        // After launch "economist" goes from 4 to 5 and the other three counters are reset to 0;
        // the -1 defaults make a missing key fail the sum.
        prefs().edit().putLong("economist", 4).putLong("patanjali", 3).putLong("depart", 2).putLong("appraisals", 1).commit();
        plasma activity = (plasma) Launcher.launch();
        SharedPreferences prefs = prefs();

        assertEquals(5, prefs.getLong("economist", 0));
        assertEquals(0, prefs.getLong("patanjali", -1) + prefs.getLong("depart", -1) + prefs.getLong("appraisals", -1));
        long range = Long.parseLong(prefs.getString("barbie", ""));
        // Each of the eight ad names must have a stored roll between 1 and the range from
        // "barbie", inclusive.
        for (String adName : new String[]{"errors", "acts", "administer", "nominated", "sweet", "drama", "hillside", "stomach"}) {
            long roll = prefs.getLong("witnesses" + prefs.getString(adName, ""), 0);
            assertTrue(adName, roll >= 1 && roll <= range);
        }
        // The defaults are cached as JSON, and "initialize" is expected to equal the same range
        // value.
        SettingsRecord defaults = new Gson().fromJson(prefs.getString("karl", ""), SettingsRecord.class);
        assertEquals(range, prefs.getLong("initialize", 0));
        assertEquals(Long.parseLong(prefs.getString("lakshan", "")), defaults.confusion);
        assertEquals(prefs.getString("cruel", ""), defaults.immunology);

        Gallery gallery = activity.findViewById(R.id.reliable);
        assertEquals(activity.getResources().getStringArray(R.array.alito).length, gallery.getCount());
        ImageView preview = activity.findViewById(R.id.intentions);
        // Compares one pixel against the decoded resource of the selected "melody" entry, since
        // the preview holds a new bitmap rather than the same object.
        assertEquals(melodyPixel(gallery.getSelectedItemPosition()), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void settingsRecordFollowsTheRemoteVersion() throws Exception {
        Launcher.launch();
        SharedPreferences prefs = prefs();
        // Without Play services the launch applies the cache, so the edited confusion of 0 clears
        // "hier".
        long current = prefs.getLong("initialize", 0);
        // Play services missing: the cache is applied (its confusion 0 clears "hier").
        cacheConfusion(0);
        Launcher.launch();
        assertFalse(prefs.getBoolean("hier", true));

        Launcher.installPlayServices();
        DatabaseReference remote = Launcher.remoteSettings();
        // With the remote record cleared, the launch uploads its own version and its own settings.
        remote.setValue(null);
        Launcher.launch();
        BookedHolder uploaded = read(remote);
        assertEquals(current, uploaded.booked);
        assertEquals(Long.parseLong(prefs.getString("lakshan", "")), uploaded.sparse.confusion);
        assertFalse(prefs.getBoolean("hier", true));

        // A record with version 999 leaves both the version and the cache unchanged, while version
        // 7 replaces them.
        remote.setValue(record(999, 50));
        Launcher.launch();
        assertEquals(current, prefs.getLong("initialize", 0));
        assertEquals(0, cached().confusion);

        remote.setValue(record(7, 50));
        Launcher.launch();
        assertEquals(7, prefs.getLong("initialize", 0));
        assertEquals(50, cached().confusion);

        // Offline: the remote record is not read and the current cache stays.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        remote.setValue(record(8, 60));
        Launcher.launch();
        assertEquals(7, prefs.getLong("initialize", 0));
        assertEquals(50, cached().confusion);
    }

    @Test
    public void selectingAThumbnailShowsItsImage() throws Exception {
        plasma activity = (plasma) Launcher.launch();
        ((Gallery) activity.findViewById(R.id.reliable)).setSelection(2);
        Launcher.settle();
        assertEquals(melodyPixel(2), ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.intentions)).getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void setWallpaperCountsAndOpensAfterActionScreen() throws Exception {
        plasma activity = (plasma) Launcher.launch();
        ((Gallery) activity.findViewById(R.id.reliable)).setSelection(1);
        Launcher.settle();
        activity.findViewById(R.id.mortgages).performClick();
        // The wallpaper is read back from the shadow WallpaperManager's system slot.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(melodyPixel(1), wallpaper.getPixel(5, 5));
        assertEquals(1, prefs().getLong("patanjali", 0));
        assertEquals(1, prefs().getLong("queue", 0));
        assertEquals(prefs().getString("fathers", "x"), prefs().getString("copying", ""));
        // After setting the wallpaper the app opens MainActivity, the after-action screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveCopiesTheImageIntoDownloadsOnceAllowed() throws Exception {
        plasma activity = (plasma) Launcher.launch();
        SharedPreferences prefs = prefs();
        String name = activity.getResources().getStringArray(R.array.melody)[0];
        // The expected path joins the public Downloads directory, five strings from prefs and the
        // image name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + prefs.getString("seminar", "") + prefs.getString("mahanth", "") + prefs.getString("dupont", "")
                + name + prefs.getString("ancestors", "") + prefs.getString("extend", ""));

        activity.findViewById(R.id.waiting).performClick();
        // The first tap only requests the permission; a denied result must not write the file.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(saved.exists());

        // Once granted, the file must hold exactly the raw resource's bytes.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(readAll(activity.getResources().openRawResource(resourceId(name))), Files.readAllBytes(saved.toPath()));
        assertEquals(1, prefs.getLong("depart", 0));
        assertEquals(1, prefs.getLong("anuha", 0));
        assertTrue(prefs.getString("copying", "").endsWith(name + prefs.getString("ancestors", "") + prefs.getString("extend", "")));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With the permission already held, a tap saves at once without asking; the file is
        // deleted first so its existence proves a new write.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saved.delete();
        activity.findViewById(R.id.waiting).performClick();
        assertTrue(saved.exists());
        assertEquals(2, prefs.getLong("depart", 0));
    }

    @Test
    public void shareOffersThePngThroughTheFileProvider() throws Exception {
        plasma activity = (plasma) Launcher.launch();
        // Sharing also asks for the write permission before it builds the chooser.
        activity.findViewById(R.id.nottingham).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiving app needs the read grant to open the content URI, whose authority is the
        // package name.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName(), uri.getAuthority());
        assertEquals("image/png", send.getType());
        // Decodes the shared stream through the content resolver to check it holds the first
        // image.
        Bitmap shared = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
        assertEquals(melodyPixel(0), shared.getPixel(5, 5));
    }

    private static int resourceId(String name) {
        // The resource type name is taken from the "resign" pref.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, prefs().getString("resign", ""),
                RuntimeEnvironment.getApplication().getPackageName());
    }

    private static int melodyPixel(int position) {
        String name = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.melody)[position];
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), resourceId(name)).getPixel(5, 5);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private static SettingsRecord cached() {
        return new Gson().fromJson(prefs().getString("karl", ""), SettingsRecord.class);
    }

    /**
     * Changes only the local cache; the remote record is left as it is.
     */
    private static void cacheConfusion(long confusion) {
        SettingsRecord settings = cached();
        settings.confusion = confusion;
        prefs().edit().putString("karl", new Gson().toJson(settings)).commit();
    }

    /**
     * Builds a remote record from a copy of the current cache with a chosen version and confusion
     * value.
     */
    private static BookedHolder record(long version, long confusion) {
        BookedHolder record = new BookedHolder();
        record.booked = version;
        record.sparse = cached();
        record.sparse.confusion = confusion;
        return record;
    }

    /**
     * The single-value listener fills the array slot once settle has run its callback; the result
     * stays null if the read is cancelled or never delivered.
     */
    private static BookedHolder read(DatabaseReference reference) throws Exception {
        BookedHolder[] result = new BookedHolder[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot.getValue(BookedHolder.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        Launcher.settle();
        return result[0];
    }
}
