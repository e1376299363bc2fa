/*
 * Declares the Retrofit calls for broadcast lists. They create lists, post and delete messages,
 * remove members, list deleted items, and fetch lists and messages. All paths are relative, so
 * they resolve against the base URL of the Retrofit instance that ApiClient builds. Most send a
 * Gson JSON body; the two fetches pass an id as a query parameter instead.
 */
package com.taltatro.securemessengerr.network.api;

import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.request.broadcast.RequestCreateBroadcast;
import com.taltatro.securemessengerr.network.request.broadcast.RequestDeleteBroadcastMsg;
import com.taltatro.securemessengerr.network.request.broadcast.RequestDeleteBroadcasts;
import com.taltatro.securemessengerr.network.request.broadcast.RequestDeletedBroadcastList;
import com.taltatro.securemessengerr.network.request.broadcast.RequestRemoveMember;
import com.taltatro.securemessengerr.network.request.broadcast.RequestSaveBroadcastMsg;
import com.taltatro.securemessengerr.network.response.broadcast.BroadcastDeletedList;
import com.taltatro.securemessengerr.network.response.broadcast.ResponseCreateBroadcast;
import com.taltatro.securemessengerr.network.response.broadcast.ResponseGetAllBroadcast;
import com.taltatro.securemessengerr.network.response.broadcast.ResponseGetBroadcastMessages;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.GET;

/**
 * getBroadcastMessages is a POST, yet it sends its broadcastId as a query parameter with no body,
 * so the id appears in the URL rather than in JSON.
 */
public interface BroadcastApi {

    // save broadcast messages
    @POST("api/users/broadcast-message")
    Call<ApiResponse> saveBroadcastMessage(@Body RequestSaveBroadcastMsg model);

    // create broadcast
    @POST("api/users/create-broadcast")
    Call<ResponseCreateBroadcast> createBroadcast(@Body RequestCreateBroadcast model);

    // get broadcast
    @GET("api/users/all-broadcasts-list")
    Call<ResponseGetAllBroadcast> getAllBroadcasts(@Query("userJid") String jid);

    // get broadcast msg
    @POST("api/users/broadcast-messages")
    Call<ResponseGetBroadcastMessages> getBroadcastMessages(@Query("broadcastId") String broadcastId);

    // delete broadcast
    @POST("api/users/delete-broadcast")
    Call<ApiResponse> deleteBroadcast(@Body RequestDeleteBroadcasts model);

    // delete broadcast msg
    @POST("api/users/delete-broadcast-messages")
    Call<ApiResponse> deleteBroadcastMessages(@Body RequestDeleteBroadcastMsg model);

    // remove broadcast member
    @POST("api/users/remove-broadcast-member")
    Call<ApiResponse> removeBroadcastMember(@Body RequestRemoveMember model);

    // deleted broadcast list
    @POST("api/users/list-of-deleted")
    Call<BroadcastDeletedList> listOfDeleted(@Body RequestDeletedBroadcastList model);

}
