/*
 * Fetches account key entries from a remote endpoint on a background thread and hands each entry
 * to an AccountCallBack. The host comes from isTest and channel, and the request posts appSource
 * as JSON. The reply's "data" field is decoded into a JSON array, and each entry is dispatched by
 * its "atype" value. Callbacks run on the worker thread, not on the caller's thread.
 */
package com.ny.key

import android.util.Log
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import security.codec.core.Base64Decoder

object KeyInfro {

    @JvmStatic
    fun getAcccount(appSource:kotlin.String,
                    isTest:kotlin.Boolean,
                    channel:kotlin.String? = "keyservice",
                     callback: AccountCallBack? = null) {

        // Each call starts a new thread, so getAcccount returns at once and results arrive only
        // through callback.
        Thread(Runnable {
            try {
                var appurl = if(isTest){
                    "https://t-api."+channel+".example/account/acc/as"
                } else{
                    "https://api."+channel+".example/account/acc/as"
                }

                val propertyParamsJson = JSONObject()
                propertyParamsJson.put("appSource", appSource)
                val client = OkHttpClient()
                val requestBuilder = Request.Builder()
                requestBuilder.addHeader("Content-Type", "application/json")
                requestBuilder.url(appurl)
                requestBuilder.post(  RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), propertyParamsJson.toString()) )
                val response = client.newCall(requestBuilder.build()).execute()
                // Any status other than 200 ends the thread silently. No callback runs, not even
                // error.
                if (response.code != 200) {
                 return@Runnable
                }
                val content = response.body!!.string()

                // the "data" field is encoded; once decoded it is a JSON array of accounts
                val rootjson = Base64Decoder.decodeData(JSONObject(content).getString("data"))
                val jarray = JSONArray(rootjson)

                // Walks indices 0 to length-1, so an empty array triggers no calls. Types "1" and
                // "2" pass "ak" and "sk", types "3" and "4" pass "appKey", and other types are
                // skipped.
                for(i in 0..jarray.length()-1){
                    var jobj = jarray.getJSONObject(i)
                    val atype = jobj.getString("atype")
                    if(atype.equals("1")){//字节
                        callback?.zijieInfro(jobj.getString("ak"),jobj.getString("sk"))
                    }
                    else  if(atype.equals("2")){//百度
                        callback?.baiduInfro(jobj.getString("ak"),jobj.getString("sk"))
                    }
                    else  if(atype.equals("3")){
                        callback?.callshowInfro(jobj.getString("appKey"))
                    }
                    else  if(atype.equals("4")){
                        callback?.jishuInfro(jobj.getString("appKey"))
                    }

                }

            } catch (e: java.lang.Exception) {
                Log.e("dst:", "request error " + e.message)
                callback?.error()
            }
        }).start()

    }
}
