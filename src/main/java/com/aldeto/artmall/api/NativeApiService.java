/*
 * Retrofit declaration of the mall back end's endpoints; paths are relative to the base URL that
 * NativeRetrofit configures, and Gson turns each JSON answer into the named DTO. Each method only
 * builds a Call, which does nothing until executed or enqueued. Calls with a token parameter send
 * the user's token as the "token" header; getUserInfo, getImCommodity and getSkimStore send none.
 */
package com.aldeto.artmall.api;

import com.aldeto.artmall.dto.AccountDto;
import com.aldeto.artmall.dto.AddressListResponse;
import com.aldeto.artmall.dto.AddressOrderDto;
import com.aldeto.artmall.dto.BaseResponse;
import com.aldeto.artmall.dto.BidDto;
import com.aldeto.artmall.dto.BoolResultResponse;
import com.aldeto.artmall.dto.DataResponse;
import com.aldeto.artmall.dto.GroupCommodityResponse;
import com.aldeto.artmall.dto.ImCommodityDto;
import com.aldeto.artmall.dto.LiveCommodityDto;
import com.aldeto.artmall.dto.LiveParamsCommodityDto;
import com.aldeto.artmall.dto.LiveStoreDto;
import com.aldeto.artmall.dto.SkimCommodityResponse;
import com.aldeto.artmall.dto.UpdateLiveParamsCommodityDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The mall back end's calls. The user's token travels as the "token" header.
 */
public interface NativeApiService {

    @GET("account/{accountId}")
    Call<AccountDto> getUserInfo(@Path("accountId") String accountId);

    @GET("im/commodity/{id}")
    Call<ImCommodityDto> getImCommodity(@Path("id") Long id);

    /**
     * The price goes as a query parameter; the answer wraps a BidDto in DataResponse's data.
     */
    @POST("live/commodity/{id}/bid")
    Call<DataResponse<BidDto>> liveBidPrice(@Path("id") String liveCommodityId, @Query("price") Integer price, @Header("token") String token);

    @POST("order/address")
    Call<BoolResultResponse> buyerBaseOrderAddress(@Body AddressOrderDto addressOrderDto, @Header("token") String token);

    /**
     * Addresses of the user the token identifies, listed in AddressListResponse.
     */
    @GET("addresses")
    Call<AddressListResponse> getAddresses(@Header("token") String token);

    @GET("live/commodity/{id}")
    Call<LiveCommodityDto> liveCommodity(@Path("id") String liveCommodityId, @Header("token") String token);

    @GET("live/store/{storeId}/commodities")
    Call<DataResponse<GroupCommodityResponse>> findLivingCommodities(@Path("storeId") String storeId, @Header("token") String token);

    @GET("live/store/{storeId}")
    Call<DataResponse<LiveStoreDto>> getSkimStore(@Path("storeId") String storeId);

    /**
     * follow is sent as an integer query value, e.g. ?follow=1.
     */
    @POST("store/{storeId}/follow")
    Call<BoolResultResponse> followStoreOrCancel(@Path("storeId") String storeId, @Query("follow") Integer follow, @Header("token") String token);

    @POST("live/commodity/{id}/top")
    Call<BaseResponse> updateLiveCommoditySort(@Path("id") String liveCommodityId, @Header("token") String token);

    @POST("live/commodity/{id}/delete")
    Call<BaseResponse> deleteLiveCommodity(@Path("id") String liveCommodityId, @Query("operation") String operation, @Header("token") String token);

    /**
     * Creating sends the DTO as a JSON body and returns a SkimCommodityResponse; updating at
     * live/commodity/update returns only a BaseResponse.
     */
    @POST("live/commodity")
    Call<SkimCommodityResponse> createLiveCommodity(@Body LiveParamsCommodityDto liveParamsCommodityDto, @Header("token") String token);

    @POST("live/commodity/update")
    Call<BaseResponse> updateLiveCommodity(@Body UpdateLiveParamsCommodityDto updateLiveParamsCommodityDto, @Header("token") String token);

    /**
     * The upload token comes back as the String data of a DataResponse; the user's token is still
     * needed as the header.
     */
    @GET("upload/token")
    Call<DataResponse<String>> uploadToke(@Header("token") String token);
}
