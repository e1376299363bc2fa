/*
 * Shows a paged list of reports fetched through ReportApi, with an empty-state panel, a publish
 * entry point and multi-select deletion. onViewCreated binds views, sets page 1 with ten per page,
 * registers a refresh receiver and loads the first page; scrolling near the end fetches more
 * through checkLoadMore and loadReports, which share currentPage, pageSize and hasMorePages. Row
 * selections from ReportListAdapter arrive in onReportSelected, which builds the id list sent by
 * the delete request and swaps the title for a selection header. A successful return from
 * PublishReportActivity and a received setup broadcast both restart paging at page 1.
 */
package com.taltatro.securemessengerr.ui.broadcastAndReports;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.listeners.ReportListListener;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.ReportApi;
import com.taltatro.securemessengerr.network.request.reports.DeleteReportModel;
import com.taltatro.securemessengerr.network.request.reports.DeleteReportRequest;
import com.taltatro.securemessengerr.network.response.reports.ReportDeleteResponse;
import com.taltatro.securemessengerr.network.response.reports.ReportListModel;
import com.taltatro.securemessengerr.network.response.reports.ReportListResponse;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseActivity;
import com.taltatro.securemessengerr.ui.BaseFragment;
import com.taltatro.securemessengerr.util.ChatNotificationUtils;

import java.util.ArrayList;

public class ReportListFragment extends BaseFragment implements View.OnClickListener, ReportListListener {

    private Button startButton;
    private RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter, so loadReports changes it directly and then notifies
     * the adapter.
     */
    private ArrayList<ReportListModel> reports;
    private ReportListAdapter adapter;
    private LinearLayout noDataLayout;
    private TextView noDataTitleView;
    private TextView noDataMessageView;
    private LinearLayoutManager layoutManager;
    /**
     * The next page to request, counting from 1; advanced only after a non-empty page arrives.
     */
    private int currentPage;
    private int pageSize;
    /**
     * Gate for checkLoadMore; cleared before each paged request and recomputed from the response's
     * total page count.
     */
    private boolean hasMorePages;
    private SwipeRefreshLayout swipeRefresh;
    private int loadedCount;
    private TextView titleView;
    private TextView createOrPublishView;
    private RelativeLayout selectionHeader;
    private BroadcastReceiver refreshReceiver;
    /**
     * Report ids chosen for deletion, in selection order; recreated whenever a new selection
     * starts.
     */
    private ArrayList<DeleteReportModel> deleteModels;

    /**
     * Packs the value into the fragment arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static ReportListFragment newInstance(int comingSoon) {
        ReportListFragment reportFragment = new ReportListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_COMING_SOON", comingSoon);
        reportFragment.setArguments(bundle);
        return reportFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up and styled later, in onViewCreated.
        View root = inflater.inflate(R.layout.fragment_broadcast, container, false);

        return root;
    }

    private void bindViews(View root) {
        ThemeResources themeManager = ThemeResources.getInstance();

        Toolbar toolbar = root.findViewById(R.id.fragment_broadcast_toolbar);
        toolbar.setBackgroundColor(themeManager.getSecondaryColor("HEADER"));

        layoutManager = new LinearLayoutManager(getActivity());
        swipeRefresh =   root.findViewById(R.id.fragment_broadcast_srl);

        titleView =   root.findViewById(R.id.fragment_broadcast_tv_title);

        selectionHeader =   root.findViewById(R.id.fragment_broadcast_ll_selection_header);
        ImageView backView =   root.findViewById(R.id.fragment_broadcast_iv_back);
        ImageView deleteView =   root.findViewById(R.id.fragment_broadcast_iv_delete);

        createOrPublishView =   root.findViewById(R.id.fragment_broadcast_tv_create_or_publish);

        swipeRefresh =   root.findViewById(R.id.fragment_broadcast_srl);
        recyclerView =   root.findViewById(R.id.fragment_broadcast_rv);
        noDataLayout = root.findViewById(R.id.layout_no_data_ll_container);
        ImageView noReportIcon = root.findViewById(R.id.layout_no_data_iv_img);
        noDataTitleView = root.findViewById(R.id.layout_no_data_tv_title);
        noDataMessageView = root.findViewById(R.id.layout_no_data_tv_message);
        startButton = root.findViewById(R.id.layout_no_data_bt_start);

        // A fresh list on each view creation; the adapter is built on this same list so both see
        // the same items.
        reports = new ArrayList<>();

        adapter = new ReportListAdapter(getActivity(), reports, this);

        titleView.setTextColor(themeManager.getColor("HEADER"));
        createOrPublishView.setTextColor(themeManager.getColor("CREATE_GRP_LABEL"));
        createOrPublishView.setBackgroundColor(
                themeManager.getSecondaryColor("CREATE_GRP_LABEL"));

        noReportIcon.setImageDrawable(
                themeManager.getDrawable("IC_NO_REPORT", getActivity()));
        noDataTitleView.setTextColor((themeManager.getColor("COLOR_ACCENT")));
        // SRC_ATOP tints the button's existing background drawable with the accent color while
        // keeping its shape.
        startButton.getBackground().setColorFilter(
                new PorterDuffColorFilter(themeManager.getColor("COLOR_ACCENT"),
                        PorterDuff.Mode.SRC_ATOP)); // From theme
        startButton.setTextColor(themeManager.getColor("HEADER")); // From theme

        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        createOrPublishView.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity =  getActivity();
        // 1002 is the request code onClick uses to open PublishReportActivity; the result must
        // also carry IS_SUCCESS set to true.
        if (resultCode == activity.RESULT_OK
                && requestCode == 1002) {
            if (data.getBooleanExtra("IS_SUCCESS", false)) {

                // With items shown, the list is emptied and paging reset to page 1 before
                // checkLoadMore decides whether to fetch; with none, the page currentPage holds is
                // requested directly.
                if (reports.size() > 0) {
                    reports.clear();
                    adapter.notifyDataSetChanged();
                    currentPage = 1;
                    hasMorePages = true;
                    checkLoadMore();
                } else {
                    loadReports(true);
                }
            }
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first: it creates layoutManager, adapter and the reports list that the next
        // lines use.
        bindViews(view);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh stays off; loading is driven by scrolling, the refresh broadcast,
        // deletions and publish results.
        swipeRefresh.setEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Every scroll state change rechecks, so reaching the end of the list starts the
                // next page.
                checkLoadMore();
            }
        });

        noDataTitleView.setText(R.string.report_no_data_title);
        noDataMessageView.setText(R.string.report_no_data_message);
        startButton.setText(R.string.report_no_data_button);
        createOrPublishView.setText(R.string.publish_reports_label);
        titleView.setText(R.string.label_reports);

        // Paging starts at page 1 with ten reports per request, before the first load.
        loadedCount = 0;
        currentPage = 1;
        pageSize = 10;

        // Registered on each view creation, matching the one unregisterReceiver call per
        // onDestroyView.
        registerRefreshReceiver();

        loadReports(true);
        ChatNotificationUtils.cancelNotification(getActivity(), 1001);
    }

    @Override public void onReportSelected(ReportListModel reportModel) {
        DeleteReportModel deleteModel;

        // A hidden header means no selection is active, so this selection begins a new delete
        // list.
        if (selectionHeader.getVisibility() == View.GONE) {
            deleteModels = new ArrayList<>();
        }

        // The adapter flips the flag before calling here, so an unselected model was just
        // deselected and its id is removed.
        if (!reportModel.isSelected()) {
            for (DeleteReportModel deleteReportModel : deleteModels) {
                if (deleteReportModel.getReportId() == reportModel.getId()) {
                    deleteModels.remove(deleteReportModel);
                    // Stopping right after the removal keeps the for-each from advancing over a
                    // list it just changed, which would throw ConcurrentModificationException.
                    break;
                }
            }
        } else {
            deleteModel = new DeleteReportModel();
            deleteModel.setReportId(reportModel.getId());
            deleteModels.add(deleteModel);
        }

        // Once the last id is removed, the adapter leaves selection mode and the normal title
        // returns.
        if (deleteModels.size() > 0) {
            selectionHeader.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        } else {
            adapter.clearSelection();
            selectionHeader.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_broadcast_tv_create_or_publish:
            case R.id.layout_no_data_bt_start:
                startActivityForResult(new Intent(getActivity(), PublishReportActivity.class),
                        1002);
                break;

            case R.id.fragment_broadcast_iv_back:
                adapter.clearSelection();
                selectionHeader.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                break;

            case R.id.fragment_broadcast_iv_delete:
                confirmDeleteSelected();
                break;
        }
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onDestroy() {
        // Closes any open confirm dialog before the fragment goes away.
        dismissAlertDialog();
        super.onDestroy();
    }

    /**
     * Example: 25 items, 8 attached children and the first visible at 17 gives 8 + 17 = 25, which
     * is at least 25, so the next page loads.
     */
    private void checkLoadMore() {
        int itemCount = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (hasMorePages && (itemCount + firstVisibleItemPosition) >= totalCount) {

            // Cleared before the request so later scroll events cannot start a second one while it
            // is pending.
            hasMorePages = false;
            loadReports(true);
        }
    }

    /**
     * On the setup broadcast, reloads from page 1 with 10 items per page. The receiver is
     * unregistered in onDestroyView().
     */
    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {

                currentPage = 1;
                pageSize = 10;

                loadReports(true);
            }
        };

        IntentFilter iFilter = new IntentFilter("com.taltatro.securemessenger.ui.broadcastAndReports.setup");
        getActivity().registerReceiver(refreshReceiver, iFilter);
    }

    private void confirmDeleteSelected() {

        int selectedSize = deleteModels.size();
        // One selection uses the singular string and more use the plural; both take the count,
        // e.g. 3, as a format argument.
        int i = selectedSize > 1 ? R.string.delete_selected_reports : R.string.delete_selected_report;

        showAlertDialog(null, getString(i, selectedSize),
                getString(R.string.delete_caps), getString(R.string.cancel_caps), true, new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        deleteSelectedReports();
                    }
                });
    }

    private void deleteSelectedReports() {
        DeleteReportRequest request = new DeleteReportRequest();
        // Sends the ids gathered by onReportSelected.
        request.setReports(deleteModels);

        retrofit2.Call<ReportDeleteResponse> call =
                ApiClient.getInstance().createService(ReportApi.class, false).deleteReport(request);
        showProgress();
        call.enqueue(new BaseCallback<ReportDeleteResponse>((BaseActivity) getActivity()) {
            @Override public void onSuccess(ReportDeleteResponse response) {

                // Clears the selection UI, then reloads from page 1 with ten per page so deleted
                // reports drop out; progress is not hidden here but by the reload's own callback.
                selectionHeader.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                adapter.clearSelection();

                if (!TextUtils.isEmpty(response.getMessage())) {
                    showToast(response.getMessage());
                }

                loadedCount = 0;
                currentPage = 1;
                pageSize = 10;
                loadReports(true);
            }

            @Override
            public void onResponseError(retrofit2.Response<ReportDeleteResponse> apiResponse) {
                hideProgress();
                if (apiResponse != null) {
                    // A non-null error response shows its HTTP status message; without one the
                    // generic oops text is shown.
                    showToast(apiResponse.message() + "");
                    return;
                }

                showToast(ReportListFragment.this.getString(R.string.oops_message));
            }
        });
    }

    /**
     * isInitialized only decides whether the progress indicator appears; every call shown passes
     * true.
     */
    private void loadReports(boolean isInitialized) {

        ReportApi reportService = ApiClient.getInstance().createService(ReportApi.class, false);
        retrofit2.Call<ReportListResponse> call = reportService.getAllReports(currentPage,
                pageSize);
        if (isInitialized) {
            showProgress();
        }
        call.enqueue(new BaseCallback<ReportListResponse>((BaseActivity) getActivity()) {

            @Override public void onSuccess(ReportListResponse response) {
                hideProgress();
                // A null response only hides progress and leaves the list and paging as they were.
                if (response != null) {
                    if (response.getReports() != null && response.getReports().size() > 0) {

                        // currentPage now names the following page: after page 1 of 3 it is 2 and
                        // 2 <= 3 keeps hasMorePages true; after page 3 it is 4 and paging stops.
                        currentPage++;
                        recyclerView.setVisibility(View.VISIBLE);
                        loadedCount += response.getReports().size();
                        noDataLayout.setVisibility(View.GONE);
                        hasMorePages = currentPage <= response.getTotalPages();

                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        } else if (currentPage == 2) {
                            // Page 1 (a first load or a reload) replaces the list; later pages add to it.
                            reports.clear();
                        }

                        reports.addAll(response.getReports());
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    // An empty or missing report list, on any page, stops paging and swaps the
                    // list for the empty-state panel.
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }

                    hasMorePages = false;
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override public void onResponseError(retrofit2.Response<ReportListResponse> apiResponse) {
                hideProgress();
                swipeRefresh.setRefreshing(false);
                // Any failure also stops paging until a reload, deletion or publish result resets
                // it.
                hasMorePages = false;

                if (apiResponse != null) {
                    showToast(apiResponse.message() + "");
                    return;
                }

                showToast(ReportListFragment.this.getString(R.string.oops_message));
            }
        });
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in onViewCreated through registerRefreshReceiver.
        getActivity().unregisterReceiver(refreshReceiver);
    }
}
