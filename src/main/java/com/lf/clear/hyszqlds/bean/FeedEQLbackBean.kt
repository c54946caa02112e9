package com.lf.clear.hyszqlds.bean

// The feedback form as sent to the backend (JSON body).
class FeedEQLbackBean {
    /**
     * Gson leaves null fields out of the JSON by default.
     */
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    // 1 suggestion, 2 complaint, 3 fault, 99 other
    var feedbackType: Int = 1
}
