/*
 * Declares the Retrofit calls for the signed-in user's profile. They cover picture upload,
 * location updates, password and PIN changes, a message to an admin, and a general media upload.
 * Every path is absolute, so ApiClient's base URL is not applied.
 */
package com.taltatro.securemessengerr.network.api;

import okhttp3.MultipartBody;

import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.request.auth.Location;
import com.taltatro.securemessengerr.network.request.profile.ChangePasswordRequest;
import com.taltatro.securemessengerr.network.request.profile.ChangePinRequest;
import com.taltatro.securemessengerr.network.request.profile.ContactAdminRequest;
import com.taltatro.securemessengerr.network.response.auth.LoginResponse;
import com.taltatro.securemessengerr.network.response.chat.ImageShareResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ProfileApi {

    /**
     * Returns a LoginResponse, the same type as sign-in, rather than a plain ApiResponse.
     */
    @Multipart
    @POST(value = "http://chat-server.example/api/users/upload-profile-picture")
    Call<LoginResponse> uploadProfilePicture(@Part MultipartBody.Part file);

    @POST(value = "http://chat-server.example/api/users/update-lat-long")
    Call<ApiResponse> updateLatLong(@Body Location location);

    @POST(value = "http://chat-server.example/api/users/change-password")
    Call<ApiResponse> changePassword(@Body ChangePasswordRequest request);

    @POST(value = "http://chat-server.example/api/users/change-pin")
    Call<ApiResponse> changePin(@Body ChangePinRequest request);

    @POST(value = "http://chat-server.example/api/users/contact-admin")
    Call<ApiResponse> contactAdmin(@Body ContactAdminRequest contactAdminRequest);

    /**
     * A multipart upload of one file part that returns an ImageShareResponse.
     */
    @Multipart
    @POST(value = "http://chat-server.example/api/mediafiles/upload")
    Call<ImageShareResponse> uploadMediaFile(@Part MultipartBody.Part file);

}
