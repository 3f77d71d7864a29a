/*
 * Settings screen whose choices live in the "FingerLock" preferences that the lock screens read
 * back: "scancountKey" (hold length in scan ticks), "wallpaperKey" (a drawable id) and
 * "enabledKey" (whether LockScreenService runs). onCreate fills in defaults for missing values,
 * paints the enabled card to match the stored flag, and wires the cards to the preview screen, the
 * wallpaper picker, the service toggle and a scan-count dialog. It also refills the shared
 * MoreAppsData lists and shows them in a grid. When MoreAppsData.isNetworkAvailable passes, it
 * shows an interstitial ad behind a blocking progress dialog.
 */
package dj.dd.fingerlockscreen;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Collections;

import dj.dd.fingerlockscreen.adapter.MoreAppsAdapter;
import dj.dd.fingerlockscreen.util.MoreAppsData;

public class MainActivity extends AppCompatActivity implements InterstitialAdListener {
    CardView cardPreview, cardEnabled, cardWallpaper, cardScanCount;
    TextView enabledText;
    ImageView enabledIcon;
    LinearLayout bannerContainer;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private InterstitialAd interstitialAd;
    private GridView moreAppsGrid;
    private ProgressDialog adDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prefs = getSharedPreferences("FingerLock", MODE_PRIVATE);
        bannerContainer = (LinearLayout) findViewById(R.id.ll_bannerad);
        // The progress dialog is only created on this path, so adDialog stays null without a
        // network; the ad callbacks that use it can only fire after loadInterstitial has
        // registered this listener.
        if (MoreAppsData.isNetworkAvailable(this)) {
            initAdDialog();
            loadInterstitial();
        }
        cardPreview = (CardView) findViewById(R.id.cv_preview);
        cardEnabled = (CardView) findViewById(R.id.cv_enabled);
        cardWallpaper = (CardView) findViewById(R.id.cv_wallpaper);
        cardScanCount = (CardView) findViewById(R.id.cv_scancount);
        enabledIcon = (ImageView) findViewById(R.id.iv_enabled);
        enabledText = (TextView) findViewById(R.id.tv_enabled);
        // One editor is shared by every listener below, and each change is committed at once, so
        // the lock screens see it on their next onCreate.
        prefsEditor = prefs.edit();
        moreAppsGrid = (GridView) findViewById(R.id.grid_More_AppsMain);
        // The lists are static, so they are cleared before refilling; otherwise each recreation of
        // this screen would append another copy of the defaults.
        MoreAppsData.appNames.clear();
        MoreAppsData.appIcons.clear();
        MoreAppsData.appLinks.clear();
        MoreAppsData.appNames.addAll(MoreAppsData.defaultAppNames);
        MoreAppsData.appIcons.addAll(MoreAppsData.defaultAppIcons);
        MoreAppsData.appLinks.addAll(MoreAppsData.defaultAppLinks);
        // All three lists are reversed together, so index i still refers to the same app's name,
        // icon and link; the grid adapter and the click handler both depend on that alignment.
        Collections.reverse(MoreAppsData.appNames);
        Collections.reverse(MoreAppsData.appIcons);
        Collections.reverse(MoreAppsData.appLinks);
        // Must follow the refill above, because the adapter is built over these same list objects
        // and the click handler indexes appLinks by grid position.
        setupMoreApps();

        // A missing or stored 0 would never match a nonzero tick count, so it is replaced by the
        // default 3.
        if (prefs.getInt("scancountKey", 0) == 0) {
            prefsEditor.putInt("scancountKey", 3);
            prefsEditor.commit();
        }
        // A stored 0 is treated as unset and becomes bg1, the first entry in WallpaperActivity's
        // list, so the lock screens get a real drawable to draw.
        if (prefs.getInt("wallpaperKey", 0) == 0) {
            prefsEditor.putInt("wallpaperKey", R.drawable.bg1);
            prefsEditor.commit();
        }
        // The stored flag is written back unchanged; the useful effect is that the service is
        // started or stopped on every launch to match it.
        if (prefs.getBoolean("enabledKey", false)) {
            cardEnabled.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green));
            enabledText.setText("Enabled");
            enabledIcon.setImageResource(R.drawable.ic_enabled);
            startService(new Intent(this, LockScreenService.class));
            prefsEditor.putBoolean("enabledKey", true);
            prefsEditor.commit();
        } else {
            cardEnabled.setCardBackgroundColor(ContextCompat.getColor(this, R.color.red));
            enabledText.setText("Disabled");
            enabledIcon.setImageResource(R.drawable.ic_disabled);
            stopService(new Intent(this, LockScreenService.class));
            prefsEditor.putBoolean("enabledKey", false);
            prefsEditor.commit();
        }

        cardPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PreviewActivity.class));
            }
        });

        cardEnabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the stored flag: the branch taken is the opposite of the current value,
                // and each branch updates the card, the service and the preference together.
                if (prefs.getBoolean("enabledKey", false)) {
                    cardEnabled.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.red));
                    enabledText.setText("Disabled");
                    enabledIcon.setImageResource(R.drawable.ic_disabled);
                    stopService(new Intent(MainActivity.this, LockScreenService.class));
                    prefsEditor.putBoolean("enabledKey", false);
                    prefsEditor.commit();
                } else {
                    cardEnabled.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.green));
                    enabledText.setText("Enabled");
                    enabledIcon.setImageResource(R.drawable.ic_enabled);
                    startService(new Intent(MainActivity.this, LockScreenService.class));
                    prefsEditor.putBoolean("enabledKey", true);
                    prefsEditor.commit();
                }
            }
        });
        cardWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, WallpaperActivity.class));
            }
        });

        cardScanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.scancount_dialog);
                dialog.setCanceledOnTouchOutside(false);
                final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.sb_scancount);
                TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
                final TextView countText = (TextView) dialog.findViewById(R.id.tv_scancount);
                // The seek bar is zero-based, so progress holds count minus one; a stored count of
                // 5 puts the thumb at 4.
                seekBar.setProgress(prefs.getInt("scancountKey", 3) - 1);
                countText.setText(String.valueOf(prefs.getInt("scancountKey", 3)));
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        int count = progress + 1;
                        // Enforces a minimum of 3: dragging to progress 0 or 1 (count 1 or 2)
                        // snaps back to progress 2. That setProgress call re-enters this listener
                        // with progress 2, which takes the else branch and shows "3".
                        if (count < 3) {
                            seekBar.setProgress(2);
                            countText.setText("3");
                            Toast.makeText(MainActivity.this, "Minimum Scan Count 3", Toast.LENGTH_SHORT).show();
                        } else {
                            countText.setText("" + count);
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label only ever holds digits written from an int, so parseInt
                        // succeeds; the dialog is thus the only writer of counts other than the
                        // default 3.
                        prefsEditor.putInt("scancountKey", Integer.parseInt(countText.getText().toString()));
                        prefsEditor.commit();
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
    }

    private void setupMoreApps() {
        final MoreAppsAdapter adapter = new MoreAppsAdapter(this, MoreAppsData.appLinks, MoreAppsData.appNames, MoreAppsData.appIcons);
        // onCreate already runs on the UI thread, so this runs the adapter assignment at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moreAppsGrid.setAdapter(adapter);
            }
        });

        moreAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Position maps straight into appLinks because the adapter was built over the same
                // list.
                Uri uri = Uri.parse(MoreAppsData.appLinks.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Non-cancelable, so the screen stays blocked until an ad callback dismisses the dialog.
     */
    private void initAdDialog() {
        adDialog = new ProgressDialog(this);
        adDialog.setIndeterminate(true);
        adDialog.setCancelable(false);
        adDialog.setMessage("Ad Loading...");
        adDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Needs initAdDialog to have run first, since it shows adDialog before starting the load.
     */
    private void loadInterstitial() {
        adDialog.show();
        interstitialAd = new InterstitialAd(this, getString(R.string.inter_fb));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Dismissed before showing, so the spinner is gone whether or not the ad is ready.
        adDialog.dismiss();
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // A failed load must also close the dialog, or the non-cancelable spinner would block the
        // screen.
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
