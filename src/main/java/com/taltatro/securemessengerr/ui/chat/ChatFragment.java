/*
 * Shows the stored chat threads in a RecyclerView and handles taps on them. onCreateView sets up
 * the views and then binds the adapter to live Realm results, whose change listener keeps the
 * empty state in step. Selection is shared through the stored selected flag: taps and long presses
 * set or clear it through ChatMessageDao, countSelectedThreads and deleteSelected read it back,
 * and the selectionMode field must change in step with it, which exitSelectionMode handles.
 * onDestroy clears any selection before removing the listeners.
 */
package com.taltatro.securemessengerr.ui.chat;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.chatobjects.ChatThreads;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.listeners.ChatThreadClickListener;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.ChatApi;
import com.taltatro.securemessengerr.network.request.chatmessage.RequestChatThreadDelete;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseFragment;
import com.taltatro.securemessengerr.ui.groups.CreateGroupActivity;
import com.taltatro.securemessengerr.ui.groups.GroupChatThreadActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.widget.DividerItemDecoration;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * The Chat tab: the stored one-to-one and group threads, newest first. The results are live, so
 * new messages and new threads show up without reloading. A tap opens the thread; a long press
 * starts a selection mode whose delete button removes the selected threads on the server and then
 * locally. As in BroadcastFragment, the selected flag lives on each stored thread.
 */
public class ChatFragment extends BaseFragment implements View.OnClickListener,
        ChatThreadClickListener {

    /**
     * Log tag passed to LogUtil.error when clearing local threads throws after a successful
     * delete.
     */
    private final String TAG = "ChatFragment";

    /**
     * View references set once in initViews; every other method assumes initViews has already run.
     */
    private TextView titleText;
    private RelativeLayout selectionHeader;
    private ImageView backButton;
    private ImageView deleteButton;
    private RecyclerView threadList;
    private TextView createGroupText;
    private LinearLayout noDataContainer;
    private Button startButton;

    /**
     * True while the selection header replaces the title. In this state item clicks toggle
     * selection instead of opening a thread.
     */
    private boolean selectionMode;

    /**
     * Live results from getAllThreads. The adapter, the change listener and onDestroy all use this
     * same object.
     */
    private RealmResults<ChatThreads> threads;
    private ChatThreadAdapter adapter;
    private ChatMessageDao chatDao;

    /**
     * Stores the int under ARG_COMING_SOON in the arguments Bundle, which the framework keeps when
     * the fragment is recreated.
     */
    public static ChatFragment newInstance(int comingSoon) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_COMING_SOON", comingSoon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_broadcast, container, false);
        // Order matters: chatDao must exist, and initViews must have set threadList and
        // noDataContainer, before loadThreads uses them.
        chatDao = new ChatMessageDao();
        initViews(rootView);
        loadThreads();
        return rootView;
    }

    private void initViews(View rootView) {
        // Colours and drawables come from the shared ThemeResources instance rather than from
        // styles, so each view below is tinted by hand.
        ThemeResources themeResources = ThemeResources.getInstance();

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.fragment_broadcast_toolbar);
        titleText = (TextView) rootView.findViewById(R.id.fragment_broadcast_tv_title);
        selectionHeader = (RelativeLayout) rootView.findViewById(R.id.fragment_broadcast_ll_selection_header);
        backButton = (ImageView) rootView.findViewById(R.id.fragment_broadcast_iv_back);
        deleteButton = (ImageView) rootView.findViewById(R.id.fragment_broadcast_iv_delete);
        threadList = (RecyclerView) rootView.findViewById(R.id.fragment_broadcast_rv);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_broadcast_srl);
        createGroupText = (TextView) rootView.findViewById(R.id.fragment_broadcast_tv_create_or_publish);

        noDataContainer = (LinearLayout) rootView.findViewById(R.id.layout_no_data_ll_container);
        ImageView noDataImage = (ImageView) rootView.findViewById(R.id.layout_no_data_iv_img);
        TextView noDataTitle = (TextView) rootView.findViewById(R.id.layout_no_data_tv_title);
        TextView noDataMessage = (TextView) rootView.findViewById(R.id.layout_no_data_tv_message);
        startButton = (Button) rootView.findViewById(R.id.layout_no_data_bt_start);

        titleText.setText(getString(R.string.chats));
        createGroupText.setText(getString(R.string.create_group));
        noDataTitle.setText(R.string.chat_no_data_title);
        noDataMessage.setText(R.string.chat_no_data_message);
        startButton.setText(R.string.chat_no_data_button);

        titleText.setTextColor(themeResources.getColor(themeResources.headerKey));
        createGroupText.setTextColor(themeResources.getColor(themeResources.createGrpLabelKey));
        createGroupText.setBackgroundColor(themeResources.getSecondaryColor(themeResources.createGrpLabelKey));
        noDataImage.setImageDrawable(themeResources.getDrawable(themeResources.icNoMessageKey, getActivity()));
        noDataTitle.setTextColor(themeResources.getColor(themeResources.colorAccentKey));
        // SRC_ATOP tints the button's existing background drawable with the accent colour while
        // keeping its shape.
        startButton.getBackground().setColorFilter(new PorterDuffColorFilter(themeResources.getColor(themeResources.colorAccentKey),
                PorterDuff.Mode.SRC_ATOP));
        startButton.setTextColor(themeResources.getColor(themeResources.headerKey));
        toolbar.setBackgroundColor(themeResources.getSecondaryColor(themeResources.headerKey));

        // getActivity() is null while the fragment is detached, and Window.setStatusBarColor
        // exists only from API 21, hence both checks.
        if (getActivity() != null && getActivity().getWindow() != null) {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                getActivity().getWindow().setStatusBarColor(themeResources.getSecondaryColor(themeResources.headerKey));
            }
        }

        threadList.setLayoutManager(new LinearLayoutManager(getActivity()));
        threadList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        // The list follows the stored threads live, so there is nothing to pull.
        refreshLayout.setEnabled(false);

        // One listener serves all four buttons; onClick tells them apart by comparing view
        // references.
        createGroupText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    /**
     * Binds the adapter to the live results, newest first, and keeps the empty-state view in step
     * with them.
     */
    private void loadThreads() {
        threads = chatDao.getAllThreads(RealmHelper.getRealm());
        adapter = new ChatThreadAdapter(getActivity(), threads, this);
        threadList.setAdapter(adapter);
        // Set once here because the listener below runs only on later changes, not for the size
        // the results already have.
        noDataContainer.setVisibility(threads.size() > 0 ? View.GONE : View.VISIBLE);

        threads.addChangeListener(new RealmChangeListener<RealmResults<ChatThreads>>() {
            @Override
            public void onChange(RealmResults<ChatThreads> element) {
                // Reads the field rather than element; both are the same results object, so the
                // size is current.
                noDataContainer.setVisibility(threads.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Only switches the header and the mode flag; the caller selects the thread that triggered it
     * afterwards.
     */
    private void enterSelectionMode() {
        selectionMode = true;
        titleText.setVisibility(View.GONE);
        selectionHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Pass true when the user cancels (back button, isLocked, onDestroy) so the stored selected
     * flags are reset. Pass false when nothing will remain selected anyway.
     */
    private void exitSelectionMode(boolean clearSelection) {
        selectionMode = false;
        titleText.setVisibility(View.VISIBLE);
        selectionHeader.setVisibility(View.GONE);

        if (clearSelection) {
            RealmResults<ChatThreads> selectedThreads = chatDao.getSelectedThreads(null);
            if (selectedThreads != null) {
                // Copied first: each deselection drops the thread from the live results.
                for (ChatThreads thread : new ArrayList<>(selectedThreads))
                    chatDao.deselectThread(null, thread);
            }
        }
    }

    /**
     * A null result from the DAO counts as zero, so callers compare the count without a null
     * check.
     */
    private long countSelectedThreads() {
        RealmResults<ChatThreads> selectedThreads = chatDao.getSelectedThreads(null);
        return selectedThreads == null ? 0 : selectedThreads.size();
    }

    private void confirmDelete() {
        long selectedCount = countSelectedThreads();
        // More than one picks the plural text; 1, and also 0, pick the singular. With 3 selected,
        // the count 3 is passed as the format argument.
        int messageId = (selectedCount > 1) ? R.string.delete_selected_chats : R.string.delete_selected_chat;

        // Deletion runs only from the DELETE button's listener, and deleteSelected queries the
        // selection again at that moment instead of reusing selectedCount.
        showAlertDialog(null, getString(messageId, selectedCount),
                getString(R.string.delete_caps),
                getString(R.string.cancel_caps),
                true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteSelected();
                    }
                });
    }

    /**
     * Splits the selected threads into one-to-one and group jids, the two lists the server
     * expects. With nothing selected no request is made.
     */
    private void deleteSelected() {
        RealmResults<ChatThreads> selectedThreads = chatDao.getSelectedThreads(null);
        if (selectedThreads == null || selectedThreads.size() == 0)
            return;

        List<String> jids = new ArrayList<>();
        List<String> groupJids = new ArrayList<>();
        // Example: two one-to-one threads and one group thread give jids with 2 entries and
        // groupJids with 1. Either list may be empty, but both are always sent.
        for (ChatThreads thread : selectedThreads) {
            if (MessageHelper.isGroupJid(thread.getJabberId()))
                groupJids.add(thread.getJabberId());
            else
                jids.add(thread.getJabberId());
        }
        sendDeleteRequest(jids, groupJids);
    }

    /**
     * Local threads are deleted only after the server reports success, so a failed request leaves
     * the list and the selection as they were.
     */
    private void sendDeleteRequest(final List<String> jids, final List<String> groupJids) {
        ChatApi chatApi = ApiClient.getInstance().createService(ChatApi.class, false);

        RequestChatThreadDelete request = new RequestChatThreadDelete();
        request.setJids(jids);
        request.setGroupJids(groupJids);

        retrofit2.Call<ApiResponse> deleteApiCall = chatApi.deleteChatThread(request);
        // Progress is shown before enqueue, and every exit below hides it: the failure branch, the
        // finally block and onResponseError.
        showProgress();
        deleteApiCall.enqueue(new BaseCallback<ApiResponse>(getBaseActivity()) {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // A reply with success false leaves the threads, the flags and selection mode
                // untouched and only shows the server's message.
                if (!apiResponse.isSuccess()) {
                    hideProgress();
                    showToast("" + apiResponse.getMessage());
                    return;
                }
                try {
                    // The jid lists were fixed before the request, so threads selected or
                    // deselected while it ran do not change what is cleared.
                    for (String jid : jids)
                        chatDao.clearMessages(null, jid);
                    for (String jid : groupJids)
                        chatDao.clearMessages(null, jid);
                    // Reached only after every clearMessages call returns. If one throws, the
                    // catch logs the error and selection mode stays on, with the remaining flags
                    // still set.
                    exitSelectionMode(false);
                } catch (Exception e) {
                    LogUtil.error(TAG, e.toString());
                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onResponseError(retrofit2.Response<ApiResponse> response) {
                // A null response falls back to the generic oops text; otherwise the HTTP status
                // message of the response is shown.
                hideProgress();
                if (response != null)
                    showToast("" + response.message());
                else
                    showToast(getString(R.string.oops_message));
            }
        });
    }

    /**
     * Returns true when selection mode was active and has just been left with its selection
     * cleared; otherwise returns false.
     */
    @Override
    public boolean isLocked() {
        if (selectionMode) {
            exitSelectionMode(true);
            return true;
        }
        return false;
    }

    /**
     * In selection mode this toggles the thread; deselecting the last selected one also leaves
     * selection mode. Otherwise it opens the thread in the group or the one-to-one screen.
     */
    @Override
    public void onItemClick(int position, View view, ChatThreads item) {
        // While selection mode is on, every tap toggles a flag, and a thread is never opened.
        if (selectionMode) {
            if (item.isSelected()) {
                // The count still includes this thread, so the check must come before
                // deselectThread. Example: one selected thread tapped gives 1 < 2, so the mode is
                // left first and the thread is then deselected, leaving none.
                if (countSelectedThreads() < 2)
                    exitSelectionMode(false);
                chatDao.deselectThread(null, item);
            } else {
                chatDao.selectThread(null, item);
            }
        } else if (item != null && !Validator.isBlank(item.getJabberId())) {
            // A group jid opens GroupChatThreadActivity and any other jid opens
            // ChatThreadActivity; TO_USER carries the jid either way.
            Intent intent = new Intent(getActivity(), MessageHelper.isGroupJid(item.getJabberId())
                    ? GroupChatThreadActivity.class : ChatThreadActivity.class);
            intent.putExtra("TO_USER", item.getJabberId());
            // TO_USERNAME is added only when the thread has a linked chat user, so the receiving
            // screen may get no name.
            if (item.getChatUser() != null)
                intent.putExtra("TO_USERNAME", item.getChatUser().getName());
            startActivity(intent);
        }
    }

    /**
     * Outside selection mode this enters it and selects the thread. Inside it toggles like a
     * click, with the same rule for the last selected thread.
     */
    @Override
    public void onItemLongClick(int position, View view, ChatThreads item) {
        if (!selectionMode) {
            enterSelectionMode();
        } else if (item.isSelected() && countSelectedThreads() < 2) {
            exitSelectionMode(false);
        }

        // The toggle runs after the mode change in every branch. When the mode was just entered,
        // the pressed thread ends up selected unless it was already flagged, in which case it is
        // deselected.
        if (item.isSelected())
            chatDao.deselectThread(null, item);
        else
            chatDao.selectThread(null, item);
    }

    @Override
    public void onClick(View v) {
        // The tapped view is compared by reference against the fields set in initViews.
        if (v == createGroupText) {
            startActivity(new Intent(getActivity(), CreateGroupActivity.class));
        } else if (v == startButton) {
            // The empty state sends the user to the Contacts tab to start a chat.
            if (getActivity() instanceof HomeActivity)
                ((HomeActivity) getActivity()).showContactsTab();
        } else if (v == backButton) {
            // The back arrow in the selection header cancels, so the stored flags are cleared too.
            exitSelectionMode(true);
        } else if (v == deleteButton) {
            confirmDelete();
        }
    }

    /**
     * Clears the stored selection so selected flags do not carry over to the next visit, and
     * removes the listeners while the results are still valid.
     */
    @Override
    public void onDestroy() {
        exitSelectionMode(true);
        // Closes any open delete dialog and progress indicator so neither outlives the fragment.
        dismissAlertDialog();
        hideProgress();

        // isValid is false once the Realm behind the results has been closed, and removing
        // listeners then would throw, so removal is skipped.
        if (threads != null && threads.isValid())
            threads.removeAllChangeListeners();

        super.onDestroy();
    }
}
