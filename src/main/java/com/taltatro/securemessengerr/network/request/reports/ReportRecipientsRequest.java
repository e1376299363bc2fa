/*
 * Holds one long reportId that only setReportId can write; it is 0 until then.
 */
package com.taltatro.securemessengerr.network.request.reports;

public class ReportRecipientsRequest {

    private long reportId;

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }
}
