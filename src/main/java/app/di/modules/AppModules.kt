package app.di.modules

import app.feedback.repository.FeedbackDataSourceProvider
import app.feedback.repository.FeedbackRepository
import app.feedback.repository.FeedbackRepository2
import com.app.ui.DialogArgs
import com.app.ui.UserPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val factoryModule = module {
    viewModel { DialogArgs(get()) }
    viewModel { UserPresenter(get()) }
}

/**
 * Each definition is built once, on first request, then shared; get() resolves lazily, so
 * declaration order here doesn't matter.
 */
val singleModule = module {
    single { FeedbackRepository2() }
    single { FeedbackRepository(get()) }
    single { FeedbackDataSourceProvider(get()) }
}

val modules = arrayListOf(
    factoryModule, singleModule
)
