/*
 * Robolectric tests of the settings screen: first-launch defaults, the lock card starting and
 * stopping the lock service, the scan count dialog, the more-apps grid and the ad loading dialog.
 * The static helpers are shared with LockScreenTest, and tests that need other stored values write
 * them before calling launch, because the activity reads them during setup. Expectations are
 * checked through the stored preferences, the shown texts and images, and the service and activity
 * intents recorded by the shadows.
 */
package dj.dd.fingerlockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dj.dd.fingerlockscreen.util.MoreAppsData;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the settings screen as the launcher does. */
    static MainActivity launch() {
        // The action and category are set as the launcher would set them, in case the activity
        // looks at its starting intent.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static SharedPreferences prefs() {
        // Name and mode must match the app's own preferences file, since the tests read and write
        // the app's stored values through it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("FingerLock", Context.MODE_PRIVATE);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Gives the resource id the shown drawable was created from; this only works for drawables
     * loaded from a resource.
     */
    static int imageRes(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstLaunchStoresDefaultsAndKeepsTheLockOff() {
        MainActivity activity = launch();
        // Defaults are a scan count of 3 and the first wallpaper.
        assertEquals(3, prefs().getInt("scancountKey", 0));
        assertEquals(R.drawable.bg1, prefs().getInt("wallpaperKey", 0));
        assertEquals("Disabled", text(activity.findViewById(R.id.tv_enabled)));
        // With the lock off, launch sends a stop for the service.
        assertEquals(LockScreenService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void launchWithTheLockOnStartsTheLockService() {
        prefs().edit().putBoolean("enabledKey", true).commit();
        MainActivity activity = launch();
        assertEquals("Enabled", text(activity.findViewById(R.id.tv_enabled)));
        assertEquals(LockScreenService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockCardTurnsTheLockOnAndOff() {
        MainActivity activity = launch();
        // The stop sent by launch is taken off the queue first, so the stop checked after the
        // second click is the one the click sent.
        shadowOf(activity).getNextStoppedService(); // the launch's own stop
        CardView card = (CardView) activity.findViewById(R.id.cv_enabled);

        card.performClick();
        assertEquals("Enabled", text(activity.findViewById(R.id.tv_enabled)));
        assertEquals(ContextCompat.getColor(activity, R.color.green), card.getCardBackgroundColor().getDefaultColor());
        assertEquals(R.drawable.ic_enabled, imageRes(activity.findViewById(R.id.iv_enabled)));
        assertEquals(LockScreenService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs().getBoolean("enabledKey", false));

        card.performClick();
        assertEquals("Disabled", text(activity.findViewById(R.id.tv_enabled)));
        assertEquals(ContextCompat.getColor(activity, R.color.red), card.getCardBackgroundColor().getDefaultColor());
        assertEquals(R.drawable.ic_disabled, imageRes(activity.findViewById(R.id.iv_enabled)));
        assertEquals(LockScreenService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs().getBoolean("enabledKey", true));
    }

    @Test
    public void scanCountDialogStoresTheCountOnOk() {
        MainActivity activity = launch();
        activity.findViewById(R.id.cv_scancount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.sb_scancount);
        // Progress is the count minus one: a count of 3 shows progress 2, so progress 5 is stored
        // as 6.
        assertEquals(2, seekBar.getProgress());
        assertEquals("3", text(dialog.findViewById(R.id.tv_scancount)));

        seekBar.setProgress(5);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(6, prefs().getInt("scancountKey", 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void scanCountBelowThreeSnapsBackAndCancelKeepsTheStoredCount() {
        prefs().edit().putInt("scancountKey", 5).commit();
        MainActivity activity = launch();
        activity.findViewById(R.id.cv_scancount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.sb_scancount);
        assertEquals("5", text(dialog.findViewById(R.id.tv_scancount)));

        // Progress 0 would mean a count of 1; the bar snaps back to 2 (count 3) and a toast names
        // the minimum.
        seekBar.setProgress(0);
        assertEquals(2, seekBar.getProgress());
        assertEquals("3", text(dialog.findViewById(R.id.tv_scancount)));
        assertEquals("Minimum Scan Count 3", ShadowToast.getTextOfLatestToast());

        // Cancel closes the dialog without touching the stored count of 5.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(5, prefs().getInt("scancountKey", 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreAppsShowsTheReversedListAndOpensTheTappedLink() {
        MainActivity activity = launch();
        GridView grid = (GridView) activity.findViewById(R.id.grid_More_AppsMain);
        // With three default apps, last is 2, so the first grid cell must show the third default
        // name and icon.
        int last = MoreAppsData.defaultAppNames.size() - 1;
        assertEquals(last + 1, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals(MoreAppsData.defaultAppNames.get(last), text(first.findViewById(R.id.tv_appname)));
        assertEquals((int) MoreAppsData.defaultAppIcons.get(last), imageRes(first.findViewById(R.id.iv_appicon)));

        // Tapping a cell is expected to start a view intent for that cell's link, which is the
        // last default link for position 0.
        grid.performItemClick(first, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(MoreAppsData.defaultAppLinks.get(last)), opened.getData());
    }

    @Test
    public void moreAppsWithNothingToOpenTheLinkSaysSo() {
        MainActivity activity = launch();
        // With activity checking on, starting an activity that nothing resolves throws
        // ActivityNotFoundException; the test expects the app to catch it and show a toast
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GridView grid = (GridView) activity.findViewById(R.id.grid_More_AppsMain);
        // The click handler is expected to use only the position, so a null view is enough here.
        grid.performItemClick(null, 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adDialogShowsWithANetworkUntilTheAdCallback() {
        launch();
        // Robolectric has an active network by default, so the dialog is created, and it is
        // expected to be closed by the time launch returns, after the stub ad's error callback has
        // run on the main looper.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ad Loading...", shadowOf(dialog).getMessage().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noAdDialogWithoutANetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the network check is false, so no ad dialog is created at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
