package com.obnefen.r4r.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnefen.r4r.Utils.StaticData;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client for the backend at StaticData.baseUrl. Answers are parsed with Gson using
 * the server's date format "yy-M-dd HH:mm:ss" (chat message dates).
 */
public class RestClient {

    private static RestClient mInstance;
    private static Retrofit mRetrofit;

    private final ApiRepoInterface apiRepoInterface;

    private RestClient() {
        apiRepoInterface = getApiClient().create(ApiRepoInterface.class);
    }

    public static synchronized RestClient getInstance() {
        if (mInstance == null) {
            mInstance = new RestClient();
        }
        return mInstance;
    }

    public static synchronized Retrofit getApiClient() {
        if (mRetrofit == null) {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yy-M-dd HH:mm:ss")
                    .create();
            // Advert uploads carry several images, so the timeouts are longer than OkHttp's 10 s.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(StaticData.baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    // Callbacks run on the main thread, as Retrofit does by itself only on Android's VM.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return mRetrofit;
    }

    public ApiRepoInterface getApiRepoInterface() {
        return apiRepoInterface;
    }
}
