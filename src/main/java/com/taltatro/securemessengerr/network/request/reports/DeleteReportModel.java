/*
 * Request item that names one report by its numeric id, set through setReportId and read back
 * through getReportId.
 */
package com.taltatro.securemessengerr.network.request.reports;

/**
 * One report to delete; reportId is 0 until the setter runs.
 */
public class DeleteReportModel {

    private int reportId;

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }
}
