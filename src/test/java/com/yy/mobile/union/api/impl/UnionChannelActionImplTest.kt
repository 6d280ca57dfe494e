/*
 * Checks that UnionChannelActionImpl's builder packs every option into one intent started from the
 * activity, and that joinChannel with no activity starts nothing.
 */
package com.yy.mobile.union.api.impl

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnionChannelActionImplTest {

    @Test
    fun joinChannelStartsTheLiveIntentWithTheBuilderValues() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val builder = UnionChannelActionImpl.instance(1, 2) as UnionChannelActionImpl.ChannelIntentBuilderImpl
        // instance returns a new builder on every call, so options set on one builder never reach
        // another.
        assertNotSame(builder, UnionChannelActionImpl.instance(1, 2))
        builder.templateId(123L).token("t").recommend(3).thumb("u").anchorUid(7).from(5).extendInfo(mapOf("a" to "b")).joinChannel(activity)

        val intent = shadowOf(activity).nextStartedActivity
        // The action and the extra keys are compared as exact strings, spellings included.
        assertEquals("MAIN_ACTIVITY_ON_NEW_INTENT", intent.action)
        val keys = listOf("channel_sid", "channel_ssid", "channel_templateId", "channel_screenshot_url", "token", "recommed", "KEY", "channel_anchor_uid", "channel_from", "channel_extend_info")
        // Each extra's type is checked too: sid, ssid and anchor uid are Long, recommend and from
        // are Int, templateId is a String, and extendInfo is a HashMap.
        assertEquals(listOf(1L, 2L, "123", "u", "t", 3, "Fuck", 7L, 5, hashMapOf("a" to "b")), keys.map { intent.extras!!.get(it) })

        // A null activity starts no intent and doesn't throw.
        builder.joinChannel(null)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
