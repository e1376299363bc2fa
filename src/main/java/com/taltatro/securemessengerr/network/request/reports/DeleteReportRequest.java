/*
 * Holds an ArrayList of DeleteReportModel entries that only setReports can set; it is null until
 * then.
 */
package com.taltatro.securemessengerr.network.request.reports;

import java.util.ArrayList;

public class DeleteReportRequest {

    private ArrayList<DeleteReportModel> reports;

    public void setReports(ArrayList<DeleteReportModel> reports) {
        this.reports = reports;
    }
}
