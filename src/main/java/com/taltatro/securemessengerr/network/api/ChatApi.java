/*
 * Declares two Retrofit POST calls that delete a single chat message or a whole chat thread. Each
 * takes a Gson JSON body and a path relative to ApiClient's base URL.
 */
package com.taltatro.securemessengerr.network.api;

import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.request.chatmessage.RequestChatMsgDelete;
import com.taltatro.securemessengerr.network.request.chatmessage.RequestChatThreadDelete;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChatApi {

    @POST(value = "api/users/delete-chat-message")
    Call<ApiResponse> deleteChatMessage(@Body RequestChatMsgDelete model);

    @POST(value = "api/users/delete-chat-thread")
    Call<ApiResponse> deleteChatThread(@Body RequestChatThreadDelete model);

}
