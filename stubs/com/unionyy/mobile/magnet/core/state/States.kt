// Stand-in for Magnet's sign-in states.
package com.unionyy.mobile.magnet.core.state

abstract class State

class InterruptState : State()

class LoginState(val thirdPartyInfo: ThirdPartyInfo?) : State()

class ThirdPartyInfo(val openId: String?)
