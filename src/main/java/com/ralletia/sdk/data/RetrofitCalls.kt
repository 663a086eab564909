/*
 * Wraps a Retrofit Call in a Single that runs it synchronously on the subscribing thread and maps
 * any non-2xx response or missing body to a ULErrorTypeApiService error with a status-based
 * message.
 */
package com.ralletia.sdk.data

import com.ralletia.sdk.model.pub.ULError
import com.ralletia.sdk.model.pub.ULErrorType
import io.reactivex.Single
import io.reactivex.SingleEmitter
import retrofit2.Call
import retrofit2.Response

abstract class RetrofitCalls {

    companion object {

        fun <T : Any> Call<T>.callApi(): Single<T> =
                Single.create { emitter ->
                    executeCall(emitter)
                }

        private fun <T : Any> Call<T>.executeCall(emitter: SingleEmitter<T>) {
            // execute blocks; an IOException it throws is caught by Single.create and delivered as
            // onError.
            val response = this.execute()
            if (!response.isSuccessful) {
                emitter.onError(toApiError(response))
            } else {
                // A successful response with a null body is an error too.
                response.body()?.let {
                    emitter.onSuccess(it)
                } ?: emitter.onError(toApiError(response))
            }
        }

        private fun toApiError(response: Response<*>) =
                ULError(ULErrorType.ULErrorTypeApiService,
                        errorMessageForCode(response.code())
                )

        /**
         * Only 403 and 500 get specific text; any other code, e.g. 404, or a 200 with a null body,
         * gives Unknown error.
         */
        private fun errorMessageForCode(code: Int): String {
            when (code) {
                403  -> return "Authentication error. Please check your validity of your UP-code or API key."
                500  -> return "Internal server error. Please try again later, or contact with the partner team."
                else -> {
                    return "Unknown error."
                }
            }
        }

    }

}
