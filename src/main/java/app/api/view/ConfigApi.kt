/*
 * Retrofit suspend endpoints, all POSTed to paths relative to the client's base URL. Each reply is
 * wrapped in ApiResponse, whose code and message callers inspect before using data.
 */
package app.api.view

import com.network.api.ApiResponse
import com.lorreno.model.ConfigItem
import com.lorreno.model.ConfigRequest
import com.lorreno.model.FeedbackRequest
import com.lorreno.model.ProtocolConfig

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 配置相关API接口定义
 * 包含：协议配置获取、配置信息列表查询、反馈提交
 */
interface ConfigApi {

    /**
     * Takes no request body; all protocol configs come back in one list.
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getProtocolConfigs(): ApiResponse<List<ProtocolConfig>>

    /**
     * The reply holds one ConfigItem, not a list; WebActivity loads its configValue as the page
     * address for the requested key.
     */
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getConfigItems(
        @Body request: ConfigRequest
    ): ApiResponse<ConfigItem>

    /**
     * The reply payload is read as a plain string.
     */
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun addFeedback(
        @Body request: FeedbackRequest
    ): ApiResponse<String>

}
