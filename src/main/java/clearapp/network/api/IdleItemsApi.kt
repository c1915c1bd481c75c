package clearapp.network.api

import com.torrelor.model.Listing
import com.network.api.ApiResponse

import ぃゥぃんブ.んブサつび.んぃららぃ_2

interface IdleItemsApi {

    /**
     * Fetches the listing array from a fixed JSON path.
     */
    @んぃららぃ_2("ntyyap/agmbrv/file/common/idleItemsList.json")
    suspend fun fetchIdleItems(): ApiResponse<List<Listing>>
}
