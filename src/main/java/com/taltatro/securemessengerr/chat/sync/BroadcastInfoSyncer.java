/*
 * Fetches every broadcast known for one JID from the server, saves each returned BroadcastDetails
 * locally, and reports the outcome through an optional callback. sync checks the JID and starts an
 * asynchronous Retrofit request. The result arrives in the BaseCallback overrides, which show a
 * toast on failure and then call onBroadcastsSynced or onBroadcastSyncFailed. With no listener,
 * the saving and the toasts still happen and only the callback is skipped.
 */
package com.taltatro.securemessengerr.chat.sync;

import android.content.Context;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.realm.BroadcastRealmController;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.BroadcastApi;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastDetails;
import com.taltatro.securemessengerr.network.response.broadcast.ResponseGetAllBroadcast;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Validator;

import java.util.List;

public class BroadcastInfoSyncer {
    private String jid;
    /**
     * Kept for resolving strings and showing toasts inside the response callbacks.
     */
    private Context context;
    /**
     * Package-private and optional; it stays null when the two-argument constructor is used.
     */
    BroadcastSyncCallback listener;

    public BroadcastInfoSyncer(Context context, String jid) {
        this.jid = jid;
        this.context = context;
    }


    public BroadcastInfoSyncer(Context context, String jid, BroadcastSyncCallback listener) {
        this(context, jid);
        this.listener = listener;
    }


    /**
     * Enqueues the request and returns at once; the jid is sent as given.
     */
    private void fetchBroadcastInfo(String jid) {
        BroadcastApi broadcastApi = ApiClient.getInstance().createService(BroadcastApi.class, false);
        broadcastApi.getAllBroadcasts(jid)
                .enqueue(new BaseCallback<ResponseGetAllBroadcast>(null) {
                    @Override
                    public void onSuccess(ResponseGetAllBroadcast response) {
                        // Becomes true once a body is present and is cleared again when the body's
                        // isSuccess() is false.
                        boolean success = false;
                        // A null body counts as failure: a toast is shown, the listener is told,
                        // and nothing is saved.
                        if (response == null) {
                            MessageHelper.showToast(context, BroadcastInfoSyncer.this.context.getString(R.string.broadcast_sync_unsuccessfull));
                            if (listener != null) {
                                listener.onBroadcastSyncFailed(BroadcastInfoSyncer.this.context.getString(R.string.broadcast_sync_unsuccessfull));
                            }
                            return;
                        } else {
                            success = true;
                        }
                        if (!response.isSuccess()) {
                            MessageHelper.showToast(context, BroadcastInfoSyncer.this.context.getString(R.string.broadcast_sync_unsuccessfull));
                            success = false;
                        }

                        LogUtil.debug("Sncalbrdcstinfo", "result=====" + response.getAllBroadcasts());
                        // Broadcasts in the body are saved even when isSuccess() was false. In
                        // that case the listener still gets onBroadcastSyncFailed.
                        List<BroadcastDetails> allBroadcastList = response.getAllBroadcasts();

                        // A missing or empty list saves nothing, yet the listener still gets
                        // onBroadcastsSynced when isSuccess() was true.
                        if (allBroadcastList != null && allBroadcastList.size() > 0) {
                            for (BroadcastDetails broadcastDetails : allBroadcastList) {
                                // A fresh controller is made for each broadcast, with null passed
                                // as the first argument.
                                new BroadcastRealmController().saveBroadcastDetails(null, broadcastDetails);
                            }
                        }
                        if (listener != null) {
                            if (success) {
                                listener.onBroadcastsSynced();
                            } else {
                                listener.onBroadcastSyncFailed(BroadcastInfoSyncer.this.context.getString(R.string.broadcast_sync_unsuccessfull));
                            }
                        }

                    }

                    @Override
                    public void onResponseError(retrofit2.Response<ResponseGetAllBroadcast> response) {
                        // A non-null error response gets the broadcast-specific text, and a null
                        // one falls back to the generic oops text from the application context.
                        // The same text goes to the toast and to the listener.
                        String message = response != null ? BroadcastInfoSyncer.this.context.getString(R.string.broadcast_sync_unsuccessfull) : AppController.getContext().getString(R.string.oops_message);
                        MessageHelper.showToast(context, message);
                        if (listener != null) {
                            listener.onBroadcastSyncFailed(message);
                        }
                    }
                });
    }


    public void sync() {
        // A blank JID ends the sync with only a debug log; no request is made and the listener is
        // not called.
        if (Validator.isBlank(jid)) {
            LogUtil.debug("SyncAllBroadcastInfo", context.getString(R.string.cannot_process_null_jid));
            return;
        }
        fetchBroadcastInfo(jid);

    }


    /**
     * onBroadcastSyncFailed receives the same user-facing text that is shown as a toast.
     */
    public interface BroadcastSyncCallback {
        void onBroadcastsSynced();

        void onBroadcastSyncFailed(String error);
    }

}
