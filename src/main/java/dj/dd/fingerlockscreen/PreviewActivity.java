/*
 * Preview of the lock screen, reached from the settings screen: the user holds a finger on the
 * icon and it unlocks (finishes) only if released after exactly the configured number of
 * one-second scan ticks. The touch listener drives everything: ACTION_DOWN posts scanRunnable,
 * which animates, counts a tick and reposts itself, and ACTION_UP or ACTION_CANCEL stops it and
 * compares the tick count with scanCount read from "scancountKey". The wallpaper comes from
 * "wallpaperKey". An interstitial ad is loaded behind a progress dialog when a network check
 * passes.
 */
package dj.dd.fingerlockscreen;

import android.app.ProgressDialog;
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import dj.dd.fingerlockscreen.util.MoreAppsData;

public class PreviewActivity extends AppCompatActivity implements InterstitialAdListener {

    /**
     * Required tick count, read from prefs on each create with a default of 3.
     */
    static int scanCount;
    /**
     * Static, though no other class reads it; reset on each release, cancel and destroy.
     */
    static int scanCounter = 0;
    ImageView fingerIcon, scanRoadImage, scanRotateImage, backgroundImage;
    Animation slideDownAnim, slideUpAnim, rotateAnim;
    Runnable scanRunnable;
    /**
     * 0 means the next tick slides the scan line down, 1 means up; each tick flips it.
     */
    int scanDirection = 0;
    Handler handler;
    int wallpaperRes;
    SharedPreferences prefs;
    private InterstitialAd interstitialAd;
    private ProgressDialog adDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_preview);

        prefs = getSharedPreferences("FingerLock", MODE_PRIVATE);

        fingerIcon = (ImageView) findViewById(R.id.iv_finger);
        scanRoadImage = (ImageView) findViewById(R.id.iv_scanroad);
        scanRotateImage = (ImageView) findViewById(R.id.iv_scanrotate);
            // As in the other screens, adDialog exists only on this path, and the ad callbacks
            // that dismiss it only arrive after loadInterstitial registers the listener.
            if(MoreAppsData.isNetworkAvailable(this)) {
                initAdDialog();
                loadInterstitial();
                }

        backgroundImage = (ImageView) findViewById(R.id.iv_bg);

        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        scanCount = prefs.getInt("scancountKey", 3);
        wallpaperRes = prefs.getInt("wallpaperKey", 0);
        backgroundImage.setImageResource(wallpaperRes);

        // Example with scanCount 3: ticks run at about 100, 1100 and 2100 ms after touch, so a
        // lift between 2100 and 3100 ms sees scanCounter 3 and unlocks; lifting sooner or later is
        // denied.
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
                handler.postDelayed(scanRunnable, 1000);
            }
        };
        // The runnable reads this field only when it runs, so creating the Handler after the
        // runnable is fine; it is bound to the UI thread's looper since onCreate runs there.
        handler = new Handler();
        fingerIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fingerIcon.setImageResource(R.drawable.fingerprint_area);
                    handler.postDelayed(scanRunnable, 100);
                    // Consuming ACTION_DOWN is what makes the view keep receiving the later UP or
                    // CANCEL events of the same gesture.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Removing the pending tick first stops the counter before it is compared
                    // below.
                    handler.removeCallbacks(scanRunnable);
                    scanRoadImage.setVisibility(View.GONE);
                    scanRotateImage.clearAnimation();
                    scanRoadImage.clearAnimation();
                    // unlocks only when the finger was held for exactly the configured number of scans
                    // and then lifted; a gesture the system cancels is denied
                    if (scanCounter == scanCount && event.getAction() == MotionEvent.ACTION_UP) {
                        scanCounter = 0;
                        scanDirection = 0;
                        Toast.makeText(PreviewActivity.this, "Unlocked", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // The denied icon stays until the next ACTION_DOWN swaps in the scanning
                        // icon.
                        fingerIcon.setImageResource(R.drawable.fingerprint_acces_denied);
                        Toast.makeText(PreviewActivity.this, "Access Denied...", Toast.LENGTH_SHORT).show();
                    }
                    // Reset for every outcome, so each press starts counting from zero with a
                    // downward slide.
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

    private void initAdDialog() {
        adDialog = new ProgressDialog(this);
        adDialog.setIndeterminate(true);
        adDialog.setCancelable(false);
        adDialog.setMessage("Ad Loading...");
        adDialog.setCanceledOnTouchOutside(false);
    }

    private void loadInterstitial() {
        adDialog.show();
        interstitialAd = new InterstitialAd(this, getString(R.string.inter_fb));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adDialog.dismiss();
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        adDialog.dismiss();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        adDialog.dismiss();
    }

}
