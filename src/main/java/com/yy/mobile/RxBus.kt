/*
 * Process-wide event bus: post pushes any object into one serialized subject, and register filters
 * that stream by class. A PublishSubject replays nothing, so only events posted after registering
 * arrive.
 */
package com.yy.mobile

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxBus private constructor() {

    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    fun <T> register(type: Class<T>): Observable<T> = bus.ofType(type)

    companion object {
        private val default = RxBus()

        @JvmStatic
        fun getDefault() = default
    }
}
