/*
 * API response for a report deletion, exposing a count that stays 0 if never set.
 */
package com.taltatro.securemessengerr.network.response.reports;

import com.taltatro.securemessengerr.network.ApiResponse;

public class ReportDeleteResponse extends ApiResponse{

    public int getReportCount() {
        return reportCount;
    }

    private int reportCount;
}
