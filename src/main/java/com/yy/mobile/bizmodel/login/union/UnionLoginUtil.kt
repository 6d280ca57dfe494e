/*
 * Base for channel sign-in helpers. Subclasses supply the channel's login action, token fetching,
 * open-id lookup, binding and special-failure handling. synchronizeUnionLoginState ties these
 * together: it fetches the channel token and signs YY in through Magnet with its open id and
 * token. A failed fetch is logged, and then the caller's callback runs.
 */
package com.yy.mobile.bizmodel.login.union

import android.content.Context
import com.unionyy.mobile.magnet.southpole.Magnet
import com.yy.mobile.baseapi.YY2UnionLoginAction
import com.yy.mobile.bizmodel.accesstoken.OauthToken
import com.yy.mobile.util.log.MLog
import io.reactivex.Single

/** Sign-in through a union channel's account; each channel's build selects its own. */
abstract class UnionLoginUtil {

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    val tag: String = javaClass.simpleName

    abstract val action: YY2UnionLoginAction?

    abstract val isThirdPartyLogin: Boolean

    abstract fun refreshToken()

    abstract fun getUnionToken(): Single<OauthToken>

    abstract fun getUnionOpenId(): String?

    abstract fun pushBindThirdParty(openId: String, uid: Long)

    abstract fun onLoginFailForSpecialReason(reason: Int)

    abstract fun showLoginDialog(context: Context?)

    /** Signs YY in through Magnet with the channel's token; [onLoginFail] runs when that fails. */
    fun synchronizeUnionLoginState(onLoginFail: () -> Unit) {
        // Both callbacks run on whichever thread getUnionToken's Single signals from, because
        // nothing here switches threads. An error reaches MLog first and then onLoginFail.
        getUnionToken().subscribe({ Magnet.loginByThirdParty(it.openId, it.token) }, {
            MLog.error(tag, "synchronizeUnionLoginState: $it")
            onLoginFail()
        })
    }
}
