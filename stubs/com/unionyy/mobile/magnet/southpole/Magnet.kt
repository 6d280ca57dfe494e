// Stand-in for Magnet, YY's sign-in SDK: keeps the sign-in state here instead of on YY's servers.
package com.unionyy.mobile.magnet.southpole

import com.unionyy.mobile.magnet.core.state.LoginState
import com.unionyy.mobile.magnet.core.state.State
import com.unionyy.mobile.magnet.core.state.ThirdPartyInfo
import java.util.UUID

object Magnet {

    private var state: State? = null

    private var webToken: String? = null

    fun getCurrentState(): State? = state

    fun setCurrentState(state: State?) {
        this.state = state
    }

    fun isLogin() = state is LoginState

    fun getWebToken() = webToken

    fun loginByThirdParty(openId: String, token: String) {
        webToken = UUID.randomUUID().toString()
        state = LoginState(ThirdPartyInfo(openId))
    }
}
