package com.quatavel.wallpaper.railroaddulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quatavel.wallpaper.railroaddulalwallpaper.Launcher.prefs;
import static com.quatavel.wallpaper.railroaddulalwallpaper.Launcher.seed;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void parserFallsBackToZerosAndIsAdDuePacesCalls() throws Exception {
        // Traced: " 2" loses its space and reads 2, the interval 0 is raised to 1, "AdMob" is
        // lowercased, "unit 1" becomes "unit1" and the ninth field "extra" is dropped.
        AdParams parsed = new AdParams("3, 2,50,1,0,2500,AdMob,unit 1,extra");
        assertEquals(List.of(3L, 2L, 50L, 1L, 1L, 2500L), List.of(parsed.dailyShowCap, parsed.dailyClickCap, parsed.rate, parsed.offset, parsed.interval, parsed.delay));
        assertEquals("admob unit1", parsed.network + " " + parsed.unitKey);
        // The four lines have only seven fields, a non-numeric first field, a non-numeric offset
        // and an empty delay field; each must give the all-zero fallback, with interval left 0 as
        // well.
        for (String line : new String[]{"1,2,3,4,5,6,admob", "x,2,3,4,5,6,admob,u", "1,2,3,x,5,6,admob,u", "1,2,3,4,5,,admob,u"}) {
            AdParams fallback = new AdParams(line);
            assertEquals(0, fallback.dailyShowCap + fallback.dailyClickCap + fallback.rate + fallback.offset + fallback.interval + fallback.delay);
            assertEquals("", fallback.network + fallback.unitKey);
        }

        Activity activity = Launcher.launch();
        // The key is "witnesses" plus the ad name, as in GalleryTest; with 10 stored, five calls
        // for "pace" alternate starting from false, and with 50 stored the next call is not due.
        prefs().edit().putLong("witnessespace", 10).commit();
        List<Boolean> due = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            due.add(AdHelper.isAdDue(activity, "pace", 1L, 2L, 50L));
        }
        assertEquals(List.of(false, true, false, true, false), due);
        prefs().edit().putLong("witnessespace", 50).commit();
        assertFalse(AdHelper.isAdDue(activity, "pace", 1L, 2L, 50L));
    }

    @Test
    public void galleryAdLoadsAndShowsThroughEachNetwork() throws Exception {
        Activity first = Launcher.launch();
        String total = prefs().getString("swords", "");
        String adName = prefs().getString("administer", "");
        String[][] networks = {{"checker", "AdMob", "gallery-admob"}, {"abhimand", "AudienceNetwork", "gallery-fb"}, {"villa", "UnityAds", "game#gallery-unity"}};
        for (String[] network : networks) {
            long before = AdHelper.showsToday(first, total);
            // Only keen21 changes, so each launch loads one network's gallery ad; the show must be
            // counted once in the total and once under the ad's own name.
            seed(s -> s.keen21 = line(network[0], network[2], 0));
            Launcher.launch();
            assertEquals(network[1], 1, shows(network[1], network[2].replaceAll(".*#", "")));
            assertEquals(before + 1, AdHelper.showsToday(first, total));
            assertEquals(before + 1, AdHelper.showsToday(first, adName));
        }
    }

    @Test
    public void unityGalleryAdShowsWhenIsPreloadReadyAsksBeforeItIsReady() throws Exception {
        plasma activity = (plasma) Launcher.launch();
        AdHelper.setAdType(prefs().getString("villa", ""));
        // The ad is requested before any preload exists, so isPreloadReady is still false; the
        // show only appears in the log after settle has drained the main looper.
        AdHelper.loadAndShow("game#early-unity", activity, 0L, prefs().getString("administer", ""));
        assertFalse(AdHelper.isPreloadReady(activity));
        Launcher.settle();
        assertEquals(1, shows("UnityAds", "early-unity"));
    }

    @Test
    public void countdownReturnsAndOnlyItsResultShowsTheAd() throws Exception {
        Launcher.launch();
        seed(s -> s.keen21 = line("checker", "countdown-admob", 1500));
        plasma activity = (plasma) Launcher.launch();
        // With a 1500 ms delay the launch does not show the ad at once but starts a countdown
        // screen for a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity countdown = Launcher.open(started.intent);
        // The message is the first child of the content root's first child.
        TextView message = (TextView) ((ViewGroup) ((ViewGroup) countdown.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(prefs().getString("discover", "x"), message.getText().toString());
        assertFalse(countdown.isFinishing());

        // Advancing the clock by exactly the delay is enough for the countdown to finish and set
        // its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(countdown.isFinishing());
        Intent result = shadowOf(countdown).getResultIntent();
        assertTrue(result.hasExtra(prefs().getString("ncbi", "")));
        // A cancelled result carrying the same extras shows nothing; only the result code the
        // countdown itself set leads to the show.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, result);
        assertEquals(0, shows("AdMob", "countdown-admob"));
        shadowOf(activity).receiveResult(started.intent, shadowOf(countdown).getResultCode(), result);
        assertEquals(1, shows("AdMob", "countdown-admob"));
    }

    @Test
    public void preloadedAdsShowOnThumbnailBindsAndOnTheAfterActionButton() throws Exception {
        Launcher.launch();
        seed(s -> {
            s.keen22 = line("checker", "preload-gallery", 0);
            s.deepan = 2;
            s.keen32 = line("abhimand", "preload-after", 0);
        });
        plasma activity = (plasma) Launcher.launch();
        Gallery gallery = activity.findViewById(R.id.reliable);
        int binds = activity.viewCount;
        // Binds the first thumbnail until the preloaded ad shows, starting from the activity's own
        // bind count; the cap of 20 keeps the loop finite, and the ad must show on the eighth
        // bind.
        while (shows("AdMob", "preload-gallery") == 0 && binds < 20) {
            gallery.getAdapter().getView(0, null, gallery);
            binds++;
        }
        assertEquals(2 + 6, binds);

        activity.findViewById(R.id.mortgages).performClick();
        Activity after = Launcher.open(shadowOf(activity).getNextStartedActivity());
        // Preload readiness is held per screen: the after-action screen has its own ready ad while
        // the gallery has none.
        assertFalse(AdHelper.isPreloadReady(activity));
        assertTrue(AdHelper.isPreloadReady(after));
        // The first tap shows the preloaded ad and the screen stays; only the second tap finishes
        // it.
        after.findViewById(R.id.delivery).performClick();
        assertEquals(1, shows("AudienceNetwork", "preload-after"));
        assertFalse(after.isFinishing());
        after.findViewById(R.id.delivery).performClick();
        assertTrue(after.isFinishing());
    }

    @Test
    public void clicksAreCountedAndTheClickCapStopsLoads() throws Exception {
        Activity first = Launcher.launch();
        String total = prefs().getString("swords", "");
        long before = AdHelper.clicksToday(first, total);
        // Show cap 5 and click cap 1, so a single click must stop later loads.
        seed(s -> s.keen21 = "5,1,101,0,1,0," + prefs().getString("checker", "") + ",click-admob");
        Launcher.launch();
        assertEquals(1, shows("AdMob", "click-admob"));

        // Reaches the listener of the static AdMob interstitial by reflection and calls
        // onAdLeftApplication, which the app counts as a click.
        Field ad = AdHelper.class.getDeclaredField("adMobInterstitial");
        ad.setAccessible(true);
        Field listener = ad.get(null).getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        Method click = listener.get(ad.get(null)).getClass().getMethod("onAdLeftApplication");
        click.setAccessible(true);
        click.invoke(listener.get(ad.get(null)));
        assertEquals(1, AdHelper.clicksToday(first, prefs().getString("administer", "")));
        assertEquals(before + 1, AdHelper.clicksToday(first, total));

        // The count is still 1 after relaunch, because the click cap of 1 is reached.
        Launcher.launch();
        assertEquals(1, shows("AdMob", "click-admob"));
    }

    @Test
    public void gatesStopAdsAndHomeownerShowsErrorsAsToasts() throws Exception {
        Launcher.launch();
        seed(s -> {
            s.keen21 = line("checker", "gate-admob", 0);
            // A confusion value of 0 leaves "hier" false, and with confusion 100 and "chew" at 1
            // "hier" turns true while the gallery ad is not shown.
            s.confusion = 0;
        });
        Launcher.launch();
        assertFalse(prefs().getBoolean("hier", true));
        seed(s -> s.confusion = 100);
        prefs().edit().putLong("chew", 1).commit();
        Launcher.launch();
        assertTrue(prefs().getBoolean("hier", false));
        assertEquals(0, shows("AdMob", "gate-admob"));

        prefs().edit().putLong("chew", 0).commit();
        // The Unity unit here has no "game#" prefix; the launch sets "homeowner", and opening the
        // after-action screen shows the error text stored under "alexis" as a toast.
        seed(s -> {
            s.immunology = prefs().getString("cars", "");
            s.keen31 = line("villa", "no-placement", 0);
        });
        plasma activity = (plasma) Launcher.launch();
        assertTrue(prefs().getBoolean("homeowner", false));
        assertEquals(0, shows("AdMob", "gate-admob"));
        activity.findViewById(R.id.mortgages).performClick();
        Launcher.open(shadowOf(activity).getNextStartedActivity());
        assertEquals(prefs().getString("alexis", "x"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsScreenShowsItsInterstitial() throws Exception {
        Launcher.launch();
        seed(s -> {
            s.keen21 = line("checker", "more-gallery", 0);
            s.keen41 = line("checker", "more-admob", 0);
        });
        plasma activity = (plasma) Launcher.launch();
        activity.findViewById(R.id.mortgages).performClick();
        Activity after = Launcher.open(shadowOf(activity).getNextStartedActivity());
        after.findViewById(R.id.abdulazeez).performClick();
        Launcher.open(shadowOf(after).getNextStartedActivity());
        assertEquals(1, shows("AdMob", "more-admob"));
    }

    /** An ad line: caps 5 shows and 5 clicks, every call due, the given countdown. */
    static String line(String networkKey, String unit, long delayMs) {
        // The network name is looked up in prefs under the given key, so an unknown key leaves
        // that field empty.
        return "5,5,101,0,1," + delayMs + "," + prefs().getString(networkKey, "") + "," + unit;
    }

    /** How often the stand-in of a network logged the unit as shown. */
    static long shows(String tag, String unit) {
        // Counts exact "shown <unit>" messages under the tag across every log line recorded so far
        // in the test.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals("shown " + unit)).count();
    }
}
