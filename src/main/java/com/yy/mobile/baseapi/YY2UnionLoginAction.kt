/*
 * Contract for a channel's login action, which shows its login dialog from an activity.
 */
package com.yy.mobile.baseapi

import android.app.Activity

interface YY2UnionLoginAction {
    fun showLoginDialog(activity: Activity)
}
