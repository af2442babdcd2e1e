/*
 * Tests the settings reducers and effect creator. The interactor and router append their relevant
 * calls to one shared list, so the order of server and navigation calls can be asserted.
 * Notification switches send both flags together and then take the server's answer. The PIN switch
 * routes to setup or disable and follows the stored code. run executes one effect synchronously
 * and returns its first product.
 */
package kt.ui.tabs.settings.settings

import io.reactivex.Observable
import kt.api.client.ApiException
import kt.api.model.Notifications
import kt.lib.either.Failure
import kt.lib.either.Success
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsRulesTest {

    /**
     * Shared by the interactor and the router; JUnit builds a new instance for each test, so every
     * test starts with an empty list.
     */
    private val calls = mutableListOf<String>()

    private val interactor = Interactor(
        getNotifications = { Observable.just(Success(Notifications(sms = false, push = true))) },
        putNotifications = { push, sms -> calls.add("put push=$push sms=$sms"); Observable.just(Success(Notifications(sms, push))) },
        getPinCode = { "" },
        hasPermissionLocation = { false },
        hasPermissionIgnoreBatteryOptimizations = { false },
        hasGps = { Observable.just(false) },
        resolvePermissionLocation = {},
        resolvePermissionBattery = {},
        resolveGps = {},
        getTracking = { false },
        writeTracking = {}
    )

    private val router = Router(
        back = {},
        subscription = { calls.add("subscription") },
        pinCode = { calls.add("pin setup") },
        disablePinCode = { calls.add("pin disable") },
        tabBarNavigate = {},
        geoRequest = { calls.add("geo request") }
    )

    private fun run(effect: Effect): Product = SettingsImpl.effectCreator(effect, router, interactor).blockingFirst()

    @Test
    fun notificationSwitchesSendBothFlagsAndFollowTheServer() {
        // Push is off and SMS on, so each switch change can be seen to keep the other flag.
        val idle = Model(state = State.Idle, isPushChecked = false, isSmsChecked = true)

        // The switch is updated at once, and the screen blocks until the server answers.
        val (pushOn, pushEffects) = SettingsImpl.actionReducer(Action.PushChanged(true), idle, emptyList())
        assertEquals(Processing.Blocking, pushOn.processing)
        assertTrue(pushOn.isPushChecked)
        // Turning push on also sends SMS as it stood, true.
        assertEquals(listOf(Effect.PutNotifications(isPushChecked = true, isSmsChecked = true)), pushEffects)

        val (_, smsEffects) = SettingsImpl.actionReducer(Action.SmsChanged(false), idle, emptyList())
        assertEquals(listOf(Effect.PutNotifications(isPushChecked = false, isSmsChecked = false)), smsEffects)

        // The saved answer is applied to pushOn, which has push checked, yet both switches end
        // false, so the model takes the server's flags over its own.
        val saved = SettingsImpl.productReducer(run(smsEffects.single()), pushOn, smsEffects).first
        assertEquals(listOf("put push=false sms=false"), calls)
        assertEquals(Processing.None, saved.processing)
        assertFalse(saved.isPushChecked)
        assertFalse(saved.isSmsChecked)

        // A failed save unblocks the screen and goes to the Error state with a dialog.
        val failed = SettingsImpl.productReducer(Product.Notifications(Failure(ApiException.Unknown())), pushOn, emptyList()).first
        assertEquals(State.Error, failed.state)
        assertEquals(Processing.None, failed.processing)
        assertNotNull(SettingsImpl.modelToViewModel(failed).dialog)
    }

    @Test
    fun pinSwitchOpensSetupOrDisableAndFollowsTheStoredCode() {
        val (_, on) = SettingsImpl.actionReducer(Action.EnablePinCode, Model(), emptyList())
        assertEquals(listOf(Effect.EnablePinCode), on)
        assertEquals(Product.Navigate, run(on.single()))

        val checked = Model(isPinCodeChecked = true)
        val (_, off) = SettingsImpl.actionReducer(Action.DisablePinCode, checked, emptyList())
        assertEquals(listOf(Effect.DisablePinCode), off)
        // Disabling unchecks the switch once its product is reduced.
        assertFalse(SettingsImpl.productReducer(run(off.single()), checked, off).first.isPinCodeChecked)
        // The router calls arrive in order: setup from the enable effect, then disable.
        assertEquals(listOf("pin setup", "pin disable"), calls)

        // The stored code sets the switch: an empty code unchecks it and "1234" checks it.
        assertFalse(SettingsImpl.productReducer(Product.GetPinCode(""), checked, emptyList()).first.isPinCodeChecked)
        assertTrue(SettingsImpl.productReducer(Product.GetPinCode("1234"), Model(), emptyList()).first.isPinCodeChecked)
    }
}
