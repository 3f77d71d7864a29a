/*
 * Wallpaper picker: shows a fixed list of eight drawable ids in a two-column grid, marks the one
 * stored under "wallpaperKey", and on a tap stores the chosen id and closes. The adapter reports
 * taps through onWallpaperSelected, so the preference write happens here, not in the adapter. An
 * interstitial ad is loaded behind a progress dialog when a network check passes.
 */
package dj.dd.fingerlockscreen;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import dj.dd.fingerlockscreen.util.MoreAppsData;

public class WallpaperActivity extends AppCompatActivity implements InterstitialAdListener,WallpaperAdapter.OnWallpaperSelectedListener {
    RecyclerView wallpaperList;
    ArrayList<Integer> wallpapers;
    WallpaperAdapter adapter;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    int currentWallpaper;
    private InterstitialAd interstitialAd;
    private ProgressDialog adDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        prefs=getSharedPreferences("FingerLock",MODE_PRIVATE);
        prefsEditor=prefs.edit();
        if(MoreAppsData.isNetworkAvailable(this)) {
            initAdDialog();
            loadInterstitial();
        }
        // A stored 0 matches none of the listed ids, so no tile is marked.
        currentWallpaper=prefs.getInt("wallpaperKey",0);

        // Must run before the adapter is built, because the adapter keeps this list reference.
        loadWallpapers();

        wallpaperList=(RecyclerView)findViewById(R.id.rv_wp);
        wallpaperList.setHasFixedSize(true);
        wallpaperList.setLayoutManager(new GridLayoutManager(this,2));
        adapter=new WallpaperAdapter(this,this,wallpapers,currentWallpaper);
        wallpaperList.setAdapter(adapter);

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
    /**
     * List order sets grid order; bg1 first also matches the default MainActivity stores.
     */
    public void loadWallpapers(){
        wallpapers=new ArrayList<>();
        wallpapers.add(R.drawable.bg1);
        wallpapers.add(R.drawable.bg2);
        wallpapers.add(R.drawable.bg3);
        wallpapers.add(R.drawable.bg4);
        wallpapers.add(R.drawable.bg5);
        wallpapers.add(R.drawable.bg6);
        wallpapers.add(R.drawable.bg7);
        wallpapers.add(R.drawable.bg8);
    }

    @Override
    public void onWallpaperSelected(int wpItem) {
        prefsEditor.putInt("wallpaperKey",wpItem);
        prefsEditor.commit();
        Toast.makeText(this, "Changes applied", Toast.LENGTH_SHORT).show();
        finish();
    }
}
