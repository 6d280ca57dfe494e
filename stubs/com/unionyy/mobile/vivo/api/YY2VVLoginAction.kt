// Stand-in for the vivo channel's login action interface.
package com.unionyy.mobile.vivo.api

import android.content.Context
import com.yy.mobile.baseapi.YY2UnionLoginAction

interface YY2VVLoginAction : YY2UnionLoginAction {

    val isVivoLogin: Boolean

    fun bindAfterLogin(uid: Long, webToken: String?)

    fun requestToken(context: Context, onToken: (openId: String, token: String) -> Unit, onError: (Throwable) -> Unit)
}
