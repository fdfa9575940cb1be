/*
 * Plain data holder with twelve public String fields, five public long fields and no behavior.
 */
package com.quatavel.wallpaper.railroaddulalwallpaper;

public class SettingsRecord {
    public String destroyed, keen11, keen12, keen21, keen22
            , keen31, keen32, keen41, keen42, crush
            , attn, immunology;
    public long deepan, confusion, jasper, excise, secondly;
}
