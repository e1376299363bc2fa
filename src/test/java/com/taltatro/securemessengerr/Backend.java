/*
 * Gives tests direct HTTP access to the backend, outside the app's own client. JSON posts and GETs
 * go through HttpURLConnection, multipart uploads go through a fresh OkHttpClient, and a few named
 * calls are built on these. Requests carry an access token in a "token" header, by default the one
 * Prefs holds. Every I/O or parse failure is rethrown unchecked, so the test fails at that call.
 * answered() waits until the app's shared OkHttp dispatcher is idle and then runs the main looper,
 * so app callbacks have run before a test checks state.
 */
package com.taltatro.securemessengerr;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.util.Prefs;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Direct calls to the backend stand-in, for test fixtures: JSON posts with the stored access token
 * (the signed-in user's) or another one, and GETs; and a wait for the app's own requests.
 */
public final class Backend {

    private Backend() {
    }

    /** A JSON object from key, value pairs. */
    public static Map<String, Object> json(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Pairs are read two at a time and an odd trailing key is ignored. The LinkedHashMap keeps
        // the given order when Gson serialises it.
        for (int i = 0; i + 1 < keyValues.length; i += 2)
            map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** Posts body as JSON to http://chat-server.example + path and returns the answer. */
    public static JsonObject post(String path, Object body) {
        return post(path, body, Prefs.getAccessToken());
    }

    /** The same with another user's access token. */
    public static JsonObject post(String path, Object body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://chat-server.example" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // A null token sends no header at all, which signIn relies on.
            if (token != null)
                c.setRequestProperty("token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            // read returns the error body for failing status codes, so a test can inspect the
            // backend's error answer instead of getting an exception.
            return JsonParser.parseString(read(c)).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Posts file as the multipart part "picture" to http://chat-server.example + path with token, and returns the answer. */
    public static JsonObject upload(String path, File file, String token) {
        // An empty field map makes the body hold only the picture part.
        return form(path, new LinkedHashMap<>(), file, token);
    }

    /** Posts fields as multipart text parts, and file (if not null) as the part "picture", as {@link #upload} does. */
    public static JsonObject form(String path, Map<String, String> fields, File file, String token) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : fields.entrySet())
            body.addFormDataPart(field.getKey(), field.getValue());
        if (file != null)
            body.addFormDataPart("picture", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        // A new OkHttpClient per call keeps these requests out of the app's dispatcher, so
        // answered() never waits on them.
        Request request = new Request.Builder().url("http://chat-server.example" + path).header("token", token).post(body.build()).build();
        try (Response answer = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(answer.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Uploads file as the profile picture of the user of token; returns its url. */
    public static String uploadProfilePicture(File file, String token) {
        // Reads user.profilePicture from the upload answer.
        return upload("/api/users/upload-profile-picture", file, token)
                .getAsJsonObject("user").get("profilePicture").getAsString();
    }

    /** Deletes the broadcast of id on the backend, with the stored access token (its owner's). */
    public static void deleteBroadcast(String id) {
        // Sends a body of the form {"broadcasts": [{"broadcastId": id}]}.
        post("/api/users/delete-broadcast", json("broadcasts", Collections.singletonList(json("broadcastId", id))));
    }

    /** The backend's answer to a sign-in of a seed user (its token ends the user's earlier ones). */
    public static JsonObject signIn(String email, String password) {
        return post("/api/users/sign-in", json("email", email, "password", password, "companyId", 1), null);
    }

    /** The body of a GET of url. */
    public static String get(String url) {
        try {
            return read((HttpURLConnection) new URL(url).openConnection());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A GET of http://chat-server.example + path with the stored access token. */
    public static JsonObject getJson(String path) {
        return getJson(path, Prefs.getAccessToken());
    }

    /** The same with another user's access token. */
    public static JsonObject getJson(String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://chat-server.example" + path).openConnection();
            c.setRequestProperty("token", token);
            return JsonParser.parseString(read(c)).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The bytes of a GET of url (an uploaded file). */
    public static byte[] bytes(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Waits until every request the app sent is answered and its answer handed to the app (on the
     * main looper). The app's services share one OkHttp dispatcher (ApiClient's client builder).
     */
    public static void answered() {
        try {
            Field builder = ApiClient.class.getDeclaredField("clientBuilder");
            builder.setAccessible(true);
            // Building a client from the app's builder reuses the dispatcher held by that builder,
            // so its counts cover every call the app's clients have made.
            Dispatcher requests = ((OkHttpClient.Builder) builder.get(ApiClient.getInstance())).build().dispatcher();
            Wait.until("the app's requests", () -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
            // Answers reach the app as callbacks posted to the main looper. Idling the looper runs
            // them, so the app has handled every response when this returns.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static String read(HttpURLConnection c) throws Exception {
        // Status 400 and above read the error stream, because getInputStream throws for those
        // codes.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty body gives an empty string instead of a
            // NoSuchElementException.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
