/*
 * Declares the Koin dependency graph: two view models and three feedback-layer singletons, each
 * taking one constructor argument that get() resolves from the graph.
 */
package app.di.modules

import app.feedback.repository.FeedbackDataSourceProvider
import app.feedback.repository.FeedbackRepository
import app.feedback.repository.FeedbackRemoteDataSource
import com.app.ui.FeedbackViewModel
import com.app.ui.UserPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    viewModel { FeedbackViewModel(get()) }
    viewModel { UserPresenter(get()) }
}

val singleModule = module {
    // Koin resolves get() only when an instance is first requested, so the order of these
    // definitions does not matter; each is then built once and shared.
    single { FeedbackRemoteDataSource() }
    single { FeedbackRepository(get()) }
    single { FeedbackDataSourceProvider(get()) }
}

val modules = arrayListOf(
    viewModelModule, singleModule
)
