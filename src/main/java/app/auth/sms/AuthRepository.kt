/*
 * Requests an SMS code and logs in with it through the API from AuthSession(1), returning each
 * outcome as a Result. Public methods run the private requests inside safeApiCall, so thrown
 * exceptions and non-200 codes both reach callers as Result.Error.
 */
package app.auth.sms

import com.cobfy.model.LoginData
import com.lorreno.model.Result
import java.io.IOException

/** Repository to handle authentication operations. */
class AuthRepository {
    suspend fun getSMS(headers: Map<String, Any>, phone: String, from: String): Result<Any?> =
    safeApiCall { requestSMS(headers, phone, from) }

    suspend fun login(headers: Map<String, Any>, phone: String, code: String): Result<LoginData> =
        safeApiCall { requestLogin(headers, phone, code) }
    
    /**
     * Any Exception thrown by block becomes Result.Error; a Result.Error that block returns passes
     * through unchanged.
     */
    private suspend fun <T> safeApiCall(block: suspend () -> Result<T>): Result<T> {
        return try {
            block()
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    private suspend fun requestSMS(headers: Map<String, Any>, phone: String, from: String): Result<Any?>{
        val response = AuthSession(1).getApi().sendAuthSms(headers.toMutableMap(), phone, from)
        // Only code 200 counts as success; otherwise response.message is converted with toString
        // into an IOException, so a null message reads "null".
        if(response.code==200)
            return Result.Success(response.data)
        return Result.Error(IOException(response.message.toString()))
    }

    private suspend fun requestLogin(headers: Map<String, Any>, phone: String, code: String ):Result<LoginData>{
        // Unlike sendAuthSms, this call takes phone and code before the headers map.
        val response = AuthSession(1).getApi().phoneLoginAccount(phone, code, headers.toMutableMap())
        if(response.code==200)
            return Result.Success(response.data)
        return Result.Error(IOException(response.message.toString()))
    }
}
