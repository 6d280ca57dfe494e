/*
 * Turns the vivo action's callback-style token request into an RxJava Single. Each subscription
 * logs once and calls requestToken once, and the openId/token pair it gets back becomes an
 * OauthToken.
 */
package com.yy.mobile.bizmodel.login.union

import android.content.Context
import com.unionyy.mobile.vivo.api.YY2VVLoginAction
import com.yy.mobile.bizmodel.accesstoken.OauthToken
import com.yy.mobile.util.log.MLog
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** Asks the vivo action for its token and emits it, or the error. */
class VivoUnionTokenRequest(
    private val util: UnionLoginUtil,
    private val action: YY2VVLoginAction,
    private val context: Context
) : SingleOnSubscribe<OauthToken> {

    override fun subscribe(emitter: SingleEmitter<OauthToken>) {
        MLog.info(util.tag, "getToken: ask vivo")
        // tryOnError, unlike onError, returns quietly without raising the error globally if the
        // Single is already disposed or finished. A late onSuccess is ignored in the same way.
        action.requestToken(context, { openId, token -> emitter.onSuccess(OauthToken(openId, token)) }, emitter::tryOnError)
    }
}
