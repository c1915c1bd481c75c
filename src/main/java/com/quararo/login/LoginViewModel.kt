/*
 * Runs the login and SMS requests and publishes their outcomes through LiveData. Each call starts
 * a coroutine in viewModelScope, runs the repository call on Dispatchers.IO, then maps the Result
 * back on the main thread. Success goes to loginResult or smsResult, and both error kinds go to
 * errorMessage. Calls are independent, so two overlapping logins each post their own result, in
 * the order they finish.
 */
package com.quararo.login

import androidx.lifecycle.MutableLiveData
import app.login.repository.LoginRepository
import com.core.base.BaseViewModel
import com.cobfy.model.LoginData
import com.lorreno.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class LoginViewModel(private val repository: LoginRepository) : BaseViewModel() {
    
    private val _loginResult = MutableLiveData<LoginData>()
    val loginResult: MutableLiveData<LoginData> = _loginResult
    
    /**
     * Typed Any because the SMS reply's data is passed on as it is, without being read.
     */
    private val _smsResult = MutableLiveData<Any>()
    val smsResult: MutableLiveData<Any> = _smsResult
    
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: MutableLiveData<String> = _errorMessage
    
    /**
     * The returned Job lets the caller cancel the request.
     */
    fun login(headers: Map<String, Any>, phone: String, code: String): Job {
        return launch {
            // Only the repository call runs on the IO dispatcher. The result is applied after this
            // block returns, because LiveData's value setter must be called on the main thread.
            val result = withContext(Dispatchers.IO) {
                repository.login(headers, phone, code)
            }
            
            when (result) {
                is Result.Success -> {
                    _loginResult.value = result.data
                }
                is Result.Error -> {
                    // Login and SMS failures share this one LiveData, so observers cannot tell
                    // which call failed. The exception message may be null.
                    _errorMessage.value = result.exception.message
                }
                is Result.ErrorMessage -> _errorMessage.value = result.message
            }
        }
    }
    
    /**
     * Follows the same steps as login. The headers, phone and from go to the repository unchanged.
     */
    fun getSMS(headers: Map<String, Any>, phone: String, from: String): Job {
        return launch {
            val result = withContext(Dispatchers.IO) {
                repository.getSMS(headers, phone, from)
            }
            
            when (result) {
                is Result.Success -> {
                    _smsResult.value = result.data
                }
                is Result.Error -> {
                    _errorMessage.value = result.exception.message
                }
                is Result.ErrorMessage -> _errorMessage.value = result.message
            }
        }
    }
}
