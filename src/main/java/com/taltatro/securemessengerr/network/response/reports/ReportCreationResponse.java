/*
 * API response wrapping the single report returned when a report is created, exposed through
 * getReport.
 */
package com.taltatro.securemessengerr.network.response.reports;

import com.taltatro.securemessengerr.network.ApiResponse;

public class ReportCreationResponse extends ApiResponse {
    public ReportListModel getReport() {
        return report;
    }

    private ReportListModel report;
}
