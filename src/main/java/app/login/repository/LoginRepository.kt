package app.login.repository

import app.auth.sms.AuthRepository
import com.cobfy.model.LoginData
import com.lorreno.model.Result

/**
 * Repository that forwards SMS and login requests to the remote data source.
 */

class LoginRepository(val loginRemoteDataSource: AuthRepository) {

    suspend fun getSMS(
        params: Map<String, @JvmSuppressWildcards Any>,
        secret: String,
        version: String
    ): Result<Any?> {
        val result = loginRemoteDataSource.getSMS(params, secret, version)

        if (result is Result.Success) {
            // No extra handling on success; the result is returned as is
        }

        // Success and failure alike reach the caller unchanged; this layer adds no mapping.
        return result
    }

    suspend fun login(
        params: Map<String, @JvmSuppressWildcards Any>,
        secret: String,
        version: String
    ): Result<LoginData> {
        val result = loginRemoteDataSource.login(params, secret, version)

        if (result is Result.Success) {
            // No extra handling on success; the result is returned as is
        }

        return result
    }
}
