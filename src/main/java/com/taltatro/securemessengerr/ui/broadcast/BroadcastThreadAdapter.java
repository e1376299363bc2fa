/*
 * Shows each broadcast thread from a live Realm collection as a chat-list row. Each row carries
 * the broadcast name looked up from stored broadcast details, the latest message text with a
 * status tick, a time or day label, and a selection highlight. createThreadHolder stores the
 * parent's context before it constructs BroadcastThreadHolder, because both the holder constructor
 * and bindBroadcastThread read that context field. Clicks and long clicks on a row go to the
 * listener with the bound position and thread. Theme colours and drawables come from the shared
 * ThemeResources instance.
 */
package com.taltatro.securemessengerr.ui.broadcast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.chat.broadcastchatobject.BroadcastThread;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.listeners.BroadcastThreadClickListener;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastDetails;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.util.DateUtils;
import com.taltatro.securemessengerr.widget.CircleImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.Realm;

public class BroadcastThreadAdapter extends RealmRecyclerViewAdapter {

    BroadcastThreadClickListener listener;
    private ThemeResources themeManager;
    private BroadcastRealmController broadcastChatRepository;
    private Realm realm;
    /**
     * Holds the context of the last parent given to createThreadHolder; it is not set by the
     * constructor, so it is null until the first holder has been created.
     */
    Context context;

    public BroadcastThreadAdapter(Context context, OrderedRealmCollection getGroupDetailsList, BroadcastThreadClickListener onItemClickListener) {
        // Passing true lets RealmRecyclerViewAdapter refresh the rows automatically whenever the
        // underlying Realm collection changes.
        super(getGroupDetailsList, true);
        listener = onItemClickListener;

        themeManager = ThemeResources.getInstance();

        broadcastChatRepository = new BroadcastRealmController();

        // This Realm instance is kept for the adapter's lifetime and is used on every bind to look
        // up the broadcast details for a row.
        realm = RealmHelper.getRealm();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThreadHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createThreadHolder, so this cast always matches the holder type.
        bindBroadcastThread((BroadcastThreadHolder) holder, position);
    }

    class BroadcastThreadHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public TextView nameView;
        public TextView messageView;
        public TextView dateView;
        public CircleImageView profileImage;
        public BroadcastThread thread;
        public CircleImageView selectTick;

        public BroadcastThreadHolder(View v) {
            super(v);
            rootView = v;
            nameView = (TextView) v.findViewById(R.id.item_chat_thread_name);
            dateView = (TextView) v.findViewById(R.id.item_chat_thread_tv_date);
            messageView = (TextView) v.findViewById(R.id.item_chat_thread_message);
            profileImage = (CircleImageView) v.findViewById(R.id.item_chat_thread_iv_profile);

            selectTick = (CircleImageView) v.findViewById(R.id.item_chat_thread_iv_select);
            // Reads the adapter's context field, which createThreadHolder sets just before this
            // constructor runs; bindBroadcastThread later shows or hides this tick for each row.
            selectTick.setImageDrawable(themeManager.getDrawable("CONTACTS_TICK", context));

        }

        @Override
        public String toString() {
            // Appends the text currently in the name view, so log output identifies which row a
            // holder shows.
            return super.toString() + " '" + nameView.getText() + "'";
        }

    }

    public void bindBroadcastThread(final BroadcastThreadHolder viewHolder, final int position) {

        // Stores the thread on the holder so the click listeners below hand back the object bound
        // to this row.
        viewHolder.thread = (BroadcastThread) getData().get(position);

        // Selected rows get the selection colour and a visible tick. Other rows are set back to
        // white explicitly, because a recycled holder keeps the state from its previous row.
        viewHolder.rootView.setBackgroundColor(ContextCompat.getColor(context,
                viewHolder.thread.isSelected() ? R.color.color_selected_list : android.R.color.white));

        viewHolder.selectTick.setVisibility(viewHolder.thread.isSelected() ? View.VISIBLE : View.GONE);

        // Stays empty when the thread has no latest message, in which case the date view is
        // cleared below.
        String formatedTime = "";

        if (viewHolder.thread.getLatestMessage() != null) {

            String msgTime = DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format),
                    context.getString(R.string.current_time_standard_utc_format), viewHolder.thread.getLatestMessage().getMsgTime());

            // The message time, read with the standard UTC pattern, is reduced to a day/month/year
            // date so that relativeDayLabel can turn it into a day label.
            String msgDate = DateUtils.reformatDate(msgTime, context.getString(R.string.current_time_standard_utc_format),
                    context.getString(R.string.dd_mm_yyyy_slash));

            msgDate = DateUtils.relativeDayLabel(msgDate);

            String msgToday = "";
            // Only messages labelled as today show a clock time. Any other day shows whatever
            // label relativeDayLabel returns for the date.
            if (msgDate.equalsIgnoreCase(context.getString(R.string.label_today))) {
                msgToday = ""
                        + DateUtils.reformatDate(msgTime, context.getString(R.string.current_time_standard_utc_format),
                        context.getString(R.string.hour_minutes_ap_format));
                formatedTime = msgToday;
            } else {
                formatedTime = msgDate;
            }

            String messageText = "";

            // Image messages show a fixed word in place of their text; every other media type
            // shows the message text.
            if (viewHolder.thread.getLatestMessage().getMediaType().equalsIgnoreCase(Constants.MessageKind.image.toString())) {
                messageText = "Image";
            } else {
                messageText = "" + viewHolder.thread.getLatestMessage().getMsgText();
            }

            viewHolder.messageView.setText(messageText);
            viewHolder.dateView.setText("" + formatedTime);

            viewHolder.messageView.setTextColor(themeManager.getColor("SENT_MESSAGES"));

            // Status ticks appear only on messages the user sent. Received messages clear any
            // drawable left over from a recycled row.
            if (viewHolder.thread.getLatestMessage().getUserType().equals(Constants.ChatRowType.sender.toString())) {

                // Codes are matched in the order read, delivered, sent, unsent. Read uses a themed
                // drawable while the other three use fixed resources, and any other code clears
                // the icon.
                if (viewHolder.thread.getLatestMessage().getMsgStatus() == Constants.MessageStatus.read.getCode()) {
                    viewHolder.messageView.setCompoundDrawablesWithIntrinsicBounds(themeManager.getDrawable("READ_MESSAGE_IMAGE", context), null, null, null);

                } else if (viewHolder.thread.getLatestMessage().getMsgStatus() == Constants.MessageStatus.delivered.getCode()) {
                    viewHolder.messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delivery_tick, 0, 0, 0);

                } else if (viewHolder.thread.getLatestMessage().getMsgStatus() == Constants.MessageStatus.sent.getCode()) {
                    viewHolder.messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sent_tick, 0, 0, 0);
                } else if (viewHolder.thread.getLatestMessage().getMsgStatus() == Constants.MessageStatus.unsent.getCode()) {
                    viewHolder.messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unsent_tick, 0, 0, 0);
                } else {
                    viewHolder.messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

            } else {
                viewHolder.messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        } else {
            // Without a latest message the text, icon and date are all cleared, so a recycled row
            // shows nothing left over from its last use.
            viewHolder.messageView.setText("");
            viewHolder.messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.dateView.setText("");
        }

        // The name comes from the stored broadcast details, not from the thread itself. If no
        // details are stored for the id, the row shows an empty name.
        BroadcastDetails broadcastDetails = broadcastChatRepository.getBroadcastDetails(realm, viewHolder.thread.getBroadcastId());
        String broadcastName = "";

        if (broadcastDetails != null) {
            broadcastName = broadcastDetails.getBroadcastName();
        }

        viewHolder.nameView.setText(broadcastName);

        viewHolder.nameView.setTextColor(themeManager.getColor("TITLECOLOR"));

        Drawable drawable = themeManager.getDrawable("LOGO_BROADCAST", context);

        viewHolder.profileImage.setImageDrawable(drawable);

        // Both listeners capture the position given at bind time and the holder's thread. The null
        // check lets the adapter work without a listener.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onItemClick(position, viewHolder.rootView, viewHolder.thread);
                }

            }
        });

        viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                if (listener != null) {
                    listener.onItemLongClick(position, viewHolder.rootView, viewHolder.thread);
                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire for the same touch.
                return true;
            }
        });
    }

    public BroadcastThreadHolder createThreadHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_thread, parent, false);

        // Must run before the holder is constructed, since the holder constructor reads this field
        // to load the tick drawable.
        context = parent.getContext();
        return new BroadcastThreadHolder(v);
    }
}
