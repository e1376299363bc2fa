/*
 * Lists group members from a Realm collection, showing each member's name, thumbnail and an admin
 * label. It is built with auto-update on, so the Realm adapter base refreshes rows when the
 * collection changes. RecyclerView creates holders through createMemberViewHolder, which inflates
 * item_group_member and keeps the parent's context, and binds them through bindMember, which reads
 * the GroupUser at that position from getData. Row taps go to the ContactClickListener with the
 * position and row view only.
 */
package com.taltatro.securemessengerr.ui.groups;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.config.Constants;
import com.taltatro.securemessengerr.listeners.ContactClickListener;
import com.taltatro.securemessengerr.network.response.group.GroupUser;
import com.taltatro.securemessengerr.network.response.group.User;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Prefs;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class GroupMembersAdapter extends RealmRecyclerViewAdapter {

    /**
     * Overwritten with the parent's context whenever a holder is created; used for Picasso, theme
     * drawables and the white background color.
     */
    private Context context;
    private ContactClickListener listener;

    private ThemeResources themeManager = ThemeResources.getInstance();

    public GroupMembersAdapter(Context context, OrderedRealmCollection<GroupUser> contacts, ContactClickListener listener) {
        super(contacts, true);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMember((GroupMemberViewHolder) holder, position);
    }

    public void bindMember(final GroupMemberViewHolder holder, final int position) {

        // getData is the collection given to the constructor, so position indexes that live Realm
        // list.
        holder.member = (GroupUser) this.getData().get(position);
        User user = holder.member.getUser();
        // With no user, the name is cleared and the default picture is shown.
        if (user != null) {
            String name = user.getName();

            // The current user's own entry is labelled You, matched by comparing the stored
            // profile's jid with the member's jid through MessageHelper.isSameUser.
            if (MessageHelper.isSameUser(Prefs.getUserProfile().getJid(), user.getJid())) {
                name = "You";
            }

            holder.nameText.setTextColor(themeManager.getColor("TITLECOLOR"));
            holder.nameText.setText(String.valueOf(name));
            Drawable drawable = themeManager.getDrawable("USER_IMAGE", context);
            // A blank thumbnail address skips Picasso and uses the themed default image; loaded
            // thumbnails get a white background behind them.
            if (holder.member != null && !Validator.isBlank(holder.member.getUser().getProfilePictureThumb())) {
                Picasso.with(context).load(holder.member.getUser().getProfilePictureThumb()).placeholder(drawable).error(drawable).into(holder.profileImage);
                holder.profileImage.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                // cancelRequest stops any load still pending for this recycled image view, so a
                // previous member's picture cannot arrive later and replace the default.
                Picasso.with(context).cancelRequest(holder.profileImage);
                holder.profileImage.setImageDrawable(drawable);
            }
        } else {
            holder.nameText.setText("");
            Picasso.with(context).cancelRequest(holder.profileImage);
            holder.profileImage.setImageDrawable(themeManager.getDrawable("USER_IMAGE", context));
        }

        // A member counts as admin when the role equals the admins member type's name, ignoring
        // case; a null role would throw here, so every member needs one.
        if (holder.member.getRole().equalsIgnoreCase(Constants.MemberType.admins.toString())) {
            holder.roleText.setTextColor(themeManager.getColor("COLOR_ACCENT"));
            holder.roleText.setVisibility(View.VISIBLE);
            holder.roleText.setText(R.string.group_admin);
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the row layout for non-admins.
            holder.roleText.setVisibility(View.INVISIBLE);
            holder.roleText.setText("");
        }

        // The click passes null in place of the member, so a listener gets only the position and
        // row view.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position, holder.rootView, null);
            }
        });
    }


    public GroupMemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member, parent, false);
        context = parent.getContext();
        return new GroupMemberViewHolder(view);
    }

    public class GroupMemberViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public GroupUser member;
        public CircleImageView profileImage;
        public TextView nameText, roleText;

        public GroupMemberViewHolder(View view) {
            super(view);
            rootView = view;
            nameText = (TextView) view.findViewById(R.id.item_group_member_tv_name);
            roleText = (TextView) view.findViewById(R.id.item_group_member_tv_role);
            profileImage = (CircleImageView) view.findViewById(R.id.item_group_member_iv_profile);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }
}
