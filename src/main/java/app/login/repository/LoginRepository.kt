package app.login.repository

import app.auth.sms.AuthRepository
import com.cobfy.model.LoginData
import com.lorreno.model.Result

/**
 * Repository that forwards SMS and login requests to the remote data source.
 */

class LoginRepository(val loginRemoteDataSource: AuthRepository) {

    suspend fun getSMS(
        headers: Map<String, @JvmSuppressWildcards Any>,
        phone: String,
        from: String
    ): Result<Any?> {
        val result = loginRemoteDataSource.getSMS(headers, phone, from)

        if (result is Result.Success) {
            // No extra handling on success; the result is returned as is
        }

        // Success and failure alike reach the caller unchanged; this layer adds no mapping.
        return result
    }

    suspend fun login(
        headers: Map<String, @JvmSuppressWildcards Any>,
        phone: String,
        code: String
    ): Result<LoginData> {
        val result = loginRemoteDataSource.login(headers, phone, code)

        if (result is Result.Success) {
            // No extra handling on success; the result is returned as is
        }

        return result
    }
}
