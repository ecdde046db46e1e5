package com.melvitix.tools.bean

/**
 * One phone contact read by AppUtils.getContact.
 */
class Contact {
    var name: String? = null
    var phone: String? = null
}
