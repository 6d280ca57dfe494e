// Stand-in for the Small plugin framework: starts an action's intent through the given context.
package com.yy.android.small

import android.content.Context
import android.content.Intent

object Small {
    fun startAction(intent: Intent, context: Context?) {
        context?.startActivity(intent)
    }
}
