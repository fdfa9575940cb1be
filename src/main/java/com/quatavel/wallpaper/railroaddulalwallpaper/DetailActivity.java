/*
 * Builds a detail screen whose labels and link targets are read from the "taylor" preferences,
 * then may show one interstitial ad. onCreate fills the text views and wires eight image views,
 * each of which passes a package name read from preferences to openApp when tapped. openApp
 * prefers an activity of targetPackage that resolves the viewUrlPrefix URI, and otherwise opens a
 * URI built from shareUrlPrefix. onCreate also stores fiscalValue under "debugging", which
 * MainActivity.onResume compares after this screen closes. The ad decision combines the keen41
 * settings from the "karl" JSON with the AdHelper counters and the "chew" and "hier" preferences.
 */
package com.quatavel.wallpaper.railroaddulalwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class DetailActivity extends Activity {

    /**
     * Prefix joined directly to a package name to form the URI that openApp tries first.
     */
    String viewUrlPrefix;
    SharedPreferences prefs;
    /**
     * Used twice: as the start of the shared text and as the fallback URI prefix in openApp.
     */
    String shareUrlPrefix;
    String lanternUrl;
    /**
     * Default passed to the string lookups below, so a missing key yields "" rather than null.
     */
    String emptyString;
    String fiscalValue;
    String austrianValue;
    String adName;
    /**
     * MIME type set on the share intent; it is "" when "outgoing" is missing.
     */
    String shareType;
    String senseValue;
    SharedPreferences.Editor editor;
    /**
     * Package whose resolving activity openApp picks over any other handler.
     */
    String targetPackage;

    /**
     * Has the single View parameter that a layout onClick handler needs, and ends the screen just
     * as the airplanes button does.
     */
    public void exits(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.divided);
        final Button b = (Button) findViewById(R.id.airplanes);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Mode 0 is MODE_PRIVATE, and "taylor" is the same file MainActivity reads and writes, so
        // both screens share these keys.
        prefs = getSharedPreferences("taylor", 0);
        emptyString = "";
        fiscalValue = prefs.getString("fiscal", emptyString);
        adName = prefs.getString("hillside", emptyString);
        viewUrlPrefix = prefs.getString("jboss", emptyString);
        shareUrlPrefix = prefs.getString("episodes", emptyString);
        lanternUrl = prefs.getString("scholastic", emptyString);
        austrianValue = prefs.getString("austrian", emptyString);
        targetPackage = prefs.getString("typekey", emptyString);
        shareType = prefs.getString("outgoing", emptyString);
        senseValue = prefs.getString("dupont", emptyString);

        // MainActivity.onResume reads "debugging" after this screen closes and keeps its own
        // screen only for certain values, so what is stored here decides whether MainActivity
        // stays open.
        getSharedPreferences("taylor", 0).edit().putString("debugging", fiscalValue).apply();

        {
            // The plain labels each show their own key, while the labels placed next to the image
            // views below all show the same "lawyer" text.
            TextView textView = (TextView) findViewById(R.id.ratish);
            textView.setText(prefs.getString("dodgers", emptyString));
        }
        {
            TextView textView = (TextView) findViewById(R.id.organise);
            textView.setText(prefs.getString("skirts", emptyString));
        }
        {
            // One of eight image and label pairs. Only the package key passed to openApp differs
            // between them.
            final ImageView watchlistKissesValue = (ImageView) findViewById(R.id.kisses);
            TextView textView = (TextView) findViewById(R.id.watchlist);
            textView.setText(prefs.getString("lawyer", emptyString));
            watchlistKissesValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The package key is read when the view is tapped, not in onCreate, so a
                    // preference changed after creation still takes effect.
                    openApp(DetailActivity.this, prefs.getString("thrive", emptyString));
                }
            });
        }
        {
            TextView textView = (TextView) findViewById(R.id.bard);
            textView.setText(prefs.getString("hype", emptyString));
        }
        {
            final ImageView dayanidhiValue = (ImageView) findViewById(R.id.dayanidhi);
            TextView textView = (TextView) findViewById(R.id.decoding);
            textView.setText(prefs.getString("lawyer", emptyString));
            dayanidhiValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(DetailActivity.this, prefs.getString("irshaad", emptyString));
                }
            });
        }
        {
            TextView textView = (TextView) findViewById(R.id.prime);
            textView.setText(prefs.getString("overtime", emptyString));
        }
        {
            final ImageView kuberValue = (ImageView) findViewById(R.id.kuber);
            TextView textView = (TextView) findViewById(R.id.shock);
            textView.setText(prefs.getString("lawyer", emptyString));
            kuberValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(DetailActivity.this, prefs.getString("relaxation", emptyString));
                }
            });
        }
        {
            TextView textView = (TextView) findViewById(R.id.editions);
            textView.setText(prefs.getString("module", emptyString));
        }
        {
            final ImageView responsiveValue = (ImageView) findViewById(R.id.responsive);
            TextView textView = (TextView) findViewById(R.id.grassroots);
            textView.setText(prefs.getString("lawyer", emptyString));
            responsiveValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(DetailActivity.this, prefs.getString("earlier", emptyString));
                }
            });
        }
        {
            TextView textView = (TextView) findViewById(R.id.taizeen);
            textView.setText(prefs.getString("likes", emptyString));
        }
        {
            final ImageView yoosufValue = (ImageView) findViewById(R.id.yoosuf);
            TextView textView = (TextView) findViewById(R.id.veni);
            textView.setText(prefs.getString("lawyer", emptyString));
            yoosufValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(DetailActivity.this, prefs.getString("mills", emptyString));
                }
            });
        }
        {
            TextView textView = (TextView) findViewById(R.id.revealed);
            textView.setText(prefs.getString("rammstein", emptyString));
        }
        {
            final ImageView digestiveValue = (ImageView) findViewById(R.id.digestive);
            TextView textView = (TextView) findViewById(R.id.madan);
            textView.setText(prefs.getString("lawyer", emptyString));
            digestiveValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(DetailActivity.this, prefs.getString("blame", emptyString));
                }
            });
        }
        {
            TextView textView = (TextView) findViewById(R.id.folklore);
            textView.setText(prefs.getString("phase", emptyString));
        }
        {
            final ImageView savannaValue = (ImageView) findViewById(R.id.savanna);
            TextView textView = (TextView) findViewById(R.id.beneath);
            textView.setText(prefs.getString("lawyer", emptyString));
            savannaValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(DetailActivity.this, prefs.getString("handjobs", emptyString));
                }
            });
        }
        {
            TextView textView = (TextView) findViewById(R.id.urged);
            textView.setText(prefs.getString("ness", emptyString));
        }
        {
            final ImageView allisonValue = (ImageView) findViewById(R.id.allison);
            TextView textView = (TextView) findViewById(R.id.porn);
            textView.setText(prefs.getString("lawyer", emptyString));
            allisonValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(DetailActivity.this, prefs.getString("unknown", emptyString));
                }
            });
        }

        RelativeLayout myLayout = (RelativeLayout) findViewById(R.id.mainLL);
        // Color.rgb(0, 0, 0) is opaque black, and it replaces any background the layout set.
        myLayout.setBackgroundColor(Color.rgb(0, 0, 0));

        SettingsRecord sparseMatrix = null;
        Gson gson = new Gson();
        // A missing "karl" reads as an empty record, since Gson returns null for empty input.
        String json = prefs.getString("karl", "{}");
        sparseMatrix = gson.fromJson(json, SettingsRecord.class);
        // A null field means the stored JSON had no keen41. Substitute "" so AdParams always
        // receives a non-null string.
        if (sparseMatrix.keen41 == null)
            sparseMatrix.keen41 = emptyString;

        AdHelper.loadSettings(DetailActivity.this);
        // Every cap, pacing value, network and unit key used below comes from this AdParams, which
        // is built from the keen41 string.
        AdParams adShowParams = new AdParams(sparseMatrix.keen41);


        boolean intersititialCondition = false;
        // adName, read from "hillside", keys the per-ad show and click counters. MainActivity uses
        // its own names for its two interstitials.
        long amountShows = AdHelper.showsToday(this, adName);

        // The interstitial is considered only when all four gates pass: the count for adName is
        // below dailyShowCap, AdHelper.clicksToday is below dailyClickCap, "chew" is still 0, and "hier" is true.
        // "chew" is raised by MainActivity's primary button. A missing "hier" reads as false, so
        // nothing is shown. Even then, isAdDue has the final say.
        if (amountShows < adShowParams.dailyShowCap && AdHelper.clicksToday(this, adName) < adShowParams.dailyClickCap && prefs.getLong("chew", 0) < 1 && prefs.getBoolean("hier", false))
            intersititialCondition = AdHelper.isAdDue(this, adName, adShowParams.offset, adShowParams.interval, adShowParams.rate);
        if (intersititialCondition) {

            // setAdType runs with network before loadAndShow, and both run only when isAdDue returned
            // true.
            AdHelper.setAdType(adShowParams.network);
            AdHelper.loadAndShow(adShowParams.unitKey, this, adShowParams.delay, adName);

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.remembered, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the share item is handled here; any other item goes to the superclass.
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the prefix followed directly by this app's package name, with no
            // separator.
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrlPrefix + getPackageName());
            sendIntent.setType(shareType);
            startActivity(sendIntent);
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }


    /**
     * Only the superclass is called, so no ad or preference state changes on pause or resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Shows pkgName's page in targetPackage's app when that app can resolve the view URI, and
     * otherwise opens the fallback URI. The flags are added only on the matching path.
     */
    public void openApp(Context context, String pkgName) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(viewUrlPrefix + pkgName));
        PackageManager manager = context.getPackageManager();
        boolean result = false;
        // Flags 0 applies no match filtering, so every activity that can view the URI is listed.
        List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
        for (ResolveInfo info : infos) {
            // The first handler owned by targetPackage is used, and break stops the search. An
            // empty list goes straight to the fallback.
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                ActivityInfo a = info.activityInfo;
                ComponentName name = new ComponentName(a.applicationInfo.packageName, a.name);
                // NEW_TASK allows a start from any Context, and CLEAR_TOP with
                // RESET_TASK_IF_NEEDED brings the target task forward rather than stacking copies
                // of it.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setComponent(name);
                context.startActivity(i);
                result = true;
                break;
            }
        }
        // The fallback URI uses shareUrlPrefix, not viewUrlPrefix, so the same pkgName leads to a
        // different address.
        if (!result)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrlPrefix + pkgName)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to AdHelper.onActivityResult.
        AdHelper.onActivityResult(requestCode, resultCode, data);

    }

}
