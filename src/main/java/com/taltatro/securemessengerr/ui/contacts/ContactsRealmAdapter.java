/*
 * Binds a live Realm collection of contacts into item_contacts rows; with auto-update on, the
 * adapter follows changes to the collection without manual refreshes. Theme values are read once
 * in the constructor and reused on every bind. Each row reports a row tap as onItemClick and an
 * info-icon tap as onInfoClick to the ContactClickListener, passing the position, row view and
 * contact.
 */
package com.taltatro.securemessengerr.ui.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class ContactsRealmAdapter extends RealmRecyclerViewAdapter {

    private final ContactClickListener listener;
    /**
     * Cached from ThemeResources at construction: the default avatar, the info icon set on each
     * new holder, and the name colour.
     */
    private Drawable userImage, contactInfoIcon;
    private int titleColor;
    private Context context;

    public ContactsRealmAdapter(Context context, OrderedRealmCollection<ContactData> data, ContactClickListener listener) {
        // The true flag turns on auto-update, so RealmRecyclerViewAdapter notifies the list when
        // the collection changes.
        super(data, true);
        this.listener = listener;
        this.context = context;

        ThemeResources theme = ThemeResources.getInstance();
        userImage = theme.getDrawable(theme.userImageKey, context);
        titleColor = theme.getColor(theme.titleColorKey);
        contactInfoIcon = theme.getDrawable(theme.contactInfoKey, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ContactViewHolder) holder, position);
    }

    public void bindContact(final ContactViewHolder holder, final int position) {
        // getData returns the collection currently bound, including one supplied later through
        // updateData.
        holder.contact = (ContactData) getData().get(position);

        holder.nameView.setTextColor(titleColor);
        holder.nameView.setText(holder.contact.getName() + "");

        String profileImage = holder.contact.getProfilePicture();
        // With a picture URL, Picasso fits and centre-crops it into the view and falls back to the
        // default avatar on error; noFade skips the fade-in.
        if (!TextUtils.isEmpty(profileImage)) {
            Picasso.with(context)
                    .load(profileImage).noFade().fit()
                    .centerCrop().error(userImage)
                    .into(holder.profileImageView);
        } else {
            // Cancelling first stops a load started for this recycled view at an earlier position
            // from later replacing the default avatar.
            Picasso.with(context).cancelRequest(holder.profileImageView);
            holder.profileImageView.setImageDrawable(userImage);
        }
        // Listeners are set again on every bind so they capture the current position and holder
        // contact.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Notify the selected item
                    listener.onItemClick(position, holder.itemView, holder.contact);
                }
            }
        });

        // A plain tap on the info icon is reported through onInfoClick.
        holder.infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Notify the selected item
                    listener.onInfoClick(position, holder.itemView, holder.contact);
                }
            }
        });
    }

    public ContactViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts, parent, false);
        // context is overwritten with the parent's context, which later Picasso calls use.
        context = parent.getContext();
        return new ContactViewHolder(view);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView nameView;
        public ContactData contact;
        public CircleImageView profileImageView;
        public ImageView infoIcon;

        public ContactViewHolder(View view) {
            super(view);
            itemView = view;
            nameView = (TextView) view.findViewById(R.id.item_contacts_tv_name);
            profileImageView = (CircleImageView) view.findViewById(R.id.item_contacts_iv_profile);
            infoIcon = (ImageView) view.findViewById(R.id.item_contacts_iv_info);
            // The info icon is the same for every row, so it is set once per holder rather than on
            // each bind.
            infoIcon.setImageDrawable(contactInfoIcon);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }
}
