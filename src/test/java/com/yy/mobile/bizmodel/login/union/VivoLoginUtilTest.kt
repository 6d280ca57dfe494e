/*
 * Robolectric tests that fix VivoLoginUtil's behaviour: token caching and refresh, shared fetches,
 * where the open id comes from, binding, the special failure reason and the login-dialog branches.
 * Magnet is reset to signed out before each test. The vivo action delivers tokens and errors
 * through the main looper, so tests idle the looper, directly or through token(), before reading
 * results.
 */
package com.yy.mobile.bizmodel.login.union

import android.app.Activity
import android.os.Looper
import com.unionyy.mobile.magnet.core.state.InterruptState
import com.unionyy.mobile.magnet.core.state.LoginState
import com.unionyy.mobile.magnet.core.state.ThirdPartyInfo
import com.unionyy.mobile.magnet.southpole.Magnet
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.accesstoken.OauthToken
import com.yy.mobile.bizmodel.login.ThirdType
import com.yy.mobile.plugin.main.events.IAuthClient_onLoginFail_EventArgs
import com.yy.mobile.util.activity.YYActivityManager
import com.yymobile.core.CoreError
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.CancellationException

@RunWith(RobolectricTestRunner::class)
class VivoLoginUtilTest {

    /**
     * JUnit builds a new test instance per method, so each test gets a fresh util and a fresh vivo
     * action.
     */
    private val util = VivoLoginUtil()
    /**
     * Gives the tests the action's showLoginDialog and its bound record.
     */
    private val vivo get() = util.action as VivoLoginActionImpl
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Magnet is a single process-wide object, so without this reset one test's sign-in would leak
     * into the next.
     */
    @Before
    fun signedOut() = Magnet.setCurrentState(null)

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Subscribes and idles the looper so the posted vivo callback runs. single() then throws
     * unless exactly one token was emitted, which includes the case where the fetch failed.
     */
    private fun token(): OauthToken {
        val result = util.getUnionToken().test()
        looper.idle()
        return result.values().single()
    }

    @Test
    fun tokenIsCachedForTenSecondsAndRefreshedOnRequest() {
        // Signs vivo in so that token requests succeed.
        vivo.showLoginDialog(activity())
        val first = token()
        // At 9,999 ms the cached token is still served as the very same instance. One more
        // millisecond, 10,000 ms in total, expires it and forces a new fetch.
        looper.idleFor(Duration.ofMillis(9_999))
        assertSame(first, token())
        looper.idleFor(Duration.ofMillis(1))
        val second = token()
        assertNotEquals(first, second)
        // refreshToken drops the cached token even inside the 10 s window.
        util.refreshToken()
        assertNotEquals(second, token())
    }

    @Test
    fun waitersShareOneFetchAndItsFailureOrDisposal() {
        // Vivo is not signed in, so the single fetch fails. The second subscriber, which waits on
        // that fetch, gets the same IllegalStateException.
        val failed = util.getUnionToken().test()
        val failedWaiter = util.getUnionToken().test()
        looper.idle()
        failed.assertError(IllegalStateException::class.java)
        failedWaiter.assertError(IllegalStateException::class.java)

        vivo.showLoginDialog(activity())
        // Two subscribers before idling share one fetch and receive the same single value.
        val fetch = util.getUnionToken().test()
        val waiter = util.getUnionToken().test()
        looper.idle()
        assertEquals(fetch.values(), waiter.values())
        assertEquals(1, fetch.values().size)

        // After a refresh, a new fetch starts. Disposing its first subscriber cancels it, and the
        // waiter fails with CancellationException at once, without idling.
        util.refreshToken()
        val disposed = util.getUnionToken().test()
        val cancelled = util.getUnionToken().test()
        disposed.dispose()
        cancelled.assertError(CancellationException::class.java)
        // A later request must still succeed after a cancelled fetch.
        token()
    }

    @Test
    fun openIdComesFromMagnetsLoginStateOnly() {
        // The open id comes from LoginState's ThirdPartyInfo. Any other state, such as
        // InterruptState, gives null.
        Magnet.setCurrentState(LoginState(ThirdPartyInfo("o")))
        assertEquals("o", util.getUnionOpenId())
        Magnet.setCurrentState(InterruptState())
        assertNull(util.getUnionOpenId())
    }

    @Test
    fun bindGivesVivoTheUidAndMagnetsWebToken() {
        // Logging in makes Magnet issue a web token. Binding must pass vivo the uid together with
        // that token.
        Magnet.loginByThirdParty("o", "t")
        util.pushBindThirdParty("o", 7)
        assertEquals(7L to Magnet.getWebToken(), vivo.bound)
    }

    @Test
    fun onlyReason2123PostsALoginFailure() {
        // Subscribed before posting because RxBus doesn't replay. Reason 1 must post nothing, and
        // single() fails unless exactly one event arrives.
        val events = RxBus.getDefault().register(IAuthClient_onLoginFail_EventArgs::class.java).test()
        util.onLoginFailForSpecialReason(1)
        util.onLoginFailForSpecialReason(2123)
        val event = events.values().single()
        assertEquals(listOf(CoreError.Domain.Auth, 2123, ThirdType.None), listOf(event.error.domain, event.error.code, event.thirdType))
    }

    @Test
    fun loginDialogBranches() {
        val app = YYActivityManager.getApplication()
        // YY is signed out and only the Application is given, and no activity has been built yet
        // in this test, so vivo is expected to stay signed out.
        util.showLoginDialog(app)
        assertFalse(util.isThirdPartyLogin)

        // YY already counts as signed in, even with no third-party info, so vivo is not signed in.
        Magnet.setCurrentState(LoginState(null))
        util.showLoginDialog(activity())
        assertFalse(util.isThirdPartyLogin)

        // With an InterruptState, only this toast is expected, and vivo stays signed out.
        Magnet.setCurrentState(InterruptState())
        util.showLoginDialog(activity())
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast())
        assertFalse(util.isThirdPartyLogin)

        // YY is signed out and an activity has resumed, so even when given the Application, vivo
        // signs in.
        Magnet.setCurrentState(null)
        val current = activity()
        assertSame(current, YYActivityManager.currentActivity)
        util.showLoginDialog(app)
        assertTrue(util.isThirdPartyLogin)

        // The second call with vivo signed in syncs the token. After idling, Magnet's open id must
        // equal the vivo token's open id.
        util.showLoginDialog(app)
        looper.idle()
        assertEquals(util.getUnionToken().blockingGet().openId, util.getUnionOpenId())

        var failed = false
        // The fresh util's vivo account is not signed in, so the token fetch fails and the failure
        // callback runs.
        VivoLoginUtil().synchronizeUnionLoginState { failed = true }
        looper.idle()
        assertTrue(failed)
    }
}
