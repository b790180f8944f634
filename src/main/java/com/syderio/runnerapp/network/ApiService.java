/*
 * Retrofit 1 interface that declares the runner endpoints: authentication, stores, orders and
 * bookings, profile, location, payouts and brands. Every method returns void and is asynchronous,
 * handing the parsed body or the error to its Callback, which Retrofit 1 runs on the Android main
 * thread. Form-encoded methods send the map as form fields, and the two multipart methods send it
 * as text parts plus an optional file. Paths are relative to the endpoint of the RestAdapter that
 * created the instance, so NetworkAdaper and NetworkAdapterAdmin can send the same call to
 * different bases.
 */
package com.syderio.runnerapp.network;

import androidx.annotation.Nullable;

import com.syderio.runnerapp.model.BookingMainModel;
import com.syderio.runnerapp.model.ChangeBookingStatusModel;
import com.syderio.runnerapp.model.DutyModel;
import com.syderio.runnerapp.model.EmailResponse;
import com.syderio.runnerapp.model.GetOrderAccepted.GetOrderAccept;
import com.syderio.runnerapp.model.MobileVerificationModel;
import com.syderio.runnerapp.model.PastBookingModel;
import com.syderio.runnerapp.model.SelectStoreDetail.StoreDetail;
import com.syderio.runnerapp.model.UpdateBankInfoDetail;
import com.syderio.runnerapp.model.VehicleDetailInfo;
import com.syderio.runnerapp.model.activebookings.ActiveBookingModel;
import com.syderio.runnerapp.model.brandResponse.BrandResponses;
import com.syderio.runnerapp.model.forgotpassword.LoginModel;
import com.syderio.runnerapp.model.getLocation.GetLocationResponse;
import com.syderio.runnerapp.model.getpastbookingdetail.GetPastBookingDetails;
import com.syderio.runnerapp.model.getversion.GetVersionData;
import com.syderio.runnerapp.model.location.UpdateLocation;
import com.syderio.runnerapp.model.orderreject.GetOrderRejected;
import com.syderio.runnerapp.model.payment_collect.GetCollectionData;
import com.syderio.runnerapp.model.payoutcollection.Payoutspayments;
import com.syderio.runnerapp.model.profileData.GetProfileData;
import com.syderio.runnerapp.model.runner_order_count.RunnerManualOrderReadResponse;
import com.syderio.runnerapp.model.runner_order_count.RunnerOrderCountResponse;
import com.syderio.runnerapp.model.storelistings.GetStoreList;
import com.syderio.runnerapp.model.verify.EmailVerifyResponse;
import com.syderio.runnerapp.model.verifyOTPResponse.VerifyOtpResponses;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

/**
 * No field names are declared in this interface; each caller builds the map, so a missing or
 * misspelled key shows up only in the server's reply.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST("/runner_authentication/userLogin")
    void loginVerificationNew(@FieldMap Map<String, String> map, Callback<EmailVerifyResponse> cb);

    @FormUrlEncoded
    @POST("/runner_authentication/verifyOtp")
    void verifyOtp(@FieldMap Map<String, String> map, Callback<VerifyOtpResponses> cb);

    @FormUrlEncoded
    @POST("/runner_authentication/mobileVerification")
    void moblieVerification(@FieldMap Map<String, String> map, Callback<MobileVerificationModel> cb);

    @FormUrlEncoded
    @POST("/runner_authentication/forgetPassword")
    void forgetPassword(@FieldMap Map<String, String> map, Callback<LoginModel> cb);

    @FormUrlEncoded
    @POST("/runner_authentication/changePassword")
    void changePassword(@FieldMap Map<String, String> map, Callback<LoginModel> cb);

    /**
     * Parsed as a bare JSON array of StoreDetail, while getStoreListing below parses into the
     * GetStoreList class and so expects a JSON object.
     */
    @FormUrlEncoded
    @POST("/runnerStores")
    void getStoreList(@FieldMap Map<String, String> map, Callback<List<StoreDetail>> cb);

    @FormUrlEncoded
    @POST("/runner_stores/storeList")
    void getStoreListing(@FieldMap Map<String, String> map, Callback<GetStoreList> cb);

    /**
     * Posts to /version, and the reply is parsed as GetVersionData.
     */
    @FormUrlEncoded
    @POST("/version")
    void getStore(@FieldMap Map<String, String> map, Callback<GetVersionData> cb);

    /**
     * The only GET here: the runner id is URL-encoded into the path, and no form body is sent.
     */
    @GET("/runner_orders/orderCount/{runner_id}")
    void runnerOrderCount(@Path("runner_id") String runnerId, Callback<RunnerOrderCountResponse> cb);

    @FormUrlEncoded
    @POST("/runner_orders/runnerReadManualAssignment")
    void runnerReadManualAssignment(@FieldMap Map<String, String> map, Callback<RunnerManualOrderReadResponse> cb);

    /**
     * Current and active bookings come from separate endpoints and parse into different models,
     * BookingMainModel and ActiveBookingModel.
     */
    @FormUrlEncoded
    @POST("/runner_orders/getCurrentBooking")
    void getCurrentBooking(@FieldMap Map<String, String> map, Callback<BookingMainModel> cb);

    @FormUrlEncoded
    @POST("/runner_orders/getActiveBooking")
    void getActiveBooking(@FieldMap Map<String, String> map, Callback<ActiveBookingModel> cb);

    //use for editProfile
    @Multipart
    @POST("/runner_authentication/updateProfile")
    void updateProfile(@PartMap Map<String, String> map, @Part("image") @Nullable TypedFile photo,
                       Callback<EmailResponse> cb);

    //use for bank info updateProfile
    @FormUrlEncoded
    @POST("/runner_authentication/updateBankInfo")
    void getupdateBankInfo(@FieldMap Map<String, String> map, Callback<UpdateBankInfoDetail> cb);

    /**
     * Shares BookingMainModel with getCurrentBooking, so a change to that class affects both
     * replies.
     */
    @FormUrlEncoded
    @POST("/runner_orders/getBookingDetail")
    void getBookingDetails(@FieldMap Map<String, String> map, Callback<BookingMainModel> cb);

    /**
     * Sits at the root rather than under a runner_ group and parses into GetLocationResponse.
     */
    @FormUrlEncoded
    @POST("/getRunnerDetail")
    void getRunnerDetail(@FieldMap Map<String, String> map, Callback<GetLocationResponse> cb);

    /**
     * What the duty change sends is decided entirely by the map's fields; the reply parses as
     * DutyModel.
     */
    @FormUrlEncoded
    @POST("/runner_authentication/toggleDuty")
    void setDuty(@FieldMap Map<String, String> map, Callback<DutyModel> cb);

    //use for vehicle info update
    @Multipart
    @POST("/runner_authentication/updateVehicalInfo")
    void getUpdateVehicalInfo(@PartMap Map<String, String> map, @Part("vehicle_registration_plate_pic") @Nullable TypedFile photo,
                              Callback<VehicleDetailInfo> cb);

    /**
     * Payouts and collections sit under the same runner_payouts group but parse into different
     * models, Payoutspayments and GetCollectionData.
     */
    @FormUrlEncoded
    @POST("/runner_payouts/payouts")
    void getPayoutData(@FieldMap Map<String, String> map, Callback<Payoutspayments> cb);


    @FormUrlEncoded
    @POST("/runner_payouts/collections")
    void getCollectionData(@FieldMap Map<String, String> map, Callback<GetCollectionData> cb);

    /**
     * The reply parses into GetProfileData, whose personal, bank and vehicle sections are null
     * when the server leaves them out.
     */
    @FormUrlEncoded
    @POST("/runner_authentication/runnerProfileInfo")
    void getRunnerProfileInfo(@FieldMap Map<String, String> map, Callback<GetProfileData> cb);

    /**
     * Each location update is an independent request with its own callback; calls sent close
     * together may finish in any order.
     */
    @FormUrlEncoded
    @POST("/runner_authentication/updateRunnerLatlng")
    void updateRunnerLatlng(@FieldMap Map<String, String> map, Callback<UpdateLocation> cb);

    /**
     * Booking status changes go through the map, and the reply parses as ChangeBookingStatusModel.
     */
    @FormUrlEncoded
    @POST("/runner_orders/changeBookingStatus")
    void changeBookingStatus(@FieldMap Map<String, String> map, Callback<ChangeBookingStatusModel> cb);
    
    // PastBooking start here
    @FormUrlEncoded
    @POST("/runner_orders/getPastBooking")
    void getPastBooking(@FieldMap Map<String, String> map, Callback<PastBookingModel> cb);
    
    /**
     * Past-booking detail parses into GetPastBookingDetails, unlike getBookingDetails, which uses
     * BookingMainModel.
     */
    @FormUrlEncoded
    @POST("/runner_orders/getPastBookingDetail")
    void getBookingDetailsData(@FieldMap Map<String, String> map, Callback<GetPastBookingDetails> cb);
    // PastBooking Ended here

    @FormUrlEncoded
    @POST("/runner_orders/orderRequestStatus")
    void orderRequestStatus(@FieldMap Map<String, String> map, Callback<GetOrderAccept> cb);

    /**
     * Same path and form encoding as orderRequestStatus; only the reply type differs, so which
     * model parses the reply depends on which method the caller invokes.
     */
    @FormUrlEncoded
    @POST("/runner_orders/orderRequestStatus")
    void orderRequestStatusReject(@FieldMap Map<String, String> map, Callback<GetOrderRejected> cb);
    
    @FormUrlEncoded
    @POST("/runner_orders/changeRunnerOrderAcceptStatus")
    void getChange_runner_order_accept_status(@FieldMap Map<String, String> map, Callback<GetOrderAccept> callback);

    /**
     * Like the pair above, this shares its path with getChange_runner_order_accept_status and
     * differs only in parsing the reply as GetOrderRejected.
     */
    @FormUrlEncoded
    @POST("/runner_orders/changeRunnerOrderAcceptStatus")
    void getChange_runner_order_reject_status(@FieldMap Map<String, String> map, Callback<GetOrderRejected> callback);

    // Brand list by id
    @FormUrlEncoded
    @POST("/runner_authentication/getBrandsById")
    void getBranListData(@FieldMap Map<String, String> map, Callback<BrandResponses> cb);

}
