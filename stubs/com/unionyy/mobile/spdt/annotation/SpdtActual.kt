// Stand-in for the flavour annotation that picks a class for one channel's build, and its vivo marker.
package com.unionyy.mobile.spdt.annotation

import kotlin.reflect.KClass

annotation class SpdtActual(val value: KClass<*>)

class VIVO
