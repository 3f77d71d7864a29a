/*
 * Robolectric tests of the lock flow: the service opening the lock screen on screen-off, the
 * hold-to-unlock rule on LockActivity and PreviewActivity, and wallpaper picking. The press and
 * hold helpers send fake touches to the fingerprint view while stepping the main looper's clock,
 * and assertDenied and assertUnlocked read the latest toast and the finishing state. Each test
 * calls MainActivityTest.launch before building a lock screen, since launch writes the stored scan
 * count and wallpaper that the lock screens read. Going by the tick timing, a hold unlocks only
 * when its tick count equals the stored count: with count 3, 2500 ms gives ticks at 100, 1100 and
 * 2100 ms.
 */
package dj.dd.fingerlockscreen;

import static android.os.Looper.getMainLooper;
import static dj.dd.fingerlockscreen.MainActivityTest.imageRes;
import static dj.dd.fingerlockscreen.MainActivityTest.launch;
import static dj.dd.fingerlockscreen.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /** Holds a finger on the fingerprint for the given time: ticks come at 100 ms, then every second. */
    static void hold(Activity activity, long millis) {
        // The finger is lifted with an event time equal to the hold length, after the clock has
        // already advanced that far.
        press(activity, millis).dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Puts a finger down on the fingerprint and keeps it there for the given time. */
    static View press(Activity activity, long millis) {
        // Frames wait for the clock, in steps of 10 ms, so the scan animations that each tick
        // restarts neither hold the clock nor hold back the ticks.
        ShadowChoreographer.setPaused(true);
        View finger = activity.findViewById(R.id.iv_finger);
        // The arguments are down time, event time, action, x, y and meta state; only the action
        // matters to the view here.
        finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The clock moves in 10 ms steps, so 2500 ms takes 250 steps and every tick and animation
        // frame due in between runs in order.
        for (long held = 0; held < millis; held += 10) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return finger;
    }

    /**
     * A denied scan leaves the activity open, so the same screen can be tried again.
     */
    static void assertDenied(Activity activity) {
        assertEquals("Access Denied...", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fingerprint_acces_denied, imageRes(activity.findViewById(R.id.iv_finger)));
        assertFalse(activity.isFinishing());
    }

    static void assertUnlocked(Activity activity) {
        assertEquals("Unlocked", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenOffOpensTheLockScreenWhileTheLockIsOn() {
        // Clicking the enabled card starts the service, and the service is built from the very
        // intent MainActivity sent, so the test covers that intent's target too.
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = launch();
        main.findViewById(R.id.cv_enabled).performClick();
        ServiceController<LockScreenService> service =
                Robolectric.buildService(LockScreenService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts reach the registered receiver through the main looper, so it must be idled
        // before checking for a started activity.
        shadowOf(getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Destroying the service unregisters its receiver, so a later screen-off opens nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void holdingForExactlyTheStoredCountUnlocks() {
        launch();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        // The default count is 3 and 2500 ms gives three ticks, so this hold unlocks.
        hold(lock, 2500);
        assertUnlocked(lock);
    }

    @Test
    public void anyOtherHoldIsDeniedAndBackLeavesTheLockOpen() {
        // With count 4, 2500 ms (three ticks) and 4500 ms (five ticks) are denied and 3500 ms
        // (four ticks) unlocks.
        prefs().edit().putInt("scancountKey", 4).commit();
        launch();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        hold(lock, 2500);
        assertDenied(lock);
        hold(lock, 4500);
        assertDenied(lock);
        // Back is expected to do nothing, so the lock cannot be dismissed without a matching hold.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        hold(lock, 3500);
        assertUnlocked(lock);
    }

    @Test
    public void aCancelledOrAbandonedPressStopsCountingSoTheNextHoldUnlocks() {
        launch();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        // A cancel after three ticks is denied rather than unlocked, and the next full hold still
        // unlocks, so the count must restart with each press.
        press(lock, 2500).dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertDenied(lock);
        hold(lock, 2500);
        assertUnlocked(lock);

        // The first preview is destroyed with a finger still down; the second one unlocks after a
        // normal hold, so no count carries over from the abandoned screen.
        ActivityController<PreviewActivity> left = Robolectric.buildActivity(PreviewActivity.class).setup();
        press(left.get(), 1500);
        left.pause().stop().destroy();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        hold(preview, 2500);
        assertUnlocked(preview);
    }

    @Test
    public void previewShowsTheStoredWallpaperAndUnlocksByTheSameRule() {
        // The wallpaper is stored before launch, and the test expects launch to keep a stored
        // value rather than write the default over it.
        prefs().edit().putInt("wallpaperKey", R.drawable.bg3).commit();
        MainActivity main = launch();
        main.findViewById(R.id.cv_preview).performClick();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(R.drawable.bg3, imageRes(preview.findViewById(R.id.iv_bg)));
        // 1500 ms gives two ticks against the stored count of 3, so it is denied.
        hold(preview, 1500);
        assertDenied(preview);
        hold(preview, 2500);
        assertUnlocked(preview);
    }

    @Test
    public void chosenWallpaperIsStoredAndShownOnTheLockScreen() {
        MainActivity main = launch();
        main.findViewById(R.id.cv_wallpaper).performClick();
        WallpaperActivity picker = Robolectric.buildActivity(WallpaperActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_wp);
        // Eight wallpapers in two columns; only position 0 carries the selected mark, matching the
        // default wallpaper bg1.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_wpselected).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_wpselected).getVisibility());

        // Tapping the second wallpaper stores bg2, confirms with a toast and closes the picker.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_wpitem).performClick();
        assertEquals(R.drawable.bg2, prefs().getInt("wallpaperKey", 0));
        assertEquals("Changes applied", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());

        // A lock screen built afterwards reads the stored wallpaper when it is created.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        assertEquals(R.drawable.bg2, imageRes(lock.findViewById(R.id.iv_bg)));
    }
}
