/*
 * Drives the profile tab of a signed-in home screen through one ordered scenario: it reads the
 * shown profile fields, uploads a picked picture, sends a message from the contact-admin dialog,
 * then logs out and checks what is left on the device and on the server. All steps share one
 * HomeActivity and one profile View, and each step relies on state left by the one before. Logout
 * must stay last because it clears the stored profile that the earlier steps read. The finally
 * block calls Session.logout, so a failed assertion does not leave a signed-in session behind.
 */
package com.taltatro.securemessengerr.ui.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.Backend;
import com.taltatro.securemessengerr.Chats;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.Session;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.Wait;
import com.taltatro.securemessengerr.chat.realm.ContactRealmController;
import com.taltatro.securemessengerr.ui.auth.CompanyChooserActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.util.Prefs;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import static com.taltatro.securemessengerr.Backend.json;
import static com.taltatro.securemessengerr.SignedIn.ANNA;
import static com.taltatro.securemessengerr.SignedIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Anna's Profile tab shows her profile, uploads a new picture, writes to the admin and logs out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The found view is cast to TextView, so the id must name a TextView under root; an id missing
     * from root gives null and the call throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsShownPictureUploadedAdminContactedAndLoggedOut() throws Exception {
        HomeActivity home = Session.home(ANNA);
        try {
            // The View of tab 3 is fetched once and reused by every step, so all later lookups
            // assume the fragment keeps this same View throughout the test.
            View profile = SignedIn.tab(home, 3).getView();
            assertEquals("Anna Berg", text(profile, R.id.fragment_profile_tv_name));
            assertEquals("5550100101", text(profile, R.id.fragment_profile_tv_mobile_number));
            assertEquals("Change PIN", text(profile, R.id.fragment_profile_tv_set_pin));

            // The jkey is saved before the upload so the check after it can show the upload left
            // the jkey unchanged.
            String jkey = Prefs.getUserProfile().getJkey();
            // Storage access is granted before the edit click, and the toast log is cleared so no
            // earlier toast can satisfy the upload's toast check.
            Chats.grantStorage();
            ShadowToast.reset();
            profile.findViewById(R.id.fragment_profile_iv_edit).performClick();
            Chats.pick(home, Chats.picture());
            // Polls until the profile image view turns VISIBLE, calling Chats.later on every check
            // before reading the visibility.
            Wait.until("the preview", () -> {
                Chats.later();
                return profile.findViewById(R.id.fragment_profile_civ_profile).getVisibility() == View.VISIBLE;
            });
            // The upload counts as done only once the stored profile holds a picture, and the
            // toast is asserted only after that, so it is not read too early.
            Wait.until("the upload", () -> Prefs.getUserProfile().getProfilePicture() != null);
            assertEquals("Profile picture updated.", toast());
            // The stored picture is fetched back through Backend.bytes and decoded with ImageIO;
            // width and height are joined into one string, such as "64x48", so a failure shows
            // both numbers.
            BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(Backend.bytes(Prefs.getUserProfile().getProfilePicture())));
            assertEquals("64x48", uploaded.getWidth() + "x" + uploaded.getHeight());   // the picture, as the picker copied it
            assertEquals(jkey, Prefs.getUserProfile().getJkey());

            profile.findViewById(R.id.fragment_profile_tv_contact_admin).performClick();
            // The dialog is taken right after the click, and its fields are looked up in the
            // dialog rather than in the profile View.
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog.findViewById(R.id.contact_admin_dialog_et_message);
            // The first send has an empty message, so it must set an error on the field and keep
            // the dialog open.
            dialog.findViewById(R.id.contact_admin_dialog_btn_send).performClick();
            assertEquals("Please enter a message", message.getError().toString());
            assertTrue(dialog.isShowing());
            // The toast log is cleared again so the next toast checked comes from the successful
            // send.
            ShadowToast.reset();
            message.setText("Please reset my badge.");
            dialog.findViewById(R.id.contact_admin_dialog_btn_send).performClick();
            assertEquals("Your message has been sent to the administrator.", toast());
            assertFalse(dialog.isShowing());

            // The token and connection are read before the logout click, so the checks after it
            // can still use the values held while signed in.
            String token = Prefs.getAccessToken();
            AbstractXMPPConnection connection = AppController.xmppConnection;
            assertNotNull(connection);   // Session.closed takes a missing connection as closed
            profile.findViewById(R.id.fragment_profile_bt_logout).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The intent must open the company chooser with exactly NEW_TASK and CLEAR_TASK;
            // comparing with equals also fails if any other flag is set.
            Intent chooser = SignedIn.next(home);
            assertEquals(CompanyChooserActivity.class.getName(), chooser.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, chooser.getFlags());
            // After logout there is no stored profile, and a contact search with null arguments
            // returns nothing.
            assertNull(Prefs.getUserProfile());
            assertTrue(new ContactRealmController().searchContacts(null, null).isEmpty());
            // The captured connection must be closed, and the pre-logout token must now get the
            // session-expired message from the server.
            Session.closed(connection);
            assertEquals("Your session has expired. Please sign in again.",
                    Backend.post("/api/users/check-if-someone-else-logged-in", json(), token).get("message").getAsString());
        } finally {
            Session.logout();   // ends the session if the test broke off before logging out
        }
    }
}
