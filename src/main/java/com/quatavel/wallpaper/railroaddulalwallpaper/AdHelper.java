/*
 * Shows interstitial ads from AdMob, Facebook Audience Network or Unity Ads, choosing the network
 * by comparing adType with three type names read from the "taylor" SharedPreferences. There are
 * two separate slots. loadAndShow loads into one set of fields and shows through showWhenLoaded
 * once the network reports ready. preload fills a second set that isPreloadReady polls and
 * showPreloaded shows later. Both show paths add to per-day display counters, then either call
 * showLoadedAd at once or start the reunion activity for a result so that onActivityResult calls
 * showLoadedAd; fromLoadCallback tells showLoadedAd which slot to use. All state is static, so
 * setAdType and loadSettings must run first, and each call re-points the shared preference and
 * activity fields at the latest activity.
 */
package com.quatavel.wallpaper.railroaddulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static-only helper with no instances. Every field is process-wide, so a call from one activity
 * can overwrite what a pending callback from another activity will read.
 */
public class AdHelper {

    /**
     * Ad name most recently counted as displayed, set by showPreloaded and showWhenLoaded.
     */
    public static String shownAdName;
    /**
     * Ad name used by loadAndShow's click and finish callbacks to build their per-day click keys;
     * a later loadAndShow call overwrites it before earlier callbacks fire.
     */
    public static String loadAndShowAdName;
    /**
     * Incremented by each loadAndShow and preload call and reset only by the first loadSettings;
     * isPreloadReady treats zero as nothing loaded yet.
     */
    private static int loadCount;
    /**
     * Reassigned to the latest activity's "taylor" preferences by nearly every method, and read by
     * the ad callbacks and by showLoadedAd, which get no activity of their own.
     */
    private static SharedPreferences preferences;
    private static String empty;
    private static String dash;
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private static InterstitialAd facebookInterstitial;
    /**
     * Set only by showPreloaded, which starts reunion from it.
     */
    private static Activity pendingActivity;
    /**
     * Last activity given to loadAndShow or preload; used for the same-class check in
     * isPreloadReady and showPreloaded, as the start point for reunion in showWhenLoaded, and as
     * the host for UnityAds.show.
     */
    private static Activity currentActivity;
    /**
     * True after showWhenLoaded and false after showPreloaded, so the most recent of the two
     * decides which slot showLoadedAd shows.
     */
    private static boolean fromLoadCallback;
    /**
     * Application context of the activity passed to showPreloaded; showLoadedAd and showPreloaded
     * use it for their toasts.
     */
    private static Context appContext;
    /**
     * Request code for the reunion activity, parsed in loadSettings; onActivityResult compares
     * incoming results against it.
     */
    private static int requestCode;
    private static String unityAdType;
    /**
     * Lower-cased network choice compared with facebookAdType, adMobAdType and unityAdType; when
     * it matches none, the methods fall to their "alexis" toast branch.
     */
    private static String adType;
    private static String facebookAdType;
    private static String adMobAdType;
    /**
     * Same activity as currentActivity, kept as a Context for toasts in the load callbacks and for
     * the Intent built in showWhenLoaded.
     */
    private static Context context;
    /**
     * Text appended to logged load errors, read from "lobbying".
     */
    private static String logSuffix;
    public static String unityGameId = "";
    public static String unityPlacement = "";
    /**
     * Fallback string for "modules" when that key is absent.
     */
    private static String modulesDefault;
    //Other ads
    public static String preloadAdName;
    /**
     * AdMob instance of the preload slot, shown by showLoadedAd when fromLoadCallback is false.
     */
    public static com.google.android.gms.ads.InterstitialAd ietf;
    /**
     * Facebook instance of the preload slot; isPreloadReady asks it isAdLoaded.
     */
    private static InterstitialAd facebookInterstitialAlt;
    /**
     * Game id and placement for the preload slot, parsed from preload's "first#second" key;
     * isPreloadReady and showLoadedAd use the placement.
     */
    public static String unityGameIdAlt = "";
    public static String unityPlacementAlt = "";

    /**
     * Shared by both AdMob load paths, so each new build replaces the previous request.
     */
    private static AdRequest adRequest;

    /**
     * Must run before loadAndShow, preload, isPreloadReady, releaseAds's branches and showLoadedAd, which all
     * call adType.equals. The value is lower-cased, but the stored type names it is compared with
     * are not, so those must be stored lower-case to match.
     */
    public static void setAdType(String adTypeName) {
        // A null adTypeName throws NullPointerException here, leaving adType unchanged.
        adType = adTypeName.toLowerCase();
    }

    /**
     * Loads the settings once per process; facebookAdType being non-null marks it as done. Must
     * run before showsToday, clicksToday, or any counter update, because dash is used as the replace target
     * and a null dash makes replace throw. A missing or non-numeric "modules" value, with no
     * usable "parallel" fallback, makes parseInt throw NumberFormatException.
     */
    public static void loadSettings(Activity activity) {
        // A second call with another activity does nothing, so preferences edited later are not
        // re-read within the process.
        if (facebookAdType == null) {
            preferences = activity.getSharedPreferences("taylor", 0);
            loadCount = 0;
            empty = "";
            logSuffix = preferences.getString("lobbying", empty);
            modulesDefault = preferences.getString("parallel", empty);
            facebookAdType = preferences.getString("abhimand", empty);
            adMobAdType = preferences.getString("checker", empty);
            unityAdType = preferences.getString("villa", empty);
            // If "modules" is present, its value wins; only when it is absent does the "parallel"
            // string get parsed.
            requestCode = Integer.parseInt(preferences.getString("modules", modulesDefault));
            // Assigned last, so if parseInt throws above, dash stays null and later key building
            // fails too.
            dash = "-";
        }
    }


    public static long showsToday(Activity activity, String ad) {
        // java.sql.Date prints the local day as yyyy-mm-dd, and removing dashes leaves eight
        // digits, so the key is "dispensing", then that yyyymmdd day, then the ad name. A new day
        // starts a new key, which reads 0.
        String key = "dispensing" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + ad;
        preferences = activity.getSharedPreferences("taylor", 0);
        return preferences.getLong(key, 0);
    }

    public static long clicksToday(Activity activity, String ad) {
        // Same day-stamped scheme as showsToday with the "steps" prefix; the click callbacks in
        // loadAndShow and preload write these keys.
        String key = "steps" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + ad;
        preferences = activity.getSharedPreferences("taylor", 0);
        return preferences.getLong(key, 0);
    }

    // Counts this call and tells whether an ad is due after the offset, every freq calls, below max.
    public static Boolean isAdDue(Activity activity, String data, Long offset, Long freq, Long max) {
        // The per-data counter is stored before the decision, so every call counts whether or not
        // an ad turns out due.
        preferences = activity.getSharedPreferences("taylor", 0);
        SharedPreferences.Editor editor = preferences.edit();
        String key = "futuna" + data;
        // A key never written reads 0, so the first call stores 1.
        Long count = preferences.getLong(key, 0);
        count++;

        editor.putLong(key, count);
        editor.apply();
        preferences = activity.getSharedPreferences("taylor", 0);
        // Read only; this method never writes the "witnesses" key, so the cap compares against
        // whatever value is stored there.
        Long watchCount = preferences.getLong("witnesses" + data, 0);
        // Worked case: offset 2 and freq 3 give true at counts 3, 6, 9 (safeOffset 0, 3, 6) and
        // false at 4, 5, 7. A freq of 0 throws ArithmeticException once count exceeds offset, and
        // a null Long argument throws NullPointerException on unboxing.
        Long safeOffset = count - offset - 1;
        // Short-circuit keeps the remainder from being computed while count is at or below offset.
        return count > offset && safeOffset % freq == 0 && watchCount < max;
    }

    /**
     * Loads an interstitial and shows it as soon as it is ready. This is unlike preload, which
     * only preloads. Its instances are the ones showLoadedAd uses when fromLoadCallback is true.
     */
    public static void loadAndShow(final String keyEng, final Activity activity, final Long delay, String ad) {
        // Captured by the callbacks below as the preferences to edit, but each click handler
        // reassigns it afterwards, so later callbacks use the newest activity's store.
        preferences = activity.getSharedPreferences("taylor", 0);
        // Final copy of the ad name, so every callback passes this call's name to showWhenLoaded
        // even if loadAndShowAdName changes before the ad loads.
        final String key = ad;
        try {
            currentActivity = activity;
            context = activity;
            loadAndShowAdName = ad;
            // Counts every attempt, including ones that throw below or match no network.
            loadCount++;

            // Throws NullPointerException if setAdType has not run; the catch below only logs it
            // and may toast it.
            if (adType.equals(adMobAdType)) {
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                adMobInterstitial.setAdUnitId(keyEng);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitial.setAdListener(new AdListener() {
                    public void onAdLeftApplication() {
                        // Each click adds one to two counters for today: one under the ad name
                        // held in loadAndShowAdName, and one under the name stored in "swords". Both go in one
                        // editor, so they are applied together.
                        SharedPreferences.Editor editor = preferences.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String key = "steps" + date.replace(dash, empty) + loadAndShowAdName;
                        editor.putLong(key, preferences.getLong(key, 0) + 1);
                        key = "steps" + date.replace(dash, empty) + preferences.getString("swords", empty);
                        editor.putLong(key, preferences.getLong(key, 0) + 1);
                        editor.apply();
                        preferences = currentActivity.getSharedPreferences("taylor", 0);
                    }

                    @Override
                    public void onAdFailedToLoad(int n) {
                        System.out.println(n + logSuffix);
                        if (preferences.getBoolean("homeowner", false))
                            Toast.makeText(context, n + logSuffix, Toast.LENGTH_LONG).show();
                    }

                    public void onAdClosed() {
                    }

                    // delay is the countdown length in ms. Nonzero opens reunion first, and the
                    // ad is shown after its result. Zero shows the ad at once.
                    public void onAdLoaded() {
                        if (adMobInterstitial != null)
                            showWhenLoaded(currentActivity, delay, key);
                    }

                    public void onAdOpened() {
                    }
                });
                // Loading is asynchronous; display happens in onAdLoaded, which hands off to
                // showWhenLoaded.
                adMobInterstitial.loadAd(adRequest);
            } else if (adType.equals(facebookAdType)) {
                // A new instance replaces the previous one without destroying it; releaseAds
                // destroys only the instance the field holds at that time.
                facebookInterstitial = new InterstitialAd(activity, keyEng);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (preferences.getBoolean("homeowner", false))
                            Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = preferences.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String key = "steps" + date.replace(dash, empty) + loadAndShowAdName;
                        editor.putLong(key, preferences.getLong(key, 0) + 1);
                        key = "steps" + date.replace(dash, empty) + preferences.getString("swords", empty);
                        editor.putLong(key, preferences.getLong(key, 0) + 1);
                        editor.apply();
                        preferences = currentActivity.getSharedPreferences("taylor", 0);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Counted and shown through showWhenLoaded, as on the AdMob path.
                        if (facebookInterstitial != null) {
                            showWhenLoaded(currentActivity, delay, key);
                        }
                    }
                });
                facebookInterstitial.loadAd();
            } else if (adType.equals(unityAdType)) {
                // The key must be "gameId#placement". "a#b#c" gives three parts and "a#" gives
                // one, since split drops trailing empty strings, and both reach the "alexis"
                // toast. "#b" gives two parts with an empty game id.
                String[] unityUnitArray = keyEng.split("#");
                // Cleared first so a malformed key leaves no placement from an earlier call for
                // showLoadedAd.
                unityGameId = "";
                unityPlacement = "";

                if (unityUnitArray.length == 2) {
                    unityGameId = unityUnitArray[0];
                    unityPlacement = unityUnitArray[1];

                    // Initialization, and the ready callback that leads to showWhenLoaded, only
                    // happen when the placement is not ready yet; otherwise this call shows
                    // nothing.
                    if (!UnityAds.isReady(unityPlacement)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Compared with the static field, so a later loadAndShow that
                                // changes unityPlacement makes this listener ignore the earlier
                                // placement.
                                if (placementId.equals(unityPlacement)) {
                                    showWhenLoaded(currentActivity, delay, key);
                                }
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Unity offers no click callback here, so a completed view is
                                // counted under the "steps" keys that AdMob and Facebook use for
                                // clicks; a skipped view counts nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String key = "steps" + date.replace(dash, empty) + loadAndShowAdName;
                                    editor.putLong(key, preferences.getLong(key, 0) + 1);
                                    key = "steps" + date.replace(dash, empty) + preferences.getString("swords", empty);
                                    editor.putLong(key, preferences.getLong(key, 0) + 1);
                                    editor.apply();
                                    preferences = currentActivity.getSharedPreferences("taylor", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    // Errors during playback are counted the same way as
                                    // completions.
                                    SharedPreferences.Editor editor = preferences.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String key = "steps" + date.replace(dash, empty) + loadAndShowAdName;
                                    editor.putLong(key, preferences.getLong(key, 0) + 1);
                                    key = "steps" + date.replace(dash, empty) + preferences.getString("swords", empty);
                                    editor.putLong(key, preferences.getLong(key, 0) + 1);
                                    editor.apply();
                                    preferences = currentActivity.getSharedPreferences("taylor", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (preferences.getBoolean("homeowner", false))
                                    Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                            }
                        }, preferences.getBoolean("homeowner", false));
                    }
                } else {
                    // Toasts the "alexis" text, only when "homeowner" is true, when the Unity key
                    // does not split into exactly two parts.
                    if (preferences.getBoolean("homeowner", false))
                        Toast.makeText(context, preferences.getString("alexis", empty), Toast.LENGTH_LONG).show();

                }
            }
        } catch (Exception e) {
            // Any exception from the block above, such as a null adType or an SDK error, ends the
            // call here with only a log line and an optional toast.
            System.out.println(e.getMessage());
            if (preferences.getBoolean("homeowner", false)) Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preloads an interstitial without showing it. Later, isPreloadReady reports readiness and showPreloaded
     * shows it. Its instances are the ones showLoadedAd uses when fromLoadCallback is false.
     */
    public static void preload(String key, Activity mainActivity, String ad) {
        // Same preconditions as loadAndShow: setAdType and loadSettings must have run, or the
        // adType comparison throws and is caught below.
        preferences = mainActivity.getSharedPreferences("taylor", 0);
        try {
            currentActivity = mainActivity;
            context = mainActivity;
            // Read later by this slot's click and finish callbacks; a second preload before those
            // fire makes them count under the newer name.
            preloadAdName = ad;
            loadCount++;
            if (adType.equals(adMobAdType)) {
                // Replaces any earlier preload instance of this slot; the loadAndShow slot in
                // adMobInterstitial is left untouched.
                ietf = new com.google.android.gms.ads.InterstitialAd(mainActivity);
                ietf.setAdUnitId(key);
                adRequest = new AdRequest.Builder().build();
                ietf.setAdListener(new AdListener() {
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = preferences.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        // Uses preloadAdName, which is set by preload, so these counts are kept apart
                        // from loadAndShow's counts under loadAndShowAdName.
                        String key = "steps" + date.replace(dash, empty) + preloadAdName;
                        editor.putLong(key, preferences.getLong(key, 0) + 1);
                        key = "steps" + date.replace(dash, empty) + preferences.getString("swords", empty);
                        editor.putLong(key, preferences.getLong(key, 0) + 1);
                        editor.apply();
                        preferences = currentActivity.getSharedPreferences("taylor", 0);
                    }

                    @Override
                    public void onAdFailedToLoad(int n) {
                        Log.e("lender", n + logSuffix);
                        if (preferences.getBoolean("homeowner", false)) Toast.makeText(context, n + logSuffix, Toast.LENGTH_LONG).show();
                    }

                    public void onAdClosed() {
                    }

                    // Nothing happens on load because display waits for showPreloaded; readiness
                    // is polled through isPreloadReady instead.
                    public void onAdLoaded() {
                    }

                    public void onAdOpened() {
                    }
                });
                ietf.loadAd(adRequest);
            } else if (adType.equals(facebookAdType)) {
                // The Facebook constructor takes the placement id as its second argument, the same
                // role the AdMob unit id has above.
                facebookInterstitialAlt = new InterstitialAd(mainActivity, key);
                facebookInterstitialAlt.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("lender", adError.getErrorMessage() + logSuffix);
                        if (preferences.getBoolean("homeowner", false)) Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = preferences.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String key = "steps" + date.replace(dash, empty) + preloadAdName;
                        editor.putLong(key, preferences.getLong(key, 0) + 1);
                        key = "steps" + date.replace(dash, empty) + preferences.getString("swords", empty);
                        editor.putLong(key, preferences.getLong(key, 0) + 1);
                        editor.apply();
                        preferences = currentActivity.getSharedPreferences("taylor", 0);
                    }

                    // Left empty; readiness comes from isAdLoaded in isPreloadReady.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }
                });
                facebookInterstitialAlt.loadAd();
            } else if (adType.equals(unityAdType)) {
                // Same "first#second" key form as in loadAndShow. Here a malformed key leaves nothing
                // loaded and shows no toast.
                String[] unityUnitArray = key.split("#");
                unityGameIdAlt = "";
                unityPlacementAlt = "";

                if (unityUnitArray.length == 2) {
                    unityGameIdAlt = unityUnitArray[0];
                    unityPlacementAlt = unityUnitArray[1];
                    // When the placement is already ready, no new listener is installed, and
                    // readiness is read through isPreloadReady.
                    if (!UnityAds.isReady(unityPlacementAlt)) {
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            // Empty, unlike loadAndShow's listener, so a ready preload is not
                            // shown until showPreloaded runs.
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Counts a completed or errored view under preloadAdName and the
                                // "swords" name, just as loadAndShow's listener does under its own
                                // name.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String key = "steps" + date.replace(dash, empty) + preloadAdName;
                                    editor.putLong(key, preferences.getLong(key, 0) + 1);
                                    key = "steps" + date.replace(dash, empty) + preferences.getString("swords", empty);
                                    editor.putLong(key, preferences.getLong(key, 0) + 1);
                                    editor.apply();
                                    preferences = currentActivity.getSharedPreferences("taylor", 0);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    String key = "steps" + date.replace(dash, empty) + preloadAdName;
                                    editor.putLong(key, preferences.getLong(key, 0) + 1);
                                    key = "steps" + date.replace(dash, empty) + preferences.getString("swords", empty);
                                    editor.putLong(key, preferences.getLong(key, 0) + 1);
                                    editor.apply();
                                    preferences = currentActivity.getSharedPreferences("taylor", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (preferences.getBoolean("homeowner", false)) Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                            }
                        }, preferences.getBoolean("homeowner", false));
                    }
                }
            } else {
                // Reads "alexis" through context rather than preferences; both refer to the same
                // activity's "taylor" store at this point.
                if (preferences.getBoolean("homeowner", false))
                    Toast.makeText(context, context.getSharedPreferences("taylor", 0).getString("alexis", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("lender", e.getMessage() + logSuffix);
            if (preferences.getBoolean("homeowner", false)) Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when all of these hold: some load has been started, the activity has the same
     * class as the last loader, and the preloaded ad from preload reports loaded. Any other case
     * returns false.
     */
    public static boolean isPreloadReady(Activity mainActivity) {
        if (currentActivity == null) {
            return false;
        }
        if (mainActivity == null) {
            return false;
        }
        preferences = mainActivity.getSharedPreferences("taylor", 0);
        boolean isReady = false;
        // Compares class names only, so a different instance of the same activity class passes.
        if (!currentActivity.getLocalClassName().equals(mainActivity.getLocalClassName())) {
            return false;
        }
        try {
            // Any earlier loadAndShow also raises loadCount, so a nonzero count does not prove
            // that preload ran.
            if (loadCount == 0) {
                return false;
            } else if (adType.equals(adMobAdType)) {
                if (ietf == null) {
                    return false;
                } else {
                    isReady = ietf.isLoaded();
                }
            } else if (adType.equals(facebookAdType)) {
                if (facebookInterstitialAlt == null) {
                    return false;
                } else {
                    isReady = facebookInterstitialAlt.isAdLoaded();
                }
            } else if (adType.equals(unityAdType)) {
                // No null check is needed here; an empty placement left by a malformed key is
                // simply passed to isReady.
                isReady = UnityAds.isReady(unityPlacementAlt);
            } else {
                // When adType matches no network, isReady stays false, so the method returns false
                // after the optional toast.
                if (preferences.getBoolean("homeowner", false)) Toast.makeText(mainActivity, preferences.getString("alexis", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("lender", e.getMessage() + logSuffix);
            if (preferences.getBoolean("homeowner", false)) Toast.makeText(mainActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return isReady;
    }

    /**
     * Shows the ad preloaded by preload. It must be called from an activity of the same class as
     * the one that loaded, or it only toasts the "desktops" message. A null currentActivity ends
     * up in the catch.
     */
    public static void showPreloaded(Activity activity, long delay, String ad) {
        preferences = activity.getSharedPreferences("taylor", 0);
        // Cleared before anything else so showLoadedAd picks preload's instances, even if a
        // loadAndShow load callback set it earlier.
        fromLoadCallback = false;
        try {
            pendingActivity = activity;
            appContext = pendingActivity.getApplicationContext();
            // A null currentActivity, when no load has run, throws here and is caught, so nothing
            // is counted or shown.
            if (!currentActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())) {
                if (preferences.getBoolean("homeowner", false)) Toast.makeText(appContext, preferences.getString("desktops", empty), Toast.LENGTH_LONG).show();
                return;
            }
            // The display is counted before the ad is shown, so it still counts if reunion is
            // cancelled or the show fails.
            shownAdName = ad;
            SharedPreferences.Editor editor = preferences.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            String key = "dispensing" + date.replace(dash, empty) + ad;
            // Adds one to today's "dispensing" key for this ad and one for the name in "swords";
            // showsToday reads these counts.
            editor.putLong(key, preferences.getLong(key, 0) + 1);
            key = "dispensing" + date.replace(dash, empty) + preferences.getString("swords", empty);
            editor.putLong(key, preferences.getLong(key, 0) + 1);
            editor.apply();
            preferences = activity.getSharedPreferences("taylor", 0);

            // A nonzero delay opens reunion, and the ad waits for onActivityResult with the stored
            // requestCode and RESULT_OK. Zero shows the ad straight away.
            if (delay != 0) {
                Intent intent;
                intent = new Intent(appContext, reunion.class);
                // The delay goes as a long extra, and "goats" is copied from preferences
                // unchanged; reunion reads both.
                intent.putExtra("azerbaijan", delay);
                intent.putExtra("goats", preferences.getString("goats", empty));

                // The result reaches the activity's onActivityResult, which has to pass it to
                // AdHelper.onActivityResult for the ad to show.
                pendingActivity.startActivityForResult(intent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            Log.e("lender", e.getMessage() + logSuffix);
            if (preferences.getBoolean("homeowner", false)) Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from loadAndShow's AdMob load callback. Setting fromLoadCallback makes showLoadedAd use
     * loadAndShow's instances.
     */
    public static void showWhenLoaded(Activity activity, long delay, String ad) {
        // The three load callbacks of loadAndShow all call this method with currentActivity and
        // their captured ad name.
        preferences = activity.getSharedPreferences("taylor", 0);
        fromLoadCallback = true;
        try {
            shownAdName = ad;
            SharedPreferences.Editor editor = preferences.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            String key = "dispensing" + date.replace(dash, empty) + ad;
            editor.putLong(key, preferences.getLong(key, 0) + 1);
            key = "dispensing" + date.replace(dash, empty) + preferences.getString("swords", empty);
            editor.putLong(key, preferences.getLong(key, 0) + 1);
            editor.apply();
            preferences = activity.getSharedPreferences("taylor", 0);

            if (delay != 0) {
                // Before starting reunion, copies "queens" into "debugging"; showLoadedAd later
                // overwrites "debugging" with "suspects" just before the ad shows.
                preferences.edit().putString("debugging", preferences.getString("queens", empty)).apply();
                Intent intent;
                // Built from context while started from currentActivity; both come from the same
                // loadAndShow or preload call, so they refer to the same activity.
                intent = new Intent(context, reunion.class);
                intent.putExtra("azerbaijan", delay);
                intent.putExtra("goats", preferences.getString("goats", empty));

                // Started from currentActivity, so the result goes to whatever activity last
                // called loadAndShow or preload.
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            if (preferences.getBoolean("homeowner", false)) Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Drops the interstitials of both slots for the current network and does nothing when adType
     * is null or names Unity.
     */
    public static void releaseAds(Activity mainActivity) {
        try {
            if (adType != null) {
                if (adType.equals(adMobAdType)) {
                    // AdMob instances have no destroy call, so clearing the fields is the release;
                    // later show or isPreloadReady calls then take their null branches.
                    if (ietf != null) {
                        ietf = null;
                    }
                    if (adMobInterstitial != null) {
                        adMobInterstitial = null;
                    }
                } else if (adType.equals(facebookAdType)) {
                    // Facebook instances are destroyed but remain in their fields.
                    if (facebookInterstitialAlt != null) {
                        facebookInterstitialAlt.destroy();
                    }
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                } else if (adType.equals(unityAdType)) {
                } else {
                    // Reached when adType matches no stored type name, and reads preferences,
                    // which is null if no other method ran first; that NullPointerException is
                    // caught only to be logged.
                    if (preferences.getBoolean("homeowner", false)) Toast.makeText(mainActivity, preferences.getString("alexis", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("lender", e.getMessage());
            if (preferences.getBoolean("homeowner", false)) Toast.makeText(mainActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Package-private; it does nothing unless the result carries the requestCode loaded in
     * loadSettings and RESULT_OK, so a cancelled reunion leaves the ad unshown.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AdHelper.requestCode && resultCode == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }

    /**
     * Shows the slot chosen by fromLoadCallback for the current network and relies on the
     * preferences, appContext and currentActivity left by earlier calls.
     */
    static void showLoadedAd() {
        try {
            // Copied into "debugging" just before a show, and only when an instance exists for the
            // chosen slot, or in either Unity case.
            String n = preferences.getString("suspects", empty);
            if (adType.equals(adMobAdType)) {
                if (fromLoadCallback) {
                    if (adMobInterstitial != null) {
                        // Written only when the instance is non-null, so a released slot leaves
                        // "debugging" as it was and shows nothing.
                        preferences.edit().putString("debugging", n).apply();
                        adMobInterstitial.show();
                    }
                } else {
                    if (ietf != null) {
                        preferences.edit().putString("debugging", n).apply();
                        ietf.show();
                    }
                }
            } else if (adType.equals(facebookAdType)) {
                if (fromLoadCallback) {
                    if (facebookInterstitial != null) {
                        preferences.edit().putString("debugging", n).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookInterstitialAlt != null) {
                        preferences.edit().putString("debugging", n).apply();
                        facebookInterstitialAlt.show();
                    }
                }
            } else if (adType.equals(unityAdType)) {
                // Unity has no instance to check, so the write and the show happen even when the
                // placement is empty or not ready.
                if (fromLoadCallback) {
                    preferences.edit().putString("debugging", n).apply();
                    // Shown on currentActivity, the last loading activity, not on the activity
                    // that received the reunion result.
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    preferences.edit().putString("debugging", n).apply();
                    UnityAds.show(currentActivity, unityPlacementAlt);
                }
            } else {
                // Toasts on appContext, which only showPreloaded sets, so on the loadAndShow path
                // it is the context left by an earlier showPreloaded call.
                if (preferences.getBoolean("homeowner", false)) Toast.makeText(appContext, preferences.getString("alexis", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("lender", e.getMessage());
            if (preferences.getBoolean("homeowner", false)) Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
