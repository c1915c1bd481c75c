/*
 * Only holds the FeedbackDataSourceProvider it is built with and adds no behaviour.
 */
package com.app.ui

import app.feedback.repository.FeedbackDataSourceProvider
import com.core.base.BaseViewModel

class UserPresenter(val provider: FeedbackDataSourceProvider) : BaseViewModel()
