/*
 * Implements Laotie2YYChannelAction, registered by ClassId, so callers can build a channel-join
 * request and launch it. instance returns a builder that holds the sid and ssid, and its fluent
 * setters store optional fields and return the same builder. joinChannel first goes through
 * PluginHelper to the live plugin, then packs every field into a "MAIN_ACTIVITY_ON_NEW_INTENT"
 * intent and hands it to Small.startAction.
 */
package com.yy.mobile.union.api.impl

import android.app.Activity
import android.content.Intent
import com.yy.android.small.Small
import com.yy.mobile.laotie.api.Laotie2YYChannelAction
import com.yy.mobile.plugin.PluginHelper
import tv.athena.ipc.api.annotation.ClassId

@ClassId("com.yy.mobile.laotie.api.Laotie2YYChannelAction")
object UnionChannelActionImpl : Laotie2YYChannelAction {


    /**
     * Every call returns a new builder, so no settings carry over between requests.
     */
    override fun instance(
        sid: Long,
        ssid: Long
    ): Laotie2YYChannelAction.ChannelIntentBuilder {
        return ChannelIntentBuilderImpl(sid, ssid)
    }

    @ClassId("com.yy.mobile.laotie.api.Laotie2YYChannelAction.ChannelIntentBuilder")
    open class ChannelIntentBuilderImpl(private val sid: Long, private val ssid: Long) :
        Laotie2YYChannelAction.ChannelIntentBuilder {

        /**
         * Stays null when never set and is then put into the intent as a null extra.
         */
        private var templateId: String? = null

        private var token: String? = null

        private var recommend: Int = 0

        private var anchorUid: Long? = null

        private var thumb: String? = null

        /**
         * Defaults to -1 when from() is not called; being protected, subclasses can read or change
         * it.
         */
        protected var from: Int = -1

        private var extendInfo: Map<String, String> = emptyMap()


        override fun templateId(templateId: String): ChannelIntentBuilderImpl {
            this.templateId = templateId
            return this

        }

        /**
         * Stores the id as its decimal string, e.g. 1234L becomes "1234", so both overloads fill
         * the same extra.
         */
        override fun templateId(templateId: Long): ChannelIntentBuilderImpl {
            this.templateId = templateId.toString()
            return this

        }

        override fun token(token: String): ChannelIntentBuilderImpl {
            this.token = token
            return this
        }

        override fun recommend(recommend: Int): ChannelIntentBuilderImpl {
            this.recommend = recommend
            return this
        }

        override fun anchorUid(uid: Long): ChannelIntentBuilderImpl {
            this.anchorUid = uid
            return this
        }

        override fun thumb(screenShotUrl: String): ChannelIntentBuilderImpl {
            this.thumb = screenShotUrl
            return this
        }

        override fun from(fromSrc: Int): ChannelIntentBuilderImpl {
            this.from = fromSrc
            return this
        }

        /**
         * Replaces any earlier map rather than merging with it.
         */
        override fun extendInfo(extendInfo: Map<String, String>): ChannelIntentBuilderImpl {
            this.extendInfo = extendInfo
            return this
        }

        /**
         * The intent is only built inside the callback, after the live plugin step; a null
         * activity is passed through unchanged.
         */
        fun joinChannel(activity: Activity?) {
            PluginHelper.gotoLivePlugin(activity) {
                joinChannelInner(activity)
            }
        }

        private fun joinChannelInner(activity: Activity?) {
            // Unset optional fields travel as null extras; anchorUid goes in as a boxed Long.
            val startLiveIntent = Intent("MAIN_ACTIVITY_ON_NEW_INTENT").putExtra("channel_sid", sid)
                .putExtra("channel_ssid", ssid).putExtra("channel_templateId", templateId)
                .putExtra("channel_screenshot_url", thumb).putExtra("token", token)
                .putExtra("recommed", recommend).putExtra("KEY", "Fuck")
                .putExtra("channel_anchor_uid", anchorUid).putExtra("channel_from", from)
                .putExtra("channel_extend_info", HashMap(extendInfo))
            // extendInfo was copied into a HashMap above so that the Serializable putExtra
            // overload accepts it.
            Small.startAction(
                startLiveIntent,
                activity
            )
        }


        override fun toString(): String {
            // extendInfo is left out of this text.
            return "ChannelIntentBuilderImpl(sid=$sid, ssid=$ssid, templateId=$templateId, token=$token, recommend=$recommend, anchorUid=$anchorUid, thumb=$thumb, from=$from)"
        }
    }

}
