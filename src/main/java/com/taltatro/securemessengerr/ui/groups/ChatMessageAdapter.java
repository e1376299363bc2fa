/*
 * Binds a Realm-backed list of ChatMessage rows for one group chat to a RecyclerView, choosing one
 * of seven layouts per row. getItemViewType maps each message's user type and media type to a code
 * from 701 to 707. createMessageViewHolder inflates the layout for that code, and bindViewHolder
 * fills it by the same code. Text is decrypted with the shared ChatCipher and the group id, times
 * are reformatted through DateUtils, and images load through Picasso. Row gestures go to the
 * ChatMessageActionListener and image gestures to the ChatMessageClickListener; either may be
 * null.
 */
package com.taltatro.securemessengerr.ui.groups;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.listeners.ChatMessageActionListener;
import com.taltatro.securemessengerr.listeners.ChatMessageClickListener;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.util.ChatCipher;
import com.taltatro.securemessengerr.util.DateUtils;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Validator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.io.File;

public class ChatMessageAdapter extends RealmRecyclerViewAdapter<ChatMessage, RecyclerView.ViewHolder> {

    /**
     * Receives reply on row click and forward on row long click for message rows; when null those
     * gestures do nothing.
     */
    private final ChatMessageActionListener groupListener;
    /**
     * Receives click and long click on sent and received images; when null those taps do nothing.
     */
    private final ChatMessageClickListener chatListener;
    /**
     * One cipher instance shared by every bind, passed to MessageHelper.decodeEncrypted for both
     * sent and received text.
     */
    private ChatCipher stateHolder;
    private ThemeResources themeManager;
    /**
     * Passed with every decryption call, so all rows are decoded against this one group id.
     */
    private String groupId;
    /**
     * Themed default avatars, resolved once in the constructor and reused as placeholders, error
     * images and fallbacks.
     */
    private Drawable userImage, groupImage;
    private ContactRealmController contactLookup;
    private GroupRealmController groupLookup;
    /**
     * Holds the application context rather than the Activity, so the adapter keeps no reference to
     * the Activity.
     */
    private Context context;

    public ChatMessageAdapter(Activity context, OrderedRealmCollection<ChatMessage> data, ChatMessageClickListener chatClickListener, ChatMessageActionListener listener, String groupId) {
        // With autoUpdate true, RealmRecyclerViewAdapter listens to the collection and notifies
        // the RecyclerView itself when the Realm data changes.
        super(data, true);
        this.groupListener = listener;
        this.chatListener = chatClickListener;
        stateHolder = new ChatCipher();
        this.context = context.getApplicationContext();
        this.groupId = groupId;
        contactLookup = new ContactRealmController();
        groupLookup = new GroupRealmController();
        themeManager = ThemeResources.getInstance();
        userImage = themeManager.getDrawable("USER_IMAGE", this.context);
        groupImage = themeManager.getDrawable("USER_GROUP_IMAGE", this.context);
    }

    /**
     * Maps a row to a layout code: date header gives 705; sender rows give 703 for images, else
     * 702; receiver rows give 704 for images, 706 when the message is empty, else 701; headerMsg
     * rows give 707; any other user type gives 705. For example a receiver row with the image
     * media type returns 704 before the empty check is reached. getUserType, and getMediaType for
     * sender and receiver rows, must be non-null because equals is called on them.
     */
    @Override
    public int getItemViewType(int position) {

        if (getData().get(position).getUserType()
                .equals(Constants.ChatRowType.dateHeader.toString()))

            return 705;

        else if (getData().get(position).getUserType()
                .equals(Constants.ChatRowType.sender.toString())) {

            if (getData().get(position).getMediaType()
                    .equals(Constants.MessageKind.image.toString()))
                return 703;

            else

                return 702;

        } else if (getData().get(position).getUserType()
                .equals(Constants.ChatRowType.receiver.toString())) {

            if (getData().get(position).getMediaType()
                    .equals(Constants.MessageKind.image.toString()))
                return 704;

            else if (getData().get(position).isEmptyMsg()) return 706;

            else return 701;

        } else if (getData().get(position).getUserType().equals(Constants.ChatRowType.headerMsg.toString()))
            return 707;
        else

            return 705;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int viewType) {

        // createMessageViewHolder always returns a ChatMessageViewHolder, which is what lets
        // onBindViewHolder cast the holder.
        return createMessageViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        bindViewHolder((ChatMessageViewHolder) holder, position);
    }

    /**
     * Fills a holder according to the row's type code. The click listeners created here capture
     * the position passed to this bind, not a position looked up at click time.
     */
    public void bindViewHolder(final ChatMessageViewHolder holder, final int position) {

        final int itemType;

        // Stored before the switch because every branch and every listener below reads
        // holder.message.
        holder.message = getData().get(position);
        itemType = getItemViewType(position);

        switch (itemType) {

            // Plain header rows show the stored text as is, with no decryption.
            case 707:
                holder.headerText.setText(holder.message.getMsgText());
                break;

            case 701:

                // Starts blank, so a contact without a name, or no contact at all, shows an empty
                // sender name.
                String senderName = "";
                String senderImage;
                // The contact is found by the message creator's jid; when none is found, the name
                // stays blank and the avatar view is not touched.
                ContactData contactData = new ContactRealmController().findContact(holder.message.getMsgCreatorJid());
                if (null != contactData) {
                    if (!Validator.isBlank(contactData.getName())) {
                        senderName = contactData.getName();
                    }

                    if (!Validator.isBlank(contactData.getProfilePicture())) {

                        senderImage = contactData.getProfilePicture();

                        Picasso
                                .with(context)
                                .load(senderImage)
                                .placeholder(userImage)
                                .noFade()
                                .fit()
                                .centerCrop()
                                .error(userImage)
                                .into(holder.senderProfileImage);

                    } else {

                        // Cancelling first stops a load started by an earlier bind of this
                        // recycled view from later replacing the default avatar.
                        Picasso.with(context).cancelRequest(holder.senderProfileImage);
                        holder.senderProfileImage.setImageDrawable(userImage);
                    }
                }

                holder.senderNameText.setText(String.valueOf(senderName));

                // The bubble background is taken from the theme on each bind.
                holder.receivedMessageText.setBackground(themeManager.getDrawable("CHAT_RECEIVED_MESSAGE", context));

                // Any exception from decryption is caught and replaced by the "no longer
                // available" string, so one failing message does not stop the row from binding.
                try {
                    holder.receivedMessageText.setText(MessageHelper.decodeEncrypted(stateHolder, groupId, holder.message.getMsgText()));
                } catch (Exception e) {
                    holder.receivedMessageText.setText(context.getString(R.string.message_no_longer_available));
                    LogUtil.error(">>>", e.toString());
                }

                // The time is parsed from and written back to the same UTC pattern, then
                // reformatted from that pattern to the pattern in R.string.hour_minutes_ap_format.
                String receivedTime = DateUtils.reformatDate(
                        DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format),
                                context.getString(R.string.current_time_standard_utc_format),
                                holder.message.getMsgTime()), context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.hour_minutes_ap_format));

                holder.timeText.setText(receivedTime);

                break;

            case 702:

                // Sent text uses the sent bubble, with the same decryption and fallback as
                // received text.
                holder.sentMessageText.setBackground(themeManager.getDrawable("CHAT_SENT_MESSAGE", context));

                try {
                    holder.sentMessageText.setText(MessageHelper.decodeEncrypted(stateHolder, groupId, holder.message.getMsgText()));
                } catch (Exception e) {
                    holder.sentMessageText.setText(context.getString(R.string.message_no_longer_available));
                    LogUtil.error(">>>", e.toString());
                }

                String messageTimeReformatted = DateUtils.reformatDate(
                        DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format),
                                context.getString(R.string.current_time_standard_utc_format),
                                holder.message.getMsgTime()), context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.hour_minutes_ap_format));


                holder.timeText.setText(messageTimeReformatted);

                // The status code picks the icon shown left of the time: read uses the themed
                // drawable, delivered and sent use fixed ticks, and every other code shows the
                // unsent tick. Passing null or 0 for the other sides clears any drawable there.
                if (holder.message.getMsgStatus() == Constants.MessageStatus.read.getCode()) {
                    Drawable unreadMessageImage = themeManager.getDrawable("READ_MESSAGE_IMAGE", context);
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(unreadMessageImage, null, null, null);
                } else if (holder.message.getMsgStatus() == Constants.MessageStatus.delivered.getCode()) {
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delivery_tick, 0, 0, 0);
                } else if (holder.message.getMsgStatus() == Constants.MessageStatus.sent.getCode()) {
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sent_tick, 0, 0, 0);
                } else {
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unsent_tick, 0, 0, 0);
                }
                break;

            // A local file is preferred when its path is set and the file exists; otherwise the
            // thumbnail URL is loaded. When neither applies, no request is made.
            case 703:

                try {
                    RequestCreator requester;

                    if (!Validator.isBlank(holder.message.getImageLocalUrl()) && new File(holder.message.getImageLocalUrl()).exists()) {
                        Uri localUrl = Uri.fromFile(new File(holder.message.getImageLocalUrl()));

                        requester = Picasso.with(context)
                                .load(localUrl)
                                .placeholder(R.drawable.place_holder_chat_image)
                                .noFade()
                                .fit()
                                .centerCrop()
                                .error(R.drawable.place_holder_chat_image);

                        requester.into(holder.sentImage);

                    } else if (!Validator.isBlank(holder.message.getImageThumbUrl())) {
                        String url = holder.message.getImageThumbUrl();

                        requester = Picasso
                                .with(context)
                                .load(url)
                                .placeholder(R.drawable.place_holder_chat_image)
                                .noFade()
                                .fit()
                                .centerCrop()
                                .error(R.drawable.place_holder_chat_image);

                        requester.into(holder.sentImage);

                    }
                } catch (Exception e) {
                    // Exceptions thrown while starting the load are logged, and the listeners and
                    // time below are still bound.
                    LogUtil.error("GCAD", e.toString());
                }

                // Taps pass the image view and message to the click listener; the long-click
                // handler returns true to consume the gesture.
                holder.sentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != chatListener) {

                            chatListener.onItemClick(position, holder.sentImage, holder.message);
                        }
                    }
                });

                holder.sentImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (null != chatListener) {

                            chatListener.onItemLongClick(position, holder.sentImage, holder.message);
                        }
                        return true;
                    }
                });

                messageTimeReformatted = DateUtils.reformatDate(
                        DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format),
                                context.getString(R.string.current_time_standard_utc_format),
                                holder.message.getMsgTime()), context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.hour_minutes_ap_format));


                holder.timeText.setText(messageTimeReformatted);

                // Same status-to-icon mapping as for sent text rows.
                if (holder.message.getMsgStatus() == Constants.MessageStatus.read.getCode()) {
                    Drawable unreadMessageImage = themeManager.getDrawable("READ_MESSAGE_IMAGE", context);
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(unreadMessageImage, null, null, null);
                } else if (holder.message.getMsgStatus() == Constants.MessageStatus.delivered.getCode()) {
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delivery_tick, 0, 0, 0);
                } else if (holder.message.getMsgStatus() == Constants.MessageStatus.sent.getCode()) {
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sent_tick, 0, 0, 0);
                } else {
                    holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unsent_tick, 0, 0, 0);
                }

                break;

            // Received image rows resolve the sender as text rows do, but use the shared
            // contactLookup and the user_avatar resource as placeholder and error image.
            case 704:

                senderName = "";
                ContactData contactDataImage = contactLookup.findContact(holder.message.getMsgCreatorJid());
                if (null != contactDataImage) {
                    if (!Validator.isBlank(contactDataImage.getName())) {
                        senderName = contactDataImage.getName();
                    }

                    if (!Validator.isBlank(contactDataImage.getProfilePicture())) {

                        senderImage = contactDataImage.getProfilePicture();

                        Picasso
                                .with(context)
                                .load(senderImage)
                                .placeholder(R.drawable.user_avatar)
                                .noFade()
                                .fit()
                                .centerCrop()
                                .error(R.drawable.user_avatar)
                                .into(holder.receivedProfileImage);

                    } else {

                        Picasso.with(context).cancelRequest(holder.receivedProfileImage);
                        holder.receivedProfileImage.setImageDrawable(userImage);
                    }
                }

                holder.senderNameText.setText(String.valueOf(senderName));

                // Falls back from the thumbnail to the full image URL. When both are blank nothing
                // is loaded and the progress bar keeps its current visibility.
                String url = holder.message.getImageThumbUrl();

                if (Validator.isBlank(url)) {

                    url = holder.message.getImageFullUrl();
                }

                if (!Validator.isBlank(url)) {

                    RequestCreator requester = Picasso
                            .with(context)
                            .load(url);

                    Validator.isBlank(holder.message.getCameraImage());

                    requester
                            .noFade()
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.place_holder_chat_image)
                            .error(R.drawable.place_holder_chat_image)
                            .into(holder.receivedImage, new Callback() {
                                // The progress bar is hidden on both success and error, so it
                                // disappears whenever Picasso finishes.
                                @Override
                                public void onSuccess() {
                                    holder.receivedProgressBar.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onError() {
                                    holder.receivedProgressBar.setVisibility(View.INVISIBLE);
                                }
                            });

                }
                holder.receivedImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != chatListener)
                            chatListener.onItemClick(position, holder.receivedImage, holder.message);
                    }
                });

                holder.receivedImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (null != chatListener)
                            chatListener.onItemLongClick(position, holder.receivedImage, holder.message);
                        return true;
                    }
                });

                receivedTime = DateUtils.reformatDate(
                        DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format),
                                context.getString(R.string.current_time_standard_utc_format),
                                holder.message.getMsgTime()), context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.hour_minutes_ap_format));

                holder.timeText.setText(receivedTime);

                break;

            case 706:

                // Typing rows show themed dots in a received bubble next to the group's picture.
                // The group is found by the message's from jid, and a missing group or blank
                // picture falls back to the themed group image.
                holder.typingImage.setBackground(themeManager.getDrawable("CHAT_RECEIVED_MESSAGE", context));
                holder.typingImage.setImageDrawable(themeManager.getDrawable("TYPING_DOTS", context));
                String groupImageIcon;
                GroupInfo groupInfo = groupLookup.findGroup(holder.message.getFromJid());

                if (null != groupInfo && !Validator.isBlank(groupInfo.getProfilePicture())) {
                    groupImageIcon = groupInfo.getProfilePicture();

                    Picasso
                            .with(context)
                            .load(groupImageIcon)
                            .placeholder(groupImage)
                            .noFade()
                            .fit()
                            .centerCrop()
                            .error(groupImage)
                            .into(holder.typingProfileImage);
                } else
                    holder
                            .typingProfileImage
                            .setImageDrawable(groupImage);

                break;

            case 705:

                // Only runs when msgDate is set. The label is built from msgTime reformatted to
                // the R.string.dd_mm_yyyy_slash pattern and then passed to relativeDayLabel.
                if (holder.message.getMsgDate() != null) {
                    String messageTime = DateUtils.relativeDayLabel(
                            DateUtils.reformatDate(DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.current_time_standard_utc_format),
                                    holder.message.getMsgTime()), context.getString(R.string.current_time_standard_utc_format),
                                    context.getString(R.string.dd_mm_yyyy_slash)));

                    holder.dateHeaderText.setText(String.valueOf(messageTime));
                }
                break;

        }

        // Only message rows (701 to 704) get the selection background and gestures; headers, date
        // headers and typing rows are skipped.
        if (itemType == 702 ||
                itemType == 703 ||
                itemType == 704 ||
                itemType == 701) {
            // Selected messages get the selection color and all others white, so a recycled row
            // does not keep another message's highlight.
            holder.rootView.setBackgroundColor(
                    ContextCompat.getColor(context,
                            holder.message.isSelected() ? R.color.color_selected_list : android.R.color.white));

            // A tap starts a reply for this message, after logging its raw time and date fields.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (null != groupListener) {
                        LogUtil.debug("TimeZoneTest", "time stamp: " + holder.message.getMsgTime() + "\n\n date : " + holder.message.getMsgDate() + "\n\n date : " + holder.message.realmGet$msgDate());
                        groupListener.onReply(position, holder.rootView, holder.message);
                    }
                }
            });

            // A long press forwards the message; returning true consumes the gesture so no click
            // follows.
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (null != groupListener)
                        groupListener.onForward(position, holder.rootView, holder.message);
                    return true;
                }
            });

        }

        // In debug builds every row type, headers included, gets the reply click listener,
        // replacing the one set above on message rows.
        if (AppController.isDebug) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (null != groupListener) {
                        LogUtil.debug("TimeZoneTest", "time stamp: " + holder.message.getMsgTime() + "\n\n date : " + holder.message.getMsgDate() + "\n\n date : " + holder.message.realmGet$msgDate());
                        groupListener.onReply(position, holder.rootView, holder.message);
                    }
                }
            });

        }
    }

    /**
     * Ids equal the adapter position, so an id follows the index rather than the message.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Inflates the layout for a code from getItemViewType, using the parent only for layout
     * params. Each code getItemViewType returns has a case; any other code leaves v null, which
     * the RecyclerView.ViewHolder constructor rejects with an exception.
     */
    public ChatMessageViewHolder createMessageViewHolder(ViewGroup viewGroup, final int itemType) {

        View v = null;

        switch (itemType) {

            case 707:
                v = LayoutInflater.from(context).inflate(R.layout.item_header, viewGroup, false);
                break;

            case 701:
                v = LayoutInflater.from(context).inflate(R.layout.item_received_message, viewGroup, false);
                break;

            case 702:
                v = LayoutInflater.from(context).inflate(R.layout.item_sent_message, viewGroup, false);
                break;

            case 703:
                v = LayoutInflater.from(context).inflate(R.layout.item_image_sent_message, viewGroup, false);
                break;

            case 704:
                v = LayoutInflater.from(context).inflate(R.layout.item_image_received_message, viewGroup, false);
                break;

            case 705:
                v = LayoutInflater.from(context).inflate(R.layout.item_date_header, viewGroup, false);
                break;

            case 706:

                v = LayoutInflater.from(context).inflate(R.layout.item_typing, viewGroup, false);
                break;
        }

        return new ChatMessageViewHolder(v);
    }

    /**
     * One holder type serves all seven layouts: each field looks up its view id in the inflated
     * layout and stays null when that layout lacks it. Binding code only touches the fields that
     * exist for its type.
     */
    public class ChatMessageViewHolder
            extends RecyclerView.ViewHolder {

        /**
         * For Message
         */
        TextView sentMessageText, receivedMessageText, timeText, senderNameText;

        /**
         * For image
         */
        ImageView sentImage, receivedImage, receivedProfileImage, senderProfileImage, typingProfileImage, typingImage;

        /**
         * For date Header
         */
        TextView dateHeaderText;
        public ProgressBar receivedProgressBar;
        public ChatMessage message;

        TextView headerText;

        /**
         * The whole row, used for the selection background and for the reply and forward gestures.
         */
        private final View rootView;

        ChatMessageViewHolder(View rootView) {

            super(rootView);

            this.rootView = rootView;

            sentMessageText = (TextView) rootView.findViewById(R.id.item_sent_message_tv_message);

            receivedMessageText = (TextView) rootView.findViewById(R.id.item_received_message_tv_message);

            timeText = (TextView) rootView.findViewById(R.id.message_tv_time);

            senderNameText = (TextView) rootView.findViewById(R.id.item_received_message_tv_sender_name);

            sentImage = (ImageView) rootView.findViewById(R.id.item_image_sent_message_iv_image);

            receivedImage = (ImageView) rootView.findViewById(R.id.item_image_received_message_iv_image);

            receivedProfileImage = (ImageView) rootView.findViewById(R.id.item_image_received_message_iv_profile);

            senderProfileImage = (ImageView) rootView.findViewById(R.id.item_received_message_iv_profile);

            typingProfileImage = (ImageView) rootView.findViewById(R.id.item_typing_status_iv_profile);

            typingImage = (ImageView) rootView.findViewById(R.id.item_image_typing_status_iv_image);

            dateHeaderText = (TextView) rootView.findViewById(R.id.item_date_header_tv_date);

            receivedProgressBar = (ProgressBar) rootView.findViewById(R.id.item_image_received_progressbar);

            headerText = (TextView) rootView.findViewById(R.id.item_header_tv_header);



            // Views absent from this layout are null, hence the checks. The title color is applied
            // once here, when the holder is created, not on each bind.
            if (null != senderNameText) {

                senderNameText.setVisibility(View.VISIBLE);
            }


            if (null != sentMessageText)
                sentMessageText.setTextColor(themeManager.getColor("TITLECOLOR"));

            if (null != receivedMessageText)
                receivedMessageText.setTextColor(themeManager.getColor("TITLECOLOR"));

            if (null != headerText)
                headerText.setTextColor(themeManager.getColor("TITLECOLOR"));
        }
    }
}
