package dj.dd.fingerlockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while the lock is enabled: each time the screen goes off it opens the lock screen in a new
 * task. Stopping the service stops listening.
 */
public class LockScreenService extends Service {
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent lockIntent = new Intent(context, LockActivity.class);
            // A service has no task of its own, so starting an activity from it without this flag
            // throws.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lockIntent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The screen-off broadcast reaches only receivers registered in code.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        // Without this the receiver would keep opening the lock screen after the service has
        // ended.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
