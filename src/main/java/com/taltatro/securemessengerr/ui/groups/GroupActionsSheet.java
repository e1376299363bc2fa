/*
 * Shows a bottom sheet with view, make-admin and remove actions for one group member, configured
 * from its argument bundle. setupDialog reads the flags, hides actions that do not apply, and
 * hooks the sheet behavior so that swiping the sheet fully hidden dismisses the fragment. Taps are
 * passed to the host Activity, which must implement MenuActionListener.
 */
package com.taltatro.securemessengerr.ui.groups;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.listeners.MenuActionListener;
import com.taltatro.securemessengerr.theme.ThemeResources;

public class GroupActionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    private ThemeResources themeManager;

    /**
     * Set from the arguments in setupDialog. Without a bundle the booleans stay false, and
     * contactRole false then hides both make-admin and remove.
     */
    private String contactName;
    private boolean contactRole;
    private boolean alreadyAdmin;
    private boolean groupCreatedByAdmin;

    public GroupActionsSheet() {


        themeManager = ThemeResources.getInstance();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {

        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.fragment_group_profile_actions, null);

        dialog.setContentView(contentView);

        Bundle bundle = getArguments();

        if (null != bundle) {

            /**
             * Getting items
             */

            contactName = bundle.getString("CONTACT_NAME", "");
            contactRole = bundle.getBoolean("CONTACT_ROLE", false);
            bundle.getString("CONTACT_JID", "");
            alreadyAdmin = bundle.getBoolean("IS_ALREADY_ADMIN", false);
            // Read without a default, so a missing key gives false, like the other flags.
            groupCreatedByAdmin = bundle.getBoolean("IS_GROUP_CREATED_BY_ADMIN");
        }

        /**
         * Initializing Views
         */

        TextView viewText = (TextView) contentView.findViewById(R.id.fragment_group_profile_actions_tv_view);
        TextView makeAdminText = (TextView) contentView.findViewById(R.id.fragment_group_profile_actions_tv_make_admin);
        TextView removeText = (TextView) contentView.findViewById(R.id.fragment_group_profile_actions_tv_remove);

        viewText.setTextColor(themeManager.getColor("TITLECOLOR"));
        makeAdminText.setTextColor(themeManager.getColor("TITLECOLOR"));
        removeText.setTextColor(themeManager.getColor("TITLECOLOR"));

        viewText.setOnClickListener(this);
        makeAdminText.setOnClickListener(this);
        removeText.setOnClickListener(this);

        // The resource text is directly followed by the contact name; no separator is added here.
        String viewContact = getString(R.string.view) + contactName;
        String removeContact = getString(R.string.remove) + contactName;

        viewText.setText(viewContact);
        removeText.setText(removeContact);

        // Without contactRole, neither make-admin nor remove is shown; an existing admin hides
        // make-admin; a group created by the admin hides remove. For example, contactRole true,
        // alreadyAdmin true and groupCreatedByAdmin false leaves view and remove visible.
        if (!contactRole) {

            makeAdminText.setVisibility(View.GONE);
            removeText.setVisibility(View.GONE);
        }

        if (alreadyAdmin) {

            makeAdminText.setVisibility(View.GONE);
        }

        if (groupCreatedByAdmin) {

            removeText.setVisibility(View.GONE);
        }
        /**
         * Handling behavior events
         */

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }
    }

    /**
     * Behavior event listener
     */

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {

            // Dismissing on STATE_HIDDEN removes the fragment when the sheet is swiped away,
            // instead of leaving a hidden dialog.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void onClick(View view) {

        // The cast throws ClassCastException if the host Activity does not implement
        // MenuActionListener.
        MenuActionListener listener = (MenuActionListener) getActivity();

        // Each of the three rows maps to one listener callback by its view id.
        switch (view.getId()) {

            case R.id.fragment_group_profile_actions_tv_make_admin:

                listener.onDelete();
                break;

            case R.id.fragment_group_profile_actions_tv_remove:

                listener.onDismiss();
                break;

            case R.id.fragment_group_profile_actions_tv_view:

                listener.onEdit();
                break;
        }
    }
}
