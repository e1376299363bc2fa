package com.taltatro.securemessengerr.network.response.reports;

import com.taltatro.securemessengerr.network.ApiResponse;

import java.util.ArrayList;

/**
 * API response holding the report recipients; getReportUsers hands back the stored list itself,
 * not a copy.
 */
public class ReportRecipientsResponse extends ApiResponse {
    private ArrayList<ReportRecipientsModel> reportUsers;

    public ArrayList<ReportRecipientsModel> getReportUsers() {
        return reportUsers;
    }
}
