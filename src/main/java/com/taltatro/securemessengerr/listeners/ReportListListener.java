package com.taltatro.securemessengerr.listeners;

import com.taltatro.securemessengerr.network.response.reports.ReportListModel;

/**
 * Receives the report chosen from a list of reports.
 */
public interface ReportListListener {
    /**
     * Handle report object selection
     * @param model
     */
    void onReportSelected(ReportListModel model);
}
