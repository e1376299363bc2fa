/*
 * Binds each ChatThreads row from a live Realm collection to a list row. A row shows a name, an
 * avatar, a last-message preview, a time label, a delivery tick and an unread badge. The base
 * adapter is built with auto-update on, so changes to the Realm results refresh the list. Each
 * bind looks up the group or contact through the Realm controllers. It decrypts the preview with
 * the thread's session key where needed and loads avatars through Picasso. Taps and long presses
 * go to the ChatThreadClickListener, and a tap on the avatar opens ImagePreviewActivity with the
 * large image URL.
 */
package com.taltatro.securemessengerr.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.chatobjects.ChatThreads;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.listeners.ChatThreadClickListener;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.util.ChatCipher;
import com.taltatro.securemessengerr.util.DateUtils;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

/**
 * RecyclerView adapter for the list of chat threads.
 */

public class ChatThreadAdapter extends RealmRecyclerViewAdapter {

    /**
     * May be null; each click handler checks it before calling.
     */
    private final ChatThreadClickListener listener;
    private GroupRealmController groupDao;
    private ContactRealmController contactDao;
    /**
     * Replaced with the parent's context each time a view holder is created. It is used for
     * resources, Picasso and starting ImagePreviewActivity.
     */
    private Context context;
    private ThemeResources themeManager;
    /**
     * A single cipher instance is reused for decrypting the previews of all rows.
     */
    private ChatCipher sessionCipher;

    public ChatThreadAdapter(Context context, OrderedRealmCollection<ChatThreads> data, ChatThreadClickListener listener) {
        // The second argument turns on auto-update, so changes to the Realm results notify this
        // adapter.
        super(data, true);
        this.listener = listener;
        this.context = context;
        groupDao = new GroupRealmController();
        contactDao = new ContactRealmController();
        themeManager = ThemeResources.getInstance();
        sessionCipher = new ChatCipher();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChatThreadViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChatThread((ChatThreadViewHolder) holder, position);
    }

    public void bindChatThread(final ChatThreadViewHolder holder, final int position) {
        // getData() is untyped here, so the item is cast to ChatThreads. The holder keeps it for
        // the click handlers.
        holder.chatThread = (ChatThreads) getData().get(position);
        LogUtil.debug("ChatMsglstMsgeTim1=", String.valueOf(position));
        // All three start empty, so a thread with no latest message shows an empty date.
        String lastMsgTimeFormatted = "", lastMsg = "", lastMsgTime = "";
        // Background colour and tick visibility are set on every bind. A recycled row would
        // otherwise keep the previous thread's selection look.
        holder.rootView.setBackgroundColor(ContextCompat.getColor(context, holder.chatThread.isSelected() ? R.color.color_selected_list : android.R.color.white));
        holder.selectImage.setVisibility(holder.chatThread.isSelected() ? View.VISIBLE : View.GONE);

        ChatMessage latestMessage = holder.chatThread.getLatestMessage();
        if (latestMessage != null) {
            lastMsgTime = latestMessage.getMsgTime();
            lastMsgTime = DateUtils.convertDateFormat(context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.current_time_standard_utc_format), lastMsgTime);
            // The message time is reduced to a dd/MM/yyyy date and turned into a day label.
            lastMsgTimeFormatted = DateUtils.relativeDayLabel(DateUtils.reformatDate(lastMsgTime, context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.dd_mm_yyyy_slash)));
            LogUtil.debug("ChatMsglastMsgTime=", lastMsgTimeFormatted);
            // If the label equals the label_today string, it is replaced with the hour and minute
            // of the message. Any other label is shown as returned.
            if (lastMsgTimeFormatted.equalsIgnoreCase(context.getString(R.string.label_today))) {
                lastMsgTimeFormatted = "" + DateUtils.reformatDate(lastMsgTime, context.getString(R.string.current_time_standard_utc_format), context.getString(R.string.hour_minutes_ap_format));
            }

            // Admin threads, messages with a non-blank broadcast id, and header rows take the
            // stored text as is, without decryption.
            if (MessageHelper.isAdminJid(holder.chatThread.getJabberId()) || !Validator.isBlank(latestMessage.getBroadcastMsgId()) || latestMessage.getUserType().equals(Constants.ChatRowType.headerMsg.toString())) {
                lastMsg = latestMessage.getMsgText();
            } else {
                // Without a session key the preview is the tap_to_see_new_message string. A
                // decryption exception falls back to the same string.
                if (TextUtils.isEmpty(holder.chatThread.getSessionKey())) {
                    lastMsg = context.getString(R.string.tap_to_see_new_message);
                } else {
                    try {
                        lastMsg = MessageHelper.decodeEncrypted(sessionCipher, holder.chatThread.getSessionKey(), latestMessage.getMsgText());
                    } catch (Exception e) {
                        lastMsg = context.getString(R.string.tap_to_see_new_message);
                        LogUtil.error(">>>", e.toString());
                    }
                }
            }
            // The media type must be non-null. Any type other than text replaces the preview with
            // the image_text string, whatever was decrypted.
            if (latestMessage.getMediaType().equals(Constants.MessageKind.text.toString())) {
                lastMsg = lastMsg.trim();
            } else {

                lastMsg = context.getString(R.string.image_text);
            }
            holder.dateText.setText(lastMsgTimeFormatted);
            holder.messageText.setTextColor(themeManager.getColor("SENT_MESSAGES"));
            // Ticks are shown only on messages the user sent, chosen by status code: read uses a
            // themed drawable, and delivered, sent and unsent use fixed drawables. Any other code
            // clears the drawable, so a recycled row never shows a stale tick.
            if (latestMessage.getUserType().equals(Constants.ChatRowType.sender.toString())) {
                if (latestMessage.getMsgStatus() == Constants.MessageStatus.read.getCode()) {
                    //Read
                    holder.messageText.setCompoundDrawablesWithIntrinsicBounds(themeManager.getDrawable("READ_MESSAGE_IMAGE", context), null, null, null);
                } else if (latestMessage.getMsgStatus() == Constants.MessageStatus.delivered.getCode()) {
                    //Delivered
                    holder.messageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delivery_tick, 0, 0, 0);
                } else if (latestMessage.getMsgStatus() == Constants.MessageStatus.sent.getCode()) {
                    //Sent
                    holder.messageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sent_tick, 0, 0, 0);
                } else if (latestMessage.getMsgStatus() == Constants.MessageStatus.unsent.getCode()) {
                    //UnsentMessage
                    holder.messageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unsent_tick, 0, 0, 0);
                } else {
                    //Other status: no tick
                    holder.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                // An incoming group message is prefixed with the sender's contact name, giving
                // "Name: text". The prefix is added only when the contact is found.
                if (MessageHelper.isGroupJid(holder.chatThread.getJabberId())) {
                    String friendJid = latestMessage.getMsgCreatorJid();
                    ContactData friend = contactDao.findContact(friendJid);
                    if (friend != null) {
                        lastMsg = friend.getName() + ": " + lastMsg;
                    }
                }
                holder.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            holder.messageText.setText(lastMsg);
        } else {
            holder.messageText.setText("");
            holder.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.dateText.setText(lastMsgTimeFormatted);
        }

        String name;
        String Image_Small = "";
        String Image_Large = "";
        Drawable defaultImage;
        // For groups the name and pictures come from the group record, and a missing record falls
        // back to MessageHelper.getUsername on the JID. For one-to-one threads, admin JIDs show
        // the admin label. A known contact uses the same URL for both image sizes, and an unknown
        // contact shows "Unknown" with no image.
        if (MessageHelper.isGroupJid(holder.chatThread.getJabberId())) {
            GroupInfo group = groupDao.findGroup(holder.chatThread.getJabberId());
            defaultImage = themeManager.getDrawable("USER_GROUP_IMAGE", context);
            if (group != null) {
                name = "" + MessageHelper.getUsername(group.getGroupName());
                Image_Small = group.getProfilePictureThumb();
                Image_Large = group.getProfilePicture();
            } else {
                name = "" + MessageHelper.getUsername(holder.chatThread.getJabberId());
            }
            // Groups show the group label and icon. Other threads use INVISIBLE, which keeps the
            // layout space.
            holder.groupLabel.setVisibility(View.VISIBLE);
            holder.groupImage.setVisibility(View.VISIBLE);
        } else {
            defaultImage = themeManager.getDrawable("USER_IMAGE", context);
            if (MessageHelper.isAdminJid(holder.chatThread.getJabberId())) {
                name = context.getString(R.string.admin);
            } else {
                ContactData contact = contactDao.findContact(holder.chatThread.getJabberId());
                if (contact != null) {
                    name = "" + contact.getName();
                    Image_Small = contact.getProfilePicture();
                    Image_Large = contact.getProfilePicture();
                } else {
                    name = "Unknown";
                }
            }
            holder.groupLabel.setVisibility(View.INVISIBLE);
            holder.groupImage.setVisibility(View.INVISIBLE);
        }

        holder.nameText.setText(name);
        holder.nameText.setTextColor(themeManager.getColor("TITLECOLOR"));

        // With no small image, any pending Picasso request for this view is cancelled. This stops
        // an earlier load for a recycled row from replacing the default image.
        if (!Validator.isBlank(Image_Small)) {
            Picasso.with(context).load(Image_Small).placeholder(defaultImage).noFade().fit().centerCrop().error(defaultImage).into(holder.profileImage);
        } else {
            Picasso.with(context).cancelRequest(holder.profileImage);
            holder.profileImage.setImageDrawable(defaultImage);
        }
        //Set the unread chat count on ThreadRow
        if (holder.chatThread.isUnread()) {
            holder.unreadCountText.setVisibility(View.VISIBLE);
            holder.dateText.setTextColor(themeManager.getColor("COLOR_ACCENT"));
            holder.unreadCountText.setBackground(themeManager.getDrawable("UNREAD_CHAT_COUNT", context));
            holder.unreadCountText.setText("");
        } else if (holder.chatThread.getUnreadCount() > 0) {
            holder.unreadCountText.setVisibility(View.VISIBLE);
            holder.dateText.setTextColor(themeManager.getColor("COLOR_ACCENT"));
            holder.unreadCountText.setBackground(themeManager.getDrawable("UNREAD_CHAT_COUNT", context));
            String unReadCount = "" + holder.chatThread.getUnreadCount();
            holder.unreadCountText.setText(unReadCount);
        } else {
            holder.dateText.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.unreadCountText.setVisibility(View.INVISIBLE);
            holder.unreadCountText.setText("");
        }

        // A final copy is needed so the avatar click handler can capture it.
        final String finalImage_Large = Image_Large;
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position captured at bind time, together with the thread stored
                    // on the holder.
                    listener.onItemClick(position, holder.rootView, holder.chatThread);
                }
            }
        });

        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(position, holder.rootView, holder.chatThread);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens only when a large image URL exists, so unknown contacts and
                // groups without a picture do nothing on tap.
                if (!Validator.isBlank(finalImage_Large)) {
                    Intent intent = new Intent(context, ImagePreviewActivity.class);
                    intent.putExtra("IMAGE_URL", finalImage_Large);
                    context.startActivity(intent);
                }
            }
        });
    }

    public ChatThreadViewHolder createChatThreadViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_thread, parent, false);
        // Overwrites the adapter's context with the parent's context before the holder is
        // constructed. The holder constructor then uses it.
        context = parent.getContext();

        return new ChatThreadViewHolder(itemView);
    }

    //___________________________________________ CHAT THREAD VIEW HOLDER _________________________________________

    class ChatThreadViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public TextView messageText;
        public TextView nameText;
        public TextView dateText;
        public TextView unreadCountText;
        public CircleImageView profileImage;
        public CircleImageView selectImage;
        public CircleImageView groupImage;
        public TextView groupLabel;
        /**
         * Set in bindChatThread and read by the click and long-click handlers.
         */
        public ChatThreads chatThread;

        public ChatThreadViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.item_chat_thread_name);
            dateText = itemView.findViewById(R.id.item_chat_thread_tv_date);
            groupLabel = itemView.findViewById(R.id.item_chat_thread_tv_group);
            unreadCountText = itemView.findViewById(R.id.item_chat_thread_tv_unread_count);
            messageText = itemView.findViewById(R.id.item_chat_thread_message);
            profileImage = itemView.findViewById(R.id.item_chat_thread_iv_profile);
            selectImage = itemView.findViewById(R.id.item_chat_thread_iv_select);
            groupImage = itemView.findViewById(R.id.item_chat_thread_iv_group);
            // The holder is an inner class, so it uses the adapter's themeManager and context,
            // already updated by createChatThreadViewHolder.
            selectImage.setImageDrawable(themeManager.getDrawable("CONTACTS_TICK", context));
            groupImage.setFillColor(themeManager.getSecondaryColor("COLOR_ACCENT"));
            // A layout without the message view leaves it null, hence the check before forcing
            // single-line text.
            if (messageText != null) {
                messageText.setSingleLine();
            }
        }

        @Override
        public String toString() {
            // Appends the displayed name to the default description, which helps in logs.
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }
}
