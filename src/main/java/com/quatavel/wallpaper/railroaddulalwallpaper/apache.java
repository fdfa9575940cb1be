package com.quatavel.wallpaper.railroaddulalwallpaper;

/**
 * Holder pairing a long with a thongs instance. It has no behavior of its own.
 */
public class apache {
    public long booked;
    public thongs sparse;
}
