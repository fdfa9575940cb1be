/*
 * Robolectric tests of the after-action screen, MainActivity, which opens after a wallpaper is
 * set, and of the more-apps screen, DetailActivity. The helpers reach both screens by real clicks:
 * setWallpaper returns the intent that opens the after-action screen without starting it, so a
 * test can open it again and again, and openMoreApps sets "chew" to 1 before opening it. The
 * "chew" pref and the seeded "crush" value choose where the primary button goes. Expected texts,
 * links and package names are read from the prefs.
 */
package com.quatavel.wallpaper.railroaddulalwallpaper;

import static com.quatavel.wallpaper.railroaddulalwallpaper.Launcher.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void afterActionScreenShowsTextsAndRatePromptFiveTimes() throws Exception {
        // Reopens the same screen six times: the rate prompt and its view show on the first five
        // visits only, and "appraisals" stops at 5.
        Intent opened = setWallpaper();
        for (int visit = 1; visit <= 6; visit++) {
            Activity after = Launcher.open(opened);
            assertEquals(prefs().getString("fabric", "x"), text(after, R.id.raid));
            assertEquals(prefs().getString("fathers", "x"), text(after, R.id.deficiency));
            assertEquals(prefs().getString("taste", "x"), text(after, R.id.abdulazeez));
            assertEquals(prefs().getString("cognition", "x"), text(after, R.id.delivery));
            boolean prompt = visit <= 5;
            assertEquals(prefs().getString(prompt ? "consult" : "haady", "x"), text(after, R.id.retained));
            assertEquals(prompt, after.findViewById(R.id.biggest).getVisibility() == View.VISIBLE);
            assertEquals(Math.min(visit, 5), prefs().getLong("appraisals", 0));
        }
    }

    @Test
    public void primaryButtonRatesThenOpensLinkOrMoreApps() throws Exception {
        Intent opened = setWallpaper();
        Activity after = Launcher.open(opened);
        // In an unrated app the first tap opens the store link for the package and sets "chew" to
        // 1; after that the text changes and the button opens DetailActivity.
        after.findViewById(R.id.abdulazeez).performClick();
        assertEquals(Uri.parse(prefs().getString("episodes", "") + after.getPackageName()), shadowOf(after).getNextStartedActivity().getData());
        assertEquals(1, prefs().getLong("chew", 0));

        after = Launcher.open(opened);
        assertEquals(prefs().getString("haady", "x"), text(after, R.id.retained));
        after.findViewById(R.id.abdulazeez).performClick();
        assertEquals(DetailActivity.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());

        // With this crush value the first after-action screen opened from the gallery goes to
        // DetailActivity and the second opens the scholastic link.
        Launcher.seed(s -> s.crush = prefs().getString("tivo", "").toUpperCase());
        Activity gallery = Launcher.launch();
        gallery.findViewById(R.id.mortgages).performClick();
        after = Launcher.open(shadowOf(gallery).getNextStartedActivity());
        after.findViewById(R.id.abdulazeez).performClick();
        assertEquals(DetailActivity.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
        gallery.findViewById(R.id.mortgages).performClick();
        after = Launcher.open(shadowOf(gallery).getNextStartedActivity());
        after.findViewById(R.id.abdulazeez).performClick();
        assertEquals(Uri.parse(prefs().getString("scholastic", "") + prefs().getString("adelaide", "")), shadowOf(after).getNextStartedActivity().getData());

        // With this crush value the first tap opens the link with flags parsed from "distorted"
        // and stores the "bankim" text under "debugging".
        Launcher.seed(s -> s.crush = prefs().getString("cleanup", ""));
        after = Launcher.open(setWallpaper());
        after.findViewById(R.id.abdulazeez).performClick();
        Intent link = shadowOf(after).getNextStartedActivity();
        assertEquals(Uri.parse(prefs().getString("scholastic", "") + prefs().getString("adelaide", "")), link.getData());
        assertEquals(Integer.parseInt(prefs().getString("distorted", "")), link.getFlags());
        assertEquals(prefs().getString("bankim", "x"), prefs().getString("debugging", ""));
    }

    @Test
    public void storeAppOpensTheRatingPageWhenItHandlesTheLink() throws Exception {
        Intent opened = setWallpaper();
        Activity after = Launcher.open(opened);
        // Registers a store app for the rating link, so the tap must target that package with
        // FLAG_ACTIVITY_NEW_TASK.
        installStore(after.getPackageName());
        after.findViewById(R.id.abdulazeez).performClick();
        Intent store = shadowOf(after).getNextStartedActivity();
        assertEquals(prefs().getString("typekey", ""), store.getComponent().getPackageName());
        assertEquals(Uri.parse(prefs().getString("jboss", "") + after.getPackageName()), store.getData());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void afterActionScreenClosesOrStaysByDebuggingValue() throws Exception {
        Intent opened = setWallpaper();
        Activity after = Launcher.open(opened);
        // The mellon button finishes the screen.
        after.findViewById(R.id.mellon).performClick();
        assertTrue(after.isFinishing());

        // Without "chew" a pause and resume keeps the screen; with "chew" at 1 and more-apps
        // opened from the primary button, the same pause and resume finishes it.
        ActivityController<MainActivity> stays = Robolectric.buildActivity(MainActivity.class, opened).setup();
        stays.pause().resume();
        assertFalse(stays.get().isFinishing());
        prefs().edit().putLong("chew", 1).commit();
        ActivityController<MainActivity> closes = Robolectric.buildActivity(MainActivity.class, opened).setup();
        closes.get().findViewById(R.id.abdulazeez).performClick();
        Launcher.open(shadowOf(closes.get()).getNextStartedActivity());
        closes.pause().resume();
        assertTrue(closes.get().isFinishing());
    }

    @Test
    public void moreAppsScreenShowsLabelsAndOpensEachApp() throws Exception {
        Activity more = openMoreApps();
        // The more-apps root must have a black background.
        assertEquals(Color.BLACK, ((ColorDrawable) more.findViewById(R.id.mainLL).getBackground()).getColor());
        int[] titles = {R.id.ratish, R.id.organise, R.id.bard, R.id.prime, R.id.editions, R.id.taizeen, R.id.revealed, R.id.folklore, R.id.urged};
        String[] titleKeys = {"dodgers", "skirts", "hype", "overtime", "module", "likes", "rammstein", "phase", "ness"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(prefs().getString(titleKeys[i], "x"), text(more, titles[i]));
        }
        int[] icons = {R.id.kisses, R.id.dayanidhi, R.id.kuber, R.id.responsive, R.id.yoosuf, R.id.digestive, R.id.savanna, R.id.allison};
        int[] labels = {R.id.watchlist, R.id.decoding, R.id.shock, R.id.grassroots, R.id.veni, R.id.madan, R.id.beneath, R.id.porn};
        String[] packageKeys = {"thrive", "irshaad", "relaxation", "earlier", "mills", "blame", "handjobs", "unknown"};
        // Each of the eight icons opens the store link for its package, and every label shows the
        // same "lawyer" text.
        for (int i = 0; i < icons.length; i++) {
            assertEquals(prefs().getString("lawyer", "x"), text(more, labels[i]));
            more.findViewById(icons[i]).performClick();
            assertEquals(Uri.parse(prefs().getString("episodes", "") + prefs().getString(packageKeys[i], "x")), shadowOf(more).getNextStartedActivity().getData());
        }
        // Once a store app handles the first package's link, the icon targets that store app.
        installStore(prefs().getString("thrive", ""));
        more.findViewById(R.id.kisses).performClick();
        assertEquals(prefs().getString("typekey", ""), shadowOf(more).getNextStartedActivity().getComponent().getPackageName());

        // Both the airplanes button and the first child of the top bar finish the screen.
        more.findViewById(R.id.airplanes).performClick();
        assertTrue(more.isFinishing());
        Activity again = openMoreApps();
        ((ViewGroup) again.findViewById(R.id.top)).getChildAt(0).performClick();
        assertTrue(again.isFinishing());

        // Even with the cached record removed, a directly opened DetailActivity does not finish.
        prefs().edit().remove("karl").commit();
        assertFalse(Launcher.open(new Intent(more, DetailActivity.class)).isFinishing());
    }

    @Test
    public void shareMenuSendsTheAppLink() throws Exception {
        Activity more = openMoreApps();
        // The share menu item sends the app's store link as text, with the type stored under
        // "outgoing".
        more.onOptionsItemSelected(shadowOf(more).getOptionsMenu().findItem(R.id.action_share));
        Intent send = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(prefs().getString("episodes", "") + more.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(prefs().getString("outgoing", "x"), send.getType());
    }

    /** Launches the app, sets the selected image as wallpaper and returns the intent that opens the after-action screen. */
    private static Intent setWallpaper() throws Exception {
        Activity gallery = Launcher.launch();
        gallery.findViewById(R.id.mortgages).performClick();
        // Returns the started intent without opening it, so each caller controls when and how
        // often it is opened.
        return shadowOf(gallery).getNextStartedActivity();
    }

    /** Sets a wallpaper in a rated app and taps the after-action screen's primary button. */
    private static Activity openMoreApps() throws Exception {
        Intent opened = setWallpaper();
        // Setting "chew" before the screen opens makes the primary button open DetailActivity
        // rather than the store link.
        prefs().edit().putLong("chew", 1).commit();
        Activity after = Launcher.open(opened);
        after.findViewById(R.id.abdulazeez).performClick();
        return Launcher.open(shadowOf(after).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Installs the store app named by "typekey" as a handler of the store link for the package. */
    private static void installStore(String packageName) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = prefs().getString("typekey", "");
        store.activityInfo.packageName = store.activityInfo.applicationInfo.packageName;
        // The store handles only this exact link: the "jboss" prefix followed by the given
        // package.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(prefs().getString("jboss", "") + packageName));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(link, store);
    }
}
