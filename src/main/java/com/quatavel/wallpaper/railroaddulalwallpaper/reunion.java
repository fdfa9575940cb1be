/*
 * Shows a full-screen activity with a centered white message taken from the launching intent.
 * After a delay, also taken from the intent, it finishes with RESULT_OK. onCreate reads the extras
 * and a result key from private shared preferences, copies one preference into another, builds the
 * layout in code and starts a one-shot CountDownTimer. onDestroy cancels that timer so onFinish
 * cannot run after the activity is gone. If the delay is missing or not positive, no timer starts.
 */
package com.quatavel.wallpaper.railroaddulalwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class reunion extends Activity {
    Bundle extras;
    SharedPreferences prefs;
    String resultKey;
    long durationMillis;
    String message;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Store the Extras in a Bundle
        extras = this.getIntent().getExtras();
        if (extras == null) {
            durationMillis=0;
            message="";
        } else {
            // getLong returns 0 when the key is absent, which also leaves the timer unstarted.
            durationMillis=extras.getLong("azerbaijan");
            message=extras.getString("goats");
        }
        //get the shared pref
        prefs = this.getSharedPreferences("taylor", MODE_PRIVATE);
        resultKey = prefs.getString("ncbi","");
        // apply() writes asynchronously, so the copied value may not be on disk yet when later
        // code reads it.
        prefs.edit().putString("debugging",prefs.getString("queens",""))
                .apply();

        //Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout layout = new RelativeLayout(this);
        TextView text = new TextView(this);

        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        text.setText(message);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        text.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        layout.addView(text,params);

        setContentView(layout);

        if(durationMillis>0){
            // The tick interval equals the duration and onTick is empty, so only onFinish matters.
            timer = new CountDownTimer(durationMillis, durationMillis) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    //create a new intent to pass back with the applcation's intent
                    Intent returnIntent = new Intent();
                    // The extra's key comes from preferences and is an empty string if that
                    // preference was never set.
                    returnIntent.putExtra(resultKey,"");
                    reunion.this.setResult(Activity.RESULT_OK,returnIntent);
                    reunion.this.finish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null when no countdown was started.
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the base implementation.
        super.onResume();
    }

}
