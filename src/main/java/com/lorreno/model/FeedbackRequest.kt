/*
 * Mutable feedback payload with device, source, version, contact and content fields, where
 * feedbackType defaults to 1.
 */
package com.lorreno.model

class FeedbackRequest {
    var deviceId: String? = null
    var appSource: String? = null
    var feedbackType: Int = 1
    var appVersion: String? = null
    var contactInformation: String? = null
    var content: String? = null
}
