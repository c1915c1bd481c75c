package app.feedback.repository

typealias FeedbackRemoteDataSource = Emitter
typealias FeedbackRepository2 = Emitter
typealias FeedbackDataSourceProvider = Handler2
