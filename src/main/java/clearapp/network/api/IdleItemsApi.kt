/*
 * Declares a Retrofit suspend GET call that loads the listing list from a JSON file.
 */
package clearapp.network.api

import com.torrelor.model.Listing
import com.network.api.ApiResponse

import retrofit2.http.GET

interface IdleItemsApi {

    @GET("ntyyap/agmbrv/file/common/idleItemsList.json")
    suspend fun fetchIdleItems(): ApiResponse<ArrayList<Listing>>
}
