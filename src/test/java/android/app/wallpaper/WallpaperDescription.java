package android.app.wallpaper;

/**
 * Empty on purpose: Robolectric 4.18.1's WallpaperManager shadow names this API-36 class, which the
 * SDK 35 jar lacks, so setWallpaper fails with NoClassDefFoundError without it.
 */
public class WallpaperDescription {
}
