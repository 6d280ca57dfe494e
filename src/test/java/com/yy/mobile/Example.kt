/*
 * Robolectric walkthrough that prints instead of asserting. It joins a channel through the builder
 * and reads the intent that was started. It then takes VivoLoginUtil from signed out to synced
 * with Magnet, reads the open id and the token, and posts a login failure that an RxBus subscriber
 * prints.
 */
package com.yy.mobile

import android.app.Activity
import android.os.Looper
import com.unionyy.mobile.magnet.southpole.Magnet
import com.yy.mobile.bizmodel.login.union.VivoLoginUtil
import com.yy.mobile.plugin.main.events.IAuthClient_onLoginFail_EventArgs
import com.yy.mobile.union.api.impl.UnionChannelActionImpl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The example: does the part of the Laotie plugin and of the vivo build's login screens. */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        (UnionChannelActionImpl.instance(1, 2) as UnionChannelActionImpl.ChannelIntentBuilderImpl)
            .templateId(100L).token("t").joinChannel(activity)
        val intent = shadowOf(activity).nextStartedActivity
        println("joinChannel started ${intent.action} ${intent.extras}")

        val util = VivoLoginUtil()
        // YY and vivo are both signed out here, so this call signs the vivo account in. YY itself
        // stays signed out.
        util.showLoginDialog(activity)
        println("showLoginDialog: vivo signed in = ${util.isThirdPartyLogin}")
        // With vivo already signed in, this call starts syncing the token into Magnet.
        util.showLoginDialog(activity)
        // The vivo token arrives through the main looper, so the sync completes only once the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        println("showLoginDialog again, synced: YY signed in = ${Magnet.isLogin()}")
        println("getUnionOpenId = ${util.getUnionOpenId()}")
        println("getUnionToken = ${util.getUnionToken().blockingGet()}")
        // Registered before the failure is posted, because RxBus replays nothing to later
        // subscribers.
        RxBus.getDefault().register(IAuthClient_onLoginFail_EventArgs::class.java).subscribe { println("RxBus got $it") }
        // 2123 is the one reason the tests expect to post a login-failure event.
        util.onLoginFailForSpecialReason(2123)
    }
}
