package dj.dd.fingerlockscreen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dj.dd.fingerlockscreen.R;

/**
 * Apps listed in the settings screen's grid, and the network check that decides whether ads load.
 * The settings screen refills the shown lists from the defaults, so all three stay aligned by index.
 */
public class MoreAppsData {
    /**
     * Arrays.asList gives fixed-size lists: add or remove throws, so copy them before changing.
     */
    public static final List<String> defaultAppNames = Arrays.asList("App One", "App Two", "App Three");
    public static final List<Integer> defaultAppIcons = Arrays.asList(R.drawable.app_icon1, R.drawable.app_icon2, R.drawable.app_icon3);
    public static final List<String> defaultAppLinks = Arrays.asList("market://details?id=com.example.appone",
            "market://details?id=com.example.apptwo", "market://details?id=com.example.appthree");

    /**
     * Shared mutable lists, empty until the settings screen fills them; the grid shows them in
     * reverse of the defaults.
     */
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<Integer> appIcons = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // False when there is no active network, or when one exists but is not yet connected.
        return network != null && network.isConnected();
    }
}
