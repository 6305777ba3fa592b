/*
 * Rewrites an HTTP 204 response as a 200 response whose JSON body holds code, status and message
 * fields. Every other status code passes through unchanged.
 */
package solvomex.data.network.interceptors

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import org.json.JSONException
import org.json.JSONObject

class NoContentInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())

        // A 204 response is turned into a 200 response with a JSON body
        if (originalResponse.code == 204) {
            val json = JSONObject()
            try {
                json.put("code", 200)
                json.put("status", "OK")
                json.put("message", "Successful")

                val mediaType = "application/json; charset=utf-8".toMediaType()
                val body = json.toString().toResponseBody(mediaType)

                // newBuilder keeps the original request and headers, so only the body and the
                // status code differ.
                return originalResponse.newBuilder().body(body).code(200).build()
            } catch (e: JSONException) {
                // If the JSON cannot be built, control falls through and the untouched 204
                // response is returned.
                e.printStackTrace()
            }
        }
        return originalResponse
    }

}
