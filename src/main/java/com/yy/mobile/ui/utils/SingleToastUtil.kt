/*
 * Shows a short toast through the application, so YYActivityManager.init must have run first.
 */
package com.yy.mobile.ui.utils

import android.widget.Toast
import com.yy.mobile.util.activity.YYActivityManager

object SingleToastUtil {
    fun showToast(text: String) {
        Toast.makeText(YYActivityManager.getApplication(), text, Toast.LENGTH_SHORT).show()
    }
}
