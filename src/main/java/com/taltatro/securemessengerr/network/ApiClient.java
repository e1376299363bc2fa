/*
 * Builds Retrofit service proxies that share one OkHttp builder. They use Gson bodies, RxJava call
 * adapters, two-minute connect and read timeouts, and request logging. Callers take the shared
 * instance from getInstance and call createService for each API interface. Each call builds a
 * fresh OkHttpClient and Retrofit from the shared builders. An interceptor copies the stored
 * access token into a token header when one exists.
 */
package com.taltatro.securemessengerr.network;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.taltatro.securemessengerr.util.Prefs;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static ApiClient instance;

    private HttpLoggingInterceptor loggingInterceptor;
    private Interceptor authInterceptor;
    private OkHttpClient.Builder clientBuilder;
    private Retrofit.Builder retrofitBuilder;

    public ApiClient() {
        // Adds the stored access token to each request
        authInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                String token = Prefs.getAccessToken();
                // With a null or empty token, the request is sent unchanged, so calls made before
                // sign-in still go out.
                if (!TextUtils.isEmpty(token)) {
                    Request authorized = original.newBuilder()
                            .header("token", token)
                            .method(original.method(), original.body())
                            .build();
                    return chain.proceed(authorized);
                } else {
                    return chain.proceed(original);
                }
            }
        };
        loggingInterceptor = new HttpLoggingInterceptor();
        // Logging is a network interceptor, so it runs after the auth interceptor and sees the
        // added header.
        clientBuilder = new OkHttpClient.Builder()
                .addNetworkInterceptor(loggingInterceptor)
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES);

        // Relative paths in the API interfaces resolve against this base URL, while annotations
        // with absolute URLs use their own.
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl("http://chat-server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, false);
    }

    public <S> S createService(Class<S> serviceClass, boolean withoutAuth) {
        // The auth interceptor is added at most once. withoutAuth only skips adding it and never
        // removes one that an earlier call added to the shared builder.
        if (!withoutAuth && !clientBuilder.interceptors().contains(authInterceptor)) {
            clientBuilder.addInterceptor(authInterceptor);
        }

        // BASIC logs the request and response lines, not headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = clientBuilder.build();
        Retrofit retrofit = retrofitBuilder
                .client(client)
                .build();

        return retrofit.create(serviceClass);
    }

}
