/*
 * Shows the about screen with a 50-dp banner ad that is added to the banner container and loaded
 * in onCreate. The ad view is released in onDestroy before the activity is torn down.
 */
package com.zalrinix.system.speedbooster.memorycleaner;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class About_carpet_cleaner extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_super_b_cleaner);

        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner);

        adContainer.addView(adView);


        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView stays null if onCreate stopped before creating it, so the check keeps teardown
        // from failing.
        if (adView !=null){
            adView.destroy();
        }
        super.onDestroy();
    }
}
