/*
 * Renders a live Realm list of chat messages as RecyclerView rows, picking one of six row layouts
 * per message: sent text, received text, sent image, received image, typing indicator and date
 * header. getItemViewType classifies each message by its user type, media type and empty flag,
 * createChatViewHolder inflates the matching layout, and bindMessage fills only the views that
 * layout contains. Text bodies pass through MessageHelper.decodeEncrypted with the adapter's
 * cipher and chat key, except broadcast messages and, for received rows, admin senders. Taps on
 * images go to the click listener, while taps and long presses on message rows go to the action
 * listener as reply and forward.
 */
package com.taltatro.securemessengerr.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.config.Constants.ChatRowType;
import com.taltatro.securemessengerr.config.Constants.MessageKind;
import com.taltatro.securemessengerr.config.Constants.MessageStatus;
import com.taltatro.securemessengerr.listeners.ChatMessageActionListener;
import com.taltatro.securemessengerr.listeners.ChatMessageClickListener;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.chatobjects.ChatUser;
import com.taltatro.securemessengerr.util.ChatCipher;
import com.taltatro.securemessengerr.util.DateUtils;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.io.File;

/**
 * Passing true as the second super argument turns on the Realm adapter's auto-update, so the list
 * refreshes itself when the underlying collection changes instead of needing manual notify calls.
 */
public class ChatAdapter extends RealmRecyclerViewAdapter<ChatMessage, RecyclerView.ViewHolder> {
    /**
     * Theme lookups for drawables and colors are keyed by plain strings such as USER_IMAGE and
     * TITLECOLOR throughout this adapter.
     */
    private com.taltatro.securemessengerr.theme.ThemeResources themeManager = com.taltatro.securemessengerr.theme.ThemeResources.getInstance();
    /**
     * The six row type codes only need to be distinct; they must stay final with literal
     * initializers because bindMessage and createChatViewHolder use them as switch case labels.
     */
    private final int sentMessageType = 702;
    private final int receivedMessageType = 701;
    private final int sentImageType = 703;
    private final int receivedImageType = 704;
    private final int dateHeaderType = 705;
    private final int typingType = 706;
    private Context context;
    private final ChatMessageActionListener selectionListener;
    private final ChatMessageClickListener clickListener;
    private boolean selectionEnabled = false;
    /**
     * Loaded once in the constructor and reused as placeholder and error image for every profile
     * picture Picasso loads, and as the typing row's fallback avatar.
     */
    private Drawable placeholderDrawable;

    /**
     * Key handed to decodeEncrypted together with the shared cipher for every encrypted text body
     * this adapter shows.
     */
    private String chatKey;
    private ChatCipher cipher;
    /**
     * May be null; every profile picture branch checks it and falls back to the themed user image.
     */
    private ChatUser chatUser;

    public ChatAdapter(Activity context, ChatUser chatUser, OrderedRealmCollection<ChatMessage> data, ChatMessageClickListener clickListener, ChatMessageActionListener selectionListener, String chatKey) {
        super(data, true);

        this.selectionListener = selectionListener;
        this.clickListener = clickListener;
        this.context = context;
        this.chatUser = chatUser;
        this.chatKey = chatKey;
        this.cipher = new ChatCipher();
        placeholderDrawable = themeManager.getDrawable("USER_IMAGE", context);
    }

    @Override
    public int getItemViewType(int position) {
        // The date header check comes first, so a header row is never classified by its media
        // type; any user type other than dateHeader or sender is treated as a received message.
        if (getData().get(position).getUserType().equals(ChatRowType.dateHeader.toString()))
            return dateHeaderType;
        else if (getData().get(position).getUserType().equals(ChatRowType.sender.toString())) {
            // For example, a message with user type sender and media type image maps to 703, while
            // a sender message with any other media type maps to 702; sender rows never become
            // typing rows.
            if (getData().get(position).getMediaType().equals(MessageKind.image.toString()))
                return sentImageType;
            else
                return sentMessageType;
        } else {
            // The image check precedes isEmptyMsg, so a received image that is also flagged empty
            // still gets the received image row, not the typing row.
            if (getData().get(position).getMediaType().equals(MessageKind.image.toString()))
                return receivedImageType;
            else if (getData().get(position).isEmptyMsg())
                return typingType;
            else
                return receivedMessageType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChatViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createChatViewHolder returns a ChatViewHolder for every view
        // type.
        bindMessage((ChatViewHolder) holder, position);
    }

    public void bindMessage(final ChatViewHolder holder, final int position) {
        LogUtil.debug(">>>>>", "onBindViewHolder");
        // The message is stored on the holder before anything else because every listener created
        // below reads holder.message when it fires, not when it is set.
        holder.message = getData().get(position);
        final int viewType = getItemViewType(position);
        switch (viewType) {
/* ------------------------------------------- Received Message ------------------------------------------------- */
            case receivedMessageType:

                // With no chat user or a blank picture URL, the themed user image is set directly
                // so a recycled row does not keep another avatar.
                if (chatUser != null && !Validator.isBlank(chatUser.getProfilePic())) {
                    Picasso.with(context).load(chatUser.getProfilePic()).placeholder(placeholderDrawable).error(placeholderDrawable).into(holder.receivedProfile);
                } else holder.receivedProfile.setImageDrawable(themeManager.getDrawable("USER_IMAGE", context));

                holder.receivedMessageText.setBackground(themeManager.getDrawable("CHAT_RECEIVED_MESSAGE", context));

                // Decryption is attempted only for direct messages from non-admin senders;
                // broadcast and admin messages are shown as stored.
                if (TextUtils.isEmpty(holder.message.getBroadcastId()) && !MessageHelper.isAdminJid(holder.message.getFromJid())) {
                    try {
                        // Any failure while decoding, whether from a wrong key or malformed text,
                        // is caught so the row shows the no-longer-available string instead of
                        // breaking the bind.
                        holder.receivedMessageText.setText(MessageHelper.decodeEncrypted(cipher, chatKey, holder.message.getMsgText()));
                    } catch (Exception e) {
                        holder.receivedMessageText.setText(context.getString(R.string.message_no_longer_available));
                        LogUtil.error(">>>", e.toString());
                    }
                } else
                    holder.receivedMessageText.setText(holder.message.getMsgText());

                // The message time goes through convertDateFormat with the UTC pattern as both
                // input and output, then reformatDate turns that result into the hour-minutes
                // display pattern; the same two steps are repeated for the other message rows.
                String receivedMessageDate = DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.current_time_standard_utc_format), holder.message.getMsgTime());
                receivedMessageDate = DateUtils.reformatDate(receivedMessageDate, context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.hour_minutes_ap_format));
                holder.timeText.setText(receivedMessageDate);

                break;
/* ------------------------------------------- Sent Message ------------------------------------------------- */
            case sentMessageType:
                holder.sentMessageText.setBackground(themeManager.getDrawable("CHAT_SENT_MESSAGE", context));

                // Unlike received text, sent text skips decryption only for broadcasts; the admin
                // sender check is not applied here.
                if (!TextUtils.isEmpty(holder.message.getBroadcastId())) {
                    holder.sentMessageText.setText(holder.message.getMsgText());
                } else {
                    try {
                        holder.sentMessageText.setText(MessageHelper.decodeEncrypted(cipher, chatKey, holder.message.getMsgText()));
                    } catch (Exception e) {
                        holder.sentMessageText.setText(context.getString(R.string.message_no_longer_available));
                        LogUtil.error(">>>", e.toString());
                    }
                }

                String sentTime = DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.current_time_standard_utc_format), holder.message.getMsgTime());
                sentTime = DateUtils.reformatDate(sentTime, context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.hour_minutes_ap_format));
                holder.timeText.setText(sentTime);

                // Each status branch, including the final one for any unmatched code, sets a start
                // drawable on the time text, so a recycled row never keeps the previous message's
                // tick. Read status uses a themed drawable, the others fixed resources.
                if (holder.message.getMsgStatus() == MessageStatus.read.getCode()) {
                    Drawable img = themeManager.getDrawable("READ_MESSAGE_IMAGE", context);
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                } else if (holder.message.getMsgStatus() == MessageStatus.delivered.getCode()) {
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delivery_tick, 0, 0, 0);
                } else if (holder.message.getMsgStatus() == MessageStatus.sent.getCode()) {
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sent_tick, 0, 0, 0);
                } else
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unsent_tick, 0, 0, 0);

                break;

/* ------------------------------------------- Image Sent Message ------------------------------------------------- */
            case sentImageType:
                try {
                    // A local file is preferred when its path is non-blank and the file still
                    // exists on disk; otherwise the remote thumbnail URL is used if present.
                    if (!Validator.isBlank(holder.message.getImageLocalUrl()) && new File(holder.message.getImageLocalUrl()).exists()) {
                        Uri uri = Uri.fromFile(new File(holder.message.getImageLocalUrl()));
                        Picasso.with(context).load(uri).placeholder(R.drawable.place_holder_chat_image).noFade().fit().centerCrop().error(R.drawable.place_holder_chat_image).into(holder.sentImage);
                    } else if (!Validator.isBlank(holder.message.getImageThumbUrl())) {
                        String imageUrl = holder.message.getImageThumbUrl();
                        Picasso.with(context).load(imageUrl).placeholder(R.drawable.place_holder_chat_image).noFade().fit().centerCrop().error(R.drawable.place_holder_chat_image).into(holder.sentImage);

                    }


                } catch (Exception e) {
                    // Load errors are only logged so that binding still reaches the click
                    // listeners, time and status below.
                    LogUtil.error("ChatAdapter", e.toString());
                }
                // The listener captures the position passed to this bind call and reads
                // holder.message at tap time.
                holder.sentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(position, holder.sentImage, holder.message);
                        }
                    }
                });

                holder.sentImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemLongClick(position, holder.sentImage, holder.message);
                        }
                        // Returning true consumes the long press, so the row's own long click
                        // handler is not reached through this view.
                        return true;
                    }
                });

                String finalSendMessageDate = DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.current_time_standard_utc_format), holder.message.getMsgTime());
                finalSendMessageDate = DateUtils.reformatDate(finalSendMessageDate, context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.hour_minutes_ap_format));
                holder.timeText.setText(finalSendMessageDate);

                if (holder.message.getMsgStatus() == MessageStatus.read.getCode()) {
                    Drawable img = themeManager.getDrawable("READ_MESSAGE_IMAGE", context);
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                } else if (holder.message.getMsgStatus() == MessageStatus.delivered.getCode()) {
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delivery_tick, 0, 0, 0);
                } else if (holder.message.getMsgStatus() == MessageStatus.sent.getCode()) {
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sent_tick, 0, 0, 0);
                } else
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unsent_tick, 0, 0, 0);

                break;

/* ------------------------------------------- Image Received Message ------------------------------------------------- */
            case receivedImageType:

                // The progress bar is hidden on both success and error, so it only stays visible
                // while the thumbnail is still loading.
                Picasso.with(context).load(holder.message.getImageThumbUrl()).noFade().fit().centerCrop().placeholder(R.drawable.place_holder_chat_image).error(R.drawable.place_holder_chat_image).into(holder.receivedImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onError() {
                        holder.imageProgressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSuccess() {
                        holder.imageProgressBar.setVisibility(View.INVISIBLE);
                    }

                });

                String encodedString = holder.message.getCameraImage();
                if (!Validator.isBlank(encodedString)) {
                }

                // Avatar for the received image row, loaded with fit and centerCrop unlike the
                // text row's avatar.
                if (chatUser != null && !Validator.isBlank(chatUser.getProfilePic())) {
                    Picasso.with(context).load(chatUser.getProfilePic()).placeholder(placeholderDrawable).noFade().fit().centerCrop().error(placeholderDrawable).into(holder.receivedImageProfile);
                } else
                    holder.receivedImageProfile.setImageDrawable(themeManager.getDrawable("USER_IMAGE", context));

                holder.receivedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null)
                            clickListener.onItemClick(position, holder.receivedImage, holder.message);
                    }
                });

                holder.receivedImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemLongClick(position, holder.receivedImage, holder.message);
                        }
                        return true;
                    }
                });

                String receivedImageDate = DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.current_time_standard_utc_format), holder.message.getMsgTime());
                receivedImageDate = DateUtils.reformatDate(receivedImageDate, context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.hour_minutes_ap_format));
                holder.timeText.setText(receivedImageDate);

                break;
            /* ------------------------------------------- Typing Status ---------------------------------------- */
            case typingType:
                // The typing indicator reuses the received message bubble as its background and
                // draws the themed typing dots on top of it.
                holder.typingImage.setBackground(themeManager.getDrawable("CHAT_RECEIVED_MESSAGE", context));
                holder.typingImage.setImageDrawable(themeManager.getDrawable("TYPING_DOTS", context));

                if (chatUser != null && !Validator.isBlank(chatUser.getProfilePic())) {
                    Picasso.with(context).load(chatUser.getProfilePic()).placeholder(placeholderDrawable).error(placeholderDrawable).into(holder.typingProfile);
                } else holder.typingProfile.setImageDrawable(placeholderDrawable);
                break;

            case dateHeaderType:
                // The header is filled only when the message has a date; its label is still built
                // from getMsgTime, reformatted to day/month/year and then passed to
                // relativeDayLabel. If the date is null the text view keeps whatever a recycled
                // row showed.
                if (holder.message.getMsgDate() != null) {
                    finalSendMessageDate = DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.current_time_standard_utc_format), holder.message.getMsgTime());
                    finalSendMessageDate = DateUtils.reformatDate(finalSendMessageDate, context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.dd_mm_yyyy_slash));
                    finalSendMessageDate = DateUtils.relativeDayLabel(finalSendMessageDate);
                    holder.dateHeaderText.setText("" + finalSendMessageDate);
                }
                break;
        }

        // Only the four message row types get the selection highlight and reply or forward
        // handlers; typing and date header rows are left without them.
        if (viewType == sentMessageType || viewType == sentImageType || viewType == receivedImageType || viewType == receivedMessageType) {
            // Re-applied on every bind so a recycled row shows the selection state of its current
            // message, white when unselected.
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context, holder.message.isSelected() ? R.color.color_selected_list : android.R.color.white));
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionListener != null) {
                        LogUtil.debug("TimeZoneTest", "time stamp: " + holder.message.getMsgTime() + "\n\n date : " + holder.message.getMsgDate() + "\n\n date : " + holder.message.realmGet$msgDate());
                        // A plain tap on a message row is reported as a reply on that message,
                        // with the row view and the position from this bind.
                        selectionListener.onReply(position, holder.rootView, holder.message);
                    }
                }
            });
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (selectionListener != null)
                        selectionListener.onForward(position, holder.rootView, holder.message);
                    return true;
                }
            });
        }

        // In debug builds this sets a reply click on every row type, including typing and date
        // header rows, and replaces the click listener set above for message rows with one that
        // logs the same timestamps.
        if (AppController.isDebug) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionListener != null) {
                        LogUtil.debug("TimeZoneTest", "time stamp: " + holder.message.getMsgTime() + "\n\n date : " + holder.message.getMsgDate() + "\n\n date : " + holder.message.realmGet$msgDate());
                        selectionListener.onReply(position, holder.rootView, holder.message);
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are the adapter position itself, so they follow a row's place in the list rather
        // than the message it holds.
        return position;
    }

    public ChatViewHolder createChatViewHolder(final ViewGroup parent, int viewType) {
        View v = null;
        // Each value getItemViewType can return has a layout here, so v is assigned for every type
        // this adapter produces.
        switch (viewType) {
            case sentMessageType:
                v = LayoutInflater.from(context).inflate(R.layout.item_sent_message, parent, false);
                break;
            case receivedMessageType:
                v = LayoutInflater.from(context).inflate(R.layout.item_received_message, parent, false);
                break;
            case sentImageType:
                v = LayoutInflater.from(context).inflate(R.layout.item_image_sent_message, parent, false);
                break;
            case receivedImageType:
                v = LayoutInflater.from(context).inflate(R.layout.item_image_received_message, parent, false);
                break;
            case typingType:
                v = LayoutInflater.from(context).inflate(R.layout.item_typing, parent, false);
                break;
            case dateHeaderType:
                v = LayoutInflater.from(context).inflate(R.layout.item_date_header, parent, false);
                break;
        }
        return new ChatViewHolder(v);
    }

    /**
     * Holds every view any row layout might contain; findViewById returns null for ids absent from
     * the inflated layout, so for a given row only its own layout's fields are non-null and
     * bindMessage touches only those.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView sentMessageText;
        TextView receivedMessageText;
        TextView timeText;
        ImageView sentImage, receivedImage, receivedImageProfile, receivedProfile, typingProfile;
        TextView dateHeaderText;
        private final View rootView;
        /**
         * Set at the start of each bind and read later by listeners, so it always refers to the
         * message most recently bound to this holder.
         */
        public ChatMessage message;
        ImageView typingImage;
        TextView resendImageText;
        public ProgressBar imageProgressBar;

        ChatViewHolder(View itemView) {
            super(itemView);
            // The root view is kept so bindMessage can set its selection background and its reply
            // and forward listeners.
            rootView = itemView;
            sentMessageText = (TextView) itemView.findViewById(R.id.item_sent_message_tv_message);
            receivedMessageText = (TextView) itemView.findViewById(R.id.item_received_message_tv_message);
            // All message layouts share one time view id, so this single field serves sent,
            // received and image rows alike.
            timeText = (TextView) itemView.findViewById(R.id.message_tv_time);
            sentImage = (ImageView) itemView.findViewById(R.id.item_image_sent_message_iv_image);
            receivedImage = (ImageView) itemView.findViewById(R.id.item_image_received_message_iv_image);
            receivedImageProfile = (ImageView) itemView.findViewById(R.id.item_image_received_message_iv_profile);
            receivedProfile = (ImageView) itemView.findViewById(R.id.item_received_message_iv_profile);
            typingProfile = (ImageView) itemView.findViewById(R.id.item_typing_status_iv_profile);
            dateHeaderText = (TextView) itemView.findViewById(R.id.item_date_header_tv_date);
            typingImage = (ImageView) itemView.findViewById(R.id.item_image_typing_status_iv_image);
            resendImageText = (TextView) itemView.findViewById(R.id.tvResendImage);
            // Present only in the received image layout, where the Picasso callback hides it after
            // loading.
            imageProgressBar = (ProgressBar) itemView.findViewById(R.id.item_image_received_progressbar);
            // The text color is applied once per holder here rather than on every bind, and only
            // when the inflated layout has that text view.
            if (sentMessageText != null)
                sentMessageText.setTextColor(themeManager.getColor("TITLECOLOR"));
            if (receivedMessageText != null)
                receivedMessageText.setTextColor(themeManager.getColor("TITLECOLOR"));
        }
    }
}
