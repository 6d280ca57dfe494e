/*
 * Tracks the foreground activity through lifecycle callbacks that init registers on the
 * application. getApplication reads a lateinit field, so it throws
 * UninitializedPropertyAccessException until init has run.
 */
package com.yy.mobile.util.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Keeps the application and the activity last resumed. */
object YYActivityManager : Application.ActivityLifecycleCallbacks {

    private lateinit var application: Application

    /**
     * Null before any activity resumes and after the tracked activity is destroyed. Pausing or
     * stopping leaves it set.
     */
    var currentActivity: Activity? = null
        private set

    fun init(app: Application) {
        application = app
        // Drops any activity remembered from before this init.
        currentActivity = null
        app.registerActivityLifecycleCallbacks(this)
    }

    fun getApplication(): Application = application

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Identity check: destroying some other activity, such as one behind the resumed one,
        // leaves currentActivity as it is.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
