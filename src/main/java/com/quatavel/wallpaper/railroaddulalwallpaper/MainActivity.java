/*
 * Runs the main screen, which reads labels, counters and ad settings from the "taylor" preferences
 * and uses AdHelper to decide on two interstitials and an optional rating prompt. onCreate may
 * show the first interstitial (keen31, keyed by sweetValue), may switch the layout to the rating
 * prompt, and may preload the second one (keen32, keyed by announcingValue). The primary button
 * opens this app's own listing, an external link, or DetailActivity. The secondary button shows
 * the preloaded ad or closes the screen. Each path stores a marker under "debugging", and onResume
 * reads that marker when the user comes back. The counters chewCount and appraisals are shared by
 * onCreate and the click listeners.
 */
package com.quatavel.wallpaper.railroaddulalwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class MainActivity extends Activity {

    String viewUrlPrefix;
    String recipesValue;
    String shareUrlPrefix;
    String targetPackage;
    String emptyString;
    String belkinValue;
    String sweetValue;
    String tivoValue;
    String cleanupValue;
    SharedPreferences.Editor editor;
    String lanternUrl;
    String announcingValue;
    String seperateValue;
    String austrianValue;
    String alvinValue;
    String lobbyingValue;
    String kindnessValue;
    String extendValue;
    String roundedValue;
    String swordsValue;
    String promotesValue;
    Button primaryButton;
    Button secondaryButton;
    String seminarValue;
    String bankimValue;
    /**
     * Parsed from "distorted" and added to the external link intent in PrimaryClick.
     */
    int intentFlags;
    SharedPreferences prefs;
    private InterstitialAd interstitialAd;

    SettingsRecord settings;

    /**
     * Reset in onCreate. The first onResume raises it to 1 and skips the check, so the check runs
     * only when the user returns from another screen.
     */
    long resumeCount;
    /**
     * patanjali and departs are summed in the rating prompt test and in PrimaryClick's parity
     * test.
     */
    long patanjali;
    long departs;
    long queueCount;
    long anuhaCount;
    long economistCount;
    /**
     * Mirrors the "chew" preference. Once it is 1 or more, the rating prompt, the own-listing path
     * and every interstitial gate stay closed.
     */
    long chewCount;
    /**
     * Mirrors "appraisals". The rating branch and PrimaryClick run only while it is below 5.
     */
    long appraisals;
    String ancestorsValue;
    String goingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        resumeCount = 0;
        settings = new SettingsRecord();


        prefs = getSharedPreferences("taylor", 0);
    /* Getting Stored counters */
        {

            belkinValue = prefs.getString("belkin", "");
            sweetValue = prefs.getString("sweet", "");
            announcingValue = prefs.getString("drama", "");
            roundedValue = prefs.getString("queens", "");
            promotesValue = prefs.getString("suspects", "");
            bankimValue = prefs.getString("bankim", "");
            swordsValue = prefs.getString("swords", "");
            tivoValue = prefs.getString("tivo", "");
            cleanupValue = prefs.getString("cleanup", "");
            targetPackage = prefs.getString("typekey", "");
            emptyString = "";
            lobbyingValue = prefs.getString("lobbying", "");
            goingValue = prefs.getString("going", "");
            ancestorsValue = prefs.getString("ancestors", "");
            alvinValue = prefs.getString("alvin", "");
            seminarValue = prefs.getString("seminar", "");
            seperateValue = prefs.getString("seperate", "");
            extendValue = prefs.getString("extend", "");
            viewUrlPrefix = prefs.getString("jboss", "");
            shareUrlPrefix = prefs.getString("episodes", "");
            lanternUrl = prefs.getString("scholastic", "");
            austrianValue = prefs.getString("austrian", "");
            kindnessValue = prefs.getString("kindness", "");
            recipesValue = prefs.getString("recipes", "");
            // kindnessValue is used when "distorted" is missing. The chosen string must be a
            // decimal int, the only form parseInt accepts.
            intentFlags = Integer.parseInt(prefs.getString("distorted", kindnessValue));
        }
        // belkinValue is one of the markers that onResume treats as a reason to keep the screen,
        // so this is the starting state.
        getSharedPreferences("taylor", 0).edit().putString("debugging", belkinValue).apply();


        /*
         * Reading stored counters
         */
        SettingsRecord sparseMatrix;
        {
            // The parsed record is reused below, unless the rating branch parses it again.
            sparseMatrix = new Gson().fromJson(prefs.getString("karl", ""), SettingsRecord.class);
            patanjali = prefs.getLong("patanjali", 0);
            departs = prefs.getLong("depart", 0);
            queueCount = prefs.getLong("queue", 0);
            anuhaCount = prefs.getLong("anuha", 0);
            economistCount = prefs.getLong("economist", 0);
            chewCount = prefs.getLong("chew", 0);
            appraisals = prefs.getLong("appraisals", 0);
        }


        // The layout is set after the preference reads but before any findViewById call.
        setContentView(R.layout.billings);
        primaryButton = (Button) findViewById(R.id.abdulazeez);
        primaryButton.setText(prefs.getString("taste", ""));
        secondaryButton = (Button) findViewById(R.id.delivery);
        secondaryButton.setText(prefs.getString("cognition", ""));
        // Each listener keeps this activity as its owner in order to reach its preferences,
        // counters and finish.
        primaryButton.setOnClickListener(new PrimaryClick(this));
        secondaryButton.setOnClickListener(new ShowAdClick(this));

        Button closeBtn = (Button) findViewById(R.id.mellon);
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.biggest);
        // The rating bar stays hidden unless the rating branch below makes it visible.
        ratingBar.setVisibility(View.GONE);
        closeBtn.setOnClickListener(new CloseClick(this));


        /**************** Interstitial ad handling ****************/
    /* Getting Counts for showing Ad's if conditions are suitable */
        Gson gson = new Gson();
        if (sparseMatrix.keen31 == null)
            sparseMatrix.keen31 = emptyString;

        AdHelper.loadSettings(MainActivity.this);
        AdParams adShowParams = new AdParams(sparseMatrix.keen31);


        boolean isInterstitialShow = false;
        // sweetValue keys the counters of the first interstitial.
        long amountShows = AdHelper.showsToday(this, sweetValue);

        // These are the same four gates DetailActivity uses: shows and clicks below their daily
        // caps, "chew" still 0, and "hier" true. isAdDue then decides.
        if (amountShows < adShowParams.dailyShowCap && AdHelper.clicksToday(this, sweetValue) < adShowParams.dailyClickCap && prefs.getLong("chew", 0) < 1 && prefs.getBoolean("hier", false))
            isInterstitialShow = AdHelper.isAdDue(this, sweetValue, adShowParams.offset, adShowParams.interval, adShowParams.rate);


        // The rating branch runs only if swordsValue has no shows today, no interstitial is due
        // now, chewCount is 0 and appraisals is below 5. For example, appraisals of 4 passes and 5
        // fails.
        if (AdHelper.showsToday(this, swordsValue) == 0 && !isInterstitialShow && chewCount < 1 && appraisals < 5) {
            TextView textView = (TextView) findViewById(R.id.retained);
            textView.setText(prefs.getString("consult", ""));
            ratingBar.setVisibility(View.VISIBLE);
            // Parsing again replaces sparseMatrix, so the keen32 default set next carries over to
            // the second interstitial.
            sparseMatrix = gson.fromJson(prefs.getString("karl", ""), SettingsRecord.class);
            if (sparseMatrix.keen32 == null)
                sparseMatrix.keen32 = emptyString;



            // This is true if "hier" is false or swordsValue has no shows, patanjali+departs
            // exceeds secondly, and attn equals recipesValue. It is also true if queue+anuha is
            // over 15 and patanjali+departs is over 1, such as 10+6=16 and 1+1=2.
            if (((!prefs.getBoolean("hier", false) || AdHelper.showsToday(this, swordsValue) == 0)
                    && patanjali + departs > sparseMatrix.secondly && sparseMatrix.attn.equals(recipesValue))
                    || (queueCount + anuhaCount > 15 && patanjali + departs > 1)) {
                // This local shadows the field and holds the delivery view, which the field
                // secondaryButton also holds. That button is hidden.
                final Button primaryButton = (Button) findViewById(R.id.delivery);
                primaryButton.setVisibility(View.GONE);
                final Button btn = (Button) findViewById(R.id.abdulazeez);
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
                // A value of 0 removes ALIGN_PARENT_RIGHT so that CENTER_IN_PARENT can center the
                // remaining button.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                btn.setLayoutParams(layoutParams);

                // The preference and the field are both raised, so the click checks later in this
                // session see the new count.
                editor = prefs.edit();
                editor.putLong("appraisals", prefs.getLong("appraisals", 0) + 1);
                editor.apply();

                // The same "taylor" file is fetched again, so prefs still points to the same
                // store.
                prefs = getSharedPreferences("taylor", 0);
                appraisals += 1;
            }
        } else {
            TextView textView = (TextView) findViewById(R.id.retained);
            textView.setText(prefs.getString("haady", ""));
        }
        theRaidString();
        theRetainedString();

        // The first interstitial starts only after the layout and the rating choice are set up.
        if (isInterstitialShow) {

            AdHelper.setAdType(adShowParams.network);
            AdHelper.loadAndShow(adShowParams.unitKey, this, adShowParams.delay, sweetValue);

        }


        /*********** Second interstitial ***********/


        if (sparseMatrix.keen32 == null)
            sparseMatrix.keen32 = emptyString;
        // Unlike the first interstitial, this one uses keen32 and announcingValue, skips isAdDue
        // and calls preload.
        adShowParams = new AdParams(sparseMatrix.keen32);

        boolean intersititialCondition2 = false;
        // Same gates as the first interstitial, but no isAdDue check, so this only decides whether
        // to preload.
        if (AdHelper.showsToday(this, announcingValue) < adShowParams.dailyShowCap && AdHelper.clicksToday(this, announcingValue) < adShowParams.dailyClickCap
                && prefs.getLong("chew", 0) < 1 && prefs.getBoolean("hier", false))
            intersititialCondition2 = true;

        if (intersititialCondition2 == true) {
            AdHelper.setAdType(adShowParams.network);
            // The preloaded ad is shown later by ShowAdClick, and onResume may preload it again.
            AdHelper.preload(adShowParams.unitKey, this, announcingValue);

        }

    }

    /**
     * Fills the raid label from "fabric".
     */
    private void theRaidString() {
        TextView textView = (TextView) findViewById(R.id.raid);
        textView.setText(prefs.getString("fabric", ""));
    }

    /**
     * Fills the deficiency label from "copying".
     */
    private void theRetainedString() {
        TextView textView = (TextView) findViewById(R.id.deficiency);
        textView.setText(prefs.getString("copying", ""));
    }

    @Override
    protected void onDestroy() {
        // Resets the marker to belkinValue, the value onResume treats as a reason to stay.
        getSharedPreferences("taylor", 0).edit().putString("debugging", belkinValue).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumeCount += 1;


/**************** Interstitial ad handling ****************/
        {
            boolean isShow = false;
            // Both checks require at least one earlier resume, so the first display after onCreate
            // never reaches the marker logic.
            if (resumeCount > 1) {

                if (resumeCount > 1) {
                    // "debugging" is written by onCreate, onDestroy and the end of this block
                    // (belkinValue), by DetailActivity (fiscal) and by PrimaryClick (bankimValue).
                    // A rounded or belkin match keeps the screen. A promotes match keeps it only
                    // when AdHelper.shownAdName equals sweetValue. Anything else leaves isShow false,
                    // and the screen finishes.
                    if (getSharedPreferences("taylor", 0).getString("debugging", "").equals(roundedValue) == true) {
                        isShow = true;

                    } else if (getSharedPreferences("taylor", 0).getString("debugging", "").equals(promotesValue) == true) {


                        if (AdHelper.shownAdName.equals(sweetValue) == true) {
                            isShow = true;

                        } else if ((AdHelper.shownAdName.equals(announcingValue) == true)) {

                            isShow = false;
                        }


                    } else if (getSharedPreferences("taylor", 0).getString("debugging", "").equals(belkinValue) == true) {
                        isShow = true;
                    }

                }

            /* Getting Counts for showing Ad's if conditions are suitable */
                if (isShow == true) {
                    // This refreshes the second interstitial's preload once the screen is kept.
                    // The gates are the same as in onCreate.
                    final AdParams adShowParams;

                    SettingsRecord sparseMatrix = null;
                    Gson gson = new Gson();
                    String json = prefs.getString("karl", "");
                    // "karl" is parsed again so that any settings changed while away are used.
                    sparseMatrix = gson.fromJson(json, SettingsRecord.class);
                    if (sparseMatrix.keen32 == null)
                        sparseMatrix.keen32 = emptyString;

                    adShowParams = new AdParams(sparseMatrix.keen32);


                    boolean IntersititialCondition = false;

                    if (AdHelper.showsToday(this, announcingValue) < adShowParams.dailyShowCap && AdHelper.clicksToday(this, announcingValue) < adShowParams.dailyClickCap
                            && prefs.getLong("chew", 0) < 1 && prefs.getBoolean("hier", false))
                        IntersititialCondition = true;


                    if (IntersititialCondition == true) {


                        // When isPreloadReady is true, the ad is skipped if preloadAdName already equals
                        // announcingValue, and releaseAds runs first otherwise. When isPreloadReady is false,
                        // no such check is made.
                        if (AdHelper.isPreloadReady(MainActivity.this)) {
                            if (!AdHelper.preloadAdName.equals( announcingValue)) {
                                AdHelper.releaseAds(this);
                                AdHelper.setAdType(adShowParams.network);
                                AdHelper.preload(adShowParams.unitKey, this, announcingValue);

                            }

                        } else {

                            AdHelper.setAdType(adShowParams.network);
                            AdHelper.preload(adShowParams.unitKey, this, announcingValue);
                        }
                    }
                }


                // Both branches store belkinValue, so a later resume with no new marker keeps the
                // screen. For example, if DetailActivity stored a fiscal value matching none of
                // the three markers, isShow stays false and the screen finishes.
                if (isShow == false) {
                    getSharedPreferences("taylor", 0).edit().putString("debugging", belkinValue).apply();
                    finish();
                } else {
                    getSharedPreferences("taylor", 0).edit().putString("debugging", belkinValue).apply();
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdHelper.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Works the same way as DetailActivity.openApp, using this activity's copies of the prefixes
     * and targetPackage.
     */
    public void openApp(Context context, String pkgName) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(viewUrlPrefix + pkgName));
        PackageManager manager = context.getPackageManager();
        boolean result = false;
        List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                ActivityInfo a = info.activityInfo;
                ComponentName name = new ComponentName(a.applicationInfo.packageName, a.name);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setComponent(name);
                context.startActivity(i);
                result = true;
                break;
            }
        }
        if (!result)
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrlPrefix + pkgName)));
    }

    /**
     * Handles the primary button with three outcomes, tested in order: this app's own listing, an
     * external link, or DetailActivity.
     */
    class PrimaryClick implements View.OnClickListener {
        final MainActivity owner;
        /**
         * Parsed once, when onCreate builds the listener, so later changes to "karl" do not reach
         * this click handler.
         */
        SettingsRecord settings = new Gson().fromJson(prefs.getString("karl", ""), SettingsRecord.class);

        PrimaryClick(MainActivity mainActivity) {
            this.owner = mainActivity;
        }

        @Override
        public void onClick(View v) {
            // These are the rating branch gates without the interstitial test. Opening the listing
            // raises "chew", which closes every later interstitial gate.
            if (AdHelper.showsToday(owner, swordsValue) == 0 && owner.chewCount < 1 && owner.appraisals < 5) {
                try {
                    openApp(owner, owner.getPackageName());
                    owner.editor = owner.prefs.edit();
                    owner.editor.putLong("chew", 1 + owner.prefs.getLong("chew", 0));
                    owner.editor.apply();

                    // prefs and chewCount here are the outer activity's fields, the same ones
                    // reached through owner.
                    prefs = getSharedPreferences("taylor", 0);
                    ++chewCount;
                } catch (android.content.ActivityNotFoundException anfe) {

                    // An ActivityNotFoundException from openApp's fallback start ends the screen.
                    owner.finish();

                }
            } else if
                    (((patanjali + departs) % 2 == 0 && (settings.crush.toLowerCase().equals(tivoValue)))
                    || (settings.crush.toLowerCase().equals(cleanupValue))
                    ) {

                // Reached when crush in lower case equals cleanupValue, or equals tivoValue while
                // patanjali+departs is even, for example 3+1=4.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lanternUrl + owner.prefs.getString("adelaide", "")));
                // The flags parsed from "distorted" control how the external link opens.
                intent.addFlags(intentFlags);
                try {
                    // bankimValue is stored before leaving, so onResume can tell, when the user
                    // returns, that this path was taken.
                    getSharedPreferences("taylor", 0).edit().putString("debugging", bankimValue).apply();
                    owner.startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {

                    owner.finish();

                }
            } else {
                // DetailActivity stores its own fiscal marker, which onResume then checks.
                owner.startActivity(new Intent(owner, DetailActivity.class));
            }
        }
    }

    /**
     * Handles the secondary button by showing the preloaded second interstitial or closing the
     * screen.
     */
    class ShowAdClick implements View.OnClickListener {

        final MainActivity owner;

        ShowAdClick(MainActivity mainActivity) {
            this.owner = mainActivity;
        }

        @Override
        public void onClick(View v) {
            // This uses the same gates as the second interstitial, plus isAdDue. It shows through
            // showPreloaded only when AdHelper.isPreloadReady also agrees; every other outcome closes the
            // screen.
            boolean adConditionSatisfied = false;
            // Parsed on each click, unlike PrimaryClick's record, so the current "karl" settings
            // apply.
            SettingsRecord settings = new Gson().fromJson(prefs.getString("karl", ""), SettingsRecord.class);
            if (settings.keen32 == null)
                settings.keen32 = emptyString;

            AdParams adShowParams = new AdParams(settings.keen32);

            if ((AdHelper.showsToday(owner, announcingValue) < adShowParams.dailyShowCap && AdHelper.clicksToday(owner, announcingValue)
                    < adShowParams.dailyClickCap && owner.prefs.getLong("chew", 0) < 1 && owner.prefs.getBoolean("hier", false)) && AdHelper.isAdDue(owner, announcingValue, adShowParams.offset, adShowParams.interval, adShowParams.rate))
                adConditionSatisfied = true;
            if (adConditionSatisfied) {
                if (AdHelper.isPreloadReady(owner)) {
                    // Shows the ad already preloaded in onCreate or onResume, waiting for the
                    // delay from the keen32 settings.
                    AdHelper.showPreloaded(owner, adShowParams.delay, announcingValue);

                } else {

                    owner.finish();
                }
            } else {
                owner.finish();
            }


        }

    }

    /**
     * Handles the mellon button, which only finishes the screen.
     */
    class CloseClick implements View.OnClickListener {
        final MainActivity owner;

        CloseClick(MainActivity mainActivity) {
            this.owner = mainActivity;
        }

        @Override
        public void onClick(View v) {
            owner.finish();
        }

    }


}
