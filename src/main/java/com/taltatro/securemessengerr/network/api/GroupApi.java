/*
 * Declares the Retrofit calls for group chats. They create groups, read one group or all of a
 * user's groups, change members, roles and names, leave a group, and upload a picture. Paths are
 * relative to ApiClient's base URL. Member changes send Gson JSON bodies, while group ids and
 * names travel as query parameters.
 */
package com.taltatro.securemessengerr.network.api;

import okhttp3.MultipartBody;

import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.request.group.AddGroupMemberRequest;
import com.taltatro.securemessengerr.network.request.group.CreateGroupRequest;
import com.taltatro.securemessengerr.network.request.group.LeaveGroupMemberRequest;
import com.taltatro.securemessengerr.network.response.group.CreateGroupResponse;
import com.taltatro.securemessengerr.network.response.group.GetAllGroupResponse;
import com.taltatro.securemessengerr.network.response.group.GetGroupInfoResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface GroupApi {

    @POST(value = "api/users/add-members")
    Call<ApiResponse> addMembers(@Body AddGroupMemberRequest addGroupMemberRequest);

    @POST(value = "api/users/create-group-chat")
    Call<GetGroupInfoResponse> createGroupChat(@Body CreateGroupRequest createGroupRequest);

    @GET(value = "api/users/get-group-info")
    Call<GetGroupInfoResponse> getGroupInfo(@Query("groupJid") String groupJid);

    /**
     * A multipart upload: the group id goes in the query string and the image is the single part.
     */
    @Multipart
    @POST(value = "api/users/upload-group-picture")
    Call<CreateGroupResponse> uploadGroupPicture(@Query("groupJid") String groupJid,
                                                 @Part MultipartBody.Part file);

    @POST(value = "api/users/remove-members")
    Call<ApiResponse> removeMembers(@Body LeaveGroupMemberRequest leaveGroupMemberRequest);

    /**
     * A POST with no body; the group id and the new name both go in the query string, where
     * Retrofit URL-encodes them.
     */
    @POST(value = "api/users/rename-group-name")
    Call<ApiResponse> renameGroupName(@Query("groupJid") String groupJid, @Query("groupNewName") String groupNewName);

    /**
     * Shares the LeaveGroupMemberRequest body with removeMembers and leaveGroup.
     */
    @POST(value = "api/users/grant-role-to-members")
    Call<ApiResponse> grantRoleToMembers(@Body LeaveGroupMemberRequest leaveGroupMemberRequest);

    @GET(value = "api/users/groups-list")
    Call<GetAllGroupResponse> getGroupsList(@Query("userJid") String jid);

    @POST(value = "api/users/leave-group")
    Call<ApiResponse> leaveGroup(@Body LeaveGroupMemberRequest leaveGroupMemberRequest);

}
