/*
 * Runs a feedback request in viewModelScope and turns the Result into one of two LiveData values.
 * Success passes the server's text to feedbackResult. Both error kinds go to errorMessage, and an
 * exception without a message sets null there.
 */
package com.app.ui

import androidx.lifecycle.MutableLiveData
import app.feedback.repository.FeedbackRepository
import com.core.base.BaseViewModel
import com.lorreno.model.FeedbackRequest
import com.lorreno.model.Result
import kotlinx.coroutines.Job

class FeedbackViewModel(private val repository: FeedbackRepository) : BaseViewModel() {
    val feedbackResult = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()

    fun feedback(request: FeedbackRequest): Job = launch {
        when (val result = repository.feedback(request)) {
            is Result.Success -> feedbackResult.value = result.data
            is Result.Error -> errorMessage.value = result.exception.message
            is Result.ErrorMessage -> errorMessage.value = result.message
        }
    }
}
