package dj.dd.fingerlockscreen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

public class LockActivity extends AppCompatActivity {
    /**
     * Required hold length in scan ticks, read from prefs on each create; static, though no other
     * class reads it.
     */
    static int scanCount;
    /**
     * Ticks counted during the current press; static, so it survives activity recreation until the
     * next ACTION_UP or ACTION_CANCEL, or onDestroy, resets it.
     */
    static int scanCounter = 0;
    ImageView fingerIcon, scanRoadImage, scanRotateImage, backgroundImage;
    Animation slideDownAnim, slideUpAnim, rotateAnim;
    Runnable scanRunnable;
    /**
     * 0 means the next tick slides the scan line down, 1 means up; the value alternates every
     * tick.
     */
    int scanDirection = 0;
    Handler handler;
    int wallpaperRes;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_preview);

        prefs = getSharedPreferences("FingerLock", MODE_PRIVATE);

        fingerIcon = (ImageView) findViewById(R.id.iv_finger);
        scanRoadImage = (ImageView) findViewById(R.id.iv_scanroad);
        scanRotateImage = (ImageView) findViewById(R.id.iv_scanrotate);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);

        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Default 3 matches the minimum the scan count dialog allows.
        scanCount = prefs.getInt("scancountKey", 3);
        // Zero means no wallpaper was ever stored; the main screen writes bg1 in that case before
        // this screen can open.
        wallpaperRes = prefs.getInt("wallpaperKey", 0);
        backgroundImage.setImageResource(wallpaperRes);

        // One tick per second while the finger is down: it flips the scan line direction, counts
        // the tick and reposts itself until ACTION_UP, ACTION_CANCEL or onDestroy removes it.
        scanRunnable = new Runnable() {
            @Override
            public void run() {
                if (scanRoadImage.getVisibility() == View.GONE) {
                    scanRoadImage.setVisibility(View.VISIBLE);
                }
                if (scanDirection == 0) {
                    scanRoadImage.startAnimation(slideDownAnim);
                    scanDirection = 1;
                } else {
                    scanRoadImage.startAnimation(slideUpAnim);
                    scanDirection = 0;
                }
                scanRotateImage.startAnimation(rotateAnim);
                scanCounter++;
                // Self-reposting keeps the loop going; removeCallbacks on release, cancel or
                // destroy is the only thing that stops it.
                handler.postDelayed(scanRunnable, 1000);
            }
        };
        // Created after the runnable but before any touch, so the runnable's reference to handler
        // is set by the time it runs.
        handler = new Handler();
        fingerIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fingerIcon.setImageResource(R.drawable.fingerprint_area);
                    // First tick comes after 100 ms, then every 1000 ms, so holding for about 2.1
                    // s gives a count of 3.
                    handler.postDelayed(scanRunnable, 100);
                    // Returning true on ACTION_DOWN is needed to receive the matching ACTION_UP
                    // for this gesture.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(scanRunnable);
                    scanRoadImage.setVisibility(View.GONE);
                    scanRotateImage.clearAnimation();
                    scanRoadImage.clearAnimation();
                    // unlocks only when the finger was held for exactly the configured number of scans
                    // and then lifted; a gesture the system cancels is denied
                    if (scanCounter == scanCount && event.getAction() == MotionEvent.ACTION_UP) {
                        scanCounter = 0;
                        scanDirection = 0;
                        Toast.makeText(LockActivity.this, "Unlocked", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        fingerIcon.setImageResource(R.drawable.fingerprint_acces_denied);
                        Toast.makeText(LockActivity.this, "Access Denied...", Toast.LENGTH_SHORT).show();
                    }
                    // Reset on both outcomes so the next press starts counting from zero and
                    // sliding down.
                    scanCounter = 0;
                    scanDirection = 0;
                    return false;
                }
                return false;
            }
        });

    }

    /**
     * Stops a scan still running when the screen goes away with the finger down, so the shared
     * counter starts from zero on the next screen.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(scanRunnable);
        scanCounter = 0;
        super.onDestroy();
    }

    /**
     * Left empty so the back button cannot dismiss the lock screen.
     */
    @Override
    public void onBackPressed() {
    }
}
