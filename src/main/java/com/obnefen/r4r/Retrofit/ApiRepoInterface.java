package com.obnefen.r4r.Retrofit;

import com.obnefen.r4r.models.ChatResponse;
import com.obnefen.r4r.models.OldMessagesResponse;
import com.obnefen.r4r.models.googleAuth.GoogleAccessTokenRequest;
import com.obnefen.r4r.models.googleAuth.GoogleAccessTokenResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Backend calls made with Retrofit; paths are relative to StaticData.baseUrl. The multipart
 * bodies are built whole by the callers (a "data" JSON part plus optional image files), so they
 * go in as the request body. auth is "Bearer " + the stored token.
 */
public interface ApiRepoInterface {

    @POST("flat-offer/create")
    Call<ResponseBody> creater2r(@Header("Authorization") String auth, @Body MultipartBody body);

    @POST("flat-offer/update")
    Call<ResponseBody> updater2r(@Header("Authorization") String auth, @Body MultipartBody body);

    @POST("flat-want/create")
    Call<ResponseBody> createRoomWanted(@Header("Authorization") String auth, @Body MultipartBody body);

    @POST("flat-want/update")
    Call<ResponseBody> updateRoomWanted(@Header("Authorization") String auth, @Body MultipartBody body);

    @POST("user/save-profile")
    Call<ResponseBody> saveProfile(@Header("Authorization") String auth, @Body MultipartBody body);

    @POST("chat/send")
    Call<ChatResponse> sendChatMessage(@Header("Authorization") String auth, @Body MultipartBody body);

    @GET("chat/messages")
    Call<OldMessagesResponse> getOldMessages(@Header("Authorization") String auth, @Query("chat_room_id") int chatRoomId);

    // Exchange of a Google server auth code for an access token: serverUrl + "oauth2/token",
    // written relative to the base URL (serverUrl + "backend/mobile/").
    @POST("../../oauth2/token")
    Call<GoogleAccessTokenResponse> getGoogleAccessToken(@Body GoogleAccessTokenRequest body);
}
