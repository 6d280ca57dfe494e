/*
 * Provides the vivo channel's union login: it gets an OAuth token through a lazily built vivo
 * login action, caches it for a short time, and shares one running request among concurrent
 * callers. getUnionToken checks the cache and the pending subject under the instance lock. If
 * neither can answer, it creates a BehaviorSubject and starts a VivoUnionTokenRequest, whose event
 * hook fills the cache, hands the result or error to waiters and clears the subject. refreshToken
 * empties the cache so the next call must fetch again. showLoginDialog checks Magnet's login state
 * before it asks the vivo action for its dialog.
 */
package com.yy.mobile.bizmodel.login.union

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.unionyy.mobile.magnet.core.state.InterruptState
import com.unionyy.mobile.magnet.core.state.LoginState
import com.unionyy.mobile.magnet.southpole.Magnet
import com.unionyy.mobile.spdt.annotation.SpdtActual
import com.unionyy.mobile.spdt.annotation.VIVO
import com.unionyy.mobile.vivo.api.YY2VVLoginAction
import com.yy.mobile.RxBus
import com.yy.mobile.baseapi.YY2UnionLoginAction
import com.yy.mobile.bizmodel.accesstoken.OauthToken
import com.yy.mobile.bizmodel.login.ThirdType
import com.yy.mobile.plugin.main.events.IAuthClient_onLoginFail_EventArgs
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.util.activity.YYActivityManager
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreError
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

@SpdtActual(VIVO::class)
class VivoLoginUtil : UnionLoginUtil() {

    companion object {
        /**
         * Cache lifetime in elapsedRealtime milliseconds: a token stored at 5000 is reused by
         * calls up to 14999.
         */
        private const val CacheTime = 10_000L
    }

    /**
     * Built on first access from VivoLoginActionImpl's constructor; a null action makes every
     * method fall back to its no-vivo branch.
     */
    private val actual: YY2VVLoginAction? by lazy(LazyThreadSafetyMode.NONE, ::VivoLoginActionImpl)

    override val action: YY2UnionLoginAction? get() = actual

    override fun refreshToken() {
        // Only drops the cached token; a request already waiting in waitingResult is left running.
        this.cacheToken.lazySet(null)
    }

    /**
     * Holds the elapsedRealtime at fetch time paired with the token; null means nothing is cached.
     */
    private val cacheToken = AtomicReference<Pair<Long, OauthToken>?>()

    /**
     * Non-null only while a vivo request is running; later callers subscribe to it rather than
     * starting a second request.
     */
    @Volatile
    private var waitingResult: Subject<OauthToken>? = null

    override fun getUnionToken(): Single<OauthToken> {
        val action = actual
        if (action != null) {
            // The cache check, the wait check and the subject creation share one lock, so of
            // several concurrent callers only the first gets past and starts a request.
            synchronized(this) {
                val time = SystemClock.elapsedRealtime()
                cacheToken.get()?.let {
                    // For example, cached at 1000: at 9000 the age 8000 is under 10000 and hits;
                    // at 12000 it is expired and cleared.
                    if (time - it.first < CacheTime) {
                        MLog.info(tag, "getToken: hit cache: token = ${it.second}")
                        return Single.just(it.second)
                    }
                    this.cacheToken.set(null)
                }
                this.waitingResult?.let {
                    MLog.info(tag, "getToken: wait the vivo result")
                    // BehaviorSubject replays its last value or error, so a waiter that subscribes
                    // after onNext still receives the token.
                    return it.firstOrError()

                }
                MLog.info(tag, "getToken: queue == null")
                this.waitingResult = BehaviorSubject.create()
            }
            // Prefers the foreground activity and falls back to the application context when none
            // is tracked.
            val ctx = YYActivityManager.currentActivity ?: YYActivityManager.getApplication()
            return Single.create(VivoUnionTokenRequest(this, action, ctx))
                    .doOnDispose {
                        MLog.info(tag, "getToken: doOnDispose")
                        synchronized(this@VivoLoginUtil) {
                            this@VivoLoginUtil.waitingResult?.onError(CancellationException("Request was Disposed."))
                            this@VivoLoginUtil.waitingResult = null
                        }
                    }
                    .doOnEvent { token, error ->
                        synchronized(this@VivoLoginUtil) {
                            MLog.info(tag, "getToken: doOnEvent token: $token or error: $error")
                            if (token != null) {
                                this@VivoLoginUtil.cacheToken.set(SystemClock.elapsedRealtime() to token)
                                this@VivoLoginUtil.waitingResult?.onNext(token)
                            } else {
                                this@VivoLoginUtil.waitingResult?.onError(error)
                            }
                            this@VivoLoginUtil.waitingResult = null
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
        } else {
            // Without a vivo action nothing is cached or queued; the caller just gets the error.
            MLog.error(tag, "No implement for YY2VVLoginAction")
            return Single.error(IllegalArgumentException("No implement for YY2VVLoginAction"))
        }
    }

    override fun getUnionOpenId(): String? {
        // Returns null unless Magnet's state is a LoginState that carries third-party info.
        return (Magnet.getCurrentState() as? LoginState)?.thirdPartyInfo?.openId
    }

    override val isThirdPartyLogin: Boolean get() = actual?.isVivoLogin ?: false

    override fun pushBindThirdParty(openId: String, uid: Long) {
        // openId is not used; the bind passes the uid and Magnet's current web token.
        actual?.bindAfterLogin(uid, Magnet.getWebToken())
    }

    override fun onLoginFailForSpecialReason(reason: Int) {
        // Only reason 2123 is acted on: it posts a login-fail event with an Auth-domain CoreError
        // and ThirdType.None on RxBus; any other reason is ignored.
        when (reason) {
            2123 -> {
                val ext = IAuthClient_onLoginFail_EventArgs(CoreError(CoreError.Domain.Auth, 2123, "当前操作失败，您的账号已被vivo封禁，如有疑问请联系客服处理"), ThirdType.None)
                RxBus.getDefault().post(ext)
            }
        }
    }

    override fun showLoginDialog(context: Context?) {
        // The checks run in order: already logged in, interrupted, no action, vivo already logged
        // in; only if all of them pass is the dialog shown.
        val yyState = Magnet.getCurrentState()
        if (yyState is LoginState) {
            MLog.info(tag, "showLoginDialog but yy already login.")
            return
        }
        if (yyState is InterruptState) {
            SingleToastUtil.showToast("网络不给力")
            return
        }
        val action = action
        MLog.info(tag, "action value is $action")
        if (action == null) {
            SingleToastUtil.showToast("老哥你还没登录呢")
            return
        }
        val openId = getUnionOpenId()
        MLog.info(tag, "openId = $openId, yyIsLogin = ${Magnet.isLogin()}")
        // When vivo is already logged in, the YY state is synced instead of showing a dialog; the
        // failure callback only logs.
        if (isThirdPartyLogin) {
            synchronizeUnionLoginState {
                MLog.info(tag, "onLoginFail")
            }
            return
        }

        // A non-Activity context is replaced by the current activity; if there is none, no dialog
        // appears.
        val ctx = if (context is Activity) context else YYActivityManager.currentActivity
        MLog.info(tag, "ctx value is $ctx, context value is $context")
        if (ctx != null) {
            action.showLoginDialog(ctx)
        }
    }
}
