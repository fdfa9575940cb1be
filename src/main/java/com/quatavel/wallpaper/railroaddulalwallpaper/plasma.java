/*
 * Shows bundled images in a Gallery with a large preview, and lets the user set the selected one
 * as wallpaper, share it through a FileProvider, or copy it to the public Downloads folder.
 * onCreate first loads key/value config from an encoded raw resource into the "taylor"
 * preferences, reads those keys into fields, and seeds per-launch counters and random values. Ad
 * settings are a JSON SettingsRecord cached under "karl", with a version number under
 * "initialize". When the device is online and has Play services, a Firebase version under the
 * configured path decides whether to keep that cache, download a newer record, or seed the server
 * with defaults. applySettings, onResume and the gallery adapter then gate AdHelper calls on daily
 * caps and the "hier" and "chew" preferences, while preview decoding runs on an AsyncTask that is
 * cancelled whenever another item is selected.
 */
package com.quatavel.wallpaper.railroaddulalwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class plasma extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Counts adapter getView calls since the last interstitial; ImageAdapter compares it with the
     * deepan and jasper thresholds and resets it to 0 after each show.
     */
    int viewCount = 0;
    private Gallery gallery;
    private ImageLoadTask loadTask;
    /**
     * Version read from Firebase under "booked"; stays null until onDataChange runs and is then
     * compared with storedValue.
     */
    Long bookedValue;
    /**
     * Locally cached settings version taken from "initialize", or initialValue when nothing was
     * cached yet.
     */
    Long storedValue;
    /**
     * Baseline version parsed from the "barbie" preference; it is written for freshly created
     * defaults and is the lower bound for trusting the cache offline.
     */
    long initialValue;
    long articleCount;

    private Bitmap currentBitmap;
    private ImageView previewView;
    /**
     * Raw resource ids of the full-size images, indexed by gallery position for preview, wallpaper
     * and share.
     */
    private ArrayList<Integer> melodyIds;
    /**
     * Resource ids of the thumbnails the adapter shows; its size is the gallery item count, so
     * gallery positions index both lists.
     */
    private ArrayList<Integer> alitoIds;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String emptyString;
    long resumeCount;
    long interstitialShown;
    BookedHolder remoteState;
    BookedHolder stateHolder;
    boolean dataLoaded;
    /**
     * Records which action waits on the storage permission dialog: 1 copies to Downloads, 2
     * shares.
     */
    int pendingAction;
    boolean skipLoading;
    String selectedName;


    String galleryPreloadAd;
    String barbieDefault;
    String kindnessKey;
    String debugMarker;
    String witnessKey1;
    String witnessKey2;
    String legacyFlag;
    String galleryLoadAd;

    String belkinKey;
    String witnessKey5;
    String witnessKey6;
    String designKey;
    String witnessKey7;
    String witnessKey8;
    String configKey;
    String promotesKey;
    String userKey;
    String blockedValue;
    String immunologyValue;
    String examinesKey;
    String flavorsKey;
    String mediaType;
    String cacheDirName;
    String fileNamePart;
    String fileNameStart;
    String alvinKey;
    String pathSeparator;
    String fileExtension;
    String fileNameSuffix;
    String bloglinesKey;
    String dbRootPath;
    String resourceType;
    String chooserTitle;
    SettingsRecord currentSettings;
    /**
     * Random value from 1 to rollRange drawn once per onCreate; applySettings turns "hier" off
     * when it exceeds the record's confusion value.
     */
    long dayRoll;
    int rollRange;
    String debugExpected;
    int permissionRequestCode;

    SettingsRecord localConfig;
    SettingsRecord settings;
    FirebaseDatabase database;
    DatabaseReference bookedRef;
    boolean agreed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.emptyString = "";
        this.resumeCount = 0;
        this.interstitialShown = 0;
        this.prefs = getSharedPreferences("taylor", Context.MODE_PRIVATE);

        this.editor = prefs.edit();






        // Must run before the reads below, because every key they fetch is stored by this call
        // from the raw config.
        loadConfigFromRaw();
        emptyString = "";
        barbieDefault = prefs.getString("parallel",emptyString);
        kindnessKey = prefs.getString("kindness",emptyString);
        debugMarker = prefs.getString("corridor",emptyString);
        witnessKey1 = prefs.getString("errors",emptyString);
        witnessKey2 = prefs.getString("acts",emptyString);
        legacyFlag = prefs.getString("tables",emptyString);
        galleryLoadAd = prefs.getString("administer",emptyString);
        galleryPreloadAd = prefs.getString("nominated",emptyString);

        belkinKey = prefs.getString("belkin",emptyString);
        witnessKey5 = prefs.getString("sweet",emptyString);
        witnessKey6 = prefs.getString("drama",emptyString);
        designKey = prefs.getString("fiscal",emptyString);
        witnessKey7 = prefs.getString("hillside",emptyString);
        witnessKey8 = prefs.getString("stomach",emptyString);
        dbRootPath = prefs.getString("speed",emptyString);
        promotesKey = prefs.getString("suspects",emptyString);

        debugExpected = prefs.getString("queens",emptyString);
        blockedValue = prefs.getString("cars",emptyString);
        immunologyValue = prefs.getString("cruel",emptyString);
        examinesKey = prefs.getString("lobbying",emptyString);
        mediaType = prefs.getString("going",emptyString);
        cacheDirName = prefs.getString("dragonfly",emptyString);
        fileNamePart = prefs.getString("ancestors",emptyString);
        fileNameStart = prefs.getString("dupont",emptyString);
        alvinKey = prefs.getString("alvin",emptyString);
        pathSeparator = prefs.getString("seminar",emptyString);
        fileExtension = prefs.getString("seperate",emptyString);
        fileNameSuffix = prefs.getString("extend",emptyString);
        bloglinesKey = prefs.getString("bloglines",emptyString);
        flavorsKey = prefs.getString("neeraj",emptyString);
        userKey = prefs.getString("tanav",emptyString);
        kindnessKey = prefs.getString("kindness", emptyString);
        configKey = prefs.getString("recipes",emptyString);
        resourceType = prefs.getString("resign",emptyString);
        chooserTitle = prefs.getString("inesh",emptyString);
        // parseLong needs a numeric string here; an empty or non-numeric "barbie" with no numeric
        // "parallel" fallback throws NumberFormatException and onCreate fails.
        initialValue = Long.parseLong(prefs.getString("barbie",barbieDefault));
        articleCount = Long.parseLong(prefs.getString("bullying",barbieDefault));
        // Reads the same "barbie" string as initialValue, so rollRange equals it; it must be
        // positive, or Random.nextInt below throws.
        rollRange = Integer.parseInt(prefs.getString("barbie",barbieDefault));


        try {
            int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewCount = 0;
        AdHelper.loadSettings(this);
        final Random rn = new Random();
        // nextInt(rollRange) yields 0 to rollRange-1, so dayRoll spans 1 to rollRange; with
        // rollRange 100, dayRoll is one of 1..100.
        dayRoll = rn.nextInt(rollRange) + 1;



        this.editor = prefs.edit();
        editor.putString("debugging", legacyFlag);
        // "economist" counts launches and is incremented on every onCreate, while the next three
        // counters start again from 0 each launch.
        editor.putLong("economist", prefs.getLong("economist", 0) + 1);
        editor.putLong("patanjali", 0);
        editor.putLong("depart", 0);
        editor.putLong("appraisals", 0);


        // Each ad name gets its own independent draw from 1 to rollRange under "witnesses" plus
        // that name; if two names are equal strings, the later put overwrites the earlier one.
        int randomInt = new Random().nextInt(rollRange) + 1;
        editor.putLong("witnesses" + witnessKey1, randomInt);

        randomInt = new Random().nextInt(rollRange) + 1;
        editor.putLong("witnesses" + witnessKey2, randomInt);

        randomInt = new Random().nextInt(rollRange) + 1;
        editor.putLong("witnesses" + galleryLoadAd, randomInt);

        randomInt = new Random().nextInt(rollRange) + 1;
        editor.putLong("witnesses" + galleryPreloadAd, randomInt);

        randomInt = new Random().nextInt(rollRange) + 1;
        editor.putLong("witnesses" + witnessKey5, randomInt);

        randomInt = new Random().nextInt(rollRange) + 1;
        editor.putLong("witnesses" + witnessKey6, randomInt);

        randomInt = new Random().nextInt(rollRange) + 1;
        editor.putLong("witnesses" + witnessKey7, randomInt);

        randomInt = new Random().nextInt(rollRange) + 1;
        editor.putLong("witnesses" + witnessKey8, randomInt);

        // "hier" starts true on each launch, so ads are allowed until applySettings clears it;
        // "homeowner" starts false and is set only when the record's immunology matches
        // blockedValue.
        editor.putBoolean("hier", true);
        editor.putBoolean("homeowner", false);
        editor.putString("goats", prefs.getString("discover", emptyString));
        editor.apply();



        // apply updates the in-memory preferences at once, so the reads below already see the
        // values just written.
        this.prefs = getSharedPreferences("taylor", Context.MODE_PRIVATE);

        // The UI is built before any network work, so the gallery shows even when the remote
        // config never arrives.
        setupGallery();


        Gson gson2 = new Gson();
        String json2 = prefs.getString("karl", emptyString);
        this.stateHolder = new BookedHolder();
        this.storedValue = 0L;
        // An empty "karl" means no record was cached; stateHolder and storedValue then keep their
        // defaults.
        if (!json2.equals(emptyString)) {
            this.stateHolder.sparse = gson2.fromJson(json2, SettingsRecord.class);
            this.storedValue = prefs.getLong("initialize", 0L);
            this.stateHolder.booked = this.storedValue;
        }
        // A 0 version means no usable cache, so defaults are written locally and treated as
        // version initialValue, which keeps the offline branches able to call applySettings.
        if (this.storedValue == 0L) {
            saveDefaultSettings();
            this.storedValue = this.initialValue;
        }
        // Offline, without Play services, or on any exception, cached settings are applied only
        // when storedValue is at least initialValue.
        if (isNetworkAvailable()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    this.bookedValue = null;
                    this.database = FirebaseDatabase.getInstance();
                    // The path is dbRootPath followed by the "meridia" preference; the same node
                    // is read and written by uploadSettings and loadRemoteSettings.
                    this.bookedRef = this.database.getReference(this.dbRootPath + this.prefs.getString("meridia", this.emptyString)).child("booked");
                    this.dataLoaded = false;
                    database.getReference(this.dbRootPath + this.prefs.getString("meridia", this.emptyString)).child("booked").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            plasma.this.dataLoaded = true;
                            plasma.this.bookedValue = dataSnapshot.getValue(Long.class);
                            // A missing "booked" node means the server has no record yet, so
                            // defaults are uploaded and the version is taken as initialValue.
                            if (plasma.this.bookedValue == null) {
                                plasma.this.uploadSettings();
                                plasma.this.bookedValue = new Long(plasma.this.initialValue);
                            }
                            // Equal versions mean the cache is current. Otherwise a fetch happens
                            // unless the server reports 999 while the cache is at least
                            // initialValue; with initialValue 5 and storedValue 5, a remote 7
                            // fetches, while a remote 999 keeps the cache.
                            if (plasma.this.bookedValue.equals(Long.valueOf(plasma.this.storedValue))) {
                                plasma.this.applySettings();
                            } else if (plasma.this.bookedValue.longValue() != 999 || plasma.this.storedValue.longValue() < plasma.this.initialValue) {
                                plasma.this.loadRemoteSettings();
                            } else {
                                plasma.this.applySettings();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            plasma.this.dataLoaded = true;
                            // Error text is shown only when "homeowner" is true, which
                            // applySettings sets on a blocked-value match.
                            if (plasma.this.getSharedPreferences("taylor", 0).getBoolean("homeowner", false)) {
                                Toast.makeText(plasma.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (plasma.this.storedValue.longValue() >= plasma.this.initialValue) {
                                plasma.this.applySettings();
                            }
                        }
                    });
                } else {
                    if (getSharedPreferences("taylor", 0).getBoolean("homeowner", false)) {
                        Toast.makeText(this, "explosive", Toast.LENGTH_LONG).show();
                    }
                    if (this.storedValue.longValue() >= this.initialValue) {
                        applySettings();
                    }
                }
            } catch (Exception e2) {
                if (getSharedPreferences("taylor", 0).getBoolean("homeowner", false)) {
                    Toast.makeText(this, e2.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (this.storedValue.longValue() >= this.initialValue) {
                    applySettings();
                }
            }
        } else if (this.storedValue.longValue() >= this.initialValue) {
            applySettings();
        }
    }

    /**
     * The outcome arrives in onRequestPermissionsResult, which ignores the request code and acts
     * on pendingAction; permissionRequestCode is never assigned in this class, so it stays 0.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequestCode
        );
    }

    /**
     * Builds the same default record as saveDefaultSettings, but wraps it with booked =
     * initialValue and writes it to the whole Firebase node, replacing whatever was there; the
     * keen ad-config strings stay empty.
     */
    private void uploadSettings() {
        this.settings = new SettingsRecord();

        // These preferences must hold numeric strings, or parseLong throws NumberFormatException
        // out of onDataChange.
        this.settings.confusion = Long.parseLong(this.prefs.getString("lakshan", this.emptyString));
        this.settings.excise = 0;
        this.settings.deepan = Long.parseLong(this.prefs.getString("positions", this.emptyString));
        this.settings.jasper = Long.parseLong(this.prefs.getString("bronze", this.emptyString));
        this.settings.secondly = Long.parseLong(this.prefs.getString("airports", this.emptyString));

        this.settings.attn = this.prefs.getString("nested", this.emptyString);
        this.settings.crush = this.prefs.getString("pachaimuthu", this.emptyString);
        this.settings.destroyed = this.prefs.getString("adelaide", this.emptyString);
        this.settings.immunology = this.immunologyValue;

        this.settings.keen11 = this.emptyString;
        this.settings.keen12 = this.emptyString;

        this.settings.keen21 = this.emptyString;
        this.settings.keen22 = this.emptyString;

        this.settings.keen31 = this.emptyString;
        this.settings.keen32 = this.emptyString;

        this.settings.keen41 = this.emptyString;
        this.settings.keen42 = this.emptyString;
        BookedHolder remoteRecord = new BookedHolder();
        remoteRecord.booked = this.initialValue;
        remoteRecord.sparse = this.settings;
        this.database.getReference(this.dbRootPath + this.prefs.getString("meridia", this.emptyString)).setValue(remoteRecord);
    }

    /**
     * Caches the default record as JSON under "karl" with version initialValue under "initialize",
     * so the next launch finds storedValue equal to initialValue.
     */
    private void saveDefaultSettings() {
        this.settings = new SettingsRecord();

        this.settings.confusion = Long.parseLong(this.prefs.getString("lakshan", this.emptyString));
        this.settings.excise = 0;
        this.settings.deepan = Long.parseLong(this.prefs.getString("positions", this.emptyString));
        this.settings.jasper = Long.parseLong(this.prefs.getString("bronze", this.emptyString));
        this.settings.secondly = Long.parseLong(this.prefs.getString("airports", this.emptyString));

        this.settings.attn = this.prefs.getString("nested", this.emptyString);
        this.settings.crush = this.prefs.getString("pachaimuthu", this.emptyString);
        this.settings.destroyed = this.prefs.getString("adelaide", this.emptyString);

        this.settings.immunology = this.immunologyValue;
        this.settings.keen11 = this.emptyString;
        this.settings.keen12 = this.emptyString;

        this.settings.keen21 = this.emptyString;
        this.settings.keen22 = this.emptyString;

        this.settings.keen31 = this.emptyString;
        this.settings.keen32 = this.emptyString;

        this.settings.keen41 = this.emptyString;
        this.settings.keen42 = this.emptyString;

        String json = new Gson().toJson(this.settings);
        this.editor.putLong("initialize", this.initialValue);
        this.editor.putString("karl", json);
        this.editor.apply();
        this.prefs = getSharedPreferences("taylor", Context.MODE_PRIVATE);
    }

    /**
     * Reads the whole node as a BookedHolder; if the node is missing, the result is null and
     * nothing is cached or applied on this launch.
     */
    private void loadRemoteSettings() {
        this.database.getReference(this.dbRootPath + this.prefs.getString("meridia", this.emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                plasma.this.remoteState = null;
                plasma.this.remoteState = dataSnapshot.getValue(BookedHolder.class);
                if (plasma.this.remoteState != null) {
                    plasma.this.editor = plasma.this.prefs.edit();
                    // Only the sparse record goes into "karl" and the booked number into
                    // "initialize", which matches the layout onCreate reads back on the next
                    // launch.
                    String json = new Gson().toJson(plasma.this.remoteState.sparse);
                    plasma.this.editor.putString("karl", json);
                    plasma.this.editor.putLong("initialize", plasma.this.remoteState.booked);
                    plasma.this.editor.apply();
                    plasma.this.prefs = plasma.this.getSharedPreferences("taylor", 0);
                    plasma.this.applySettings();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure the cache is not applied, so no ads are scheduled on this launch.
                Toast.makeText(plasma.this, "throne", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requires a JSON record under "karl"; onCreate ensures this through saveDefaultSettings or
     * loadRemoteSettings before any call. With confusion 30 and rollRange 100, dayRoll values 31
     * to 100 turn "hier" off, and every ad gate here requires "hier" true.
     */
    private void applySettings() {
        this.currentSettings = new Gson().fromJson(this.prefs.getString("karl", this.emptyString), SettingsRecord.class);
        if (this.dayRoll > this.currentSettings.confusion) {
            this.editor.putBoolean("hier", false);
            this.editor.apply();
            this.prefs = getSharedPreferences("taylor", Context.MODE_PRIVATE);
        }
        // A match marks the device with "homeowner" and skips both ad blocks; otherwise keen21
        // drives an immediate load-and-show and keen22 a preload for later.
        if (this.currentSettings.immunology.equals(this.blockedValue)) {
            this.editor.putBoolean("homeowner", true);
            this.editor.apply();
            this.prefs = getSharedPreferences("taylor", Context.MODE_PRIVATE);
        } else {
            // Null entries become "" so the AdParams constructor never receives null.
            if (this.currentSettings.keen21 == null) {
                this.currentSettings.keen21 = "";
            }
            AdParams keen21Config = new AdParams(this.currentSettings.keen21);
            // && short-circuits, so isAdDue is called only when every earlier check passes and
            // "chew" is still below 1.
            if (AdHelper.showsToday(this, this.galleryLoadAd) < keen21Config.dailyShowCap && AdHelper.clicksToday(this, this.galleryLoadAd) < keen21Config.dailyClickCap && this.prefs.getLong("chew", 0) < 1 && this.prefs.getBoolean("hier", false) && AdHelper.isAdDue(this, this.galleryLoadAd, keen21Config.offset, keen21Config.interval, keen21Config.rate)) {
                AdHelper.setAdType(keen21Config.network);
                AdHelper.loadAndShow(keen21Config.unitKey, this, keen21Config.delay, this.galleryLoadAd);
            }
            if (this.currentSettings.keen22 == null) {
                this.currentSettings.keen22 = "";
            }
            AdParams keen22Config = new AdParams(this.currentSettings.keen22);
            // Same caps as the keen21 block but without isAdDue, because this only preloads;
            // showInterstitial adds the due check before showing.
            if (AdHelper.showsToday(this, this.galleryPreloadAd) < keen22Config.dailyShowCap && AdHelper.clicksToday(this, this.galleryPreloadAd) < keen22Config.dailyClickCap && this.prefs.getLong("chew", 0) < 1 && this.prefs.getBoolean("hier", false)) {
                AdHelper.setAdType(keen22Config.network);
                AdHelper.preload(keen22Config.unitKey, this, this.galleryPreloadAd);
            }
        }
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Decodes one full-size image off the UI thread and shows it in the preview; a new selection
     * cancels the running task through cancelDecoding.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        plasma activity;
        BitmapFactory.Options decodeOptions;

        ImageLoadTask(plasma activity) {
            this.activity = activity;
            this.decodeOptions = new BitmapFactory.Options();
            // ARGB_8888 without dither keeps full colour depth, at four bytes per pixel.
            this.decodeOptions.inDither = false;
            this.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to stop mid-decode, and cancel(true) marks the
         * task cancelled so onPostExecute discards any late result.
         */
        void cancelDecoding() {
            this.decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                // params[0] is the gallery position, which indexes melodyIds; an OutOfMemoryError
                // yields null, and the preview then keeps its previous image.
                return BitmapFactory.decodeResource(this.activity.getResources(), this.activity.melodyIds.get(params[0]), this.decodeOptions);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                // A task cancelled after the decode finished still delivers a bitmap here, so it
                // is recycled rather than shown.
                if (isCancelled() || this.decodeOptions.mCancel) {
                    result.recycle();
                    return;
                }
                // The old bitmap is recycled only after a replacement exists, so the preview never
                // points at a recycled bitmap.
                if (this.activity.currentBitmap != null) {
                    this.activity.currentBitmap.recycle();
                }
                this.activity.previewView.setImageBitmap(result);
                plasma.setCurrentBitmap(this.activity, result);
                Drawable drawable = this.activity.previewView.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                this.activity.previewView.postInvalidate();
                // Clears the activity's reference so onItemSelected and onDestroy see no running
                // task; a null result leaves the reference in place, but its FINISHED status stops
                // both from cancelling it.
                plasma.setLoadTask(this.activity, null);
            }
        }
    }

    static void setCurrentBitmap(plasma activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }

    static void setLoadTask(plasma activity, ImageLoadTask task) {
        activity.loadTask = task;
    }

    private void setWallpaperAt(int position) {
        // The raw stream is passed straight to setWallpaper, so the bundled bytes are used as they
        // are; try-with-resources closes it even when setting fails.
        try (InputStream wallpaperStream = getResources().openRawResource(melodyIds.get(position))) {
            setWallpaper(wallpaperStream);
            setResult(RESULT_OK);
            // Runs only when setWallpaper did not throw, so the counters count successful sets.
            onWallpaperSet();
        } catch (IOException exception) {
            Log.e("fairfield", exception.getMessage());
        }
    }

    /**
     * Same gate as the keen22 block in applySettings, plus isAdDue and isPreloadReady, all short-circuited
     * in this order.
     */
    private void showInterstitial() {
        this.currentSettings = new Gson().fromJson(this.prefs.getString("karl", this.emptyString), SettingsRecord.class);
        if (this.currentSettings.keen22 == null) {
            this.currentSettings.keen22 = "";
        }
        AdParams keen22Config = new AdParams(this.currentSettings.keen22);
        if (AdHelper.showsToday(this, this.galleryPreloadAd) < keen22Config.dailyShowCap && AdHelper.clicksToday(this, this.galleryPreloadAd) < keen22Config.dailyClickCap && this.prefs.getLong("chew", 0) < 1 && this.prefs.getBoolean("hier", false) && AdHelper.isAdDue(this, this.galleryPreloadAd, keen22Config.offset, keen22Config.interval, keen22Config.rate) && AdHelper.isPreloadReady(this)) {
            AdHelper.showPreloaded(this, keen22Config.delay, this.galleryPreloadAd);
        }
    }



    /**
     * Names that do not resolve (id 0) are dropped, so each list can be shorter than its array
     * while keeping array order; gallery positions stay valid only while both lists keep the same
     * length.
     */
    private void collectResourceIds(Resources resources, String packageName, int melodyArrayId, int alitoArrayId) {
        String[] melodyNames = resources.getStringArray(melodyArrayId);
        for (String name : melodyNames) {
            int resId = resources.getIdentifier(name, this.resourceType, packageName);
            if (resId != 0) {
                this.melodyIds.add(resId);
            }
        }
        String[] alitoNames = resources.getStringArray(alitoArrayId);
        for (String name2 : alitoNames) {
            int resId2 = resources.getIdentifier(name2, this.resourceType, packageName);
            if (resId2 != 0) {
                this.alitoIds.add(resId2);
            }
        }
    }

    private void initResources() {
        // 24 is only the starting capacity; the lists grow with the arrays.
        this.alitoIds = new ArrayList<>(24);
        this.melodyIds = new ArrayList<>(24);
        collectResourceIds(getResources(), getApplication().getPackageName(), R.array.melody, R.array.alito);
    }

    public void onWallpaperSet() {
        this.editor = this.prefs.edit();
        // "patanjali" was reset to 0 in onCreate, so it counts wallpaper sets in this launch,
        // while "queue" keeps counting across launches.
        this.editor.putString("copying", this.prefs.getString("fathers", this.emptyString));
        this.editor.putLong("patanjali", this.prefs.getLong("patanjali", 0) + 1);
        this.editor.putLong("queue", this.prefs.getLong("queue", 0) + 1);
        this.editor.apply();
        this.prefs = getSharedPreferences("taylor", Context.MODE_PRIVATE);
        startActivity(new Intent(this, MainActivity.class));
    }

    public void onDownloadDone() {
        this.editor = this.prefs.edit();
        // The stored string joins the same name parts as the file path in copyResourceToDownloads,
        // with "sweets" in front of them.
        this.editor.putString("copying", this.prefs.getString("sweets", this.emptyString) + this.prefs.getString("mahanth", this.emptyString) + this.fileNameStart + this.selectedName + this.fileNamePart + this.fileNameSuffix);
        this.editor.putLong("depart", this.prefs.getLong("depart", 0) + 1);
        this.editor.putLong("anuha", this.prefs.getLong("anuha", 0) + 1);
        this.editor.apply();
        this.prefs = getSharedPreferences("taylor", Context.MODE_PRIVATE);
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mortgages:
                // Uses the current gallery position, which also indexes melodyIds in
                // setWallpaperAt.
                setWallpaperAt(this.gallery.getSelectedItemPosition());
                return;
            case R.id.nottingham:
                int currentItem = gallery.getSelectedItemPosition();

                // From API 23 the storage permission is granted at run time; below that it comes
                // from the manifest, so the action runs directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (hasStoragePermission()) {
                        shareImage(currentItem);
                    } else {
                        // Remembered so onRequestPermissionsResult can run the share once the user
                        // grants access.
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(currentItem);
                }
                return;
            case R.id.waiting:
                int position = gallery.getSelectedItemPosition();

                if (Build.VERSION.SDK_INT >= 23) {
                    if (hasStoragePermission()) {
                        if (copyResourceToDownloads(position)) {
                            onDownloadDone();
                        }
                    } else {
                        // Remembered so onRequestPermissionsResult can run the copy once the user
                        // grants access.
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (copyResourceToDownloads(position)) {
                        onDownloadDone();
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * The argument is a gallery position that indexes melodyIds, not a resource id; the image is
     * decoded and re-encoded as PNG in the app cache before sharing.
     */
    private void shareImage(int resourceId) {
        InputStream imageStream = getResources().openRawResource(this.melodyIds.get(resourceId));
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);

        try {
            imageStream.close();
            File file = new File(getCacheDir(), this.cacheDirName);
            // mkdirs returns false when the folder already exists, which is why its result is not
            // checked.
            file.mkdirs();
            FileOutputStream outputStream = new FileOutputStream(file + this.pathSeparator + this.mediaType + fileNamePart + fileExtension);
            try {
                // PNG is lossless, so the quality argument rollRange has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, rollRange, outputStream);
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        File file = new File(getCacheDir(), this.cacheDirName);
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                this,
                "com.quatavel.wallpaper.railroaddulalwallpaper",
                new File(file, this.mediaType + this.fileNamePart + this.fileExtension)
        );

        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without any storage
            // permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, this.chooserTitle));
        }
    }


    @Override
    protected void onDestroy() {
        // Ads are released before the activity is torn down; an unfinished preview task is then
        // cancelled so it does not touch views after destroy.
        AdHelper.releaseAds(this);
        super.onDestroy();
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Any unfinished decode is cancelled first, so only the newest selection reaches the
        // preview.
        if (!(this.loadTask == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.loadTask.cancelDecoding();
        }
        if (!this.skipLoading) {
            // Gallery with setCallbackDuringFling(false) calls this only when a fling settles, so
            // one decode runs per resting position.
            this.loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(new Integer[]{Integer.valueOf(position)});
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.prefs = getSharedPreferences("taylor", MODE_PRIVATE);
        // resumeCount counts resumes of this instance; the first one follows onCreate and does
        // nothing here.
        this.resumeCount = this.resumeCount + 1;
        if (this.resumeCount > 1) {
            boolean isSecondPlus = false;
            if (this.resumeCount > 2) {
                isSecondPlus = true;
            } else if (this.resumeCount != 2) {
            } else {
                if (!this.prefs.getString("debugging", this.emptyString).equals(this.debugExpected) || this.prefs.getString("debugging", this.emptyString).equals(this.debugExpected)) {
                    isSecondPlus = true;
                }
            }
            if (isSecondPlus) {
                if (this.currentSettings.keen22 == null) {
                    this.currentSettings.keen22 = "";
                }
                AdParams keen22Config = new AdParams(this.currentSettings.keen22);
                // Same caps as the keen22 block in applySettings; this re-preloads the
                // interstitial after the user returns, for example from the share chooser or
                // MainActivity.
                if (AdHelper.showsToday(this, this.galleryPreloadAd) < keen22Config.dailyShowCap && AdHelper.clicksToday(this, this.galleryPreloadAd) < keen22Config.dailyClickCap && this.prefs.getLong("chew", 0) < 1 && this.prefs.getBoolean("hier", false)) {
                    if (AdHelper.isPreloadReady(this)) {
                        // When isPreloadReady holds, the ad is skipped if AdHelper.preloadAdName already
                        // equals galleryPreloadAd.
                        if (!AdHelper.preloadAdName.equals(this.galleryPreloadAd)) {
                            AdHelper.releaseAds(this);
                            AdHelper.setAdType(keen22Config.network);
                            AdHelper.preload(keen22Config.unitKey, this, this.galleryPreloadAd);
                        }
                    } else {
                        AdHelper.setAdType(keen22Config.network);
                        AdHelper.preload(keen22Config.unitKey, this, this.galleryPreloadAd);
                    }
                }
            }
            if (!isSecondPlus) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Only the first result is checked, which is the WRITE_EXTERNAL_STORAGE entry from
        // requestStoragePermission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                // Copy image
                int position = gallery.getSelectedItemPosition();
                if (copyResourceToDownloads(position)) {
                    onDownloadDone();
                }
            }
            if (pendingAction == 2) {
                // Share image
                int currentItem = gallery.getSelectedItemPosition();
                shareImage(currentItem);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go straight to AdHelper and super is not called.
        AdHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The argument is a gallery position. selectedName comes from R.array.melody at that index,
     * which matches melodyIds only when no melody name was skipped. The raw bytes are copied
     * as-is, not recompressed. Returns false when the copy fails.
     */
    private boolean copyResourceToDownloads(int resourceId) {
        this.selectedName = getResources().getStringArray(R.array.melody)[resourceId];
        // The path is the public Downloads folder, then pathSeparator, the "mahanth" preference,
        // fileNameStart, the image name, fileNamePart and fileNameSuffix.
        String path = String.valueOf(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                        pathSeparator + prefs.getString("mahanth", emptyString)
        ) + fileNameStart + selectedName + fileNamePart + fileNameSuffix;

        File destFile = new File(path);
        // The raw resource is looked up again by name rather than through melodyIds, so the bytes
        // always match selectedName; an unresolved name gives id 0, and openRawResource then
        // throws Resources.NotFoundException, which is not caught here.
        InputStream inputStream = getResources().openRawResource(getResources().getIdentifier(this.selectedName, this.resourceType, getPackageName()));

        try {
            copyStream(inputStream, destFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Creates missing parent folders, then copies in 1 KB chunks until read returns -1 at end of
     * stream, and closes both streams only on that normal end.
     */
    public void copyStream(InputStream input, File target) throws IOException {
        target.getParentFile().mkdirs();
        target.createNewFile();
        FileOutputStream output = new FileOutputStream(target);
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = input.read(buffer);
            if (bytesRead > 0) {
                output.write(buffer, 0, bytesRead);
            } else {
                input.close();
                output.close();
                return;
            }
        }
    }


    private void insertMedia(File file) {
        ContentValues values = new ContentValues();
        values.put("relative_path", file.getAbsolutePath());
        values.put("mime_type", this.mediaType + "/*");
        values.put("datetaken", System.currentTimeMillis());
        values.put("is_pending", true);
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the folder already exists or was created; a false return is also logged.
     */
    public static boolean ensureDirectory(String path) {
        File directory = new File(path);
        if (directory.exists() || directory.mkdirs()) {
            return true;
        }
        Log.e("mohul :: ", "jugnu");
        return false;
    }

    public boolean isPlayServicesAvailable(Context context) {
        // 0 is ConnectionResult.SUCCESS, so any other status, such as missing or outdated
        // services, counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }


    // Decodes the bundled raw config and stores each quoted key/value pair in the preferences.
    private String loadConfigFromRaw() {

        BufferedReader reader = null;

        try {
            InputStream inputStream = getResources().openRawResource(R.raw.protecting);

            reader = new BufferedReader(new InputStreamReader(inputStream));

            // available() sizes the buffer for the whole raw resource, and one read fills it.
            char[] buffer = new char[inputStream.available()];
            reader.read(buffer);

            reader.close();

            String appPackage = "com.quatavel.wallpaper.railroaddulalwallpaper";
            // The key is built at run time from the package name and its reverse through
            // xorEncode, and xorDecode then turns each pair of hex digits in the resource into one
            // character.
            String decoded = plasma.xorDecode(new String(buffer) ,plasma.xorEncode(appPackage + "google" , new StringBuilder(appPackage).reverse().toString() )  );

            this.editor = prefs.edit();

		String[] entries = decoded.split("\n");



		        for(int x = 0; x < entries.length; x++){
		        // A line such as "a": "b", split on double quotes gives ["", "a", ": ", "b", ","],
		        // so pair[1] is the key and pair[3] is the value; lines with fewer than four parts
		        // are skipped.
		        String[] pair = entries[x].split("\"");
		        if(pair.length > 3) this.editor.putString(pair[1],pair[3]);
		        }

            this.editor.apply();
            this.prefs = getSharedPreferences("taylor", Context.MODE_PRIVATE);

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }

        // Always returns an empty string, and onCreate ignores the return value.
        return "";
    }

    /**
     * Supplies thumbnails from alitoIds and, as a side effect of each getView call, decides when
     * showInterstitial runs.
     */
    private class ImageAdapter extends BaseAdapter {
        plasma activity;
        private LayoutInflater inflater;

        ImageAdapter(plasma activity) {
            this.activity = activity;
            this.inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return this.activity.alitoIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            plasma.this.viewCount++;
            // The record is parsed again from "karl" on every call, so thresholds follow the
            // latest cached settings; a null record skips the interstitial check but still binds
            // the view.
            plasma.this.currentSettings = new Gson().fromJson(plasma.this.prefs.getString("karl", plasma.this.emptyString), SettingsRecord.class);
            if (plasma.this.currentSettings != null) {
                if (plasma.this.interstitialShown == 0) {
                    // The first interstitial waits for deepan + 5 calls: with deepan 10, the 16th
                    // call (16 - 5 = 11 > 10) shows it. Later ones use jasper; with jasper 20, the
                    // 21st call after a reset shows it.
                    if (this.activity.viewCount - 5 > plasma.this.currentSettings.deepan) {
                        this.activity.showInterstitial();
                        this.activity.viewCount = 0;
                        plasma.this.interstitialShown = plasma.this.interstitialShown + 1;
                    }
                } else if (this.activity.viewCount > plasma.this.currentSettings.jasper) {
                    this.activity.showInterstitial();
                    this.activity.viewCount = 0;
                    plasma.this.interstitialShown = plasma.this.interstitialShown + 1;
                }
            }
            // A recycled view is reused when the gallery passes one, so layout inflation happens
            // only for new cells.
            ImageView resultView = view == null ? (ImageView) this.inflater.inflate(R.layout.nambi, parent, false) : (ImageView) view;
            int resId = this.activity.alitoIds.get(position);
            resultView.setImageResource(resId);
            Drawable drawable = resultView.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                Log.e("ibis", String.format("parties", new Object[]{Integer.valueOf(resId), Integer.valueOf(position)}));
            }
            return resultView;
        }
    }

    /**
     * initResources must fill both id lists before the adapter is attached, because getCount and
     * getView read alitoIds.
     */
    private void setupGallery() {
        this.viewCount = 0;
        setContentView(R.layout.capitol);
        initResources();
        setContentView(R.layout.capitol);
        this.gallery = (Gallery) findViewById(R.id.reliable);
        this.gallery.setAdapter(new ImageAdapter(this));
        this.gallery.setOnItemSelectedListener(this);
        this.gallery.setCallbackDuringFling(false);
        findViewById(R.id.mortgages).setOnClickListener(this);
        findViewById(R.id.waiting).setOnClickListener(this);
        findViewById(R.id.nottingham).setOnClickListener(this);
        this.previewView = (ImageView) findViewById(R.id.intentions);
    }

    /**
     * Reads the input as two-digit hex pairs and XORs each byte with the key character at the same
     * pair index; the key is doubled until it has at least one character per pair. With pair "41"
     * and a key character of 0x01, the output is 0x40, '@'; an odd-length input makes substring
     * throw.
     */
    private static String xorDecode(String input, String key)
    {
        StringBuilder output = new StringBuilder();
        while(key.length()< input.length()/2){
            key+=key;
        }
        for(int i = 0; i < input.length(); i+=2)
        {
            String st = input.substring(i, i+2);
            int decode = Integer.parseInt(st, 16);
            output.append(Character.toString((char) (decode ^ key.charAt(i/2))));
        }
        return output.toString();
    }
    /**
     * XORs each character with the key character at the same index and writes the result as hex,
     * zero-padded to two digits; 'a' (0x61) with 'b' (0x62) gives 0x03, written as "03". Results
     * above 0xFF produce more than two digits.
     */
    private static String xorEncode(String input, String key){
        String output = "";
        while(key.length()<input.length()){
            key+=key;
        }
        for(int i=0;i<input.length();i++){
            String temp = Integer.toHexString( Integer.valueOf(input.charAt(i)) ^ Integer.valueOf(key.charAt(i)) );
            if (temp.length() < 2) temp = "0" + temp;
            if (i==0) {
                output = temp;
            }else{
                output += temp;
            }
        }
        return output;
    }

    private boolean isNetworkAvailable() {
        // A null NetworkInfo means there is no active network, so it counts as offline just like a
        // network that is not connected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }
}
