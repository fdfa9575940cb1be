/*
 * Launches the app under Robolectric through its launcher intent and prints the started activity's
 * class and a depth-first dump of the content view tree to standard output. Each printed line
 * gives the view's type, its resource entry name, its text, the item count and selection of
 * adapter views, and whether an image view holds a bitmap.
 */
package com.quatavel.wallpaper.railroaddulalwallpaper;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as Android would and prints what its first screen shows:
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Sends the app's own log output to standard output, so it appears mixed in with the dump.
        ShadowLog.stream = System.out;
        Activity activity = Launcher.launch();
        System.out.println("Started " + activity.getClass().getName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Looks up names only for ids in the app's own resource package (top byte 0x7f);
        // getResourceEntryName would throw for generated ids that have no entry.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof AdapterView) {
            line += " items=" + ((AdapterView<?>) view).getCount() + " selected=" + ((AdapterView<?>) view).getSelectedItemPosition();
        }
        if (view instanceof ImageView) {
            // Any drawable that is not a BitmapDrawable, including null, is printed as "(empty)".
            line += ((ImageView) view).getDrawable() instanceof BitmapDrawable ? " (bitmap)" : " (empty)";
        }
        System.out.println(line);
        // Children are printed after their parent, indented two spaces deeper per level.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
