/*
 * Runs the post-login contact, group and broadcast syncs and counts their callbacks in one shared
 * counter. Once all three have reported, it routes to the next screen. A first login
 * (getLoginOnce() equal to 0) goes to a forced password change. Otherwise the connection service
 * is started and the full chat sync screen opens.
 */
package com.taltatro.securemessengerr.ui.auth;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.sync.BroadcastInfoSyncer;
import com.taltatro.securemessengerr.chat.sync.GroupInfoSyncer;
import com.taltatro.securemessengerr.listeners.StringCallback;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.chat.ChatSyncFullActivity;
import com.taltatro.securemessengerr.ui.profile.ChangePinPasswordActivity;
import com.taltatro.securemessengerr.util.ContactSync;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Prefs;

/**
 * Starts contact, group and broadcast syncs together. Each callback bumps completedSyncs, and the
 * next screen opens once three have reported back.
 */
public class ContactSyncActivity extends BaseActivity implements BroadcastInfoSyncer.BroadcastSyncCallback, GroupInfoSyncer.GroupSyncCallback {

    /**
     * Only used here to colour the status bar with the header colour's secondary shade.
     */
    private ThemeResources theme = ThemeResources.getInstance();

    private int syncTargetCount = 3;
    /**
     * Shared by all six callbacks, each of which adds one whether its sync succeeded or failed.
     * For example, contacts succeed (1), groups fail (2), broadcasts succeed (3), and the third
     * call to openNextScreen moves on.
     */
    private int completedSyncs = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_sync);
        startSyncs();
    }

    private void startSyncs() {

        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the
        // default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(theme.getSecondaryColor(theme.headerKey));
        }

        // A contact sync failure also shows its message as a toast, while group and broadcast
        // failures are only logged.
        new ContactSync(this, new StringCallback() {
            @Override
            public void onSuccess(String data) {
                completedSyncs++;
                LogUtil.debug("ContactSyncActivity", "contacts sync success ->" + completedSyncs);
                openNextScreen();
            }

            @Override
            public void onError(String errorMessage) {
                showToast("" + errorMessage);
                completedSyncs++;
                openNextScreen();
            }
        }).startSync();

        // Group and broadcast syncs both run for the stored user profile's jid and report to this
        // activity through its callback interfaces.
        new GroupInfoSyncer(this, Prefs.getUserProfile().getJid(), this).sync();

        new BroadcastInfoSyncer(this, Prefs.getUserProfile().getJid(), this).sync();
    }

    // Moves on once contacts, groups and broadcasts have all reported back
    private void openNextScreen() {
        // A count above 2 means the third report. Every sync counts on failure too, so an error
        // does not stall the move on.
        if(completedSyncs > 2){
            Intent intent;
            // On a first login the user is marked as no longer new and sent to
            // ChangePinPasswordActivity with FOR set to CHANGE_PASSWORD and IS_FORCE_CHANGE set to
            // true. The connection service is not started on this path.
            if (Prefs.getUserProfile().getLoginOnce() == 0) {
                Prefs.setUserNew(false);
                intent = new Intent(ContactSyncActivity.this, ChangePinPasswordActivity.class);
                intent.putExtra("FOR", "CHANGE_PASSWORD");
                intent.putExtra("IS_FORCE_CHANGE", true);
            } else {
                AppController.getInstance().startConnectionService();
                intent = new Intent(ContactSyncActivity.this, ChatSyncFullActivity.class);
            }
            startActivity(intent);
            // Finishing keeps Back from returning to the sync screen.
            finish();
        }
    }

    /**
     * Group sync callbacks; success and failure count the same toward moving on.
     */
    @Override
    public void onSuccess() {
        completedSyncs++;
        LogUtil.debug("ContactSyncActivity", "group sync success ->" + completedSyncs);
        openNextScreen();
    }

    @Override
    public void onError(String s) {
        completedSyncs++;
        LogUtil.debug("ContactSyncActivity", "group sync failed->" + s);
        openNextScreen();
    }

    /**
     * Broadcast sync callbacks; like the group ones, failures are logged and still counted.
     */
    @Override
    public void onBroadcastsSynced() {
        completedSyncs++;
        LogUtil.debug("ContactSyncActivity", "broadcast sync successfully ->" + completedSyncs);
        openNextScreen();
    }

    @Override
    public void onBroadcastSyncFailed(String s) {
        completedSyncs++;
        LogUtil.debug("ContactSyncActivity", "broadcast sync failed->" + s);
        openNextScreen();
    }
}
