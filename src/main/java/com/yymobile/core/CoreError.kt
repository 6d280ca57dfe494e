/*
 * Error value made of a domain, a numeric code and a message. Auth is the only domain.
 */
package com.yymobile.core

data class CoreError(val domain: Domain, val code: Int, val message: String) {
    enum class Domain { Auth }
}
