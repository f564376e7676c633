/*
 * Robolectric tests that start the app's screens through their launcher entries and check the
 * views each screen builds. launch resolves the launcher intent from the package manager, then
 * builds the activity with it. Each test's console output is captured in a buffer so assertions
 * can search printed lines, and it is restored afterwards. The scan tests run the main looper
 * until the clean button shows. Two package manager shadows, picked per test with Config, replace
 * the host's app list or its cache freeing.
 */
package com.zalrinix.system.speedbooster.memorycleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.zalrinix.system.speedbooster.memorycleaner.repair.system.Fin_Repair_cccleaner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static final String PACKAGE = "com.zalrinix.system.speedbooster.memorycleaner";

    /**
     * The same package manager the app sees, so apps installed through its shadow show up in the
     * scan.
     */
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    private final PrintStream systemOut = System.out;
    /**
     * Collects everything printed during one test; captureOut points System.out at it before each
     * test.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** The app's launcher intent for the entry whose activity is cls, as a launcher resolves it. */
    private Intent launcherIntent(Class<? extends Activity> cls) {
        // Limiting the query to this package keeps other apps' launcher entries out of the search.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.equals(cls.getName())) {
                return main.setClassName(PACKAGE, info.activityInfo.name);
            }
        }
        // Reached when no launcher entry names cls, so a screen missing from the manifest fails
        // here rather than in the test.
        throw new AssertionError("no launcher entry for " + cls.getName());
    }

    private <T extends Activity> T launch(Class<T> cls) {
        // setup runs the activity through its lifecycle until it is visible, so onCreate and the
        // first layout have happened when this returns.
        return Robolectric.buildActivity(cls, launcherIntent(cls)).setup().get();
    }

    /** Runs the main looper until the clean button shows, or for at most ms milliseconds. */
    private View awaitButton(Activity activity, long ms) throws InterruptedException {
        View button = activity.findViewById(R.id.btntalis);
        // Each round idles the main looper so posted work runs, then sleeps 50 ms to give other
        // threads time. The button comes back whether or not it became visible, and callers assert
        // on it.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end
                && button.getVisibility() != View.VISIBLE; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return button;
    }

    @Before
    public void captureOut() {
        // Autoflush makes each println reach the buffer at once, so assertions see it without a
        // flush.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOut() {
        System.setOut(systemOut);
    }

    @Test
    public void launcherOpensCleanScreenWithBanner() {
        Clean_system_carpet_cleaner activity = launch(Clean_system_carpet_cleaner.class);
        LinearLayout banner = activity.findViewById(R.id.banner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void scanWalksEachAppOnceAndRevealsButton() throws InterruptedException {
        // Installs two apps, and the test expects the progress bar's max and progress to both
        // equal 2.
        for (String name : new String[] {"com.example.one", "com.example.two"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = name;
            shadowOf(pm).installPackage(app);
        }
        Activity activity = launch(Clean_system_carpet_cleaner.class);
        assertTrue(activity.findViewById(R.id.img_scanner).getAnimation() instanceof RotateAnimation);
        assertEquals(View.VISIBLE, awaitButton(activity, 10000).getVisibility());
        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        assertEquals(2, progressBar.getMax());
        assertEquals(2, progressBar.getProgress());
        TextView info = activity.findViewById(R.id.tv_showScannerInfo);
        assertEquals(activity.getString(R.string.fini_clean), info.getText().toString());
        // split takes the resource text as a regular expression and drops trailing empty pieces,
        // so the expected 2 counts the pieces around its matches in the scan's output.
        assertEquals(2, out.toString().split(activity.getString(R.string.com)).length);
    }

    /** A host with no apps installed. */
    @Implements(ApplicationPackageManager.class)
    public static class NoAppsHost extends ShadowApplicationPackageManager {
        @Implementation
        public List<PackageInfo> getInstalledPackages(int flags) {
            // With an empty list the scan has nothing to walk.
            return new ArrayList<>();
        }
    }

    /** A host that frees the cache that freeStorageAndNotify asks for and reports success. */
    @Implements(ApplicationPackageManager.class)
    public static class FreeingHost extends ShadowApplicationPackageManager {
        @Implementation
        protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
            try {
                // Reports success at once on the calling thread, with no package name, so the
                // click's result is printed before performClick returns.
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                // RemoteException is checked, so it is rethrown as an error to fail the test.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    @Config(shadows = NoAppsHost.class)
    public void noAppsKeepsButtonHidden() throws InterruptedException {
        Activity activity = launch(Clean_system_carpet_cleaner.class);
        // Only 1000 ms, because the button is expected never to show and the wait runs to its end.
        assertEquals(View.INVISIBLE, awaitButton(activity, 1000).getVisibility());
    }

    @Test
    @Config(shadows = FreeingHost.class)
    public void cleanButtonFreesCacheAndOpensFinishScreen() throws InterruptedException {
        Clean_system_carpet_cleaner activity = launch(Clean_system_carpet_cleaner.class);
        View button = awaitButton(activity, 10000);
        button.performClick();
        assertTrue(out.toString(), out.toString().contains("Cache clear successfully"));
        // The shadow records the intent the click started without opening that screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Fin_Repair_cccleaner.class.getName(), next.getComponent().getClassName());
        // Builds the finish screen from that recorded intent, as the system would.
        Activity fin = Robolectric.buildActivity(Fin_Repair_cccleaner.class, next).setup().get();
        ViewGroup content = fin.findViewById(android.R.id.content);
        // The finish layout's root view is expected to be a TextView showing the cleaned text.
        assertEquals(fin.getString(R.string.cleaned), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void launcherOpensAboutScreenWithTextAndBanner() {
        About_carpet_cleaner activity = launch(About_carpet_cleaner.class);
        LinearLayout banner = activity.findViewById(R.id.banner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The about text is expected as the first child of the layout that holds the banner.
        TextView text = (TextView) ((ViewGroup) banner.getParent()).getChildAt(0);
        assertEquals(activity.getString(R.string.about_text), text.getText().toString());
    }
}
