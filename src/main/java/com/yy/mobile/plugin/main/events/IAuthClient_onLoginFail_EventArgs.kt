/*
 * Event posted on RxBus when a login fails, carrying the error and the third-party kind.
 */
package com.yy.mobile.plugin.main.events

import com.yy.mobile.bizmodel.login.ThirdType
import com.yymobile.core.CoreError

data class IAuthClient_onLoginFail_EventArgs(val error: CoreError, val thirdType: ThirdType)
