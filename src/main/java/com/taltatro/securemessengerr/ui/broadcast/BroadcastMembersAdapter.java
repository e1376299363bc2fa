/*
 * Lists the members of a broadcast from live Realm data and shows each member's name and picture
 * from the matching local contact. A Remove label appears only when there are more than two
 * members. Clicks on that label go to the member-action listener with the member, and row clicks
 * go to the contact listener with the matched contact. The view holder reads the adapter's context
 * when it is built, so createMemberView sets that context before constructing it.
 */
package com.taltatro.securemessengerr.ui.broadcast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.listeners.BroadcastUsersClickListener;
import com.taltatro.securemessengerr.listeners.ContactClickListener;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastUsers;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class BroadcastMembersAdapter extends RealmRecyclerViewAdapter {
    private ThemeResources themeResources = ThemeResources.getInstance();
    private Context context;
    private BroadcastUsersClickListener memberActionListener;
    private final ContactClickListener memberClickListener;
    /**
     * Looks up the local contact for each bound member by jid.
     */
    ContactRealmController contactManager;


    public BroadcastMembersAdapter(Context context, OrderedRealmCollection<BroadcastUsers> data, BroadcastUsersClickListener memberActionListener, ContactClickListener memberClickListener) {
        // true makes the adapter refresh the list whenever the Realm collection changes.
        super(data, true);

        this.context = context;
        contactManager=new ContactRealmController();
        this.memberActionListener = memberActionListener;
        this.memberClickListener=memberClickListener;

    }



    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindMember((MemberViewHolder) viewHolder, position);
    }


   /**
    * Fills a recycled row. The listeners are set again on each bind because they capture this
    * position and contact.
    */
   public void bindMember(final MemberViewHolder holder, final int position) {

        holder.user = (BroadcastUsers) getData().get(position);

        if (holder.user != null) {


            // Name and picture come from the local contact. When no contact matches, both are
            // cleared, as on a new row.
            final ContactData contact=contactManager.findContact(holder.user.getUser().getJid());

            if (contact!=null)
            {

                holder.nameText.setTextColor(themeResources.getColor("TITLECOLOR"));

                holder.nameText.setText(contact.getName()+"");


                Drawable drawable =themeResources.getDrawable("USER_IMAGE",context);



                // A blank picture address falls back to the themed default image.
                if (!Validator.isBlank(contact.getProfilePicture())) {


                    // CircleImageView draws the picture as a circle itself, so no transformation
                    // is applied.
                    Picasso.with(context)
                            .load(contact.getProfilePicture())
                            .placeholder(drawable)
                            .error(drawable)
                            .into(holder.profileImage);

                    // Set only when a picture is loaded; rows without one keep whatever background
                    // the view already had.
                    holder.profileImage.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

                } else {

                    // Cancels any pending load on this recycled view so it can't replace the
                    // default image when it finishes.
                    Picasso.with(context).cancelRequest(holder.profileImage);
                    holder.profileImage.setImageDrawable(drawable);

                }
            } else {
                holder.nameText.setText("");
                Picasso.with(context).cancelRequest(holder.profileImage);
                holder.profileImage.setImageDrawable(null);
            }


            // Example: with 2 members the Remove label is hidden, and with 3 every row shows it.
            holder.roleText.setVisibility(getItemCount()<=2?View.GONE: View.VISIBLE);


            holder.roleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (memberActionListener != null)
                        memberActionListener.onItemClick(position, holder.itemView, holder.user);
                }
            });


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // contact is null when no local contact matched, and it is passed on as is.
                    memberClickListener.onItemClick(position, holder.itemView, contact);

                }
            });



        }
    }

   public MemberViewHolder createMemberView(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member, parent, false);
        // Must run before the holder is built, since the holder's constructor colours the label
        // from this context.
        context = parent.getContext();

        return new MemberViewHolder(rootView);
    }



   /**
    * Caches the row views and the member bound to the row; the label is styled once here as
    * Remove.
    */
   public class MemberViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameText;
        public TextView roleText;
        public CircleImageView profileImage;
        /**
         * Set in bindMember so the click callbacks pass on the member shown in the row.
         */
        public BroadcastUsers user;

        public MemberViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.nameText = (TextView) view.findViewById(R.id.item_group_member_tv_name);
            this.roleText = (TextView) view.findViewById(R.id.item_group_member_tv_role);
            this.profileImage = (CircleImageView) view.findViewById(R.id.item_group_member_iv_profile);



            roleText.setTextColor(ContextCompat.getColor(context,R.color.broadcast_remove_text));
            roleText.setText("Remove");

            RelativeLayout imageContainer=(RelativeLayout)view.findViewById(R.id.lay_image_container);





        }



        @Override
        public String toString() {
            // Adds the shown name to the default description.
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }



}
