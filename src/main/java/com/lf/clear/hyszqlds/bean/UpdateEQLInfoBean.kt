package com.lf.clear.hyszqlds.bean

// The update info parsed from the config's configValue (a JSON string).
class UpdateEQLInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    /**
     * Null when the JSON lacks the field, so readers must pick a default.
     */
    var mustUpdate: Boolean? = null
}
