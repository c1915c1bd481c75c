package app.express.api

import app.network.api.BaseApiClient
import app.network.api.ClientComponent
import u30a5u3089u30a5u30a5u30d6u3093u3073u30b5u3089u30b5.u30d6u3043u307bu3073

class ExpressServiceClient(url:String):BaseApiClient(){
    /**
     * Built on first use, with the url passed to the constructor.
     */
    val api: ExpressApi by lazy {
        createService(ExpressApi::class.java,url)
    }

    override fun configure(builder: u30d6u3043u307bu3073.u30d6u30d6u30a5u3089u3043) {
        builder.んぃららぃ(ClientComponent.create())
    }
}
