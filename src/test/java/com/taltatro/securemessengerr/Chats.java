package com.taltatro.securemessengerr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatro.securemessengerr.chat.chatobjects.ChatMessage;
import com.taltatro.securemessengerr.chat.chatobjects.ChatThreads;
import com.taltatro.securemessengerr.chat.realm.ChatMessageDao;
import com.taltatro.securemessengerr.chat.realm.RealmHelper;
import com.taltatro.securemessengerr.ui.chat.ChatThreadActivity;
import com.taltatro.securemessengerr.util.ChatCipher;
import com.taltatro.securemessengerr.util.MessageHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's chat screens and stored chats, as a test sees them. */
public final class Chats {

    private Chats() {
    }

    /** Opens the one-to-one chat with jid and waits until its session key is agreed. */
    public static ActivityController<ChatThreadActivity> open(String jid) {
        ActivityController<ChatThreadActivity> chat = Robolectric.buildActivity(ChatThreadActivity.class,
                new Intent().putExtra("TO_USER", jid)).setup();
        Session.until("the session key", () -> sessionKey(jid) != null);
        return chat;
    }

    /** The stored session key of the chat with jid, or null. */
    public static String sessionKey(String jid) {
        ChatThreads thread = new ChatMessageDao().getChatThread(null, jid);
        return thread == null ? null : thread.getSessionKey();
    }

    /** The stored message msgId, or null. */
    public static ChatMessage message(String msgId) {
        return RealmHelper.getRealm().where(ChatMessage.class).equalTo("msgId", msgId).findFirst();
    }

    /** text encrypted with key, as the chat screen sends it. */
    public static String encrypt(String key, String text) {
        return new ChatCipher().encryptWithCipher(MessageHelper.urlEncode(text), key);
    }

    /** The text of an encrypted body, or null when it does not decrypt with key. */
    public static String decrypt(String key, String body) {
        try {
            return body == null ? null : MessageHelper.decodeEncrypted(new ChatCipher(), key, body);
        } catch (Exception e) {
            return null;
        }
    }

    /** Each row of a list as the user sees it: created and bound by the list's adapter. */
    public static List<View> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The texts a chat screen (one-to-one or group) shows in its rows of view textId, top down. */
    public static List<String> shown(Activity chat, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(chat.getWindow().getDecorView(), R.id.activity_chat_thread_recyclerViewMsgHolder)) {
            TextView text = row.findViewById(textId);
            if (text != null)
                texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Types text into a chat screen's input and presses send. */
    public static void write(Activity chat, String text) {
        ((TextView) chat.findViewById(R.id.activity_chat_thread_edt_msgInput)).setText(text);
        chat.findViewById(R.id.activity_chat_thread_iv_send).performClick();
    }

    /** The text each row of a list shows in its view textId, top down. */
    public static List<String> texts(View root, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(root, listId))
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        return texts;
    }

    /** Types text into a search field and lets the 500 ms typing pause after which the app searches pass. */
    public static void search(View root, int fieldId, String text) {
        ((TextView) root.findViewById(fieldId)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The first row that has a view viewId, or null. */
    public static View row(View root, int listId, int viewId) {
        for (View row : rows(root, listId)) {
            if (row.findViewById(viewId) != null)
                return row;
        }
        return null;
    }

    /** Lets 50 ms pass on the app's clock (image loads hand their results on after a delay). */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The image view shows a loaded picture, not the placeholder it shows on a failed load. */
    public static void assertLoaded(ImageView view, int placeholder) {
        assertNotNull(view.getDrawable());
        assertNotEquals(placeholder, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /** A small JPEG picture in a temporary file. */
    public static File picture() throws Exception {
        return picture(64, 48);
    }

    /** A JPEG picture of width x height in a temporary file. */
    public static File picture(int width, int height) throws Exception {
        File file = File.createTempFile("picked", ".jpg");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff8800);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /**
     * Picks picture in the app's FilePicker, whose dialog screen has opened: chooses "Choose from
     * Library" and returns the gallery's answer. Runs no service start of the app.
     */
    public static void pick(Activity screen, File picture) {
        Wait.until("the picker's dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * Lets the app write pictures (FilePicker asks before it opens). FileProvider keeps the files
     * folders it saw first in a static cache, while each test has folders of its own: emptied here.
     */
    public static void grantStorage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
