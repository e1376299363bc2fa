/*
 * API response for a page of reports, carrying the report list and the total page count, which
 * stays 0 if never set.
 */
package com.taltatro.securemessengerr.network.response.reports;

import com.taltatro.securemessengerr.network.ApiResponse;

import java.util.ArrayList;

public class ReportListResponse extends ApiResponse {

    private ArrayList<ReportListModel> reports;

    public ArrayList<ReportListModel> getReports() {
        return reports;
    }

    public int getTotalPages() {
        return totalPages;
    }

    private int totalPages;
}
