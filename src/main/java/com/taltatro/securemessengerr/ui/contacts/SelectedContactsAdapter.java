/*
 * Shows the contacts chosen so far as a list, each row with a name, a themed remove icon and a
 * profile picture loaded by Picasso. RecyclerView calls onCreateViewHolder, which inflates
 * item_selected_contacts and keeps the parent's context, then onBindViewHolder, which casts the
 * holder and fills it from the contacts list. setContacts swaps the whole list and redraws the
 * rows. A tap on a row goes to the ContactLongClickListener given at construction.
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
import com.taltatro.securemessengerr.listeners.ContactLongClickListener;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectedContactsAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so getItemCount and binding read the caller's list directly.
     */
    private List<ContactData> contacts;
    /**
     * Replaced by the parent's context each time a holder is created, and used for theme drawables
     * and Picasso while binding.
     */
    private Context context;
    private ThemeResources themeManager;
    private final ContactLongClickListener contactsListener;

    public SelectedContactsAdapter(Context context, List<ContactData> contacts, ContactLongClickListener listener) {
        this.contactsListener = listener;
        this.contacts = contacts;
        this.context = context;
        themeManager = ThemeResources.getInstance();
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((SelectedContactViewHolder) holder, position);
    }

    /**
     * The name goes through String.valueOf, so a null name shows as the text null.
     */
    public void bindContact(final SelectedContactViewHolder holder, final int position) {

        holder.contact = contacts.get(position);

        holder.nameText.setText(String.valueOf(holder.contact.getName()));

        holder.nameText.setTextColor(themeManager.getColor("TITLECOLOR"));
        holder.removeButton.setImageDrawable(themeManager.getDrawable("CONTACTS_CROSS", context));

        // A blank picture address becomes null, which Picasso treats as no request and shows the
        // themed USER_IMAGE placeholder; the same drawable covers a failed load.
        Drawable drawable = themeManager.getDrawable("USER_IMAGE", context);
        Picasso.with(context).load(Validator.isBlank(holder.contact.getProfilePicture()) ? null : holder.contact.getProfilePicture()).placeholder(drawable).error(drawable).into(holder.profileImage);

        // The tap is reported through onItemLongClick with the position captured at bind time, the
        // row view and the contact; with no listener the tap does nothing.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (contactsListener != null)
                    contactsListener.onItemLongClick(position, holder.rootView, holder.contact);
            }
        });
    }


    /**
     * notifyDataSetChanged rebinds every visible row, since no finer change is known.
     */
    public void setContacts(List<ContactData> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }


    public SelectedContactViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_contacts, parent, false);
        context = parent.getContext();
        return new SelectedContactViewHolder(view);
    }


    public class SelectedContactViewHolder extends RecyclerView.ViewHolder {

        public ContactData contact;
        public final View rootView;
        public CircleImageView profileImage;
        public final TextView nameText;
        public ImageView removeButton;


        public SelectedContactViewHolder(View view) {
            super(view);
            rootView = view;
            nameText = (TextView) view.findViewById(R.id.item_selected_contacts_tv_name);
            profileImage = (CircleImageView) view.findViewById(R.id.item_selected_contacts_iv_profile);
            removeButton = (ImageView) view.findViewById(R.id.item_selected_contacts_iv_remove);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }
}
