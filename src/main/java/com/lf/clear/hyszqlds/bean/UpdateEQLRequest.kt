package com.lf.clear.hyszqlds.bean

// Asks the backend for one config value (the update info under "version_message_info").
class UpdateEQLRequest {
    /**
     * Null fields are omitted from the request body.
     */
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
