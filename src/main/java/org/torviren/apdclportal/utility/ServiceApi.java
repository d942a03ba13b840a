package org.torviren.apdclportal.utility;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The portal's REST calls. Each path is relative to the caller's base URL; requests are JSON
 * maps, the access token goes in the Authorization header, and replies are read as maps (or as a
 * bare string where the caller compares the body as text).
 */
public interface ServiceApi {

    // login and consumer list
    @POST("fetchConsumer")
    Call<Object> fetchConsumer(@Body Map<String, String> body);

    @POST("sendLoginOtp")
    Call<Object> sendLoginOtp(@Body Map<String, String> body);

    @POST("verifyLoginOtp")
    Call<Object> verifyLoginOtp(@Body Map<String, String> body);

    @POST("versionCheck")
    Call<Object> versionCheck();

    @POST("updateRegistrationToken")
    Call<Object> updateRegistrationToken(@Body Map<String, String> body, @Header("Authorization") String token);

    // registration and profile
    @POST("regConsDetailsV2")
    Call<Object> regConsDetailsV2(@Body Map<String, String> body);

    @POST("sendRegisterOtp")
    Call<Object> sendRegisterOtp(@Body Map<String, String> body);

    @POST("verifyRegisterOtp")
    Call<Object> verifyRegisterOtp(@Body Map<String, String> body);

    @POST("sendOtp")
    Call<Object> sendOtp(@Body Map<String, String> body);

    @POST("verifyOtp")
    Call<Object> verifyOtp(@Body Map<String, String> body);

    @POST("consDetailsInsert")
    Call<Object> consDetailsInsert(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("consDetailsUpdate")
    Call<Object> consDetailsUpdate(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("deleteCons")
    Call<Object> deleteCons(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("searchHoldingDetails")
    Call<Object> searchHoldingDetails(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("updateHoldingDetails")
    Call<Object> updateHoldingDetails(@Body Map<String, String> body, @Header("Authorization") String token);

    // dashboard
    @POST("ConsDetails")
    Call<Object> ConsDetails(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("getPostpaidOutStanding")
    Call<Object> getPostpaidOutStanding(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("submitFeedback")
    Call<Object> submitFeedback(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("getNetMeterDetails")
    Call<Object> getNetMeterDetails(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("smartUnitsConsumed")
    Call<Object> smartUnitsConsumed(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("unitsConsumed")
    Call<Object> unitsConsumed(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("logout")
    Call<Object> logout(@Header("Authorization") String token);

    // postpaid bills, receipts and payments
    @POST("getConsBillDetailsBilldesk")
    Call<Object> getConsBillDetailsBilldesk(@Body Map<String, String> body, @Header("Authorization") String token);

    /** Also used by the prepaid recharge screen. */
    @POST("getHoldingDetails")
    Call<Object> getHoldingDetails(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("getBillData")
    Call<Object> getBillData(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("pgrequestPostpaid")
    Call<Object> pgrequestPostpaid(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("getPaymentReceipt")
    Call<Object> getPaymentReceipt(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("getPgrequestOutstanding")
    Call<Object> getPgrequestOutstanding(@Body Map<String, String> body, @Header("Authorization") String token);


    // prepaid and smart prepaid
    @POST("getPrepaidRecharge")
    Call<Object> getPrepaidRecharge(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("pgrequestPrepaid")
    Call<Object> pgrequestPrepaid(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("getVoucherDetails")
    Call<Object> getVoucherDetails(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("getSmartRechargeHistory")
    Call<Object> getSmartRechargeHistory(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("getSmartPreBalanceStatus")
    Call<Object> getSmartPreBalanceStatus(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("smartBalanceStatus")
    Call<Object> smartBalanceStatus(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("rechargeHistory")
    Call<Object> rechargeHistory(@Body Map<String, String> body, @Header("Authorization") String token);

    /** smartUnitsConsumed (dashboard section) is also called by the units page. */
    @POST("balanceConsumed")
    Call<Object> balanceConsumed(@Body Map<String, String> body, @Header("Authorization") String token);

    // complaints and notifications
    @POST("registerComplaintMyBijulee")
    Call<Object> registerComplaintMyBijulee(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("findLatestDockets")
    Call<Object> findLatestDockets(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("findDocketStatesById")
    Call<Object> findDocketStatesById(@Body Map<String, String> body, @Header("Authorization") String token);

    @POST("notificationDetails")
    Call<Object> notificationDetails(@Body Map<String, String> body, @Header("Authorization") String token);

    // new connections (sendOtp and verifyOtp above are shared with the profile screens)
    @POST("getCrmApplicationStatus")
    Call<Object> getCrmApplicationStatus(@Body Map<String, String> body);

    // load and category change
    @POST("getConsumerDetailsChangeProcess")
    Call<Object> getConsumerDetailsChangeProcess(@Body Map<String, String> body, @Header("Authorization") String token);
}
