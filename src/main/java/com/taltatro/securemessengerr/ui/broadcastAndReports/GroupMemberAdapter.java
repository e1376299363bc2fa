/*
 * Backs a RecyclerView list of report recipients, one row per entry of the list passed in, each
 * row showing a themed name and a round avatar. onCreateViewHolder inflates item_group_member into
 * a GroupMemberViewHolder, and onBindViewHolder fills that holder from the recipient at the same
 * position. Row taps go to the supplied ReportRecipientClickListener, except on the row whose jid
 * matches the signed-in user's stored profile.
 */
package com.taltatro.securemessengerr.ui.broadcastAndReports;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.listeners.ReportRecipientClickListener;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.network.response.reports.ReportRecipientsModel;
import com.taltatro.securemessengerr.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter {

  /**
   * Held by reference, not copied, so the caller's later changes show after it notifies the
   * adapter; a null list counts as zero rows.
   */
  private List<ReportRecipientsModel> recipients;
  private Context context;
  private ReportRecipientClickListener listener;
  private ThemeResources theme = ThemeResources.getInstance();

  public GroupMemberAdapter(Context context, List<ReportRecipientsModel> recipients,
      ReportRecipientClickListener listener) {
    this.context = context;
    this.recipients = recipients;
    this.listener = listener;
  }

  @Override public int getItemCount() {
    return recipients != null ? recipients.size() : 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createMemberHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createMemberHolder is the only holder factory and viewType is never
    // used to pick another layout.
    bindMember((GroupMemberViewHolder) holder, position);
  }

  public GroupMemberViewHolder createMemberHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member, parent, false);

    return new GroupMemberViewHolder(view);
  }

  public void bindMember(final GroupMemberViewHolder holder, final int position) {

    final ReportRecipientsModel recipient = recipients.get(position);

    // A null entry still counts as a row, but it binds nothing and gets no click listener.
    if (recipient != null) {

      holder.nameView.setTextColor(theme.getColor("TITLECOLOR"));
      // Appending an empty string makes the text a String, so a null name shows as the word null.
      holder.nameView.setText(recipient.getName() + "");

      Drawable avatarHolder = theme.getDrawable("USER_IMAGE", context);

      // The check reads the full picture field while the thumbnail URL is the one loaded; the
      // theme's USER_IMAGE drawable stands in while loading and if the load fails.
      if (!Validator.isBlank(recipient.getProfilePicture())) {

        Picasso.with(context).load(recipient.getProfilePictureThumb())
            .placeholder(avatarHolder)
            .error(avatarHolder)
            .into(holder.avatarView);
      } else {
        // Cancelling first stops a load started for an earlier row that reused this holder from
        // replacing the default avatar once it finishes.
        Picasso.with(context).cancelRequest(holder.avatarView);
        holder.avatarView.setImageDrawable(avatarHolder);
      }

      // When user is clicked
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Tapping your own row does nothing; for any other row the listener gets the position
          // captured when this row was bound.
          if (!recipient.getJid().equals(Prefs.getUserProfile().getJid())){
            listener.onItemClick(position, holder.itemView, recipient);

          }
        }
      });
    }
  }

  public class GroupMemberViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView roleView;
    public CircleImageView avatarView;
    /**
     * Declared alongside the base class field of the same name; both refer to the inflated row.
     */
    public View itemView;

    public GroupMemberViewHolder(View itemView) {
      super(itemView);

      this.itemView = itemView;
      nameView = (TextView) itemView.findViewById(R.id.item_group_member_tv_name);
      roleView = (TextView) itemView.findViewById(R.id.item_group_member_tv_role);
      avatarView = (CircleImageView) itemView.findViewById(R.id.item_group_member_iv_profile);
    }

    @Override
    public String toString() {
      // Appends the shown name in quotes to the default holder description.
      return super.toString() + " '" + nameView.getText() + "'";
    }
  }



}
