// Stand-in for the Unity Ads SDK; ad services are not rebuilt here. A placement asked about with
// isReady becomes ready when initialize is called, which reports onUnityAdsReady for it on the main
// thread; show logs the ad as shown and reports its start and a completed finish.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static final Set<String> askedPlacements = new HashSet<>();
    private static final Set<String> readyPlacements = new HashSet<>();
    private static IUnityAdsListener listener;

    public static synchronized boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return readyPlacements.contains(placementId);
    }

    public static synchronized void initialize(Activity activity, String gameId, final IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (final String placementId : askedPlacements) {
            if (readyPlacements.add(placementId)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adsListener.onUnityAdsReady(placementId);
                    }
                });
            }
        }
    }

    public static synchronized void show(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        if (!readyPlacements.contains(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "not ready: " + placementId);
            return;
        }
        Log.i("UnityAds", "shown " + placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
