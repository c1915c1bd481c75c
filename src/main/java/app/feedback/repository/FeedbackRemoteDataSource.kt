/*
 * Submits feedback through ConfigApi and turns each outcome into a Result. Success carries the
 * reply's data string, while a non-200 code or any Exception thrown during the call becomes Error,
 * so callers check the Result rather than catching.
 */
package app.feedback.repository

import app.network.repository.ConfigApiClient
import com.lorreno.model.FeedbackRequest
import com.lorreno.model.Result
import java.io.IOException

class FeedbackRemoteDataSource {
    suspend fun feedback(request: FeedbackRequest):  Result<String> {
        return safeApiCall {
            requestFeedback(request)
        }
    }

    private suspend fun requestFeedback(request: FeedbackRequest): Result<String> {
        // A new API client is created on every request.
        val api = ConfigApiClient(1).createConfigApi()
        // Network or conversion failures thrown by this suspend call propagate to the catch in
        // safeApiCall.
        val feedbackResponse = api.addFeedback(request)
        // Only code 200 counts as success; any other code becomes an error whose IOException
        // message has the server message appended with no separator.
        return if (feedbackResponse.code == 200) {
            com.lorreno.model.Result.Success(feedbackResponse.data)
        } else {
            com.lorreno.model.Result.Error(IOException("Failed to get feedback" + feedbackResponse.message))
        }
    }

    // Any exception thrown by the call is returned as an error result.
    private suspend fun <T : Any> safeApiCall(call: suspend () ->  Result<T>): Result<T> {
        return try {
            // An Error returned by call passes through untouched; only thrown exceptions are
            // wrapped below.
            call.invoke()
        } catch (e: Exception) {
            com.lorreno.model.Result.Error(e)
        }
    }
}
