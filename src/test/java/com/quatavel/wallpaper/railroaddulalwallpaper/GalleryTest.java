package com.quatavel.wallpaper.railroaddulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void launchDecodesConfigWritesDefaultsAndShowsGallery() throws Exception {
        SharedPreferences seeded = RuntimeEnvironment.getApplication().getSharedPreferences("taylor", 0);
        seeded.edit().putLong("economist", 4).putLong("patanjali", 3).putLong("depart", 2).putLong("appraisals", 1).commit();
        plasma activity = (plasma) Launcher.launch();
        SharedPreferences prefs = activity.getSharedPreferences("taylor", 0);

        assertEquals(5, prefs.getLong("economist", 0));
        assertEquals(0, prefs.getLong("patanjali", -1) + prefs.getLong("depart", -1) + prefs.getLong("appraisals", -1));
        long range = Long.parseLong(prefs.getString("barbie", ""));
        for (String adName : new String[]{"errors", "acts", "administer", "nominated", "sweet", "drama", "hillside", "stomach"}) {
            long roll = prefs.getLong("witnesses" + prefs.getString(adName, ""), 0);
            assertTrue(adName, roll >= 1 && roll <= range);
        }
        thongs defaults = new Gson().fromJson(prefs.getString("karl", ""), thongs.class);
        assertEquals(range, prefs.getLong("initialize", 0));
        assertEquals(Long.parseLong(prefs.getString("lakshan", "")), defaults.confusion);
        assertEquals(prefs.getString("cruel", ""), defaults.immunology);

        Gallery gallery = activity.findViewById(R.id.reliable);
        assertEquals(activity.getResources().getStringArray(R.array.alito).length, gallery.getCount());
        ImageView preview = activity.findViewById(R.id.intentions);
        String name = activity.getResources().getStringArray(R.array.melody)[gallery.getSelectedItemPosition()];
        int id = activity.getResources().getIdentifier(name, prefs.getString("resign", ""), activity.getPackageName());
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), id).getPixel(5, 5),
                ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5));
    }
}
