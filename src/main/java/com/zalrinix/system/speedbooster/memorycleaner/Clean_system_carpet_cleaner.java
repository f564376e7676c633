/*
 * Shows a scanning screen that steps through the installed packages on a worker thread and then
 * offers a button that frees cache storage and opens Fin_Repair_cccleaner. The worker thread never
 * touches the status text itself. It sends one Message per package to a Handler on the main
 * thread, and that Handler updates the status line and shows the button once the last package
 * arrives. The pm field is shared: scanCache sets it and clearAllCache uses it. The clear step
 * calls a PackageManager method found by reflection, and its result comes back through a Binder
 * observer that only logs it.
 */
package com.zalrinix.system.speedbooster.memorycleaner;

import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.zalrinix.system.speedbooster.memorycleaner.repair.system.Fin_Repair_cccleaner;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class Clean_system_carpet_cleaner extends AppCompatActivity {

    private PackageManager packageManager;
    /**
     * Set by scanCache in onCreate, and later used as the receiver of the reflective call in
     * clearAllCache.
     */
    private PackageManager pm;
    private ProgressBar progressBar;
    private TextView showScannerInfo;
    private TextView appInfo;
    private ImageView img_scanner;
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Assigned only by scanCache. onDestroy interrupts it without a null check, so onDestroy
     * relies on onCreate having reached scanCache.
     */
    private Thread scanThread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_system_super_b_cleaner);

        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner);

        adContainer.addView(adView);


        adView.loadAd();

        // appInfo and showScannerInfo are bound to the same tv_showScannerInfo view.
        appInfo = findViewById(R.id.tv_showScannerInfo);
        img_scanner = findViewById(R.id.img_scanner);
        File rootDir = getFilesDir();
        File rootDir1 = getCacheDir();
        progressBar = findViewById(R.id.progressBar);
        showScannerInfo = findViewById(R.id.tv_showScannerInfo);

        float fromDegrees = 0f;
        float toDegrees = 360f;
        float pivotX = 0.5f;
        float pivotY = 0.5f;
        int pivotXType = RotateAnimation.RELATIVE_TO_SELF;
        int pivotYType = RotateAnimation.RELATIVE_TO_SELF;
        // Spins the image one full turn per second around its own centre, because 0.5 is taken
        // relative to the view's size. It repeats until the view or activity goes away.
        RotateAnimation rotateAnimation = new RotateAnimation(
                fromDegrees, toDegrees, pivotXType, pivotX, pivotYType, pivotY
        );
        long duration = 1000;
        rotateAnimation.setDuration(duration);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        img_scanner.startAnimation(rotateAnimation);
        // Returns at once. Progress reaches the screen only through handler messages.
        scanCache();

        final Button button = findViewById(R.id.btntalis);

        // Invisible until the handler gets the what=0 message for the last package, so the clean
        // action can only run after the scan ends.
        button.setVisibility(View.INVISIBLE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs on the main thread and returns before the observer reports. The next screen
                // opens whether or not storage was freed.
                clearAllCache();

                Intent intent = new Intent(Clean_system_carpet_cleaner.this, Fin_Repair_cccleaner.class);
                startActivity(intent);


            }
        });

    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs on
     * the UI thread and may touch views.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // scanCache never puts this key into the bundle, so getBoolean returns its default of
            // false and the non-red branch is taken.
            boolean isVirus = bundle.getBoolean(getString(R.string.ist));
            String name = bundle.getString(getString(R.string.sof));
            String packageName = bundle.getString(getString(R.string.pac));
            TextView text = new TextView(Clean_system_carpet_cleaner.this);
            text.setTextSize(20);
            // Set for every message. For the last package, case 0 then replaces it with the
            // finished text.
            showScannerInfo.setText(getString(R.string.taliss) + ":" + name);
            // scanCache sends what=1 for every package except the last one, which gets what=0.
            switch (msg.what) {
                case 0:
                    // Last package scanned
                    if (isVirus) {
                        text.setText(getString(R.string.scr) + ":" + name + getString(R.string.vir));
                        text.setTextColor(Color.RED);
                    } else {
                        text.setText(getString(R.string.scr) + ":" + name + getString(R.string.saf));
                        text.setTextColor(Color.BLACK);
                    }
                    showScannerInfo.setText(getString(R.string.fini_clean));
                    final Button button = findViewById(R.id.btntalis);

                    button.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    if (isVirus) {
                        text.setText(getString(R.string.scr) + ":" + name + getString(R.string.vir));
                        text.setTextColor(Color.RED);
                    } else {
                        text.setText(getString(R.string.scr) + ":" + name + getString(R.string.saf));
                        text.setTextColor(Color.BLACK);
                    }

            }
        }
    };

    /**
     * Walks the installed packages on a background thread and posts one message per package, about
     * 300 ms apart. For example, 200 packages take about a minute. onDestroy interrupts it.
     */
    private void scanCache() {
        pm = getPackageManager();
        scanThread = new Thread() {
            @Override
            public void run() {
                List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
                // Progress values run from 0 to size−1, so the maximum is size−1. With 3 packages
                // the maximum is 2 and the progress values are 0, 1 and 2. An empty list sets −1
                // and sends no messages, so the button stays hidden.
                progressBar.setMax(packageInfoList.size() - 1);
                int process = 0;
                for (PackageInfo packageInfo : packageInfoList) {
                    String name = packageInfo.applicationInfo.loadLabel(pm).toString();
                    String packageName = packageInfo.applicationInfo.packageName;
                    // Post-increment: the bar shows the old value, and process becomes this
                    // package's 1-based position.
                    progressBar.setProgress(process++);
                    Message msg = Message.obtain();
                    // With 3 packages, process is 1, 2 and 3 here, so only the third package gets
                    // what=0.
                    if (process == packageInfoList.size()) {
                        System.out.println(getString(R.string.com));
                        msg.what = 0;
                    } else {
                        msg.what = 1;
                    }
                    Bundle bundle = new Bundle();
                    // The keys are the same string resources that handleMessage reads back.
                    bundle.putString(getString(R.string.sof), name);
                    bundle.putString(getString(R.string.pac), packageName);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    try {
                        // If the interrupt arrives during loadLabel, the interrupted flag stays
                        // set and this sleep throws at once.
                        sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // onDestroy interrupted the scan: the screen is gone, so stop.
                        return;
                    }
                }
            }
        };
        scanThread.start();
    }

    // freeStorageAndNotify is a hidden API, so it is looked up by reflection
    public void clearAllCache() {
        try {
            // Matches by name and by parameter count of 2, and takes the first match it finds.
            Method[] methods = PackageManager.class.getMethods();
            for(Method m : methods) {
                if ("freeStorageAndNotify".equals(m.getName()) && m.getParameterCount() == 2) {
                    // Long.MAX_VALUE asks for as much storage as can be freed. pm is set by
                    // scanCache in onCreate, before the button can be clicked. Only the
                    // (long, IPackageDataObserver) form matches this call.
                    m.invoke(pm, Long.MAX_VALUE, new MypackDataObserver());
                    return;
                }
            }
        } catch(Exception e) {
            // Any failure is printed and swallowed, so the button handler still goes on to the
            // next screen. This covers a missing method, a refused call, or an exception thrown
            // inside the invoked method.
            e.printStackTrace();
        }
    }

    /**
     * A Binder callback stub; its onRemoveCompleted receives the package name and a success flag.
     */
    private class MypackDataObserver extends IPackageDataObserver.Stub {

        @Override
        public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
            if(succeeded) {
                System.out.println(packageName + "Cache clear successfully");
            } else {
                System.out.println(packageName + "Cache Clear Fails");
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Ends the scan loop at its next sleep, so no messages are posted to a destroyed screen
        // after that point.
        scanThread.interrupt();
        if (adView !=null){
            adView.destroy();
        }
        super.onDestroy();
    }


}
