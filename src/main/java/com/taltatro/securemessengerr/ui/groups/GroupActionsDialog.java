/*
 * Shows delete and leave entries labelled with the group name from the fragment arguments, hiding
 * the leave entry unless IS_GROUP_MEMBER is true. setupDialog builds the view, themes both entries
 * and attaches a callback that dismisses the fragment once the sheet reaches the hidden state.
 * Taps are forwarded to the hosting activity as a ConfirmListener: delete calls onConfirm and
 * leave calls onCancel.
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
import com.taltatro.securemessengerr.listeners.ConfirmListener;
import com.taltatro.securemessengerr.theme.ThemeResources;

/**
 * Bottom sheet offering to leave or delete a group.
 */
public class GroupActionsDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Read from the GROUP_NAME argument, falling back to empty when that key is absent.
     */
    private String groupName;

    private ThemeResources themeManager = ThemeResources.getInstance();


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_group_actions, null);
        dialog.setContentView(contentView);

        Bundle bundle = getArguments();
        boolean isGroupMember = false;

        if (bundle != null) {
            groupName = bundle.getString("GROUP_NAME", "");
            isGroupMember = bundle.getBoolean("IS_GROUP_MEMBER", false);
            bundle.getBoolean("IS_ADMIN", false);
        }

        TextView leaveText = (TextView) contentView.findViewById(R.id.fragment_group_actions_tv_leave);
        TextView deleteText = (TextView) contentView.findViewById(R.id.fragment_group_actions_tv_delete);

        deleteText.setTextColor(themeManager.getColor("TITLECOLOR"));
        leaveText.setTextColor(themeManager.getColor("TITLECOLOR"));

        deleteText.setOnClickListener(this);
        leaveText.setOnClickListener(this);

        if (!isGroupMember) {
            leaveText.setVisibility(View.GONE);
        }
        // The group name is appended straight after the string resource, so any space between them
        // must come from the resource text.
        final String leaveLabel = getString(R.string.leave) + groupName;
        final String deleteLabel = getString(R.string.delete) + groupName;

        leaveText.setText(leaveLabel);
        deleteText.setText(deleteLabel);
        // The content view's parent is the sheet container laid out by CoordinatorLayout; only
        // when its behavior is a BottomSheetBehavior is the hide callback attached.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }
    }


    /**
     * The Bottom sheet callback.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Dismissing here removes the fragment as soon as the sheet is dragged into the hidden
            // state.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };


    @Override
    public void onClick(View v) {

        // The object returned by getActivity() must implement ConfirmListener, or this cast throws on the
        // first click.
        ConfirmListener listener = (ConfirmListener) getActivity();

        // The id of the tapped view picks the listener call; any other id is ignored.
        switch (v.getId()) {

            case R.id.fragment_group_actions_tv_delete:
                listener.onConfirm();
                break;

            case R.id.fragment_group_actions_tv_leave:
                listener.onCancel();
                break;

            default:
                break;

        }

    }
}
