/*
 * Declares the Retrofit calls to create, delete, list and inspect reports. Each uses an absolute
 * path that ignores ApiClient's base URL.
 */
package com.taltatro.securemessengerr.network.api;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.request.reports.DeleteReportRequest;
import com.taltatro.securemessengerr.network.response.reports.ReportDeleteResponse;
import com.taltatro.securemessengerr.network.response.reports.ReportListResponse;
import com.taltatro.securemessengerr.network.response.reports.ReportRecipientsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import java.util.Map;

public interface ReportApi {

    /**
     * A multipart request: the file name goes in the query string, the file as one part, and the
     * map adds one named part per entry.
     */
    @Multipart
    @POST(value = "http://chat-server.example/api/users/create-report")
    Call<ApiResponse> createReport(@Query("picture") String fileName, @Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

    @POST(value = "http://chat-server.example/api/users/delete-report")
    Call<ReportDeleteResponse> deleteReport(@Body DeleteReportRequest request);

    @GET(value = "http://chat-server.example/api/users/report-user-details")
    Call<ReportRecipientsResponse> getReportUserDetails(@Query("reportId") long reportId);

    /**
     * A paged listing, with page and limit sent as query parameters.
     */
    @GET(value = "http://chat-server.example/api/users/all-reports")
    Call<ReportListResponse> getAllReports(@Query("page") int page, @Query("limit") int pageSize);
}
