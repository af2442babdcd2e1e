/*
 * Runs the repository classes as the app builds them, through its factory prototypes, against the
 * shared backend server over real HTTP. A single object implements every prototype, so all
 * singletons built during a test are held as its fields. Before each test the local user, user
 * agent and app store are started. The tests then call the repo and wait for each Rx result while
 * driving the main looper, because the repo delivers results there. A token written into the
 * store's preferences is what carries a session into the later calls.
 */
package kt.repo

import android.app.Application
import android.os.Looper
import backend.BackendServer
import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.app.AppStore
import kt.app.AppStoreFactoryPrototype
import kt.app.model.Preferences
import kt.app.model.Stage
import kt.app.model.persistence.LocalUser
import kt.app.model.persistence.LocalUserFactoryPrototype
import kt.lib.api.authInsecureClient.ApiAuthInsecureClient
import kt.lib.api.authInsecureClient.ApiAuthInsecureFactoryPrototype
import kt.lib.api.authMainClient.ApiMainClient
import kt.lib.api.authMainClient.ApiMainFactoryPrototype
import kt.lib.api.authSecureClient.ApiAuthSecureClient
import kt.lib.api.authSecureClient.ApiAuthSecureFactoryPrototype
import kt.lib.api.userAgent.UserAgent
import kt.lib.api.userAgent.UserAgentFactoryPrototype
import kt.lib.either.Failure
import kt.lib.either.Success
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The repo layer as the app builds it (the factory prototypes), against the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepoBackendTest {

    /**
     * Implementing every prototype in one object lets each instance() call inside with(Factory)
     * find its fields; every field starts null.
     */
    private object Factory : RepoFactoryPrototype, ApiMainFactoryPrototype, ApiAuthSecureFactoryPrototype,
        ApiAuthInsecureFactoryPrototype, UserAgentFactoryPrototype, LocalUserFactoryPrototype, AppStoreFactoryPrototype {
        override var repoInUseFactoryPrototypeSingleton: RepoInUse? = null
        override var repoPrepareFactoryPrototypeSingleton: RepoPrepare? = null
        override var apiMainFactoryPrototypeSingleton: ApiMainClient? = null
        override var apiAuthSecureFactoryPrototypeSingleton: ApiAuthSecureClient? = null
        override var apiAuthInsecureFactoryPrototypeSingleton: ApiAuthInsecureClient? = null
        override var userAgentFactoryPrototypeSingleton: UserAgent? = null
        override var localUserFactoryPrototypeSingleton: LocalUser? = null
        override var appStoreFactoryPrototypeSingleton: AppStore? = null
    }

    /**
     * The same server object the app's requests reach, read here to find the code it sent.
     */
    private val server = BackendServer.shared()

    @Before
    fun configure() = with(Factory) {
        val context = RuntimeEnvironment.getApplication()
        LocalUser.instance().start(context)
        UserAgent.instance().configure(context)
        AppStore.instance().value.resume()
    }

    @Test
    fun codeLoginThenACallWithTheSession() = with(Factory) {
        val repo = RepoPrepare.instance()
        val msisdn = 79001230001L

        // Asking for a code succeeds with Unit, and the server keeps the code it issued for this
        // number.
        assertEquals(Success(Unit), repo.loginMsisdn(msisdn).await())
        val code = server.state.lastCode(msisdn)!!
        // Adding 1 modulo 10000 and padding to four digits always gives a different code of the
        // same length: "0042" becomes "0043", and "9999" wraps to "0000".
        val wrong = ((code.toInt() + 1) % 10000).toString().padStart(4, '0')
        assertEquals(Failure(ApiException.Identified(ResponseStatus.WRONG_AUTHENTICATION_PARAMETER)), repo.loginWithCode(msisdn, wrong).await())
        // A right code yields the pair of the number and its session token.
        val session = (repo.loginWithCode(msisdn, code).await() as Success).value
        assertEquals(msisdn, session.first)

        // Later calls read the session from the store, so the token has to be written there first.
        writeToken(session.second)
        val target = (RepoInUse.instance().addTarget(79001230002L, "Mom").await() as Success).value
        assertEquals(79001230002L to "Mom", target.msisdn to target.name)
        // A newly added target starts out unconfirmed, until the target's own phone confirms the
        // watcher.
        assertFalse(target.confirmed)
    }

    @Test
    fun aNumberOfTheWrongLengthIsRefused() = with(Factory) {
        // A seven-digit number is refused with WRONG_MSISDN.
        assertEquals(Failure(ApiException.Identified(ResponseStatus.WRONG_MSISDN)), RepoPrepare.instance().loginMsisdn(7900123L).await())
    }

    @Test
    fun anUnknownSessionSendsTheAppToLogin() = with(Factory) {
        // The server knows no session with this token, so any call made with it is rejected.
        writeToken("not-a-session")
        RepoInUse.instance().getNotifications().subscribe()
        // The rejected session must move the store into the WrongSessionId emergency stage; the
        // await skips every state until some emergency stage appears.
        assertEquals(Stage.Emergency.WrongSessionId, AppStore.instance().value.output.await { it.stage is Stage.Emergency }.stage)
    }

    /** What the login screens and the preferences sync leave in the store. */
    private fun writeToken(token: String) = with(Factory) {
        // Only the token matters to these calls; the other preference fields take fixed values.
        AppStore.instance().value.dispatch {
            it.copy(basic = it.basic.copy(preferences = Preferences(false, token, null, null, false, 0, false)))
        }
    }

    /** The first value that passes, running the main looper, where the repo delivers, while waiting. */
    private fun <T> Observable<T>.await(passes: (T) -> Boolean = { true }): T {
        // The test observer captures at most one value that passes the filter.
        val observer = filter(passes).take(1).test()
        // The wait is bounded at 10 seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (observer.valueCount() == 0 && System.currentTimeMillis() < deadline) {
            // Results are posted to the main looper, which Robolectric runs only when it is idled,
            // so it is idled on every pass.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // If nothing arrived before the deadline, first() throws NoSuchElementException and the
        // test fails.
        return observer.values().first()
    }
}
