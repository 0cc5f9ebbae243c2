/*
 * Declares the backend endpoints as Retrofit methods; the Retrofit from ApiClient turns each into
 * a Call whose JSON answer Gson maps onto the class in its type, and a mapping error reaches
 * onFailure. No path has a leading slash, so Retrofit appends it after the base URL's path instead
 * of replacing that path. The strings in @Field are the wire names, so Java parameters can be
 * renamed but the annotations must match the server. Each Call runs once through enqueue or
 * execute; a retry needs clone().
 */
package com.fenvera.games.rest;

import com.fenvera.games.models.ChatMessage;
import com.fenvera.games.models.GameRate;
import com.fenvera.games.models.ItemBid;
import com.fenvera.games.models.PaymentRequest;
import com.fenvera.games.models.Result;
import com.fenvera.games.models.Transaction;
import com.fenvera.games.models.Winner;
import com.fenvera.games.models.response.ResCheckWithdrawal;
import com.fenvera.games.models.response.ResGetAppVersion;
import com.fenvera.games.models.response.ResGetGames;
import com.fenvera.games.models.response.ResGetNoticeboard;
import com.fenvera.games.models.response.ResGetResults;
import com.fenvera.games.models.response.ResGetSettings;
import com.fenvera.games.models.response.ResGetSlides;
import com.fenvera.games.models.response.ResList;
import com.fenvera.games.models.response.ResPaymentRequest;
import com.fenvera.games.models.response.ResUploadImage;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's REST calls. Every POST sends form fields named as the server reads them.
 */
public interface ApiInterface {

    /**
     * Mobile and password travel as form fields in the body, not in the URL; the Result's user
     * field is where a User object comes from.
     */
    @FormUrlEncoded
    @POST("login")
    Call<Result> login(@Field("mobile") String mobile, @Field("password") String password);

    @FormUrlEncoded
    @POST("updateToken")
    Call<Result> updateToken(@Field("user_id") String userId, @Field("token") String token);

    @FormUrlEncoded
    @POST("getSettings")
    Call<ResGetSettings> getSettings(@Field("user_id") String userId);

    @GET("getAppVersion")
    Call<ResGetAppVersion> getAppVersion();

    @FormUrlEncoded
    @POST("updateProfile")
    Call<Result> updateProfile(@Field("user_id") String userId, @Field("name") String name,
                               @Field("email") String email, @Field("address") String address,
                               @Field("bank_account") String bankAccount, @Field("ifsc") String ifsc,
                               @Field("bank_name") String bankName, @Field("paytmNo") String paytmNo,
                               @Field("tezNo") String tezNo, @Field("phonepayNo") String phonepayNo);

    @FormUrlEncoded
    @POST("changePassword")
    Call<Result> changePassword(@Field("user_id") String userId, @Field("old_password") String oldPassword,
                                @Field("new_password") String newPassword);

    @FormUrlEncoded
    @POST("changePin")
    Call<Result> changePin(@Field("user_id") String userId, @Field("old_pin") String oldPin,
                           @Field("new_pin") String newPin);

    /**
     * Shares ResPaymentRequest with both addPaymentRequest calls, so one handler can read all
     * three answers.
     */
    @FormUrlEncoded
    @POST("withdrawPaymentRequest")
    Call<ResPaymentRequest> withdrawPaymentRequest(@Field("user_id") String userId, @Field("amount") String amount);

    @FormUrlEncoded
    @POST("checkWithdrawalStatus")
    Call<ResCheckWithdrawal> checkWithdrawalStatus(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("getResults")
    Call<ResGetResults> getResults(@Field("date") String date);

    /**
     * image is a plain form string, not a file part; uploadImage is the only multipart call here.
     */
    @FormUrlEncoded
    @POST("addPaymentRequest")
    Call<ResPaymentRequest> addPaymentRequest(@Field("user_id") String userId, @Field("amount") String amount,
                                              @Field("txn_id") String txnId, @Field("deposit_type") String depositType,
                                              @Field("image") String image);

    @FormUrlEncoded
    @POST("addPaymentRequestWithUPI")
    Call<ResPaymentRequest> addPaymentRequestWithUPI(@Field("user_id") String userId, @Field("amount") String amount,
                                                     @Field("txn_id") String txnId, @Field("deposit_type") String depositType);

    /**
     * The part carries its own form name and file name from MultipartBody.Part;
     * ApiClient.getClientAdvanced has longer time-outs for such bodies.
     */
    @Multipart
    @POST("uploadImage")
    Call<ResUploadImage> uploadImage(@Part MultipartBody.Part image);

    /**
     * Answered as a raw JsonObject with no model class, so callers read its keys by name and must
     * handle absent ones; checkPaymentStatus below works the same way.
     */
    @FormUrlEncoded
    @POST("createPaymentOrder")
    Call<JsonObject> createPaymentOrder(@Field("user_id") String userId, @Field("amount") String amount);

    @FormUrlEncoded
    @POST("checkPaymentStatus")
    Call<JsonObject> checkPaymentStatus(@Field("order_id") String orderId);

    /** type is "withdraw" or "deposit". */
    @FormUrlEncoded
    @POST("getPaymentRequests")
    Call<ResList<PaymentRequest>> getPaymentRequests(@Field("user_id") String userId, @Field("type") String type);

    @FormUrlEncoded
    @POST("getTransactions")
    Call<ResList<Transaction>> getTransactions(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("getGames")
    Call<ResGetGames> getGames(@Field("user_id") String userId);

    /** market is "main", "starline" or "jackpot". */
    @FormUrlEncoded
    @POST("getMarketGames")
    Call<ResGetGames> getMarketGames(@Field("user_id") String userId, @Field("market") String market);

    /** bids is a JSON array of {digit, points, type}. */
    @FormUrlEncoded
    @POST("placeBids")
    Call<Result> placeBids(@Field("user_id") String userId, @Field("game_id") String gameId, @Field("bids") String bids);

    /**
     * market takes the same values as in getMarketGames; FragHistory sends "main" when it has no
     * arguments.
     */
    @FormUrlEncoded
    @POST("getBidHistory")
    Call<ResList<ItemBid>> getBidHistory(@Field("user_id") String userId, @Field("market") String market);

    /**
     * Sends no parameters, so the list is not filtered by user.
     */
    @GET("getWinners")
    Call<ResList<Winner>> getWinners();

    @GET("getGameRates")
    Call<ResList<GameRate>> getGameRates();

    @FormUrlEncoded
    @POST("getChat")
    Call<ResList<ChatMessage>> getChat(@Field("user_id") String userId);

    /**
     * The answer is a Result, not the message list, so a new line shows in a list only after
     * another getChat.
     */
    @FormUrlEncoded
    @POST("sendChat")
    Call<Result> sendChat(@Field("user_id") String userId, @Field("message") String message);

    @GET("getSlides")
    Call<ResGetSlides> getSlides();

    /**
     * Unlike getSlides and getWinners, this list call sends user_id.
     */
    @FormUrlEncoded
    @POST("getNoticeboard")
    Call<ResGetNoticeboard> getNoticeboard(@Field("user_id") String userId);
}
