/*
 * Drives clara's Reports tab in HomeActivity and checks what it shows against the backend's own
 * JSON answers. Reports are made in two ways: directly through the backend form call (report) or
 * through the UI (publish). Both add each new id, with its reporter's token, to made, and cleanUp
 * walks that list after every test. Lookups by title (row, report(String)) need titles to be
 * unique, so every test adds System.nanoTime to them. publish needs a report screen from
 * publishScreen and a loaded tab, and it passes activity results back by hand, in the order the
 * system would.
 */
package com.taltatro.securemessengerr.ui.broadcastAndReports;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltatro.securemessengerr.Backend;
import com.taltatro.securemessengerr.Chats;
import com.taltatro.securemessengerr.Groups;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.SignedIn;
import com.taltatro.securemessengerr.Wait;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;
import com.taltatro.securemessengerr.ui.chat.ImagePreviewActivity;
import com.taltatro.securemessengerr.ui.contacts.ContactsDetailActivity;
import com.taltatro.securemessengerr.ui.contacts.ContactsSelectionActivity;
import com.taltatro.securemessengerr.ui.home.HomeActivity;
import com.taltatro.securemessengerr.util.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import static com.taltatro.securemessengerr.Backend.json;
import static com.taltatro.securemessengerr.SignedIn.CLARA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Reports tab of clara (userType 5, offline as in HomeTest), its paging and
 * deletion, publishing through PublishReportActivity and the picker, and a report's detail and
 * recipients, against the backend stand-in. Every report made is deleted by its reporter afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * The RecyclerView that holds the tab's rows; every row lookup below searches for it inside
     * the tab fragment's view.
     */
    private static final int LIST = R.id.fragment_broadcast_rv;
    /**
     * Used both as report members and as expected recipients, so they must equal the jids the
     * backend returns character for character.
     */
    private static final String ANNA_JID = "anna@chat.example", BEN_JID = "ben@chat.example", CLARA_JID = "clara@chat.example";

    /** Each report made, as {id, the reporter's token}. */
    private final List<String[]> made = new ArrayList<>();

    /**
     * Runs after every test, including one that fails partway, so any report already recorded is
     * still deleted.
     */
    @After
    public void cleanUp() {
        // Each report is deleted with the token of the user who made it, because made stores that
        // token next to the id.
        for (String[] report : made)
            Backend.post("/api/users/delete-report", json("reports", Collections.singletonList(json("reportId", report[0]))), report[1]);
    }

    /** Signs clara in and opens her Reports tab ({@link #reportsTab}). */
    private static HomeActivity home() {
        // Signing in must come before reportsTab, which reads the signed-in session.
        SignedIn.as(CLARA);
        return reportsTab();
    }

    /** Opens the signed-in clara's home (its services only recorded, so she stays offline) and waits for the Reports tab's first page. */
    private static HomeActivity reportsTab() {
        HomeActivity home = SignedIn.home();
        // Index 3 is the Reports tab.
        SignedIn.tab(home, 3);
        Backend.answered();
        return home;
    }

    private static View tab(HomeActivity home) {
        // Reads the fragment currently in activity_home_content, so it must be called only after
        // reportsTab has switched to the Reports tab.
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_home_content).getView();
    }

    /** The titles the Reports tab lists, top down. */
    private static List<String> titles(HomeActivity home) {
        // Row names are read from item_chat_thread_name, in the list's order, which is also the
        // order rows returns.
        return Chats.texts(tab(home), LIST, R.id.item_chat_thread_name);
    }

    private static View row(HomeActivity home, String title) {
        // A missing title gives indexOf -1, and get(-1) throws instead of returning a wrong row; a
        // duplicate title would return the upper row.
        return Chats.rows(tab(home), LIST).get(titles(home).indexOf(title));
    }

    /** A report by the holder of token to the users of jids, made on the backend; returns its id. */
    private String report(String token, String title, int priority, String address, File picture, String... jids) {
        // LinkedHashMap keeps insertion order, so the form goes out as name, priority, address,
        // then the members in index order.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("reportName", title);
        fields.put("priority", "" + priority);
        fields.put("address", address);
        // Members go under indexed keys: two jids give members[0][jid] and members[1][jid]. With
        // no jids, no member field is sent at all.
        for (int i = 0; i < jids.length; i++)
            fields.put("members[" + i + "][jid]", jids[i]);
        // picture may be null, as in the paging test; the new id is read as a string from the
        // response's report object.
        String id = Backend.form("/api/users/create-report", fields, picture, token).getAsJsonObject("report").get("id").getAsString();
        // Recorded at once, before any assertion can fail, so that cleanUp deletes it.
        made.add(new String[]{id, token});
        return id;
    }

    /** The reports the holder of token gets, newest first. */
    private static List<JsonObject> reports(String token) {
        List<JsonObject> reports = new ArrayList<>();
        // A single page with limit 1000 returns the whole list, so it can be compared with the
        // tab's paged list in full.
        for (JsonElement report : Backend.getJson("/api/users/all-reports?page=1&limit=1000", token).getAsJsonArray("reports"))
            reports.add(report.getAsJsonObject());
        return reports;
    }

    private static List<String> titles(List<JsonObject> reports) {
        List<String> titles = new ArrayList<>();
        for (JsonObject report : reports)
            titles.add(report.get("name").getAsString());
        return titles;
    }

    /** The backend's report title, as the signed-in user gets it. */
    private static JsonObject report(String title) {
        // Uses the token of whoever is signed in now, so the same title may resolve differently
        // for another user.
        List<JsonObject> reports = reports(Prefs.getAccessToken());
        return reports.get(titles(reports).indexOf(title));
    }

    /** The jids of report id's recipients, as the backend gives them. */
    private static Set<String> recipients(String id) {
        // A TreeSet makes the comparison ignore the order the backend returns recipients in.
        Set<String> jids = new TreeSet<>();
        for (JsonElement user : Backend.getJson("/api/users/report-user-details?reportId=" + id).getAsJsonArray("reportUsers"))
            jids.add(user.getAsJsonObject().get("jid").getAsString());
        return jids;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the report screen from the Reports tab's publish label. */
    private static PublishReportActivity publishScreen(HomeActivity home) {
        // The label starts the report screen for a result. Robolectric only records that intent,
        // so the next line builds the activity from it.
        tab(home).findViewById(R.id.fragment_broadcast_tv_create_or_publish).performClick();
        return Robolectric.buildActivity(PublishReportActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Publishes title on the report screen publish (picture: picked, then removed with the cross
     * when remove is set) and the picker with the contacts of names; hands each screen's result
     * back to its caller as the system would, and waits for the Reports tab to list the report.
     */
    private void publish(HomeActivity home, PublishReportActivity publish, String title, int priorityId, String location, File picture, boolean remove, String... names) {
        // Title and location are typed before the priority button is clicked; the location may be
        // empty.
        SignedIn.type(publish, R.id.et_activity_publish_report_title, title);
        SignedIn.type(publish, R.id.et_activity_publish_report_location, location);
        publish.findViewById(priorityId).performClick();
        publish.findViewById(R.id.et_activity_publish_report_attach_document).performClick();
        Chats.pick(publish, picture);
        // The assertion runs before the cross can be clicked, so a picked picture is always
        // checked first.
        assertTrue(text(publish, R.id.et_activity_publish_report_attach_document).endsWith(".jpg"));   // the picker's copy
        if (remove)
            publish.findViewById(R.id.iv_activity_publish_report_document_cross).performClick();
        // Next opens the contact picker; with a blank title it shows a toast instead, as the
        // second test checks.
        publish.findViewById(R.id.btn_activity_publish_report_next).performClick();
        ContactsSelectionActivity picker = Groups.picker(publish);
        Groups.tap(picker, names);
        picker.findViewById(R.id.activity_contacts_selection_bt_next).performClick();
        // The picker finishing is taken as the sign that the report has been sent.
        Wait.until("the report sent", picker::isFinishing);
        // Found by title under the current token and recorded for cleanUp before any further UI
        // step can fail.
        made.add(new String[]{report(title).get("id").getAsString(), Prefs.getAccessToken()});
        // Robolectric delivers no results by itself. The picker's result goes to the report
        // screen, which must then finish; that screen's result then goes to home, which reloads
        // the list.
        shadowOf(publish).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(publish.isFinishing());
        shadowOf(home).receiveResult(publish.getIntent(), Activity.RESULT_OK, shadowOf(publish).getResultIntent());
        // New reports are listed first, so the title must reach index 0. The isEmpty check keeps
        // get(0) from throwing while the list reloads.
        Wait.until("the list reloaded with " + title, () -> !titles(home).isEmpty() && title.equals(titles(home).get(0)));
    }

    /** Ben's and anna's reports to clara, listed newest first page by page; two of ben's deleted for clara only. */
    @Test
    public void reportListPagesAndDeletes() {
        // Ben and anna sign in on the backend only, to act as reporters; the app stays signed in
        // as clara.
        String ben = Backend.signIn(SignedIn.BEN.email, SignedIn.BEN.password).get("token").getAsString();
        String anna = Backend.signIn(SignedIn.ANNA.email, SignedIn.ANNA.password).get("token").getAsString();
        // The nanoTime suffix keeps these titles apart from those of earlier runs.
        String run = "Paged " + System.nanoTime();
        List<String> newest = new ArrayList<>();
        // Eleven reports by ben plus one by anna make twelve, more than one page of ten. Inserting
        // at 0 leaves newest ordered newest first: anna's, #11, #10 … #1.
        for (int i = 1; i <= 11; i++) {
            report(ben, run + " #" + i, 1, "", null, CLARA_JID);
            newest.add(0, run + " #" + i);
        }
        // Anna's report goes to ben as well as clara, with priority 2.
        report(anna, run + " anna", 2, "", null, CLARA_JID, BEN_JID);
        newest.add(0, run + " anna");

        HomeActivity home = home();
        List<String> all = titles(reports(Prefs.getAccessToken()));
        // Older reports may follow, so only the first twelve are compared.
        assertEquals(newest, all.subList(0, 12));
        // The tab shows only the first ten, in the backend's order.
        assertEquals(all.subList(0, 10), titles(home));   // page 1
        // Priority 2 shows as Medium, followed by the sender's display name on a second line.
        assertEquals("Priority  : Medium\nSent by : Anna Berg", ((TextView) row(home, run + " anna").findViewById(R.id.item_chat_thread_message)).getText().toString());
        RecyclerView list = tab(home).findViewById(LIST);
        // Scrolling to the last row again and again loads page after page until the tab holds as
        // many titles as the backend returned.
        Wait.until("every page", () -> {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);   // each scroll-state change may load a page
            Chats.later();
            return titles(home).size() == all.size();
        });
        assertEquals(all, titles(home));

        // A long press starts the selection with #11; a plain tap then adds #10.
        row(home, run + " #11").performLongClick();
        row(home, run + " #10").performClick();
        tab(home).findViewById(R.id.fragment_broadcast_iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected list: the full list without the two deleted titles, with order kept.
        List<String> left = new ArrayList<>(all);
        left.removeAll(Arrays.asList(run + " #11", run + " #10"));
        Wait.until("the list reloaded", () -> titles(home).equals(left.subList(0, 10)));   // page 1 again
        assertEquals("2 report(s) deleted.", ShadowToast.getTextOfLatestToast());
        // The backend no longer gives the two reports to clara.
        assertEquals(left, titles(reports(Prefs.getAccessToken())));
        assertTrue("still ben's", titles(reports(ben)).containsAll(Arrays.asList(run + " #11", run + " #10")));
    }

    /**
     * A title is required; a high-priority report with a location and a picture goes to ben
     * and anna; a report whose picture was removed goes without one, and to no one (the picker
     * lets Next through with no selection).
     */
    @Test
    public void reportIsPublishedWithItsPictureAndFields() throws Exception {
        // Storage permission is granted first so that the picture picker can be used.
        Chats.grantStorage();
        HomeActivity home = home();
        PublishReportActivity publish = publishScreen(home);
        // Clears what the screen started on creation, so that only the activities started by Next
        // are checked.
        shadowOf(publish).clearNextStartedActivities();
        // With the title left blank, Next must show the toast and must not advance.
        publish.findViewById(R.id.btn_activity_publish_report_next).performClick();
        assertEquals("Please enter a title for the report", ShadowToast.getTextOfLatestToast());
        // Drains every intent started since. Any one with a component would be a new screen and
        // fails the test.
        for (Intent started; (started = shadowOf(publish).getNextStartedActivity()) != null; )
            assertNull("no screen after a blank title", started.getComponent());   // the location permission request only

        // The same picture is used by both publishes below.
        File picture = Chats.picture();
        String title = "Published " + System.nanoTime();
        // The high radio button; the two contacts are tapped in the picker by name.
        publish(home, publish, title, R.id.rb_activity_publish_report_priority_high, "Dock 4, Berlin", picture, false, "Ben Cole", "Anna Berg");
        assertEquals("Priority  : High\nSent by : Clara Diaz", ((TextView) row(home, title).findViewById(R.id.item_chat_thread_message)).getText().toString());
        JsonObject report = report(title);
        // High priority is stored as 1. Medium is 2, as checked below, and the detail test shows 3
        // as Low.
        assertEquals(1, report.get("priority").getAsInt());
        assertEquals("Dock 4, Berlin", report.get("address").getAsString());
        assertEquals(new TreeSet<>(Arrays.asList(ANNA_JID, BEN_JID)), recipients(report.get("id").getAsString()));
        // The uploaded picture is fetched by its stored URL and decoded, to check its size after
        // the upload.
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(Backend.bytes(report.get("reportPicture").getAsString())));
        assertEquals(64, uploaded.getWidth());   // the picture, as the picker copied it
        assertEquals(48, uploaded.getHeight());

        String bare = "Unpictured " + System.nanoTime();
        // remove is true and no names are given, so Next in the picker is clicked with nothing
        // selected.
        publish(home, publishScreen(home), bare, R.id.rb_activity_publish_report_priority_medium, "", picture, true);
        report = report(bare);
        assertEquals(2, report.get("priority").getAsInt());
        // No reportPicture field is present, so get returns null.
        assertNull(report.get("reportPicture"));
        // reportUsers holds a count, given as the string "0".
        assertEquals("0", report.get("reportUsers").getAsString());
        // Newest first: the unpictured report sits above the earlier one.
        assertEquals(Arrays.asList(bare, title), titles(home).subList(0, 2));
    }

    /** A report's detail, with its picture or without, its recipients, and a recipient's contact screen. */
    @Test
    public void reportDetailShowsPictureAndRecipients() throws Exception {
        // Signs in before the reports are made, so that Prefs holds clara's token for them.
        SignedIn.as(CLARA);
        String pictured = "Detailed " + System.nanoTime(), plain = "Plain " + System.nanoTime();
        // Priority 1 with a picture and two recipients; its id is kept to check the recipients
        // screen's extra.
        String id = report(Prefs.getAccessToken(), pictured, 1, "Gate 7", Chats.picture(), BEN_JID, ANNA_JID);
        // Priority 3, no picture, one recipient; made second, so it is listed above the first.
        report(Prefs.getAccessToken(), plain, 3, "Yard 2", null, ANNA_JID);
        // Only opens the tab, since clara is already signed in.
        HomeActivity home = reportsTab();
        assertEquals(Arrays.asList(plain, pictured), titles(home).subList(0, 2));

        row(home, pictured).performClick();
        ReportDetailActivity detail = SignedIn.open(home, ReportDetailActivity.class);
        // The toolbar counts recipients: 2 gives "2 recipients", and the second report's 1 gives
        // "1 recipient".
        assertEquals("2 recipients", text(detail, R.id.toolbar_tv_title));
        assertEquals("High priority", text(detail, R.id.tv_activity_report_detail_report_priority));
        assertEquals(pictured, text(detail, R.id.tv_activity_report_detail_report_name));
        assertEquals("Reported by Clara Diaz", text(detail, R.id.tv_activity_report_detail_reported_by));
        assertEquals("Gate 7", text(detail, R.id.tv_activity_report_detail_report_location));
        // The picture loads in the background; a progress bar turned INVISIBLE marks the end of
        // loading.
        Wait.until("the picture", () -> {
            Chats.later();
            return detail.findViewById(R.id.pb_activity_report_detail_report_image).getVisibility() == View.INVISIBLE;
        });
        // Checks that the image view holds a picture other than the placeholder.
        Chats.assertLoaded(detail.findViewById(R.id.iv_activity_report_detail_report_image), R.drawable.report_image_placeholder);
        detail.findViewById(R.id.iv_activity_report_detail_report_image).performClick();
        Intent preview = SignedIn.next(detail);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the report's stored picture URL as IMAGE_URL.
        assertEquals(report(pictured).get("reportPicture").getAsString(), preview.getStringExtra("IMAGE_URL"));

        detail.findViewById(R.id.toolbar_iv_info).performClick();
        ReportRecipientsActivity recipients = SignedIn.open(detail, ReportRecipientsActivity.class);
        // The id travels as an int extra. Its default of 0 would fail this comparison if the extra
        // were missing.
        assertEquals(Integer.parseInt(id), recipients.getIntent().getIntExtra("EXTRA_REPORT_ID", 0));
        View screen = recipients.getWindow().getDecorView();
        // Recipients arrive asynchronously, so the test waits for both names before reading them.
        Wait.until("the recipients", () -> Chats.texts(screen, R.id.rv_report_recipients_activity, R.id.item_group_member_tv_name).size() == 2);
        List<String> names = Chats.texts(screen, R.id.rv_report_recipients_activity, R.id.item_group_member_tv_name);
        assertEquals(new TreeSet<>(Arrays.asList("Anna Berg", "Ben Cole")), new TreeSet<>(names));
        // Names are matched by index in the same list, to tap ben's row whatever the order.
        Chats.rows(screen, R.id.rv_report_recipients_activity).get(names.indexOf("Ben Cole")).performClick();
        ContactsDetailActivity contact = SignedIn.open(recipients, ContactsDetailActivity.class);
        // The contact screen gets ben's ContactData as the CONTACT_DATA parcelable.
        assertEquals(BEN_JID, contact.getIntent().<ContactData>getParcelableExtra("CONTACT_DATA").getJid());
        assertEquals("Ben Cole", text(contact, R.id.activity_contact_detail_tv_name));

        // The detail screen is also opened from home, for the second report.
        row(home, plain).performClick();
        ReportDetailActivity other = SignedIn.open(home, ReportDetailActivity.class);
        assertEquals("1 recipient", text(other, R.id.toolbar_tv_title));
        assertEquals("Low priority", text(other, R.id.tv_activity_report_detail_report_priority));
        assertEquals("Yard 2", text(other, R.id.tv_activity_report_detail_report_location));
        // With no picture, the whole image block is GONE, not just left empty.
        assertEquals(View.GONE, other.findViewById(R.id.rl_activity_report_detail_report_image).getVisibility());
    }
}
