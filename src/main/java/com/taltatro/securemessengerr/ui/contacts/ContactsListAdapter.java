/*
 * Binds a plain List of contacts into item_contacts rows. Each row gets a theme-coloured name, a
 * picture loaded with Picasso, and a tick or hollow circle for the contact's selection state. Row
 * taps go to the ContactClickListener with the position, row view and contact, and setContacts
 * swaps the list and redraws every row.
 */
package com.taltatro.securemessengerr.ui.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.listeners.ContactClickListener;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ContactsListAdapter extends RecyclerView.Adapter {

    private final ContactClickListener listener;
    private List<ContactData> contacts;
    private ThemeResources theme;
    /**
     * Used for Picasso and theme drawables; newViewHolder replaces it with the parent's context.
     */
    private Context context;

    public ContactsListAdapter(Context context, List<ContactData> contacts, ContactClickListener listener) {
        this.listener = listener;
        this.contacts = contacts;
        this.context = context;
        theme = ThemeResources.getInstance();
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ListContactViewHolder) holder, position);
    }

    /**
     * Reads the contact at position into the holder, so the click listener below reports the
     * contact shown in that row.
     */
    public void bindContact(final ListContactViewHolder holder, final int position) {
        holder.contact = contacts.get(position);

        holder.nameView.setTextColor(theme.getColor(theme.titleColorKey));

        Drawable userImage = theme.getDrawable(theme.userImageKey, context);
        String profilePicture = holder.contact.getProfilePicture();
        // An empty picture string becomes null, which makes Picasso show the placeholder image
        // instead of being given an empty path.
        if (profilePicture != null && profilePicture.isEmpty()) {
            profilePicture = null;
        }
        Picasso.with(context).load(profilePicture).placeholder(userImage).error(userImage).into(holder.profileImageView);

        // Set again on every bind, since the holder is reused for other positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (null != listener) {
                    // Notify the selected item
                    listener.onItemClick(position, holder.itemView, holder.contact);
                }
            }
        });

        holder.nameView.setText(String.valueOf(holder.contact.getName()));
        // Selected contacts show the tick drawable and the rest show the hollow selection
        // drawable.
        holder.infoIcon.setImageDrawable(holder.contact.isSelected() ? theme.getDrawable(theme.contactsTickKey, context) : theme.getDrawable(theme.contactsSelectionHollowKey, context));
    }

    /**
     * notifyDataSetChanged redraws every row, because no per-item changes are computed.
     */
    public void setContacts(List<ContactData> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public ListContactViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts, parent, false);
        context = parent.getContext();
        return new ListContactViewHolder(view);
    }

    /**
     * Holds the row views, looked up once at creation, plus the contact last bound; toString also
     * reports the shown name.
     */
    public class ListContactViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final TextView nameView;
        public ContactData contact;
        public CircleImageView profileImageView;
        public ImageView infoIcon;

        public ListContactViewHolder(View view) {
            super(view);
            itemView = view;

            nameView = (TextView) view.findViewById(R.id.item_contacts_tv_name);
            profileImageView = (CircleImageView) view.findViewById(R.id.item_contacts_iv_profile);
            infoIcon = (ImageView) view.findViewById(R.id.item_contacts_iv_info);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }
}
