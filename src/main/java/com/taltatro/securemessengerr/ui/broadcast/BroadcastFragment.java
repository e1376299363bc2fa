/*
 * Shows the user's broadcast threads from Realm in a list, where the user can start a new
 * broadcast, open one, or long-press into a selection mode to delete several at once. Loading
 * reads all stored threads, then asks the server which of their ids were deleted and removes those
 * locally. Selection flags are kept on the stored threads through BroadcastRealmController, so
 * leaving selection mode and clearing the selected set go together. Deletion asks for confirmation
 * and sends one request for all selected ids. Only after the server reports success does it remove
 * them from Realm and leave selection mode.
 */
package com.taltatro.securemessengerr.ui.broadcast;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.chat.broadcastchatobject.BroadcastThread;
import com.taltatro.securemessengerr.listeners.BroadcastThreadClickListener;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.BroadcastApi;
import com.taltatro.securemessengerr.network.request.broadcast.Broadcast;
import com.taltatro.securemessengerr.network.request.broadcast.RequestDeleteBroadcasts;
import com.taltatro.securemessengerr.network.request.broadcast.RequestDeletedBroadcastList;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastDeletedList;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseFragment;
import com.taltatro.securemessengerr.ui.contacts.ContactsSelectionActivity;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.widget.DividerItemDecoration;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click handler for the header and empty-state buttons and as the row click listener,
 * so both paths share selectionMode.
 */
public class BroadcastFragment extends BaseFragment implements View.OnClickListener,
        BroadcastThreadClickListener {

    private final String TAG = "BroadcastFragment";

    private TextView titleText;

    private RelativeLayout selectionHeader;

    private ImageView backButton;

    private ImageView deleteButton;

    private RecyclerView broadcastList;

    private SwipeRefreshLayout refreshLayout;
    private TextView createOrPublishText;


    private LinearLayout noDataContainer;
    private Button startButton;

    Toolbar toolbar;



    /**
     * True between enterSelectionMode and exitSelectionMode; it changes how row taps, long presses
     * and isLocked behave.
     */
    private boolean selectionMode;


    /**
     * Live Realm results backing the adapter, replaced on each load; a change listener keeps the
     * no-data view in step with their size.
     */
    RealmResults<BroadcastThread> threads;
    BroadcastThreadAdapter adapter;

    /**
     * Last selection read by deleteSelected; the ids built from it are what gets sent for
     * deletion.
     */
    RealmResults<BroadcastThread> selectedThreads;

    private BroadcastRealmController broadcastManager;

    /**
     * Ids of every local thread, rebuilt on each load and sent to the server to learn which were
     * deleted.
     */
    List<String> broadcastIds = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_broadcast, container, false);

        // Created before initViews, whose posted first load reaches syncDeletedBroadcasts, which
        // deletes through this controller.
        broadcastManager = new BroadcastRealmController();

        initViews(rootView);
        return rootView;
    }

    /**
     * Runs once after layout and again on every pull-to-refresh. Binds a fresh adapter to all
     * stored threads and shows the no-data view when there are none. Starts the deleted-id sync,
     * whose deletions then reach the list through Realm's live results.
     */
    private void loadBroadcasts() {
        refreshLayout.setRefreshing(true);
        Realm realmInstance = RealmHelper.getRealm();
        BroadcastRealmController realmController = new BroadcastRealmController();

        threads=realmController.getAllBroadcastThreads(realmInstance);

        // Cleared first so repeated refreshes don't send the same id twice.
        broadcastIds.clear();
        for (BroadcastThread thread:
                threads) {

            broadcastIds.add(thread.getBroadcastId());

        }
        // Asynchronous; the list below is shown from local data without waiting for the reply.
        syncDeletedBroadcasts();


        if (threads != null) {

            adapter = new BroadcastThreadAdapter(AppController.getInstance(), threads, this);
            broadcastList.setAdapter(adapter);


            // Example: 0 threads shows the no-data container, 3 threads hide it.
            noDataContainer.setVisibility((threads.size()) > 0 ? View.GONE : View.VISIBLE);
        }else {
            noDataContainer.setVisibility(View.VISIBLE);
        }


        // The spinner stops here because the local query is synchronous; the server sync reports
        // through its own progress indicator.
        refreshLayout.setRefreshing(false);

        // Keeps the no-data view right when threads are added or removed later, for example by the
        // sync or by a deletion.
        threads.addChangeListener(new RealmChangeListener<RealmResults<BroadcastThread>>() {
            @Override
            public void onChange(RealmResults<BroadcastThread> element) {

                noDataContainer.setVisibility((threads.size()) > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Sends every local broadcast id and removes locally each id the server lists back as deleted.
     * Progress is hidden on each exit path: a null body, an unsuccessful reply, after the
     * deletions, or an error response.
     */
    private void syncDeletedBroadcasts() {

        BroadcastApi deleteAPI = ApiClient.getInstance().createService(BroadcastApi.class, false);

        RequestDeletedBroadcastList deletedBroadcastList = new RequestDeletedBroadcastList();
        deletedBroadcastList.setBroadcastIds(broadcastIds);

        retrofit2.Call<BroadcastDeletedList> deletedApiCall = deleteAPI.listOfDeleted(deletedBroadcastList);

        showProgress();

        deletedApiCall.enqueue(new BaseCallback<BroadcastDeletedList>(getBaseActivity()) {

            @Override
            public void onSuccess(BroadcastDeletedList BroadcastDeletedList) {

                if (BroadcastDeletedList == null) {
                    hideProgress();
                    return;
                }
                if (!BroadcastDeletedList.isSuccess()) {

                    hideProgress();

                    return;
                }

                try {
                    // Shadows the field; these are only the ids the server reports as deleted. For
                    // example, sending a, b, c and getting back b deletes b alone.
                    List<String> broadcastIds = BroadcastDeletedList.getBroadcastIds();
                    if (broadcastIds != null) {

                        for (String id:broadcastIds)

                            broadcastManager.deleteBroadcast(null,id);
                    }

                } catch (Exception e) {
                    // A failing local deletion is logged and stops the remaining ones, but
                    // progress is still hidden in finally.
                    LogUtil.error(TAG, e.toString());
                } finally {
                    hideProgress();

                }
            }

            @Override
            public void onResponseError(retrofit2.Response<BroadcastDeletedList> response) {


                hideProgress();


            }

        });
    }

    /**
     * Only switches the header; no thread is selected here, so callers select the first one
     * themselves.
     */
    private void enterSelectionMode() {

        selectionMode = true;
        titleText.setVisibility(View.GONE);
        selectionHeader.setVisibility(View.VISIBLE);
    }

    private void confirmDelete() {

        // Counted from the stored selection flags rather than from the list, so it matches what
        // deleteSelected will send.
        long selectedCount = broadcastManager.countSelectedThreads(null);

        // Example: 1 selected picks the singular string and 3 picks the plural one; the count is
        // passed as the format argument in both cases.
        int messageId = (selectedCount > 1) ? R.string.delete_selected_broadcasts
                : R.string.delete_selected_broadcast;

        showAlertDialog(null, getString(messageId, selectedCount),
                getString(R.string.delete_caps),
                getString(R.string.cancel_caps),

                true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteSelected();
                    }
                });
    }

    /**
     * Reads the selected threads again at confirmation time and sends their ids in one request. An
     * empty selection sends nothing and leaves selection mode as it is.
     */
    private void deleteSelected() {


        selectedThreads = broadcastManager.getSelectedThreads(null);

        if (selectedThreads != null) {

            if (selectedThreads.size() == 0) {

                //there is nothing to delete
                return;
            }


            final List<Broadcast> broadcastsToDelete = new ArrayList<>();

            for (final BroadcastThread broadcastThread:selectedThreads) {

                broadcastsToDelete.add(new Broadcast(broadcastThread.getBroadcastId()));

            }

            sendDeleteRequest(broadcastsToDelete);


        }

    }

    private void openContactsSelection() {



        Intent contactsActivity = new Intent(getActivity(), ContactsSelectionActivity.class);

        // Tells the contact picker it was opened to create a broadcast; request code 1001 returns
        // to onActivityResult.
        contactsActivity.putExtra("FROM", "CREATE_BROADCAST");

       startActivityForResult(contactsActivity, 1001);
    }




    /**
     * Removes the threads from Realm only after the server confirms, so a failure leaves both the
     * list and the selection intact for another try. An unsuccessful body shows the server's
     * message. An error response shows its HTTP message, or a generic text when there is no
     * response.
     */
    private void sendDeleteRequest(final List<Broadcast> broadcastsToDelete) {

        BroadcastApi deleteAPI = ApiClient.getInstance().createService(BroadcastApi.class, false);

        RequestDeleteBroadcasts deleteBroadcasts = new RequestDeleteBroadcasts();
        deleteBroadcasts.setBroadcasts(broadcastsToDelete);

        retrofit2.Call<ApiResponse> deleteApiCall = deleteAPI.deleteBroadcast(deleteBroadcasts);

        showProgress();

        deleteApiCall.enqueue(new BaseCallback<ApiResponse>(getBaseActivity()) {

            @Override
            public void onSuccess(ApiResponse apiResponse) {

                if (apiResponse == null) {
                    hideProgress();
                    return;
                }
                if (!apiResponse.isSuccess()) {

                    hideProgress();

                    showToast("" + apiResponse.getMessage());
                    return;
                }

                try {
                    for (Broadcast broadcast:broadcastsToDelete){

                        broadcastManager.deleteBroadcast(null,broadcast.getBroadcastId());



                    }

                    // Passes false because the selected threads were just deleted, so no flags are
                    // left to clear.
                    exitSelectionMode(false);


                } catch (Exception e) {
                    LogUtil.error(TAG, e.toString());
                } finally {
                    hideProgress();

                }
            }

            @Override
            public void onResponseError(retrofit2.Response<ApiResponse> response) {


                hideProgress();
                 if (response!=null)
                  showToast("" + response.message());
                else showToast(getString(R.string.oops_message));


            }

        });

    }


    /**
     * With clearSelection true it also unsets every stored selection flag. Callers pass false when
     * the selection was already removed or when the clicked row is deselected right after.
     */
    private void exitSelectionMode(boolean clearSelection) {

        selectionMode = false;
        titleText.setVisibility(View.VISIBLE);
        selectionHeader.setVisibility(View.GONE);

        if (clearSelection) {
            long selectedCount = broadcastManager.countSelectedThreads(null);
            // Skips the Realm write when nothing is selected.
            if (selectedCount > 0)
                broadcastManager.deselectAllThreads(null);
        }

    }

    /**
     * Stores the value under ARG_COMING_SOON in the arguments bundle.
     */
    public static BroadcastFragment newInstance(int comingSoon) {
        BroadcastFragment fragment = new BroadcastFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_COMING_SOON", comingSoon);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the views, applies theme colours, wires the listeners and posts the first load.
     */
    private void initViews(View rootView) {

        ThemeResources themeResources = ThemeResources.getInstance();


        titleText = (TextView) rootView.findViewById(R.id.fragment_broadcast_tv_title);

        selectionHeader = (RelativeLayout) rootView.findViewById(R.id.fragment_broadcast_ll_selection_header);

        backButton = (ImageView) rootView.findViewById(R.id.fragment_broadcast_iv_back);

        deleteButton = (ImageView) rootView.findViewById(R.id.fragment_broadcast_iv_delete);

        broadcastList = (RecyclerView) rootView.findViewById(R.id.fragment_broadcast_rv);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_broadcast_srl);

        createOrPublishText = (TextView) rootView.findViewById(R.id.fragment_broadcast_tv_create_or_publish);

        toolbar=(Toolbar) rootView.findViewById(R.id.fragment_broadcast_toolbar);

        noDataContainer=(LinearLayout) rootView.findViewById(R.id.layout_no_data_ll_container);

        ImageView noDataImage=(ImageView) rootView.findViewById(R.id.layout_no_data_iv_img);

        TextView noDataTitle=(TextView) rootView.findViewById(R.id.layout_no_data_tv_title);
        TextView noDataMessage=(TextView) rootView.findViewById(R.id.layout_no_data_tv_message);

        startButton=(Button)rootView.findViewById(R.id.layout_no_data_bt_start);



        titleText.setText(getString(R.string.broadcast));


        titleText.setTextColor(themeResources.getColor("HEADER"));

        noDataTitle.setText(R.string.broadcast_no_data_title);
        noDataMessage.setText(R.string.broadcast_no_data_message);
        startButton.setText(R.string.broadcast_no_data_button);





        createOrPublishText.setTextColor(themeResources.getColor("CREATE_GRP_LABEL"));


        createOrPublishText.setBackgroundColor(themeResources.getSecondaryColor("CREATE_GRP_LABEL"));
        noDataImage.setImageDrawable(themeResources.getDrawable("IC_NO_BROADCAST",getActivity()));
        noDataTitle.setTextColor(themeResources.getColor("COLOR_ACCENT"));
        startButton.getBackground().setColorFilter(new PorterDuffColorFilter(themeResources.getColor("COLOR_ACCENT"),
                PorterDuff.Mode.SRC_ATOP));
        startButton.setTextColor(themeResources.getColor("HEADER"));


        toolbar.setBackgroundColor(themeResources.getSecondaryColor("HEADER"));

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar colour.
        if(getActivity() != null && getActivity().getWindow() != null){
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                // Lollipop
                getActivity().getWindow().setStatusBarColor(themeResources.getSecondaryColor("HEADER"));
            }
        }




        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        broadcastList.setLayoutManager(manager);
        broadcastList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        // Pull-to-refresh reloads from Realm and syncs deleted ids again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBroadcasts();
            }
        });

        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);


        // Posted so the first load runs after the view is attached, when setRefreshing on the
        // layout takes visible effect.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {

                loadBroadcasts();
            }
        });



        createOrPublishText.setOnClickListener(BroadcastFragment.this);
        backButton.setOnClickListener(BroadcastFragment.this);
        deleteButton.setOnClickListener(BroadcastFragment.this);
        startButton.setOnClickListener(this);


    }


    /**
     * While selecting, leaves selection mode, clears the selection and returns true to report the
     * call was handled; otherwise returns false.
     */
    @Override
    public boolean isLocked() {

        if (selectionMode) {

            exitSelectionMode(true);
            return true;

        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();


    }



    /**
     * In selection mode a tap toggles the row; otherwise it opens the broadcast thread. Example:
     * with one row selected, tapping it counts 1, leaves selection mode, then deselects it, so
     * nothing stays selected.
     */
    @Override
    public void onItemClick(int position, View view, BroadcastThread item) {

        if (selectionMode) {

            if (item.isSelected()) {

                long selectedCount = broadcastManager.countSelectedThreads(null);
                if (selectedCount < 2)
                    exitSelectionMode(false);

                broadcastManager.deselectThread(null, item);

            } else {

                broadcastManager.selectThread(null, item);
            }
        }else {

            // A null item or a blank id opens nothing.
            if (item!=null && !Validator.isBlank(item.getBroadcastId())) {

                Intent intent = new Intent(getActivity(), BroadcastThreadActivity.class);
                intent.putExtra("TO_USER", item.getBroadcastId());
                startActivity(intent);

            }

        }

    }


    /**
     * Enters selection mode if needed, then toggles the row. A long press on an unselected row
     * outside selection mode therefore selects it as the first one.
     */
    @Override
    public void onItemLongClick(int position, View view, BroadcastThread item) {

        if (selectionMode) {

            if (item.isSelected()) {

                // Same rule as a tap: unselecting the last selected row also leaves selection
                // mode.
                long selectedCount = broadcastManager.countSelectedThreads(null);
                if (selectedCount < 2)
                    exitSelectionMode(false);

            }
        } else {

            enterSelectionMode();
        }

        if (item.isSelected()) {

            broadcastManager.deselectThread(null, item);
        } else {

            broadcastManager.selectThread(null, item);
        }
    }


    @Override
    public void onClick(View v) {
        // The header text and the empty-state button both start broadcast creation.
        if (v==createOrPublishText || v==startButton)

            openContactsSelection();

        else if (v == backButton) {

            exitSelectionMode(true);

        } else if (v == deleteButton) {

            confirmDelete();
        }

    }



    /**
     * Clears the stored selection flags so they don't carry over to the next time the screen is
     * shown. Also removes the change listeners from the current results before the fragment goes.
     */
    @Override
    public void onDestroy() {

        exitSelectionMode(true);

        dismissAlertDialog();
        hideProgress();

        // Listeners are removed only from valid results; threads is null if no load ever ran.
        if (threads != null && threads.isValid()) {

            threads.removeAllChangeListeners();
        }

        super.onDestroy();
    }
}
