package com.quatavel.wallpaper.railroaddulalwallpaper;

/**
 * Holder pairing a long with a SettingsRecord instance. It has no behavior of its own.
 */
public class BookedHolder {
    public long booked;
    public SettingsRecord sparse;
}
