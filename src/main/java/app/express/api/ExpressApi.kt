/*
 * Declares one suspending Retrofit GET that looks up a tracking number and parses the reply into
 * an ExpressResponse.
 */
package app.express.api

import com.selbevel.express.ExpressResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface ExpressApi {
    @GET("express/query")
    suspend fun expressQuery(
        @Query("appkey") appkey:String,
        @Query("number") number:String,
        @Query("type")type:String="auto"
    ):ExpressResponse
}
