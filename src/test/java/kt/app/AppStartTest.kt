package kt.app

import backend.BackendServer
import kt.Start
import kt.ui.loginAuto.LoginAutoView
import kt.ui.loginMsisdn.LoginMsisdnView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start job: AppActivity's launch against the backend stand-in; after the splash the auto-login decides the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun autoLoginRefusedLeadsToPhoneLogin() {
        val activity = Start.toFirstScreen()
        assertEquals(LoginMsisdnView::class.java, activity.container.getChildAt(activity.container.childCount - 1).javaClass)
        assertNull(Start.dialog())
    }

    @Test
    fun numberOnTheOperatorNetworkIsOfferedForAutoLogin() {
        server.state.operatorMsisdn = 79161234567
        val activity = Start.toFirstScreen()
        assertEquals(LoginAutoView::class.java, activity.container.getChildAt(activity.container.childCount - 1).javaClass)
        assertTrue(Start.texts(activity).toString(), Start.texts(activity).any { it.contains("+7 (916) 123-45-67") })
    }

    /** The app's single factory object outlives the test's App: its slots are emptied for the next one. */
    @After
    fun reset() {
        server.state.operatorMsisdn = null
        AppRootFactory::class.java.declaredFields.filter { it.name.endsWith("Singleton") }.forEach {
            it.isAccessible = true
            it.set(AppRootFactory, null)
        }
    }

    companion object {
        private lateinit var server: BackendServer

        /** Before the app is created, so its API URLs point at the stand-in. */
        @BeforeClass @JvmStatic
        fun server() {
            server = BackendServer.shared()
        }
    }
}
