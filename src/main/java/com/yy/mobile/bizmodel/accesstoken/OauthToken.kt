/*
 * Open id and token pair that a channel's sign-in hands on to Magnet.
 */
package com.yy.mobile.bizmodel.accesstoken

data class OauthToken(val openId: String, val token: String)
