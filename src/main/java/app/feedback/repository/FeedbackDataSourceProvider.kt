/*
 * Declares a provider class constructed from one FeedbackRemoteDataSource argument.
 */
package app.feedback.repository

class FeedbackDataSourceProvider(mainDatasource: FeedbackRemoteDataSource) {
}
