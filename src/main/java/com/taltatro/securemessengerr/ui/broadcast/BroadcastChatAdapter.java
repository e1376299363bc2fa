/*
 * Shows broadcast chat messages from a live Realm collection in a RecyclerView, one row per
 * ChatMessage. getItemViewType picks a row type from the message's user type and media type,
 * buildViewHolder inflates the matching layout into a MessageViewHolder, and bindMessage fills
 * that holder's views, loads images with Picasso and attaches click handlers. Taps and long
 * presses go to two listeners handed in by the caller, either of which may be null. Themed
 * drawables and colors come from the ThemeResources instance, and all string, drawable and color
 * lookups use the application context kept at construction.
 */
package com.taltatro.securemessengerr.ui.broadcast;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.listeners.ChatMessageClickListener;
import com.taltatro.securemessengerr.listeners.ChatMessageActionListener;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.util.DateUtils;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Validator;
import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.io.File;

/**
 * Because the adapter is built with auto-update on, Realm changes to the message collection
 * refresh the list without the caller notifying it; every row is read through getData() at its
 * current position.
 */
public class BroadcastChatAdapter extends RealmRecyclerViewAdapter<ChatMessage, BroadcastChatAdapter.MessageViewHolder> {

    /**
     * Source of themed drawables and colors, looked up by string keys such as CHAT_SENT_MESSAGE;
     * taken once from ThemeResources.getInstance() in the constructor.
     */
    private ThemeResources themeManager;
    /**
     * Application context rather than the Activity passed in, so keeping the adapter does not hold
     * the Activity; used for inflation, string formats, colors and Picasso.
     */
    private Context context;
    // View types of the message rows
    private final int sentMessageType = 702;
    private final int receivedMessageType = 701;
    private final int imageSentType = 703;
    private final int imageReceivedType = 704;
    private final int dateHeaderType = 705;
    private final int headerType = 707;
    /**
     * buildViewHolder inflates layouts for typingType, receivedMessageType and imageReceivedType,
     * but getItemViewType never returns them; the values must stay distinct because they serve as
     * switch labels.
     */
    private final int typingType = 706;
    /**
     * Receives taps and long presses on the picture of a sent image row; when null those gestures
     * do nothing, though the long press is still consumed.
     */
    private final ChatMessageClickListener imageActionListener;
    /**
     * Receives row taps as onReply and row long presses as onForward for message rows; may be
     * null.
     */
    private final ChatMessageActionListener itemActionListener;

    public BroadcastChatAdapter(Activity context, OrderedRealmCollection<ChatMessage> messages,
            ChatMessageClickListener imageActionListener, ChatMessageActionListener itemActionListener) {
        // The second argument turns on auto-update, so the adapter registers a change listener on
        // the Realm collection and notifies the RecyclerView itself.
        super(messages, true);
        themeManager = ThemeResources.getInstance();
        this.itemActionListener = itemActionListener;
        this.imageActionListener = imageActionListener;
        this.context = context.getApplicationContext();
    }

    /**
     * Compares the user type case-insensitively with the Constants enum strings: date header,
     * sender (image or plain text by media type), header message, and anything else falls back to
     * the date header layout. The user type, and for sender rows the media type, must be non-null
     * or equalsIgnoreCase throws a NullPointerException. Example: a sender row whose media type
     * matches MessageKind.image gives imageSentType, 703.
     */
    @Override
    public int getItemViewType(int position) {
        if (getData().get(position).getUserType()
                .equalsIgnoreCase(Constants.ChatRowType.dateHeader.toString())) {

            return dateHeaderType;

        } else if (getData().get(position).getUserType()
                .equalsIgnoreCase(Constants.ChatRowType.sender.toString())) {

            if (getData().get(position).getMediaType()
                    .equalsIgnoreCase(Constants.MessageKind.image.toString())) {
                return imageSentType;
            }

            return sentMessageType;

        } else if (getData().get(position).getUserType()
                .equalsIgnoreCase(Constants.ChatRowType.headerMsg.toString())) {

            return headerType;

        } else {

            return dateHeaderType;
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        return buildViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final int position) {
        // All binding happens in bindMessage, which is public and can also be called directly with
        // a holder and position.
        bindMessage(holder, position);
    }

    /**
     * Stores the message on the holder, recomputes the view type and fills only the views that
     * exist in that type's layout. Status icons and the row background are set in every case
     * because holders are recycled and would otherwise keep the previous row's look.
     */
    public void bindMessage(final MessageViewHolder holder, final int position) {
        LogUtil.debug(">>>>>", "onBindViewHolder");
        String time;
        // Kept on the holder so the click handlers below pass the message that was bound here.
        holder.message = getData().get(position);
        int type = getItemViewType(position);
        switch (type) {
            case sentMessageType:
                // The bubble background comes from the theme key CHAT_SENT_MESSAGE.
                holder.sentMessageText.setBackground(
                        themeManager.getDrawable("CHAT_SENT_MESSAGE", context));
                holder.sentMessageText.setText(holder.message.getMsgText());
                // The stored time string is first passed through convertDateFormat with the UTC
                // pattern as both input and output, then reformatDate turns it from that pattern
                // into the hour_minutes_ap_format pattern for display.
                time = DateUtils.reformatDate(DateUtils.convertDateFormat(
                        context.getString(R.string.current_time_standard_utc_format),
                        context.getString(R.string.current_time_standard_utc_format),
                        holder.message.getMsgTime()),
                        context.getString(R.string.current_time_standard_utc_format),
                        context.getString(R.string.hour_minutes_ap_format));
                holder.timeText.setText(time);
                // Status codes map to tick icons: read uses the themed READ_MESSAGE_IMAGE
                // drawable, delivered and sent use fixed resources, and any other code shows the
                // unsent tick. Each branch sets the left drawable so a recycled row does not keep
                // an old tick.
                if (holder.message.getMsgStatus() == Constants.MessageStatus.read.getCode()) {
                    Drawable drawable = themeManager.getDrawable("READ_MESSAGE_IMAGE", context);
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
                            null);
                } else if (holder.message.getMsgStatus() == Constants.MessageStatus.delivered
                        .getCode()) {
                    holder.timeText
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delivery_tick, 0,
                                    0, 0);
                } else if (holder.message.getMsgStatus() == Constants.MessageStatus.sent.getCode()) {
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sent_tick,
                            0, 0, 0);
                } else {
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unsent_tick,
                            0, 0, 0);
                }
                break;

            // Received rows get no content binding here; only the row background and listeners
            // further down apply.
            case receivedMessageType:
                break;

            case imageSentType:
                // Any exception while building the Picasso request is logged and swallowed, so the
                // time, status and listeners below are still bound.
                try {
                    Uri uri;
                    // A local file is used when its path is non-blank and the file exists;
                    // otherwise the remote thumbnail URL. If neither is available no load starts
                    // and sentImage is left as it is. Both requests show place_holder_chat_image
                    // while loading and on error, and fit with centerCrop to the view size.
                    if (!Validator.isBlank(holder.message.getImageLocalUrl())
                            && new File(holder.message.getImageLocalUrl()).exists()) {
                        uri = Uri.fromFile(new File(holder.message.getImageLocalUrl()));
                        Picasso.with(context).load(uri).placeholder(R.drawable.place_holder_chat_image).noFade()
                                .fit()
                                .centerCrop()
                                .error(R.drawable.place_holder_chat_image).into(holder.sentImage);

                    } else if (!Validator.isBlank(holder.message.getImageThumbUrl())) {
                        String url = holder.message.getImageThumbUrl();
                        Picasso.with(context).load(url).placeholder(R.drawable.place_holder_chat_image).noFade()
                                .fit()
                                .centerCrop()
                                .error(R.drawable.place_holder_chat_image).into(holder.sentImage);
                    }
                } catch (Exception e) {
                    LogUtil.error("BroadcastChatAdapter", e.toString());
                }
                // The handlers report the position captured at this bind together with the
                // holder's message; a null imageActionListener makes them do nothing.
                holder.sentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageActionListener != null) {
                            imageActionListener
                                    .onItemClick(position, holder.sentImage, holder.message);
                        }
                    }
                });
                holder.sentImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (imageActionListener != null) {
                            imageActionListener
                                    .onItemLongClick(position, holder.sentImage, holder.message);
                        }
                        // Returning true consumes the long press, so no tap is delivered after it.
                        return true;
                    }
                });

                // Image rows use the same time formatting and status icon mapping as plain sent
                // rows.
                time = DateUtils.reformatDate(DateUtils.convertDateFormat(
                        context.getString(R.string.current_time_standard_utc_format),
                        context.getString(R.string.current_time_standard_utc_format),
                        holder.message.getMsgTime()),
                        context.getString(R.string.current_time_standard_utc_format),
                        context.getString(R.string.hour_minutes_ap_format));
                holder.timeText.setText(time);

                if (holder.message.getMsgStatus() == Constants.MessageStatus.read.getCode()) {
                    Drawable drawable = themeManager.getDrawable("READ_MESSAGE_IMAGE", context);
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
                            null);

                } else if (holder.message.getMsgStatus() == Constants.MessageStatus.delivered
                        .getCode()) {
                    holder.timeText
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delivery_tick, 0,
                                    0, 0);

                } else if (holder.message.getMsgStatus() == Constants.MessageStatus.sent.getCode()) {
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sent_tick,
                            0, 0, 0);

                } else {

                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unsent_tick,
                            0, 0, 0);
                }
                break;

            case imageReceivedType:
                break;

            case dateHeaderType:
                // When getMsgDate() is null the date text is left untouched, so a recycled header
                // keeps what it showed before; the label itself is built from getMsgTime().
                if (holder.message.getMsgDate() != null) {
                    // The date is first rendered with the dd_mm_yyyy_slash pattern, then handed to
                    // relativeDayLabel for the header label.
                    time = DateUtils.relativeDayLabel(DateUtils.reformatDate(DateUtils.convertDateFormat(
                            context.getString(R.string.current_time_standard_utc_format),
                            context.getString(R.string.current_time_standard_utc_format),
                            holder.message.getMsgTime()),
                            context.getString(R.string.current_time_standard_utc_format),
                            context.getString(R.string.dd_mm_yyyy_slash)));
                    // Concatenating with an empty string turns a null label into the text "null"
                    // instead of passing null to setText.
                    holder.dateText.setText(time + "");
                }
                break;

            case headerType:
                // Header rows show the message text as it is.
                holder.headerText.setText(holder.message.getMsgText());
                break;

        }

        // Only message rows (sent, received and both image types) get the selection background and
        // row listeners; date headers and header rows get neither. The background is set in both
        // states, color_selected_list when isSelected() and white otherwise, so a recycled row
        // loses an old highlight.
        if (type == sentMessageType || type == imageSentType || type == imageReceivedType || type == receivedMessageType) {
            holder.rootView.setBackgroundColor((android.support.v4.content.ContextCompat.getColor(context,
                    holder.message.isSelected()
                            ? R.color.color_selected_list : android.R.color.white)));

            // A tap is reported to onReply and a long press to onForward, each with the bind-time
            // position, the root view and the message; each bind replaces the previous listener.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemActionListener != null) {
                        itemActionListener.onReply(position, holder.rootView, holder.message);
                    }
                }
            });
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (itemActionListener != null) {
                        itemActionListener.onForward(position, holder.rootView, holder.message);
                    }
                    return true;
                }
            });

        }

    }

    /**
     * Ids are the position itself, so a message's id changes whenever rows before it are inserted
     * or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates the layout for the view type into parent without attaching it, as RecyclerView
     * requires. A type not listed leaves view null, and creating the holder then throws because
     * RecyclerView.ViewHolder rejects a null itemView.
     */
    public MessageViewHolder buildViewHolder(final ViewGroup parent, int type) {
        View view = null;
        switch (type) {
            case sentMessageType:
                view = LayoutInflater.from(context).inflate(R.layout.item_sent_message, parent,
                        false);
                break;
            case receivedMessageType:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_received_message, parent, false);
                break;
            case imageSentType:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_image_sent_message, parent, false);
                break;
            case imageReceivedType:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_image_received_message, parent, false);
                break;
            case dateHeaderType:
                view = LayoutInflater.from(context).inflate(R.layout.item_date_header, parent,
                        false);
                break;
            case headerType:
                view = LayoutInflater.from(context).inflate(R.layout.item_header, parent, false);
                break;
            case typingType:
                view = LayoutInflater.from(context).inflate(R.layout.item_typing, parent, false);
                break;
        }
        return new MessageViewHolder(view);
    }

    /**
     * One holder class serves every layout: the constructor looks up all known view ids, and those
     * absent from the inflated layout stay null. Binding code touches only the fields of its own
     * row type.
     */
    public class MessageViewHolder
            extends RecyclerView.ViewHolder {

        TextView sentMessageText;
        TextView receivedMessageText;
        TextView timeText;
        ImageView sentImage;
        ImageView receivedImage;
        ImageView receivedImageProfile;
        ImageView receivedProfile;
        ImageView typingProfile;
        public ProgressBar imageProgress;
        TextView dateText;
        ImageView typingImage;
        TextView headerText;
        /**
         * Set on each bind and read by the click handlers.
         */
        public ChatMessage message;
        /**
         * The inflated row; receives the selection background and the row-level listeners.
         */
        private final View rootView;

        MessageViewHolder(final View itemView) {
            super(itemView);
            rootView = itemView;
            this.sentMessageText = (TextView) itemView
                    .findViewById(R.id.item_sent_message_tv_message);
            this.receivedMessageText = (TextView) itemView
                    .findViewById(R.id.item_received_message_tv_message);
            this.timeText = (TextView) itemView.findViewById(R.id.message_tv_time);
            this.sentImage = (ImageView) itemView.findViewById(R.id.item_image_sent_message_iv_image);

            this.receivedImage = (ImageView) itemView
                    .findViewById(R.id.item_image_received_message_iv_image);

            this.receivedImageProfile = (ImageView) itemView
                    .findViewById(R.id.item_image_received_message_iv_profile);

            this.receivedProfile = (ImageView) itemView
                    .findViewById(R.id.item_received_message_iv_profile);

            this.typingProfile = (ImageView) itemView
                    .findViewById(R.id.item_typing_status_iv_profile);

            this.dateText = (TextView) itemView.findViewById(R.id.item_date_header_tv_date);

            this.typingImage = (ImageView) itemView.findViewById(R.id.item_image_typing_status_iv_image);

            this.headerText = (TextView) itemView.findViewById(R.id.item_header_tv_header);

            // imageProgress is public, but nothing in this adapter shows, hides or updates it.
            this.imageProgress = (ProgressBar) itemView
                    .findViewById(R.id.item_image_received_progressbar);

            // Only sent text rows have this view; its color comes from the theme key TITLECOLOR
            // and is set once when the holder is created, not on each bind.
            if (sentMessageText != null) {
                sentMessageText.setTextColor(themeManager.getColor("TITLECOLOR"));
            }

        }
    }
}
