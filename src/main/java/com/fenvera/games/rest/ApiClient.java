package com.fenvera.games.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the backend. BASE_URL is a setting: it points at this machine, and tests
 * and the start command set it to the backend stand-in with setBaseUrl.
 */
public class ApiClient {
    public static String BASE_URL = "http://127.0.0.1:8080/api/";
    private static Retrofit retrofit;
    private static Retrofit retrofitAdvanced;

    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
        retrofit = null;
        retrofitAdvanced = null;
    }

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = build(new OkHttpClient());
        }
        return retrofit;
    }

    /** The upload client, with longer time-outs for multipart bodies. */
    public static Retrofit getClientAdvanced() {
        if (retrofitAdvanced == null) {
            retrofitAdvanced = build(new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build());
        }
        return retrofitAdvanced;
    }

    private static Retrofit build(OkHttpClient client) {
        // Callbacks run on the main thread, where the screens touch their views.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
