/*
 * Backs the report list with a RecyclerView adapter that is also every row's click and long-click
 * listener, reading the row position back from the view tag. A long press turns on selection mode
 * and selects that row; while the mode is on, taps toggle selection, and otherwise a tap opens
 * ReportDetailActivity with the tapped report as an extra. Each selection change is passed to
 * ReportListListener, which keeps the chosen items, and clearSelection ends the mode. Rows reuse
 * the chat thread layout and show name, creation date or time, a priority letter and the sender.
 */
package com.taltatro.securemessengerr.ui.broadcastAndReports;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.listeners.ReportListListener;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.util.DateUtils;
import com.taltatro.securemessengerr.network.response.reports.ReportListModel;
import com.taltatro.securemessengerr.widget.CircleImageView;

import java.util.ArrayList;

public class ReportListAdapter extends RecyclerView.Adapter
    implements View.OnClickListener, View.OnLongClickListener {

  private ArrayList<ReportListModel> reports;
  private Context context;
  private ReportListListener listener;
  /**
   * True from a long press until clearSelection; decides whether a tap opens the report or toggles
   * its selection.
   */
  private boolean selectionMode;

  /**
   * Theme resources instance *
   */
  private ThemeResources themeManager = ThemeResources.getInstance();
  private ThemeResources themeManagerAlt = ThemeResources.getInstance();

  public ReportListAdapter(Context context, ArrayList<ReportListModel> reports,
      ReportListListener listener) {
    this.context = context;
    // The same list object the caller fills, so its additions appear after a notify call.
    this.reports = reports;
    this.listener = listener;
  }

  @Override public int getItemCount() {
    return reports != null ? reports.size() : 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createReportHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindReport((ReportViewHolder) holder, position);
  }

  public ReportViewHolder createReportHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_thread, parent, false);

    return new ReportViewHolder(view);
  }

  public void bindReport(ReportViewHolder holder, final int position) {
    if (reports != null && reports.get(position) != null) {
      // The tick overlay follows the model's selected flag, so a selection survives row recycling.
      holder.selectView.setVisibility(reports.get(position).isSelected() ? View.VISIBLE : View.GONE);
      holder.itemView.setOnClickListener(this);
      holder.itemView.setOnLongClickListener(this);
      // The tag carries the position to onClick and onLongClick, since one listener, this adapter,
      // serves every row.
      holder.itemView.setTag(position);

      if (!TextUtils.isEmpty(reports.get(position).getName())) {
        holder.nameView.setText(reports.get(position).getName());
      }
      holder.profileView.setImageResource(R.drawable.report_pic_holder);

      if (reports.get(position).getCreatedAt() != null) {
        // Reparses the UTC creation timestamp into day/month/year so relativeDayLabel can turn it
        // into a label.
        String finalDate =
            DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format_broadcast),
                context.getString(R.string.dd_mm_yyyy_slash),
                reports.get(position).getCreatedAt().getDate());

        finalDate = DateUtils.relativeDayLabel(finalDate);

        // For a report created today the time of day replaces the label; any other day keeps what
        // relativeDayLabel returned.
        if (finalDate.equalsIgnoreCase(context.getString(R.string.label_today))) {
          finalDate =
              DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format_broadcast),

              context.getString(R.string.hour_minutes_ap_format),
                  reports.get(position).getCreatedAt().getDate());
        }

        holder.dateView.setText(finalDate);
      }


      String prio;
      // Priority 1 maps to the h string, 2 to m, and any other value, such as 0 or 3, to l.
      if (reports.get(position).getPriority() == 1) {
        prio = context.getString(R.string.h);
      } else if (reports.get(position).getPriority() == 2) {
        prio = context.getString(R.string.m);
      } else {
        prio = context.getString(R.string.l);
      }

      // Lifts any line cap so both the priority line and the sender line show.
      holder.messageView.setMaxLines(Integer.MAX_VALUE);
      holder.messageView.setText(
          "Priority" + "  " + ": " + prio + "\n" + "Sent by : " + reports.get(position).getReportedBy().getName());
    }
  }

  public void clearSelection() {
    selectionMode = false;

    // Iterates the list directly, so it needs a non-null list, unlike getItemCount.
    for (ReportListModel reportModel : reports) {
      reportModel.setSelected(false);
    }

    // A full refresh, since any number of rows may lose their tick at once.
    notifyDataSetChanged();
  }

  @Override public void onClick(View v) {
    // The position stored by bindReport.
    int position = (int) v.getTag();

    if (!selectionMode) {
      context.startActivity(new Intent(context, ReportDetailActivity.class).putExtra(
          "EXTRA_REPORT_DETAIL", reports.get(position)));
      return;
    }

    // The flag is flipped before the listener is told, because onReportSelected reads isSelected
    // to decide whether to add or remove the report.
    reports.get(position).setSelected(!reports.get(position).isSelected());
    listener.onReportSelected(reports.get(position));
    notifyItemChanged(position);
  }

  @Override public boolean onLongClick(View view) {
    // Returning true below consumes the long press, so no ordinary click follows it.
    selectionMode = true;
    int position = (int) view.getTag();
    // Sets the flag rather than toggling it, so a long press always leaves the row selected.
    reports.get(position).setSelected(true);
    listener.onReportSelected(reports.get(position));
    notifyItemChanged(position);
    return true;
  }

  /**
   * An inner class because its constructor reads the adapter's context and theme instances,
   * styling each row once at creation instead of on every bind.
   */
  public class ReportViewHolder extends RecyclerView.ViewHolder {

    public final View itemView;
    public TextView nameView;
    public TextView messageView;
    public TextView dateView;
    public TextView unreadCountView;
    public CircleImageView profileView;
    public CircleImageView selectView;

    public ReportViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      nameView = (TextView) itemView.findViewById(R.id.item_chat_thread_name);
      dateView = (TextView) itemView.findViewById(R.id.item_chat_thread_tv_date);
      unreadCountView = (TextView) itemView.findViewById(R.id.item_chat_thread_tv_unread_count);
      messageView = (TextView) itemView.findViewById(R.id.item_chat_thread_message);
      profileView = (CircleImageView) itemView.findViewById(R.id.item_chat_thread_iv_profile);
      selectView = (CircleImageView) itemView.findViewById(R.id.item_chat_thread_iv_select);

      selectView.setImageDrawable(
          themeManager.getDrawable("CONTACTS_TICK", context));
      nameView.setTextColor(themeManagerAlt.getColor("TITLECOLOR"));
      messageView.setTextColor(themeManagerAlt.getColor("SENT_MESSAGES"));
      dateView.setTextColor(themeManagerAlt.getColor("SENT_MESSAGES"));
    }
  }
}
