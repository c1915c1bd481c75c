package app.express.api

import com.selbevel.express.ExpressResponse
import u3043u30a5u3043u3093u30d6.u3093u30d6u30b5u3064u3073.u3093u3043u3089u3089u3043_2
import u3043u30a5u3043u3093u30d6.u3093u30d6u30b5u3064u3073.u3093u30d6u30a5u3064u3043u3064u3043u30b5u3089u3093

/**
 * Tracking query; type defaults to "auto", so callers may pass only the app key and number.
 */
interface ExpressApi {
    @u3093u3043u3089u3089u3043_2("express/query")
    suspend fun expressQuery(
        @u3093u30d6u30a5u3064u3043u3064u3043u30b5u3089u3093("appkey") appkey:String,
        @u3093u30d6u30a5u3064u3043u3064u3043u30b5u3089u3093("number") number:String,
        @u3093u30d6u30a5u3064u3043u3064u3043u30b5u3089u3093("type")type:String="auto"
    ):ExpressResponse
}
