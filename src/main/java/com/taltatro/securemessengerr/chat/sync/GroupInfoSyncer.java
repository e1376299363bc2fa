/*
 * Fetches the group list for one JID from the server, saves each GroupInfo through
 * GroupRealmController, and tells an optional GroupSyncCallback whether the sync succeeded. It
 * follows the same flow as the broadcast syncer: sync rejects a blank JID and the request runs
 * asynchronously. A null or unsuccessful body shows a toast and leads to onError. Groups in the
 * body are saved even when isSuccess() was false.
 */
package com.taltatro.securemessengerr.chat.sync;

import android.content.Context;

import com.taltatro.securemessengerr.AppController;
import com.taltatro.securemessengerr.R;
import com.taltatro.securemessengerr.chat.realm.GroupRealmController;
import com.taltatro.securemessengerr.network.ApiClient;
import com.taltatro.securemessengerr.network.BaseCallback;
import com.taltatro.securemessengerr.network.api.GroupApi;
import com.taltatro.securemessengerr.network.response.group.GetAllGroupResponse;
import com.taltatro.securemessengerr.network.response.group.GroupInfo;
import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.MessageHelper;
import com.taltatro.securemessengerr.util.Validator;

import java.util.List;

public class GroupInfoSyncer {
    private String jid;
    private Context context;
    /**
     * Optional; null when built without a callback, in which case results are only saved and
     * toasted.
     */
    GroupSyncCallback listener;

    public GroupInfoSyncer(Context context, String jid) {
        this.jid = jid;
        this.context = context;
    }


    public GroupInfoSyncer(Context context, String jid, GroupSyncCallback listener) {
        this(context, jid);
        this.listener = listener;
    }


    private void fetchGroupInfo(String jid) {
        GroupApi groupApi = ApiClient.getInstance().createService(GroupApi.class, false);
        groupApi.getGroupsList(jid)
                .enqueue(new BaseCallback<GetAllGroupResponse>(null) {
                    @Override
                    public void onSuccess(GetAllGroupResponse groupsResponse) {
                        // Set true once a body exists and cleared again when isSuccess() is false,
                        // which decides between onSuccess and onError below.
                        boolean success = false;
                        // A null body shows a toast, reports onError, and returns before any group
                        // is saved.
                        if (groupsResponse == null) {
                            MessageHelper.showToast(context, GroupInfoSyncer.this.context.getString(R.string.group_info_unsuccessfull));
                            if (listener != null) {
                                listener.onError(GroupInfoSyncer.this.context.getString(R.string.group_info_unsuccessfull));
                            }
                            return;
                        } else {
                            success = true;
                        }
                        if (!groupsResponse.isSuccess()) {
                            MessageHelper.showToast(context, GroupInfoSyncer.this.context.getString(R.string.group_info_unsuccessfull));
                            success = false;
                        }

                        LogUtil.debug("SyncGroupInfo class==", "result=====" + groupsResponse.getAllGroups());
                        List<GroupInfo> grouplist = groupsResponse.getAllGroups();

                        // Only a non-empty list is logged and saved; each group is written with a
                        // new controller instance.
                        if (grouplist != null && grouplist.size() > 0) {
                            LogUtil.error("group", "grouplist" + grouplist.size());
                            for (GroupInfo groupInfo : grouplist) {


                                new GroupRealmController().saveGroup(groupInfo);

                            }
                        }
                        // onError receives the same user-facing text that the toast showed.
                        if (listener != null) {
                            if (success) {
                                listener.onSuccess();
                            } else {
                                listener.onError(GroupInfoSyncer.this.context.getString(R.string.group_info_unsuccessfull));
                            }
                        }

                    }

                    @Override
                    public void onResponseError(retrofit2.Response<GetAllGroupResponse> response) {
                        // A null error response falls back to the generic oops text; otherwise the
                        // group-specific failure text is used for both the toast and the listener.
                        String message = response != null ? GroupInfoSyncer.this.context.getString(R.string.group_info_unsuccessfull) : AppController.getContext().getString(R.string.oops_message);
                        MessageHelper.showToast(context, message);
                        if (listener != null) {
                            listener.onError(message);
                        }
                    }
                });
    }


    public void sync() {
        // A blank JID stops here with a debug log and no callback.
        if (Validator.isBlank(jid)) {
            LogUtil.debug("SyncGroupInfo", context.getString(R.string.cannot_process_null_jid));
            return;
        }
        fetchGroupInfo(jid);

    }


    public interface GroupSyncCallback {
        void onSuccess();

        void onError(String error);
    }

}
