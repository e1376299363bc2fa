/*
 * Declares the Retrofit calls for sign-in, company and mobile verification, PIN checks, key
 * upload, recovery requests, logout and device-token updates. Each method returns a Call that the
 * caller enqueues or executes. Every path is an absolute URL, so these requests ignore the base
 * URL set in ApiClient. Most are POSTs with a Gson JSON body; checkOtherLogin posts no body and
 * logout is a GET.
 */
package com.taltatro.securemessengerr.network.api;

import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.request.auth.ForgotPinRequest;
import com.taltatro.securemessengerr.network.request.auth.LoginRequest;
import com.taltatro.securemessengerr.network.request.auth.PublicKey;
import com.taltatro.securemessengerr.network.request.auth.SSKRequest;
import com.taltatro.securemessengerr.network.request.auth.UpdateDeviceTokenRequest;
import com.taltatro.securemessengerr.network.request.auth.VerifyCompanyRequest;
import com.taltatro.securemessengerr.network.request.auth.VerifyRequest;
import com.taltatro.securemessengerr.network.request.profile.VerifyPinRequest;
import com.taltatro.securemessengerr.network.response.auth.CompanyVerifyResponse;
import com.taltatro.securemessengerr.network.response.auth.LoginResponse;
import com.taltatro.securemessengerr.network.response.auth.PublicKeyResponse;
import com.taltatro.securemessengerr.network.response.auth.SSKResponse;
import com.taltatro.securemessengerr.network.response.auth.VerifyResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AuthApi {

    @POST(value = "http://chat-server.example/api/users/sign-in")
    Call<LoginResponse> signIn(@Body LoginRequest loginRequest);

    @POST(value = "http://chat-server.example/api/users/check-company")
    Call<CompanyVerifyResponse> checkCompany(@Body VerifyCompanyRequest verifyCompanyRequest);

    @POST(value = "http://chat-server.example/api/users/verify-mobile-and-public-sector-number")
    Call<VerifyResponse> verifyMobile(@Body VerifyRequest verifyRequest);

    @POST(value = "http://chat-server.example/api/users/verify-pin")
    Call<ApiResponse> verifyPin(@Body VerifyPinRequest verifyPinRequest);

    /**
     * Sends a POST with no body.
     */
    @POST(value = "http://chat-server.example/api/users/check-if-someone-else-logged-in")
    Call<ApiResponse> checkOtherLogin();

    @POST(value = "http://chat-server.example/api/encrypt/save-public-key")
    Call<PublicKeyResponse> savePublicKey(@Body PublicKey publicKey);

    @POST(value = "http://chat-server.example/api/encrypt/save-ssk")
    Call<SSKResponse> saveSsk(@Body SSKRequest publicKey);

    @POST(value = "http://chat-server.example/api/users/request-new-pin")
    Call<ApiResponse> requestNewPin(@Body ForgotPinRequest request);

    /**
     * Reuses ForgotPinRequest as the body for password recovery.
     */
    @POST(value = "http://chat-server.example/api/users/request-new-password")
    Call<ApiResponse> requestNewPassword(@Body ForgotPinRequest request);

    /**
     * A GET with no body, so only headers reach the server.
     */
    @GET(value = "http://chat-server.example/api/users/logout")
    Call<ApiResponse> logout();

    @POST(value = "http://chat-server.example/api/users/update-device-token")
    Call<ApiResponse> updateDeviceToken(@Body UpdateDeviceTokenRequest model);

}
