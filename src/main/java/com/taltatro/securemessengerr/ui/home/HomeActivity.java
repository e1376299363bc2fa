/*
 * Hosts the main screen: a bottom navigation bar whose tabs each swap in one lazily created
 * fragment, plus the start-up of background services. onCreate builds the tabs from the stored
 * profile, registers the tab listener, and then lets handleIntent pick the first tab. Every tab
 * change runs updateTabIcons and then showFragment. The isReporter flag is set once from the
 * profile. It decides whether a Reports tab sits at position 3, which pushes Profile to position
 * 4, so every switch on a position here must read it. Tab titles are restyled one second after
 * creation, and each start sends a login check to the server.
 */
package com.taltatro.securemessengerr.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.AuthApi;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.broadcast.BroadcastFragment;
import com.taltatro.securemessengerr.ui.broadcastAndReports.ReportListFragment;
import com.taltatro.securemessengerr.ui.chat.ChatFragment;
import com.taltatro.securemessengerr.ui.contacts.ContactsFragment;
import com.taltatro.securemessengerr.ui.profile.ProfileFragment;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;

import retrofit2.Response;

/**
 * Each fragment field stays null until its tab is first selected and is then reused on every later
 * visit, so a tab's state lasts as long as this activity.
 */
public class HomeActivity extends BaseActivity {

    private ChatFragment chatFragment;
    private ContactsFragment contactsFragment;
    private BroadcastFragment broadcastFragment;
    private ProfileFragment profileFragment;
    private AHBottomNavigation bottomNavigation;
    private ThemeResources themeManager = ThemeResources.getInstance();
    /**
     * True only when a stored profile exists and its user type is 5. It decides whether the
     * Reports tab exists, and so whether positions 3 and 4 mean Reports and Profile or just
     * Profile.
     */
    private boolean isReporter = false;
    private ReportListFragment broadcastAndReportsFragment;

    /***********************************************
     * Android system methods override
     ***********************************************
     */
    @Override
    public void onBackPressed() {
        // Positions 0 and 1 are Chat and Contacts in both layouts. When the visible fragment
        // reports itself locked, the back press is swallowed and the activity stays. Otherwise the
        // default back handling runs.
        if ((bottomNavigation.getCurrentItem() == 1 && contactsFragment.isLocked())) {
            // the fragment consumed the back press
        } else if (bottomNavigation.getCurrentItem() == 0 && chatFragment != null && chatFragment.isLocked()) {
            // the fragment consumed the back press
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        try {
            // Opened here and closed in onDestroy, so the Realm lifetime matches this activity's
            // lifetime.
            RealmHelper.init();
            // Read before any tab is added, because the number and order of tabs depend on it.
            if (Prefs.getUserProfile() != null)
                isReporter = Prefs.getUserProfile().getUserType() == 5;

            bottomNavigation = (AHBottomNavigation) findViewById(R.id.activity_home_bottomBar);
            // Converts 14dp for the active title and 12dp for inactive titles to pixels for the
            // current screen density.
            bottomNavigation.setTitleTextSize(MessageHelper.dpToPx(14.0F, this), MessageHelper.dpToPx(12.0F, this));
            bottomNavigation.setTitleTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.font_avenir_roman)));

            if (Prefs.getUserProfile() != null)
                LogUtil.debug("ID :>>>>>>>", Prefs.getUserProfile().getId() + "");

            // Insertion order defines the positions used by the listener, updateTabIcons and
            // styleTabTitle. Non-reporters get Chat 0, Contacts 1, Broadcast 2 and Profile 3.
            // Reporters get Reports at 3 and Profile at 4.
            bottomNavigation.addItem(new AHBottomNavigationItem("Chat", R.drawable.ic_chat_unselected));
            bottomNavigation.addItem(new AHBottomNavigationItem("Contacts", R.drawable.ic_contacts_unselected));
            bottomNavigation.addItem(new AHBottomNavigationItem("Broadcast", R.drawable.ic_brodcast_icon));
            if (isReporter)
                bottomNavigation.addItem(new AHBottomNavigationItem("Reports", R.drawable.ic_brodcast_icon));
            bottomNavigation.addItem(new AHBottomNavigationItem("Profile", R.drawable.ic_profile_unselected));
            bottomNavigation.setAccentColor(themeManager.getColor("COLOR_ACCENT"));
            // Accent and inactive colours are the same theme colour, so the selected tab is marked
            // only by the icon swap in updateTabIcons.
            bottomNavigation.setInactiveColor(themeManager.getColor("COLOR_ACCENT"));
            bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FFFFFFFF"));
            bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
            bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
                @Override
                public boolean onTabSelected(int position, boolean wasSelected) {
                    // Icons are swapped before the fragment is shown. Every branch returns true,
                    // so the bar always accepts the selection.
                    updateTabIcons(position);
                    switch (position) {
                        case 0: {
                            if (chatFragment == null)
                                chatFragment = ChatFragment.newInstance(1);
                            showFragment(chatFragment, null, TransitionType.FADE);
                            return true;
                        }
                        case 1: {
                            if (contactsFragment == null)
                                contactsFragment = ContactsFragment.newInstance(1);
                            showFragment(contactsFragment, null, TransitionType.FADE);
                            return true;
                        }
                        case 2: {
                            if (broadcastFragment == null)
                                broadcastFragment = BroadcastFragment.newInstance(1);
                            showFragment(broadcastFragment, null, TransitionType.FADE);
                            return true;
                        }
                        // The same index leads to different fragments by role: Reports for
                        // reporters, Profile for everyone else.
                        case 3: {
                            if (isReporter) {
                                if (broadcastAndReportsFragment == null)
                                    broadcastAndReportsFragment = ReportListFragment.newInstance(1);
                                showFragment(broadcastAndReportsFragment, null, TransitionType.FADE);
                                return true;
                            } else {
                                if (profileFragment != null) {
                                    showFragment(profileFragment, null, TransitionType.FADE);
                                    return true;
                                } else {
                                    profileFragment = ProfileFragment.newInstance(1);
                                    showFragment(profileFragment, null, TransitionType.FADE);
                                    return true;
                                }
                            }
                        }
                        // Only reporters can reach this case, since only they have a fifth tab.
                        case 4: {
                            if (profileFragment != null) {
                                showFragment(profileFragment, null, TransitionType.FADE);
                                return true;
                            } else {
                                profileFragment = ProfileFragment.newInstance(1);
                                showFragment(profileFragment, null, TransitionType.FADE);
                                return true;
                            }
                        }
                    }
                    return true;
                }
            });

            // Runs after the listener is registered, so the tab it selects goes through the same
            // icon and fragment logic as a tap.
            handleIntent(getIntent());

            // Styling waits 1000 ms so the bar has time to build its item views. styleTabTitle
            // skips any tab whose view is still missing.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    styleTabTitle(0);
                    styleTabTitle(1);
                    styleTabTitle(2);
                    styleTabTitle(3);
                    // Index 4 exists only for reporters. For other users the bar has four items, 0
                    // to 3.
                    if (isReporter)
                        styleTabTitle(4);
                }
            }, 1000);

            // A return from report creation selects position 3 whatever the role: Reports for
            // reporters, Profile for others. It overrides the tab handleIntent chose just above.
            if (getIntent().hasExtra("FROM") && getIntent().getStringExtra("FROM").equalsIgnoreCase("ACTIVITY_CREATE_REPORT")) {
                bottomNavigation.setCurrentItem(3);
            }
            // Leftover unsent image messages are cleared from both the chat store and the
            // broadcast store each time the screen is created.
            new ChatMessageDao().removeUnsentImageMessages(null);
            new BroadcastRealmController().removeUnsentImageMessages(null);

            // Location and connection services and the device token service are started only after
            // the UI is set up. An earlier exception skips them.
            AppController.getInstance().startLocationService();
            AppController.getInstance().startConnectionService();
            MessageHelper.startDeviceTokenService(this);
        } catch (Exception ex) {
            // Any exception aborts the rest of the setup and is only printed, so the activity
            // stays open with whatever was built so far.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.debug(HomeActivity.class.getSimpleName(), "App homeactivity destroyed");
        // Closes the Realm opened in onCreate, then stops the chat, locker and location services
        // before the base teardown.
        RealmHelper.close();
        AppController.getInstance().stopChatService();
        AppController.getInstance().stopLockerService();
        AppController.getInstance().stopLocationService();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching a running instance re-picks the tab by the same rule onCreate
        // uses.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, before the base class resumes.
        checkUsageAccessPermission();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the login check repeats each time the activity becomes visible
        // again.
        loadHomeData();
    }

    /***********************************************
     * Normal methods
     ***********************************************
     */
    private void styleTabTitle(int position) {
        // When getViewAtPosition(position) returns null the title is left unstyled. Positions outside 0–4 are
        // ignored.
        TextView titleTextView;
        FrameLayout.LayoutParams layoutParams;
        // Every case does the same lookup for its own index. A null item view returns early, so
        // titleTextView and layoutParams are always set when execution reaches the gravity line.
        switch (position) {
            case 0:
                if (bottomNavigation.getViewAtPosition(0) != null) {
                    titleTextView = (TextView) bottomNavigation.getViewAtPosition(0).findViewById(R.id.bottom_navigation_item_title);
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                } else return;
                break;
            case 1:
                if (bottomNavigation.getViewAtPosition(1) != null) {
                    titleTextView = (TextView) bottomNavigation.getViewAtPosition(1).findViewById(R.id.bottom_navigation_item_title);
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                } else return;
                break;
            case 2:
                if (bottomNavigation.getViewAtPosition(2) != null) {
                    titleTextView = (TextView) bottomNavigation.getViewAtPosition(2).findViewById(R.id.bottom_navigation_item_title);
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                } else return;
                break;
            case 3:
                if (bottomNavigation.getViewAtPosition(3) != null) {
                    titleTextView = (TextView) bottomNavigation.getViewAtPosition(3).findViewById(R.id.bottom_navigation_item_title);
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                } else return;
                break;
            case 4:
                if (bottomNavigation.getViewAtPosition(4) != null) {
                    titleTextView = (TextView) bottomNavigation.getViewAtPosition(4).findViewById(R.id.bottom_navigation_item_title);
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                } else return;
                break;
            default:
                return;
        }
        // Wrap-content params anchored at bottom centre replace the title's own params. For
        // example, position 2 restyles the Broadcast title this way.
        layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;

        titleTextView.setLayoutParams(layoutParams);
    }

    private void handleIntent(Intent intent) {
        // Defaults to Chat. Only a reporter whose intent carries a FROM extra equal, ignoring
        // case, to the PublishReport packet type name lands on Reports at position 3.
        int selectedItem = 0;
        if (intent != null && isReporter) {
            String from = intent.getStringExtra("FROM");
            if (from != null && from.equalsIgnoreCase(Constants.PacketType.PublishReport.toString()))
                selectedItem = 3;
        }
        bottomNavigation.setCurrentItem(selectedItem);
    }

    private void updateTabIcons(int position) {
        // Each case sets every tab icon, not just the selected one, so the previously chosen tab
        // loses its selected look. The reporter branch updates five items and the other updates
        // four, because item 4 exists only for reporters.
        switch (position) {
            case 0:  // chat
                bottomNavigation.getItem(0).setDrawable(R.drawable.icon_chat_filled);
                bottomNavigation.getItem(1).setDrawable(R.drawable.ic_contact_unselect);
                bottomNavigation.getItem(2).setDrawable(R.drawable.ic_brodcast_icon);
                if (isReporter) {
                    bottomNavigation.getItem(3).setDrawable(R.drawable.ic_report_disabled);
                    bottomNavigation.getItem(4).setDrawable(R.drawable.ic_profile_unselected);
                } else
                    bottomNavigation.getItem(3).setDrawable(R.drawable.ic_profile_unselected);
                break;
            case 1: // contact
                bottomNavigation.getItem(0).setDrawable(R.drawable.ic_chat_unselected);
                bottomNavigation.getItem(1).setDrawable(R.drawable.ic_contact_select);
                bottomNavigation.getItem(2).setDrawable(R.drawable.ic_brodcast_icon);
                if (isReporter) {
                    bottomNavigation.getItem(3).setDrawable(R.drawable.ic_report_disabled);
                    bottomNavigation.getItem(4).setDrawable(R.drawable.ic_profile_unselected);
                } else
                    bottomNavigation.getItem(3).setDrawable(R.drawable.ic_profile_unselected);
                break;
            case 2: // broadcast
                bottomNavigation.getItem(0).setDrawable(R.drawable.ic_chat_unselected);
                bottomNavigation.getItem(1).setDrawable(R.drawable.ic_contact_unselect);
                bottomNavigation.getItem(2).setDrawable(R.drawable.ic_broadcast_selected);
                if (isReporter) {
                    bottomNavigation.getItem(3).setDrawable(R.drawable.ic_report_disabled);
                    bottomNavigation.getItem(4).setDrawable(R.drawable.ic_profile_unselected);
                } else
                    bottomNavigation.getItem(3).setDrawable(R.drawable.ic_profile_unselected);
                break;
            case 3: // reports(if isReporter) or profile
                bottomNavigation.getItem(0).setDrawable(R.drawable.ic_chat_unselected);
                bottomNavigation.getItem(1).setDrawable(R.drawable.ic_contact_unselect);
                bottomNavigation.getItem(2).setDrawable(R.drawable.ic_brodcast_icon);
                if (isReporter) {
                    bottomNavigation.getItem(3).setDrawable(R.drawable.ic_report_enabled);
                    bottomNavigation.getItem(4).setDrawable(R.drawable.ic_profile_unselected);
                } else
                    bottomNavigation.getItem(3).setDrawable(R.drawable.ic_profile_selected);
                break;
            // Only reporters reach position 4, so item 4 is set here without a role check.
            case 4: // profile if isReporter
                bottomNavigation.getItem(0).setDrawable(R.drawable.ic_chat_unselected);
                bottomNavigation.getItem(1).setDrawable(R.drawable.ic_contact_unselect);
                bottomNavigation.getItem(2).setDrawable(R.drawable.ic_brodcast_icon);
                bottomNavigation.getItem(3).setDrawable(R.drawable.ic_report_disabled);
                bottomNavigation.getItem(4).setDrawable(R.drawable.ic_profile_selected);
                break;
        }
    }

    /***********************************************
     * API methods
     ***********************************************
     */
    private void loadHomeData() {
        // Builds the checkOtherLogin call through the shared client and runs it asynchronously.
        // Both callbacks leave the result unused.
        retrofit2.Call<ApiResponse> apiCall = ApiClient.getInstance().createService(AuthApi.class).checkOtherLogin();
        apiCall.enqueue(new BaseCallback<ApiResponse>(HomeActivity.this) {
            @Override
            public void onSuccess(ApiResponse response) {
            }

            @Override
            public void onResponseError(Response<ApiResponse> errorResponse) {
            }
        });
    }

    /**
     * Lets other code switch to Contacts. Position 1 is Contacts for every role.
     */
    public void showContactsTab() {
        bottomNavigation.setCurrentItem(1);
    }
}
