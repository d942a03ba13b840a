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

    // registration and profile

    // dashboard

    // postpaid bills, receipts and payments

    // prepaid and smart prepaid

    // complaints and notifications

    // new connections

    // load and category change
}
