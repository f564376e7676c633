package com.zalrinix.system.speedbooster.memorycleaner.repair.system;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrinix.system.speedbooster.memorycleaner.R;

/**
 * The finish screen that the clean screen opens after it asks for the cache to be freed.
 */
public class Fin_Repair_cccleaner extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fin_repair_cccleaner);
    }
}
