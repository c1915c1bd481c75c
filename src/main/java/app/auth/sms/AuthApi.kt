/*
 * Declares the Retrofit suspend endpoints for the SMS and account login flow: requesting an SMS
 * code, logging in with a phone number and that code, the wxAuth and wxAuthBindMobile exchanges,
 * and tourist registration. Every call is a POST returning an ApiResponse envelope. Four of the
 * five take a header map built by the caller, so header contents are decided by callers, not here.
 */
package app.auth.sms

import com.cobfy.model.LoginData
import com.cobfy.model.WxBindMobileRequest
import com.network.api.ApiResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApi {

    /**
     * Both arguments travel in the query string rather than the body, and the payload type is Any,
     * so callers can only inspect the envelope.
     */
    @POST("ntyyap/agmbrv/user/sendAuthSms.json")
    suspend fun sendAuthSms(
        @HeaderMap headers: MutableMap<String, Any>,
        @Query("phoneNumber") phoneNumber: String,
        @Query("from") from: String
    ): ApiResponse<Any>

    @POST("ntyyap/agmbrv/userAuth/wxAuthBindMobile.json")
    suspend fun wxAuthBindMobile(
        @HeaderMap headers: MutableMap<String, Any>,
        @Body request: WxBindMobileRequest
    ): ApiResponse<LoginData>

    @POST("ntyyap/agmbrv/userAuth/wxAuth.json")
    suspend fun wxAuth(
        @HeaderMap headers: MutableMap<String, Any>,
        @Query("code") code: String
    ): ApiResponse<LoginData>

    @POST("ntyyap/agmbrv/user/phoneLoginAccount.json")
    suspend fun phoneLoginAccount(
        @Query("phoneNumber") phoneNumber: String,
        @Query("code") code: String,
        @HeaderMap headers: MutableMap<String, Any>
    ): ApiResponse<LoginData>

    /**
     * Unlike the other calls, the device id is the only header and is sent as reqimei.
     */
    @POST("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")
    suspend fun touristsRegisterOrGetInfo(
        @Body fields: MutableMap<String, Any>,
        @Header("reqimei") deviceId: String
    ): ApiResponse<LoginData>

}
