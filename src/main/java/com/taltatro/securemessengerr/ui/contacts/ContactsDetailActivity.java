/*
 * Shows one contact that the launching screen passes under the CONTACT_DATA extra: its name, phone
 * number and profile picture, coloured from the ThemeResources singleton. onCreate reads the
 * contact, wires and themes the views, and registers this activity as click handler. onClick then
 * routes the send-message button to openChat and the picture to showProfileImage. Both handlers
 * depend on the contact field set in onCreate, and the picture click is registered only when a
 * contact was received.
 */
package com.taltatro.securemessengerr.ui.contacts;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.theme.ThemeResources;
import com.taltatro.securemessengerr.ui.chat.ChatThreadActivity;
import com.taltatro.securemessengerr.ui.chat.ImagePreviewActivity;
import com.taltatro.securemessengerr.ui.groups.GroupChatThreadActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ContactsDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView nameTV, phoneTV;
    private ImageView profileImage;
    private RelativeLayout imageHolder;
    private Button sendMessage;


    private ContactData contact;
    /**
     * Taken from ThemeResources.getInstance() in the constructor, so it is ready before onCreate
     * colours any view.
     */
    private ThemeResources theme;

    public ContactsDetailActivity() {
        theme = ThemeResources.getInstance();
    }

    /**
     * Opens the full-screen preview with the contact's picture URL under IMAGE_URL. It is reached
     * only from the picture's click listener, which onCreate sets only when contact is non-null.
     */
    private void showProfileImage(View view) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("IMAGE_URL", contact.getProfilePicture());
        startActivity(intent);
    }

    private void openChat() {
        // Without a contact there is no JID to address, so the tap does nothing.
        if (contact == null)
            return;
        Intent intent;
        // Group JIDs open the group thread and any other JID opens the one-to-one thread; both get
        // the same TO_USER and TO_USERNAME extras.
        if (MessageHelper.isGroupJid(contact.getJid()))
            intent = new Intent(this, GroupChatThreadActivity.class);
        else
            intent = new Intent(this, ChatThreadActivity.class);

        intent.putExtra("TO_USER", contact.getJid());
        intent.putExtra("TO_USERNAME", contact.getName());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_contact_detail_bt_send_message:
                openChat();
                break;
            case R.id.activity_contact_detail_iv_profile:
                showProfileImage(view);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);

        // With no extras, or no CONTACT_DATA entry, contact stays null and the name, phone and
        // picture below are left unfilled.
        if (getIntent().getExtras() != null) {
            contact = getIntent().getExtras().getParcelable("CONTACT_DATA");
        }

        nameTV = (TextView) findViewById(R.id.activity_contact_detail_tv_name);
        phoneTV = (TextView) findViewById(R.id.activity_contact_detail_tv_phone);
        profileImage = (ImageView) findViewById(R.id.activity_contact_detail_iv_profile);
        imageHolder = (RelativeLayout) findViewById(R.id.lay_activity_contact_detail_image_holder);
        sendMessage = (Button) findViewById(R.id.activity_contact_detail_bt_send_message);


        // The button and image header take the theme's secondary colours and use the header colour
        // for text, matching the toolbar set up below.
        sendMessage.setBackgroundColor(theme.getSecondaryColor(theme.colorAccentKey));
        sendMessage.setTextColor(theme.getColor(theme.headerKey));
        sendMessage.setOnClickListener(this);
        imageHolder.setBackgroundColor(this.theme.getSecondaryColor(this.theme.headerKey));

        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(theme.getSecondaryColor(theme.headerKey));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(theme.getSecondaryColor(theme.headerKey));
        toolbar.setTitleTextColor(theme.getColor(theme.headerKey));
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.contact_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        if (contact != null) {
            nameTV.setText(String.valueOf(contact.getName()));
            phoneTV.setText(String.valueOf(contact.getMobile()));

            // A blank picture value is turned into null so Picasso shows the placeholder drawable
            // instead of being asked to load an empty path.
            Picasso.with(this)
                    .load(Validator.isBlank(contact.getProfilePicture()) ? null : contact.getProfilePicture())
                    .placeholder(R.drawable.semi_transparent_profile_holder)
                    .error(R.drawable.semi_transparent_profile_holder)
                    .into(profileImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The scale type is switched only from onSuccess(). onError() leaves the view
                            // untouched.
                            profileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        @Override
                        public void onError() {

                        }
                    });

            profileImage.setOnClickListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
