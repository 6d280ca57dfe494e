/*
 * Entry to the live plugin: the callback runs synchronously, before gotoLivePlugin returns.
 */
package com.yy.mobile.plugin

import android.app.Activity

object PluginHelper {

    /** Calls [callback] once the live plugin is ready; Small loads it with the app, so it is. */
    fun gotoLivePlugin(activity: Activity?, callback: () -> Unit) {
        callback()
    }
}
