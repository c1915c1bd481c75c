package app.feedback.repository

import com.lorreno.model.FeedbackRequest
import com.lorreno.model.Result

/**
 * Repository that forwards feedback requests to the remote data source.
 */

class FeedbackRepository(val feedbackRemoteDataSource: FeedbackRemoteDataSource) {

    suspend fun feedback(
        request: FeedbackRequest
    ): Result<String> {
        val result = feedbackRemoteDataSource.feedback(request)

        if (result is Result.Success) {
            // No extra handling on success; the result is returned as is
        }

        // Success and failure alike reach the caller unchanged; this repository adds no mapping or
        // caching.
        return result
    }
}
