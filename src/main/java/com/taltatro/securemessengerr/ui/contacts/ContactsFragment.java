/*
 * Lists locally stored contacts with live updates, a debounced search and pull-to-refresh sync.
 * onViewCreated wires the views and queues the first load plus a sync. loadContacts queries Realm,
 * toggles the empty-state views and hands the results to ContactsRealmAdapter, which calls back
 * onItemClick or onInfoClick. Search mode decides which empty-state view is used: a short text
 * line while searching, and otherwise the larger layout with a retry button. The contacts field
 * holds the latest query result, and both the click handlers and the change listener read it.
 */
package com.taltatro.securemessengerr.ui.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.listeners.ContactClickListener;
import com.taltatro.securemessengerr.listeners.StringCallback;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.ContactSync;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.BaseFragment;
import com.taltatro.securemessengerr.ui.chat.ChatThreadActivity;
import com.taltatro.securemessengerr.widget.DividerItemDecoration;

import io.realm.OrderedRealmCollection;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class ContactsFragment extends BaseFragment implements View.OnClickListener, ContactClickListener {

    private View rootView;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView backIcon, searchIcon;
    private EditText searchEdit;

    private TextView titleView;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    /**
     * True between openSearch and closeSearch; read by loadContacts, the change listener and
     * isLocked.
     */
    private boolean searchMode;
    /**
     * Last query actually run; starts empty and changes only when the debounced search fires.
     */
    private String searchQuery = "";
    private ContactsRealmAdapter contactsAdapter;

    /**
     * Live Realm results of the latest loadContacts call; replaced on each load, and onDestroy
     * removes the listeners of whichever one is held then.
     */
    private RealmResults<ContactData> contacts;

    private DividerItemDecoration itemDecoration;

    private Handler searchHandler;
    private TextWatcher searchWatcher;
    private Runnable searchRunnable;
    /**
     * Hides the soft keyboard as soon as the list leaves the idle state (newState 0 is
     * SCROLL_STATE_IDLE). It does this only when some view in the activity holds focus, since the
     * window token comes from that view.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState != 0 && getActivity().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    };

    public ContactsFragment() {
    }

    /**
     * Stores the flag in the arguments bundle under ARG_COMING_SOON, so it survives re-creation of
     * the fragment by the framework.
     */
    public static ContactsFragment newInstance(int isComingSoon) {
        ContactsFragment contactsFrag = new ContactsFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_COMING_SOON", isComingSoon);
        contactsFrag.setArguments(args);
        return contactsFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the fragment's view is re-created, so
        // onViewCreated can run more than once on the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.fragment_contacts_tb_toolbar);
        titleView = (TextView) view.findViewById(R.id.fragment_contacts_tv_title);
        searchIcon = (ImageView) view.findViewById(R.id.fragment_contacts_iv_search);
        backIcon = (ImageView) view.findViewById(R.id.fragment_contacts_iv_back);
        searchEdit = (EditText) view.findViewById(R.id.fragment_contacts_et_search);
        noDataText = (TextView) view.findViewById(R.id.tv_nodata);

        recyclerView = (RecyclerView) view.findViewById(R.id.activity_contacts_rv_contacts);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_contacts_srl_contacts);

        noDataLayout = (LinearLayout) view.findViewById(R.id.layout_no_data_ll_container);
        ImageView noDataIcon = (ImageView) view.findViewById(R.id.layout_no_data_iv_img);
        TextView noDataTitle = (TextView) view.findViewById(R.id.layout_no_data_tv_title);
        TextView noDataMessage = (TextView) view.findViewById(R.id.layout_no_data_tv_message);
        Button noDataButton = (Button) view.findViewById(R.id.layout_no_data_bt_start);

        noDataTitle.setText(R.string.contact_no_data_title);
        noDataMessage.setText(R.string.contact_no_data_message);
        noDataButton.setText(R.string.contact_no_data_button);

        Activity activity = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // Guarded so a second onViewCreated on the retained view does not add another divider to
        // the same RecyclerView.
        if (itemDecoration == null) {
            activity = getActivity();
            itemDecoration = new DividerItemDecoration(activity, 1);
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.addOnScrollListener(scrollListener);

        searchIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        noDataButton.setOnClickListener(this);

        titleView.setText(getString(R.string.contacts));

        ThemeResources theme = ThemeResources.getInstance();

        toolbar.setBackgroundColor(theme.getSecondaryColor(theme.headerKey));
        titleView.setTextColor(theme.getColor(theme.headerKey));
        noDataText.setTextColor(theme.getSecondaryColor(theme.headerKey));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContacts();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary, R.color.colorPrimary);

        noDataIcon.setImageDrawable(theme.getDrawable(theme.icNoContactKey, getActivity()));
        noDataTitle.setTextColor(theme.getColor(theme.colorAccentKey));
        noDataButton.getBackground().setColorFilter(new PorterDuffColorFilter(theme.getColor(theme.colorAccentKey), PorterDuff.Mode.SRC_ATOP));
        noDataButton.setTextColor(theme.getColor(theme.headerKey));

        // Posted to the layout's message queue so the first load and sync start after the current
        // view setup finishes. The load shows what is stored locally while the sync runs.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadContacts(searchQuery);
                refreshContacts();
            }
        });
    }

    /**
     * In search mode the call only closes the search and returns true to tell the caller it was
     * handled; otherwise it returns false.
     */
    @Override
    public boolean isLocked() {
        if (searchMode) {
            closeSearch();
            return true;
        } else
            return false;
    }

    /**
     * Shows the spinner until ContactSync reports back; either callback only stops the spinner.
     */
    private void refreshContacts(){
        refreshLayout.setRefreshing(true);

        new ContactSync(getContext(), new StringCallback() {
            @Override
            public void onSuccess(String value) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String value) {
                refreshLayout.setRefreshing(false);
            }
        }).startSync();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_contacts_iv_search:
                openSearch();
                break;
            case R.id.fragment_contacts_iv_back:
                closeSearch();
                break;
            case R.id.layout_no_data_bt_start:
                // The empty-state button reloads with the last query and starts a new sync.
                loadContacts(searchQuery);
                refreshContacts();
                break;
        }
    }

    /**
     * Queries Realm for the search text, then picks the empty-state view. While searching, zero
     * matches show only noDataText; otherwise zero contacts show noDataLayout with its button. For
     * example, searchMode true and 0 results gives noDataText VISIBLE and noDataLayout GONE.
     * Non-empty results hide both and go to showContacts.
     */
    private void loadContacts(String search) {
        refreshLayout.setRefreshing(true);
        contacts = (new ContactRealmController()).searchContacts(search, null);
        refreshLayout.setRefreshing(false);
        if (contacts != null) {
            if (searchMode) {
                noDataText.setVisibility(contacts.size() > 0 ? View.GONE : View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataText.setVisibility(View.GONE);
                noDataLayout.setVisibility(contacts.size() > 0 ? View.GONE : View.VISIBLE);
            }
            showContacts(contacts);
        } else {
            // A null result is treated like an empty one, using the same search-mode rule.
            if (searchMode) {
                noDataText.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataText.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }

        // Re-applies the same visibility rule whenever these results change, so the empty state
        // follows data written after the query. A listener is added to each new result set.
        if (contacts != null)
        contacts.addChangeListener(new RealmChangeListener<RealmResults<ContactData>>() {
            @Override
            public void onChange(RealmResults<ContactData> messages) {
                if (searchMode) {
                    noDataLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(contacts.size() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(contacts.size() > 0 ? View.GONE : View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void openSearch() {
        searchMode = true;

        // Swaps the title for the search field; INVISIBLE keeps the search icon's space in the
        // toolbar, unlike GONE.
        titleView.setVisibility(View.GONE);
        searchIcon.setVisibility(View.INVISIBLE);
        backIcon.setVisibility(View.VISIBLE);
        searchEdit.setVisibility(View.VISIBLE);

        showKeyboard(searchEdit);

        // The watcher is built once and reused; openSearch attaches it and closeSearch detaches
        // it.
        if (null == searchWatcher)
            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (null == searchHandler) {
                        searchHandler = new Handler();
                    }

                    // Debounce: every edit cancels the pending search and schedules a new one 500
                    // ms later, so the query runs only after typing pauses. Typing a and then b
                    // 200 ms apart cancels the first run, and one search for ab fires 500 ms after
                    // the b.
                    searchHandler.removeCallbacksAndMessages(null);
                    if (null == searchRunnable) {
                        searchRunnable = new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.debug(">>>>>", "User Stopped Typing on : " + searchEdit.getText());

                                // The text is read when the timer fires, not when the edit
                                // happened, so the newest input is searched.
                                searchQuery = searchEdit.getText().toString();
                                loadContacts(searchQuery);
                            }
                        };
                    }
                    searchHandler.postDelayed(searchRunnable, 500);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            };

        searchEdit.addTextChangedListener(searchWatcher);
    }

    private void closeSearch() {
        // searchMode is cleared first and the watcher removed last. Clearing non-blank text still
        // fires the watcher, and its delayed search then reloads the full list under the
        // non-search empty-state rule.
        searchMode = false;

        titleView.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.INVISIBLE);
        searchEdit.setVisibility(View.INVISIBLE);

        if (!Validator.isBlank(searchEdit.getText().toString())) {
            searchEdit.setText("");
        }
        searchEdit.removeTextChangedListener(searchWatcher);
        hideKeyboard();
    }

    private void showContacts(OrderedRealmCollection<ContactData> contacts) {
        // The first call creates the adapter bound to these results, and later calls hand new
        // results to the existing adapter. Without an attached activity nothing is created.
        if (contactsAdapter == null) {
            if(getActivity() == null)
                return;

            contactsAdapter = new ContactsRealmAdapter(getActivity(), contacts, this);
            recyclerView.setAdapter(contactsAdapter);
        } else {
            contactsAdapter.updateData(contacts);
        }
    }

    /**
     * Opens the one-to-one chat for the contact at that position of the current results, passing
     * its JID and name as TO_USER and TO_USERNAME.
     */
    @Override
    public void onItemClick(int position, View view, ContactData mContacts) {
        Intent intent = new Intent(getActivity(), ChatThreadActivity.class);
        intent.putExtra("TO_USER", ((ContactData) contacts.get(position)).getJid());
        intent.putExtra("TO_USERNAME", ((ContactData) contacts.get(position)).getName());
        startActivity(intent);
    }

    /**
     * Sends the clicked contact as the CONTACT_DATA parcelable that ContactsDetailActivity reads
     * in onCreate.
     */
    @Override
    public void onInfoClick(int position, View view, ContactData mContact) {
        Intent intent = new Intent(getActivity(), ContactsDetailActivity.class);
        intent.putExtra("CONTACT_DATA", mContact);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the change listeners so they stop touching this fragment's views after it is
        // destroyed.
        if (null != contacts && contacts.isValid())
            contacts.removeAllChangeListeners();
    }
}
