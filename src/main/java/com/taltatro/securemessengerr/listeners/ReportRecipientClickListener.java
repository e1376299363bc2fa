/*
 * Callback for a tap on a report recipient item, passing its adapter position, view and model.
 */
package com.taltatro.securemessengerr.listeners;

import android.view.View;

import com.taltatro.securemessengerr.network.response.reports.ReportRecipientsModel;

public interface ReportRecipientClickListener {
    void onItemClick(int adapterPosition, View v, ReportRecipientsModel model);
}
