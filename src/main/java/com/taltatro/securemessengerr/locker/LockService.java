/*
 * Runs a background service that shows the PIN screen whenever the app comes back to the
 * foreground. Once created, a Timer checks every second whether this package is in the foreground
 * and compares it with the package seen on the previous check. When the value changes from empty
 * to this package, PinActivity starts. Leaving the foreground or turning the screen off clears
 * both package fields, so the next return locks again. Static flags let other classes bypass the
 * lock, skip locking on the first check, or stop the service. The service also stops itself once
 * the user profile or login verification is gone.
 */
package com.taltatro.securemessengerr.locker;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.ui.profile.PinActivity;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LockService extends Service {
    private static final String TAG = "LockService";
    /**
     * Name of a boolean intent extra. When it is true, onStartCommand seeds both package fields
     * with this package, so the next check sees no change and does not lock.
     */
    public static String firstTimeExtra = "is_first_time";
    /**
     * Read only by isLockActive in this class; nothing here sets this flag or lockScreenVisible.
     */
    public static boolean lockScreenShown;
    public static boolean lockScreenVisible;
    /**
     * When true at onCreate, the package fields are seeded so the first check does not lock. It is
     * cleared after use, and also by a first-time start intent.
     */
    public static boolean pendingPackageInit;
    /**
     * While true, the next check takes the stop path. onCreate clears it, and onDestroy and both
     * stop paths set it.
     */
    public static boolean serviceStopped;
    /**
     * Static, so it outlives a single service instance. While true, each check returns without
     * reading or changing the package fields. Every stop path resets it to false.
     */
    private static boolean bypassLock;
    Timer timer;
    TimerTask timerTask;
    BroadcastReceiver screenReceiver;
    /**
     * Package seen on the previous check. It is empty after the app goes to the background or the
     * screen turns off, and an empty value means the next foreground check locks.
     */
    private String lastPackage = "";
    private String currentPackage = "";
    public AppController appController = AppController.getInstance();

    /**
     * Turn on the bypass, so the PinActivity will not be shown
     */
    public static void enableBypass() {
        bypassLock = true;
    }

    /**
     * Turn off the bypass, so the PinActivity will be shown if needed
     */
    public static void disableBypass() {
        bypassLock = false;
    }

    /**
     * Shows the pin screen to check the authentication details
     */
    public static void showPinScreen(Context context, boolean fromService) {
        Intent intent = new Intent(context, PinActivity.class);

        // A Service context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK. Activity callers pass false and start it in their own task.
        if (fromService) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns false only when this app's package is found in the foreground. On Lollipop and
     * later, it looks in the package list of any running process at IMPORTANCE_FOREGROUND. On
     * earlier versions, it checks the top activity of the most recent task.
     */
    private boolean isAppInBackground(Context mContext) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(mContext.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(mContext.getPackageName())) {
                isInBackground = false;
            }
        }
        LogUtil.info(TAG, " app is in foreground->" + !isInBackground);
        return isInBackground;
    }

    /**
     * Monitor the current foreground activity
     */
    private void startMonitoring() {
        // Cancels any earlier timer so that two pollers never run at the same time.
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer(TAG);

        timerTask = new TimerTask() {
            @Override
            public void run() {
                checkForegroundApp();
            }
        };

        // The first check runs after one second and then every second after that, on the Timer's
        // own thread rather than the main thread.
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
        registerScreenReceiver();
    }

    /**
     * Register a screen receiver, used to lock the app when screen goes off
     */
    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // SCREEN_ON is in the filter but is ignored here. Only SCREEN_OFF clears the
                // fields, so turning the screen back on with the app on top locks on the next
                // check.
                if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    LogUtil.debug(">>>>>>>", "SCREEN OFF");
                    lastPackage = "";
                    currentPackage = "";
                }
            }
        };

        this.registerReceiver(screenReceiver, intentFilter);
    }

    /**
     * Locks the app when it comes back to the foreground
     */
    private void checkForegroundApp() {
        // Setting serviceStopped before stopSelf keeps every later check on this path until
        // onDestroy cancels the timer.
        if (Prefs.getUserProfile() == null || !Prefs.isLoginVerified() || serviceStopped) {
            serviceStopped = true;
            stopSelf();
            bypassLock = false;
        } else {
            if (bypassLock) {
                LogUtil.error(TAG, "bypass lock currently");
                return;
            }
            // Catches everything because an exception escaping a TimerTask ends the Timer thread,
            // and with it all later checks.
            try {
                if (isAppInBackground(this)) {
                    currentPackage = "";
                    lastPackage = "";
                    return;
                } else {
                    currentPackage = getPackageName();
                }

                // Worked case: after screen off, lastPackage is empty. The next foreground check
                // sets currentPackage to this package, the two differ, the lock shows and
                // lastPackage is updated. Later checks match and do nothing until the fields are
                // cleared again.
                if (!lastPackage.equalsIgnoreCase(currentPackage)) {
                    lastPackage = currentPackage;
                    showLockScreen();
                }
            } catch (Exception e) {
                LogUtil.error(">>>", e.toString());
            }
        }
    }

    /**
     * Show the pin screen to the user
     */
    private void showLockScreen() {
        LogUtil.info(TAG, "App locked.");
        showPinScreen(this, true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        serviceStopped = false;
        LogUtil.error(TAG, "onCreate");

        if (pendingPackageInit) {
            lastPackage = getPackageName();
            currentPackage = this.lastPackage;
            pendingPackageInit = false;
        }

        startMonitoring();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtil.error(TAG, "LockService destroyed.");

        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }

        if (screenReceiver != null) {
            // screenReceiver is set only in registerScreenReceiver, which runs once per instance
            // from onCreate. This call therefore undoes a single registration.
            unregisterReceiver(screenReceiver);
        }

        serviceStopped = true;
        super.onDestroy();
    }

    /**
     * Called when this service is started
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.debug(TAG, "in lock service on start command");

        // A null intent arrives when the system restarts the sticky service. The service stays
        // sticky and its state is left as it is.
        if (intent == null) {
            return START_STICKY;
        }
        // Follows the same steps as the stop path in checkForegroundApp.
        if ("stopLockerService".equals(intent.getAction())) {
            serviceStopped = true;
            stopSelf();
            bypassLock = false;
        } else {
            if (intent.getBooleanExtra(firstTimeExtra, false)) {
                lastPackage = getPackageName();
                this.currentPackage = this.lastPackage;
                pendingPackageInit = false;
            }
        }

        // Starts without an action are restarted by the system if the service is killed; starts
        // carrying any action are not.
        return intent.getAction() == null ? START_STICKY : START_NOT_STICKY;
    }

    public static boolean isLockActive() {
        // True if either static flag is set; this class only reads them.
        return lockScreenVisible || lockScreenShown;
    }
}
