/*
 * Third-party kind carried by login-failure events. None is its only value.
 */
package com.yy.mobile.bizmodel.login

enum class ThirdType { None }
