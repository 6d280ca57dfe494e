// Stand-in for the vivo channel's login action: vivo's account service is not here.
package com.yy.mobile.bizmodel.login.union

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.unionyy.mobile.vivo.api.YY2VVLoginAction
import java.util.UUID

class VivoLoginActionImpl : YY2VVLoginAction {

    private var openId: String? = null

    var bound: Pair<Long, String?>? = null
        private set

    override val isVivoLogin get() = openId != null

    override fun showLoginDialog(activity: Activity) {
        openId = "vivo-" + UUID.randomUUID()
    }

    override fun bindAfterLogin(uid: Long, webToken: String?) {
        bound = uid to webToken
    }

    override fun requestToken(context: Context, onToken: (String, String) -> Unit, onError: (Throwable) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            val id = openId
            if (id == null) onError(IllegalStateException("vivo account not signed in")) else onToken(id, UUID.randomUUID().toString())
        }
    }
}
