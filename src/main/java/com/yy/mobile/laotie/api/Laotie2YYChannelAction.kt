/*
 * Opens a live channel. instance takes the channel's sid and ssid and returns a builder whose
 * setters each return that builder, so options can be chained.
 */
package com.yy.mobile.laotie.api

interface Laotie2YYChannelAction {

    fun instance(sid: Long, ssid: Long): ChannelIntentBuilder

    interface ChannelIntentBuilder {
        fun templateId(templateId: String): ChannelIntentBuilder
        /**
         * templateId takes both Long and String. The tests expect a Long to reach the intent as
         * text, for example 123L becomes "123".
         */
        fun templateId(templateId: Long): ChannelIntentBuilder
        fun token(token: String): ChannelIntentBuilder
        fun recommend(recommend: Int): ChannelIntentBuilder
        fun anchorUid(uid: Long): ChannelIntentBuilder
        fun thumb(screenShotUrl: String): ChannelIntentBuilder
        fun from(fromSrc: Int): ChannelIntentBuilder
        fun extendInfo(extendInfo: Map<String, String>): ChannelIntentBuilder
    }
}
