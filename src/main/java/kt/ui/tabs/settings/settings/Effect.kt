/*
 * Closed set of side effects the settings screen can request: objects need no input, while data
 * classes carry what the effect needs, such as a tracker flag, both notification switch states or
 * a tab.
 */
package kt.ui.tabs.settings.settings

import kt.app.router.AppRouter

sealed class Effect {
    object Back : Effect()
    object Subscription : Effect()
    object GetNotifications : Effect()
    object EnablePinCode : Effect()
    object DisablePinCode : Effect()
    object GetPinCode : Effect()
    data class CheckTrackerPermissions(val dialog: Boolean) : Effect()
    object GetTracking : Effect()
    data class WriteTracking(val isEnabled: Boolean) : Effect()
    data class PutNotifications(val isPushChecked: Boolean, val isSmsChecked: Boolean) : Effect()
    data class TabBarNavigate(val tab: AppRouter.Tab) : Effect()
    object GeoRequest : Effect()
}

/**
 * The effects an action or product leaves running.
 */
typealias EffectList = List<Effect>
