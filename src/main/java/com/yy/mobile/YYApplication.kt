/*
 * Starts YYActivityManager at launch, which later calls to getApplication and currentActivity
 * need.
 */
package com.yy.mobile

import android.app.Application
import com.yy.mobile.util.activity.YYActivityManager

class YYApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        YYActivityManager.init(this)
    }
}
